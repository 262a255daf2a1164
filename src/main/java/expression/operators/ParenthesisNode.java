package expression.operators;

import com.bytedance.adsdk.a.b.c.Parenthesis;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 左括号记号，遇到右括号时出栈
 */
public class ParenthesisNode implements ExprNode {

    public final Parenthesis type;

    public ParenthesisNode(Parenthesis type) {
        this.type = type;
    }

    @Override
    public NodeType getOperator() {
        return type;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> data) {
        throw new UnsupportedOperationException(getSource());
    }

    @Override
    public String getSource() {
        return "(";
    }

    @Override
    public String toString() {
        return getSource();
    }
}
