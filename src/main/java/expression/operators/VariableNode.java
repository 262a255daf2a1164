package expression.operators;

import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 变量，如 a.b[0].c，在 default_key 下的JSON对象中取值；路径不存在时为null
 */
public class VariableNode implements ExprNode {

    public final String path;

    public VariableNode(String path) {
        this.path = path;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        Object current = data.get("default_key");
        for (String key : path.split("[.\\[\\]]")) {
            if (key.isEmpty()) {
                continue;
            }
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).opt(key);
            } else if (current instanceof JSONArray) {
                try {
                    current = ((JSONArray) current).opt(Integer.parseInt(key));
                } catch (NumberFormatException ex) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return current == JSONObject.NULL ? null : current;
    }

    @Override
    public NodeType getOperator() {
        return ValueType.VARIABLE;
    }

    @Override
    public String getSource() {
        return path;
    }

    @Override
    public String toString() {
        return getSource();
    }
}
