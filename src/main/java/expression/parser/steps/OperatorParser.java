/*
 * Turns operator symbols into OperatorNodes on dstack, trying a two-character match before a
 * one-character one. Characters that CharTypes does not class as operator characters are passed
 * on.
 */
package expression.parser.steps;

import com.bytedance.adsdk.a.b.c.Operator;

import app.expr.parser.ExprNode;
import expression.operators.OperatorNode;
import expression.parser.NextParser;
import expression.util.CharTypes;

import java.util.Deque;

/**
 * 解析操作符
 */
public class OperatorParser extends AbstractParser {

    @Override
    public int parse(String expression, int nextCharIndex,
                     Deque<ExprNode> dstack, NextParser nextParser) {
        char currentChar = charAt(nextCharIndex, expression);
        if (!CharTypes.isOperatorChar(currentChar)) {
            return nextParser.parseNext(expression, nextCharIndex, dstack);
        }
        // 首先取2个字符
        String searchOp = new String(new char[]{currentChar, charAt(nextCharIndex + 1, expression)});
        // 看看是否存在？
        if (Operator.fromSymbol(searchOp) != null) {
            Operator operator = Operator.fromSymbol(searchOp);
            OperatorNode operatorNode = new OperatorNode(operator);
            dstack.push(operatorNode);
            return nextCharIndex += 2;
        }
        // 否则只去一个字符
        searchOp = String.valueOf(currentChar);
        if (Operator.fromSymbol(searchOp) != null) {
            Operator operator = Operator.fromSymbol(searchOp);
            OperatorNode operatorNode = new OperatorNode(operator);
            dstack.push(operatorNode);
            return ++nextCharIndex;
        }
        // A character accepted by isOperatorChar that matches no symbol, alone or paired, stops
        // parsing and reports the text read so far.
        throw new IllegalArgumentException("无法识别:" + searchOp + "检查:" + expression.substring(0, nextCharIndex));

    }

}
