package expression.util;

import com.bytedance.adsdk.a.b.c.Operator;

/**
 * 表达式中字符的分类
 */
public class CharTypes {

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }

    public static boolean isIdentifierStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * @return 字符是否出现在某个运算符的符号中
     */
    public static boolean isOperatorChar(char c) {
        for (Operator operator : Operator.values()) {
            if (operator.symbol().indexOf(c) > -1) {
                return true;
            }
        }
        return false;
    }
}
