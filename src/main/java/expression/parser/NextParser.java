package expression.parser;

import expression.ExpressionNode;

import java.util.Deque;

public interface NextParser {

    int parseNext(String expression, int nextCharIndex, Deque<ExpressionNode> dstack);


}
