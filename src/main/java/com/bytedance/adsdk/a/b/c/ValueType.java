package com.bytedance.adsdk.a.b.c;

import expression.nodetypes.NodeType;

/**
 * 取值节点类型；OPERATION 是已合并的运算节点，不再当作运算符
 */
public enum ValueType implements NodeType {
    CONSTANT, NUMBER, STRING, VARIABLE, OPERATION
}
