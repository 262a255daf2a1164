package app.sdk.expr.engine.parser.ops;

import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import app.expr.parser.OperatorNode;
import app.expr.parser.node.ExprTreeBuilder;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

/**
 * first ? second : third
 */
public class TernaryNode implements OperatorNode {

    public ExprNode first;
    public ExprNode second;
    public ExprNode third;

    @Override
    public void setFirst(ExprNode node) {
        first = node;
    }

    @Override
    public void setSecond(ExprNode node) {
        second = node;
    }

    @Override
    public void setThird(ExprNode node) {
        third = node;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        return ExprTreeBuilder.isTruthy(first.evaluate(data))
                ? second.evaluate(data) : third.evaluate(data);
    }

    /**
     * 已合并的三元节点是一个值，不是运算符记号
     */
    @Override
    public NodeType getOperator() {
        return ValueType.OPERATION;
    }

    @Override
    public String getSource() {
        return "(" + first.getSource() + " ? " + second.getSource() + " : " + third.getSource() + ")";
    }

    @Override
    public String toString() {
        return getSource();
    }
}
