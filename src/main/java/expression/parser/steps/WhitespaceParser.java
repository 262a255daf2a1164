/*
 * Skips a run of whitespace, possibly empty, then always delegates to the next parser at the first
 * non-whitespace index. It pushes nothing itself.
 */
package expression.parser.steps;

import app.expr.parser.ExprNode;
import expression.parser.NextParser;

import java.util.Deque;

/**
 * 解析空白符号
 */
public class WhitespaceParser extends AbstractParser {

    @Override
    public int parse(String expression, int nextCharIndex,
                     Deque<ExprNode> dstack, NextParser nextParser) {
        nextCharIndex = skipWhitespace(nextCharIndex, expression);
        return nextParser.parseNext(expression, nextCharIndex, dstack);
    }

}
