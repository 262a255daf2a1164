package expression.parser.steps;

import expression.ExpressionNode;
import expression.parser.NextParser;

import java.util.Deque;

/**
 * 解析空白符号
 */
public class WhitespaceParser extends AbstractParser {

    @Override
    public int parse(String expression, int nextCharIndex,
                     Deque<ExpressionNode> dstack, NextParser nextParser) {
        nextCharIndex = skipWhitespace(nextCharIndex, expression);
        return nextParser.parseNext(expression, nextCharIndex, dstack);
    }

}
