/*
 * Continuation to the next parsing step; it returns the index that parsing has reached.
 */
package expression.parser;

import app.expr.parser.ExprNode;

import java.util.Deque;

public interface NextParser {

    int parseNext(String expression, int nextCharIndex, Deque<ExprNode> dstack);


}
