package expression.operators;

import com.bytedance.adsdk.a.b.c.b;

import expression.util.ExpressionSupport;

import java.util.Map;

import org.json.JSONObject;

public class AndNode extends BinaryOperatorNode {

    public AndNode() {
        super(b.DOUBLE_AMP);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {

        return ExpressionSupport.toBoolean(leftNode.evaluate(data))
                && ExpressionSupport.toBoolean(rightNode.evaluate(data));
    }

    @Override
    public String toString() {
        return describe();
    }


}
