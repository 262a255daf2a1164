package expression.operators;

import com.bytedance.adsdk.a.b.c.Operator;
import com.bytedance.adsdk.a.b.c.ValueType;

import app.expr.parser.ExprNode;
import expression.nodetypes.NodeType;

/**
 * 二元运算节点的基类，左右操作数由ExprTreeBuilder设置
 */
public abstract class BinaryOperatorNode implements ExprNode {

    public final Operator operator;
    public ExprNode leftNode;
    public ExprNode rightNode;

    public BinaryOperatorNode(Operator operator) {
        this.operator = operator;
    }

    public void setFirst(ExprNode node) {
        leftNode = node;
    }

    public void setSecond(ExprNode node) {
        rightNode = node;
    }

    /**
     * 合并后的节点是一个值，不是运算符记号，否则会被再次当作运算符合并
     */
    @Override
    public NodeType getOperator() {
        return ValueType.OPERATION;
    }

    @Override
    public String getSource() {
        return "(" + leftNode.getSource() + " " + operator.symbol() + " " + rightNode.getSource() + ")";
    }
}
