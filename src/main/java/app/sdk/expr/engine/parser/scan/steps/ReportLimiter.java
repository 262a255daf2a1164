package app.sdk.expr.engine.parser.scan.steps;

import app.expr.parser.ExprNode;
import expression.operators.NumberNode;
import expression.parser.NextParser;
import expression.parser.steps.AbstractParser;
import expression.util.CharTypes;

import java.util.Deque;

/**
 * 解析数字，如 12、3.5
 */
public class ReportLimiter extends AbstractParser {

    @Override
    public int parse(String expression, int nextCharIndex,
                     Deque<ExprNode> dstack, NextParser nextParser) {
        if (!CharTypes.isDigit(charAt(nextCharIndex, expression))) {
            return nextParser.parseNext(expression, nextCharIndex, dstack);
        }
        int end = nextCharIndex;
        while (CharTypes.isDigit(charAt(end, expression)) || '.' == charAt(end, expression)) {
            end++;
        }
        dstack.push(new NumberNode(expression.substring(nextCharIndex, end)));
        return end;
    }
}
