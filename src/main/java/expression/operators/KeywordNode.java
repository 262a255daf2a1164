/*
 * Constant node for the literals true, false and null, matched in any letter case. Evaluation
 * ignores the data map and returns the value fixed at construction.
 */
package expression.operators;

import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理关键字true，false，null
 */
public class KeywordNode implements ExprNode {

    /**
     * Holds Boolean.TRUE, Boolean.FALSE or null, and null is a real value here.
     */
    public final Object value;

    public KeywordNode(String keyword) {
        if (keyword.equalsIgnoreCase("true")) {
            value = Boolean.TRUE;
        } else if (keyword.equalsIgnoreCase("false")) {
            value = Boolean.FALSE;
        } else if (keyword.equalsIgnoreCase("null")) {
            value = null;
        } else {
            // Any other word is rejected, so callers may pass only words already known to be
            // keywords.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        return value;
    }

    @Override
    public String getSource() {
        // A null value prints as NULL, while TRUE prints as true because Boolean.toString is used.
        return value != null ? value.toString() : "NULL";
    }


    @Override
    public String toString() {
        return "KeywordNode [keywordValue=" + value + "]";
    }

    @Override
    public NodeType getOperator() {
        return ValueType.CONSTANT;
    }

}
