package app.sdk.expr.engine.parser.ops;

import com.bytedance.adsdk.a.b.c.Operator;

import app.expr.parser.node.ExprTreeBuilder;
import expression.operators.BinaryOperatorNode;

import java.util.Map;

import org.json.JSONObject;

public class OrNode extends BinaryOperatorNode {

    public OrNode() {
        super(Operator.DOUBLE_BAR);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        return ExprTreeBuilder.isTruthy(leftNode.evaluate(data))
                || ExprTreeBuilder.isTruthy(rightNode.evaluate(data));
    }

    @Override
    public String toString() {
        return getSource();
    }
}
