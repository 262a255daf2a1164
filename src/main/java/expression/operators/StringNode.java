package expression.operators;

import com.bytedance.adsdk.a.b.c.e;

import expression.ExpressionNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

public class StringNode implements ExpressionNode {

    public final String value;

    public StringNode(String value) {
        this.value = value;
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> data) {
        return value;
    }

    @Override
    public String describe() {
        return "'" + value + "'";
    }

    @Override
    public String toString() {
        return describe();
    }

    @Override
    public NodeType getType() {
        return e.STRING;
    }

}
