/*
 * Logical AND node. It evaluates the left child first and evaluates the right child only when
 * ExprTreeBuilder.isTruthy accepts the left result, because Java's && short-circuits; the result
 * is a Boolean.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.Operator;

import app.expr.parser.node.ExprTreeBuilder;

import java.util.Map;

import org.json.JSONObject;

public class AndNode extends BinaryOperatorNode {

    public AndNode() {
        super(Operator.DOUBLE_AMP);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {

        return ExprTreeBuilder.isTruthy(leftNode.evaluate(data))
                && ExprTreeBuilder.isTruthy(rightNode.evaluate(data));
    }

    @Override
    public String toString() {
        return getSource();
    }


}
