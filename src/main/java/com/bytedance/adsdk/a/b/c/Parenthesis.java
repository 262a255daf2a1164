package com.bytedance.adsdk.a.b.c;

import expression.nodetypes.NodeType;

/**
 * 括号节点类型
 */
public enum Parenthesis implements NodeType {
    LEFT_PAREN;

    /**
     * @return 节点类型是否为括号
     */
    public static boolean isParenthesis(NodeType type) {
        return type instanceof Parenthesis;
    }
}
