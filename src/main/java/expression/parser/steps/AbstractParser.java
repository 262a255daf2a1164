/*
 * Base for the chained parsing steps. Each parse either consumes input at nextCharIndex and pushes
 * nodes onto dstack, or hands off to nextParser. It returns the index just past the consumed text.
 */
package expression.parser.steps;

import app.expr.parser.ExprNode;
import expression.parser.NextParser;
import expression.util.CharTypes;

import java.util.Deque;

public abstract class AbstractParser {

    public abstract int parse(String expression, int nextCharIndex, Deque<ExprNode> dstack, NextParser nextParser);


    public char charAt(int index, final String expression) {
        // Past the end of the string, char 26 is returned as an end marker, so callers can peek
        // ahead without their own bounds checks.
        if (index >= expression.length()) {
            // 越界时返回SUB控制字符(26)作为结束标记
            return 26;
        }
        return expression.charAt(index);
    }

    public int skipWhitespace(int nextCharIndex, final String expression) {
        char currentChar = charAt(nextCharIndex, expression);
        while (CharTypes.isWhitespace(currentChar)) {
            currentChar = charAt(++nextCharIndex, expression);
        }
        return nextCharIndex;
    }


}
