/*
 * Less-than node that delegates to NumberLessThan when both operands are Numbers. Otherwise it
 * returns null, including when either side is null, so a missing value never compares.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.Operator;

import expression.util.arithmetic.NumberLessThan;

import java.util.Map;

import org.json.JSONObject;

/**
 * l<r
 */
public class LessThanNode extends BinaryOperatorNode {

    public LessThanNode() {
        super(Operator.LT);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        Object leftValue = leftNode.evaluate(data);
        // 左值为null,那么它们不是数字类型
        if (leftValue == null) {
            return null;
        }
        // The right child is evaluated only once the left result is known to be non-null.
        Object rightValue = rightNode.evaluate(data);
        // 右值为null,那么它们不是数字类型
        if (rightValue == null) {
            return null;
        }
        // 不都属于Number那么它们无法比较大小所以返回null
        if (!(leftValue instanceof Number) || !(rightValue instanceof Number)) {
            return null;
        }
        return NumberLessThan.lessThan((Number) leftValue, (Number) rightValue);
    }

}
