package expression.operators;

import com.bytedance.adsdk.a.b.c.Operator;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 解析得到的运算符记号，构建语法树时被替换为运算节点
 */
public class OperatorNode implements ExprNode {

    public final Operator operator;

    public OperatorNode(Operator operator) {
        this.operator = operator;
    }

    @Override
    public NodeType getOperator() {
        return operator;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        throw new UnsupportedOperationException(getSource());
    }

    @Override
    public String getSource() {
        return operator.symbol();
    }

    @Override
    public String toString() {
        return getSource();
    }
}
