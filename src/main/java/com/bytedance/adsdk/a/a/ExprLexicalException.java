package com.bytedance.adsdk.a.a;

/**
 * 表达式词法错误：message 说明原因，expression 为出错的表达式片段
 */
public class ExprLexicalException extends RuntimeException {

    public ExprLexicalException(String message, String expression) {
        super(message + ": " + expression);
    }
}
