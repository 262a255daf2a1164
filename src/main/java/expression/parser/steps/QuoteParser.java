/*
 * Reads a single-quoted string literal and pushes a StringNode holding the text between the
 * quotes. Input that does not start with a quote is passed on.
 */
package expression.parser.steps;

import com.bytedance.adsdk.a.a.ExprLexicalException;

import app.expr.parser.ExprNode;
import expression.operators.StringNode;
import expression.parser.NextParser;

import java.util.Deque;

/**
 * 解析带引号的字符串，如：'abc'
 */
public class QuoteParser extends AbstractParser {

    @Override
    public int parse(final String expression, int nextCharIndex,
                     final Deque<ExprNode> dstack,
                     NextParser nextParser) {
        char currentChar = charAt(nextCharIndex, expression);
        if ('\'' != currentChar) {
            return nextParser.parseNext(expression, nextCharIndex, dstack);
        }
        int startIndex = ++nextCharIndex;
        final int len = expression.length();
        // Scans to the next quote with no escape handling, so the first ' after the opening one
        // ends the literal.
        while (nextCharIndex < len && charAt(nextCharIndex, expression) != '\'') {
            nextCharIndex = nextCharIndex + 1;
        }
        // At the end of input charAt yields 26, not a quote, so an unterminated literal throws and
        // reports the text from the opening quote.
        if (charAt(nextCharIndex, expression) != '\'') {
            throw new ExprLexicalException("字符串表达式没有被'包围", expression.substring(--startIndex));
        }
        String stringValue = expression.substring(startIndex, nextCharIndex);

        StringNode snode = new StringNode(stringValue);
        dstack.push(snode);
        // Steps past the closing quote. For 'ab' at index 0, the closing quote sits at 3, the
        // value is "ab" and 4 is returned.
        return ++nextCharIndex;
    }

}
