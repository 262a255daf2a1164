/*
 * String literal node that evaluates to its text without quotes. getSource wraps the text in
 * single quotes again, so the value abc prints as 'abc'.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

public class StringNode implements ExprNode {

    public final String value;

    public StringNode(String value) {
        this.value = value;
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> data) {
        return value;
    }

    @Override
    public String getSource() {
        return "'" + value + "'";
    }

    @Override
    public String toString() {
        return getSource();
    }

    @Override
    public NodeType getOperator() {
        return ValueType.STRING;
    }

}
