/*
 * Equality node. It evaluates both children and treats two nulls as equal and exactly one null as
 * unequal. Two Numbers are compared through NumberEquals, so different numeric types can still
 * match, and any other pair falls back to Object.equals.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.Operator;

import expression.util.arithmetic.NumberEquals;

import java.util.Map;

import org.json.JSONObject;

/**
 * =
 */
public class EqualsNode extends BinaryOperatorNode {

    public EqualsNode() {
        super(Operator.EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        // 获取左值
        Object leftValue = leftNode.evaluate(data);
        // 获取右值
        Object rightValue = rightNode.evaluate(data);
        // 如果左右值都为null那么认为是相等的，返回true
        if (leftValue == null && rightValue == null) {
            return Boolean.TRUE;
        }
        // 如果左值为null但是右值不为null，那么他们一定不对等
        if (leftValue == null && rightValue != null) {
            return Boolean.FALSE;
        }
        // 如果左值不为null但是右值为null，那么他们一定不对等
        if (leftValue != null && rightValue == null) {
            return Boolean.FALSE;
        }
        // 如果他们都是数字，则使用数字比较器
        if (leftValue instanceof Number && rightValue instanceof Number) {
            return NumberEquals.equal((Number) leftValue, (Number) rightValue);
        }

        // The left value is non-null here, so equals cannot throw. For example, 'a' compared with
        // 1 gives false.
        return leftValue.equals(rightValue);
    }
}
