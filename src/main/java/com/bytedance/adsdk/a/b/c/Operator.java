package com.bytedance.adsdk.a.b.c;

import expression.nodetypes.NodeType;

/**
 * 运算符，level 为优先级：数值越大结合越紧；? 和 : 为 0，由三元运算单独处理
 */
public enum Operator implements NodeType {
    EQ("==", 3),
    NOT_EQ("!=", 3),
    PLUS("+", 4),
    MINUS("-", 4),
    MULTI("*", 5),
    DIVISION("/", 5),
    MOD("%", 5),
    DOUBLE_BAR("||", 1),
    DOUBLE_AMP("&&", 2),
    GT(">", 3),
    LT("<", 3),
    GT_EQ(">=", 3),
    LT_EQ("<=", 3),
    QUESTION("?", 0),
    COLON(":", 0);

    private final String symbol;
    private final int level;

    Operator(String symbol, int level) {
        this.symbol = symbol;
        this.level = level;
    }

    /**
     * @return 符号对应的运算符，没有时为null
     */
    public static Operator fromSymbol(String symbol) {
        for (Operator operator : values()) {
            if (operator.symbol.equals(symbol)) {
                return operator;
            }
        }
        return null;
    }

    /**
     * @return 节点类型是否为运算符
     */
    public static boolean isOperator(NodeType type) {
        return type instanceof Operator;
    }

    public int level() {
        return level;
    }

    public String symbol() {
        return symbol;
    }
}
