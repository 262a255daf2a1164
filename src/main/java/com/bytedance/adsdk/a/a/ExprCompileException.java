package com.bytedance.adsdk.a.a;

/**
 * 表达式编译失败，包装原因并带上原始表达式
 */
public class ExprCompileException extends RuntimeException {

    public ExprCompileException(String expression, Throwable cause) {
        super(expression, cause);
    }
}
