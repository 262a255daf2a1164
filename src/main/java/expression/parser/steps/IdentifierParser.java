/*
 * Reads an identifier that starts at a character CharTypes.isIdentifierStart accepts. It pushes a
 * KeywordNode when Keyword.fromWord recognises the text and a VariableNode otherwise. Any other
 * character goes to the next parser.
 */
package expression.parser.steps;

import com.bytedance.adsdk.a.b.c.Keyword;

import app.expr.parser.ExprNode;
import expression.operators.KeywordNode;
import expression.operators.VariableNode;
import expression.parser.NextParser;
import expression.util.CharTypes;

import java.util.Deque;

/**
 * 解析表达式中的标识符
 */
public class IdentifierParser extends AbstractParser {


    @Override
    public int parse(String expression, final int nextCharIndex,
                     final Deque<ExprNode> dstack, NextParser nextParser) {
        final char currentChar = charAt(nextCharIndex, expression);
        if (CharTypes.isIdentifierStart(currentChar)) {
            return readIdentifier(expression, nextCharIndex, dstack);
        }
        return nextParser.parseNext(expression, nextCharIndex, dstack);
    }

    /**
     * @param expression     表达式
     * @param nextCharIndex  开始读取标识符的下一个字符索引
     * @param dstack        描述树
     */
    public final int readIdentifier(final String expression, final int nextCharIndex,
                                    final Deque<ExprNode> dstack) {
        // 当前偏移量
        int dot = 0;
        // Once started, the scan also accepts digits, dots, brackets, underscores and hyphens. So
        // a.b[0].c is one name, and a-b written with no spaces is read as a single name rather
        // than a subtraction.
        while (true) {
            // 真实的索引地址
            int curPos = nextCharIndex + dot;
            // 当前关注字符
            char currentChar = charAt(curPos, expression);
            // 如果当前字符是标识符的合法字符则继续读取
            if (CharTypes.isIdentifierStart(currentChar)
                    || CharTypes.isDigit(currentChar)
                    || '.' == currentChar || '[' == currentChar || ']' == currentChar || '_' == currentChar
                    || '-' == currentChar) {
                dot++;
            } else {
                // 处理表达式中标识符是true/false/null这样的关键子
                String varName = expression.substring(nextCharIndex, curPos);
                Keyword keyWord = Keyword.fromWord(varName);
                if (keyWord != null) {
                    // KeywordNode's constructor accepts only true, false or null in any case and
                    // throws otherwise, so every word fromWord recognises must be one of these.
                    KeywordNode keywordNode = new KeywordNode(varName);
                    dstack.push(keywordNode);
                } else {
                    VariableNode varNode = new VariableNode(varName);
                    dstack.push(varNode);
                }
                // Returns the index of the first character after the name, where the next step
                // resumes.
                return curPos;
            }
        }
    }
}
