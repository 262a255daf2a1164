/*
 * Handles ')' by popping nodes off dstack back to the nearest left-parenthesis marker. It builds
 * the popped nodes into one subtree with ExprTreeBuilder.build and pushes that subtree in their
 * place.
 */
package expression.parser.steps;

import com.bytedance.adsdk.a.b.c.Parenthesis;

import app.expr.parser.ExprNode;
import expression.parser.NextParser;
import app.expr.parser.node.ExprTreeBuilder;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 解析右括号)
 */
public class CloseParenParser extends AbstractParser {

    @Override
    public int parse(final String expression, int nextCharIndex,
                     final Deque<ExprNode> dstack, NextParser nextParser) {
        char currentChar = charAt(nextCharIndex, expression);
        if (')' != currentChar) {
            return nextParser.parseNext(expression, nextCharIndex, dstack);
        }
        // 栈不为空，并且遇到右括号 )，弹栈，直到栈顶为左括号 (，将弹出的元素存放于一个新栈中
        boolean hasLeftParen = false;
        final LinkedList<ExprNode> tempStack = new LinkedList<>();
        ExprNode pop = null;
        // pollFirst reads the top of the stack, and addFirst restores the original order. For
        // "(a+b)" the nodes pop as b, +, a, and tempStack ends as a, +, b. The marker itself is
        // dropped.
        while ((pop = dstack.pollFirst()) != null) {
            if (pop.getOperator() == Parenthesis.LEFT_PAREN) {
                hasLeftParen = true;
                break;
            }
            tempStack.addFirst(pop);
        }
        // Emptying the stack without finding a marker means the ')' is unmatched, and the error
        // reports the text before it.
        if (!hasLeftParen) {
            throw new IllegalArgumentException(expression.substring(0, nextCharIndex));
        }
        // 将新栈中的元素构建为一个节点压入原栈
        dstack.push(ExprTreeBuilder.build(tempStack, expression, nextCharIndex));
        // Consumes the ')' itself.
        return ++nextCharIndex;
    }

}
