package app.sdk.expr.engine.parser.ops;

import com.bytedance.adsdk.a.b.c.Operator;

import expression.operators.BinaryOperatorNode;
import expression.util.arithmetic.NumberType;

import java.util.Map;

import org.json.JSONObject;

/**
 * An arithmetic operator on two numbers, worked out in the wider of their types; anything that
 * is not two numbers gives null.
 */
public abstract class ArithmeticNode extends BinaryOperatorNode {

    protected ArithmeticNode(Operator operator) {
        super(operator);
    }

    protected abstract int apply(int left, int right);

    protected abstract long apply(long left, long right);

    protected abstract float apply(float left, float right);

    protected abstract double apply(double left, double right);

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
                return apply(left.intValue(), right.intValue());
            case LONG:
                return apply(left.longValue(), right.longValue());
            case FLOAT:
                return apply(left.floatValue(), right.floatValue());
            default:
                return apply(left.doubleValue(), right.doubleValue());
        }
    }
}
