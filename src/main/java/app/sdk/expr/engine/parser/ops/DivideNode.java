package app.sdk.expr.engine.parser.ops;

import com.bytedance.adsdk.a.b.c.b;

import expression.operators.BinaryOperatorNode;
import expression.util.arithmetic.NumberType;

import java.util.Map;

import org.json.JSONObject;

/**
 * l/r
 */
public class DivideNode extends BinaryOperatorNode {

    public DivideNode() {
        super(b.DIVISION);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        Object leftValue = leftNode.evaluate(data);
        Object rightValue = rightNode.evaluate(data);
        // 不都是数字则无法计算，返回null
        if (!(leftValue instanceof Number) || !(rightValue instanceof Number)) {
            return null;
        }
        Number left = (Number) leftValue;
        Number right = (Number) rightValue;
        switch (NumberType.of(left, right)) {
            case INT:
                return left.intValue() / right.intValue();
            case LONG:
                return left.longValue() / right.longValue();
            case FLOAT:
                return left.floatValue() / right.floatValue();
            default:
                return left.doubleValue() / right.doubleValue();
        }
    }
}
