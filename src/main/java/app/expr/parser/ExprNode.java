/*
 * Contract for expression syntax-tree nodes: each reports its operator type, evaluates against
 * named JSON parameters, and exposes source text.
 */
package app.expr.parser;

import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 表达式语法树节点的基类
 */
public interface ExprNode {

    NodeType getOperator();

    Object evaluate(Map<String, JSONObject> params);

    String getSource();
}
