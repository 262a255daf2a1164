/*
 * Operator node whose up to three operand slots are set while the tree is built.
 */
package app.expr.parser;

public interface OperatorNode extends ExprNode {

    void setFirst(ExprNode node);

    void setSecond(ExprNode node);

    void setThird(ExprNode node);

}
