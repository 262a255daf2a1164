/*
 * Pushes a ParenthesisNode carrying LEFT_PAREN for '(' and advances one character.
 * CloseParenParser searches for this node when unwinding the stack. Other characters go to the
 * next parser.
 */
package expression.parser.steps;

import com.bytedance.adsdk.a.b.c.Parenthesis;

import app.expr.parser.ExprNode;
import expression.operators.ParenthesisNode;
import expression.parser.NextParser;

import java.util.Deque;

/**
 * 解析左括号(
 */
public class OpenParenParser extends AbstractParser {

    @Override
    public int parse(final String expression, int nextCharIndex,
                     final Deque<ExprNode> dstack, NextParser nextParser) {
        char currentChar = charAt(nextCharIndex, expression);
        if ('(' != currentChar) {
            return nextParser.parseNext(expression, nextCharIndex, dstack);
        }
        ParenthesisNode leftParen = new ParenthesisNode(Parenthesis.LEFT_PAREN);
        dstack.push(leftParen);
        return ++nextCharIndex;
    }

}
