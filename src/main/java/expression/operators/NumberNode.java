/*
 * Numeric literal node. It parses its text once at construction and returns the same Number on
 * every evaluation, regardless of the data map.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

public class NumberNode implements ExprNode {

    public Number value;

    /**
     * Text with a dot becomes a Float or a Double, and other text becomes an Integer or a Long.
     * Text that is not numeric throws NumberFormatException.
     */
    public NumberNode(String numberValue) {
        // 通过小数点是否存在来判断是否为浮点数
        if (numberValue.indexOf('.') > -1) {
            // 如果包含小数点那么存在小数点解析为float，如果float范围或精度不足则为double
            value = Float.valueOf(numberValue);
            // Round-trips the Float through its string form. "0.5" parses back to 0.5, so the
            // Float stays. "3.14159265358979" becomes the Float 3.1415927, which differs from the
            // original, so a Double replaces it.
            if (Double.parseDouble(value.toString()) != Double.parseDouble(numberValue)) {
                value = Double.valueOf(numberValue);
            }
        } else {
            // Text too large for an Integer, such as 3000000000, makes Integer.valueOf throw, and
            // the Long parse takes over.
            try {
                // 尝试解析为Integer
                value = Integer.valueOf(numberValue);
            } catch (NumberFormatException e) {
                // Integer不合适则解析为Long
                value = Long.valueOf(numberValue);
            }
        }
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> data) {
        return value;
    }

    @Override
    public String getSource() {
        return value.toString();
    }

    @Override
    public String toString() {
        return getSource();
    }

    @Override
    public NodeType getOperator() {
        return ValueType.NUMBER;
    }

}
