/*
 * Turns the flat token list into one syntax tree in three passes. First it rejects any parenthesis
 * token. Then it folds binary operators level by level from 5 down to 1. Finally it folds ?:
 * groups from the right. build requires exactly one node to remain. createOperator maps each
 * supported Operator to its node class, and isTruthy holds the truth rule for null, Boolean and
 * Number values.
 */
package app.expr.parser.node;

import com.bytedance.adsdk.a.b.c.Operator;
import com.bytedance.adsdk.a.b.c.Parenthesis;

import app.expr.parser.ExprNode;
import app.expr.parser.OperatorNode;
import expression.operators.BinaryOperatorNode;
import expression.operators.AndNode;
import app.sdk.expr.engine.parser.ops.DivideNode;
import expression.operators.EqualsNode;
import expression.operators.GreaterEqualNode;
import expression.operators.GreaterThanNode;
import expression.operators.LessEqualNode;
import expression.operators.LessThanNode;
import app.sdk.expr.engine.parser.ops.MainThreadUtil;
import app.sdk.expr.engine.parser.ops.ModNode;
import expression.operators.NotEqualsNode;
import app.sdk.expr.engine.parser.ops.OrNode;
import app.sdk.expr.engine.parser.ops.PrefStore;
import expression.operators.SubtractNode;
import app.sdk.expr.engine.parser.ops.TernaryNode;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ExprTreeBuilder {

    /**
     * 构建抽象语法树
     * @param points 解析得到的节点
     * @param expression 原始表达式
     * @param length 已解析的长度，用于错误信息
     * @return 语法树的根节点
     */
    public static ExprNode build(List<ExprNode> points,
                                 String expression,
                                 final int length) {

        //验证所有的节点都是数据，运算符，方法名才允许构建
        validateTokens(points, expression, length);

        // After this pass only operands and tokens with levels outside 1 to 5, such as ternary
        // markers, remain unfolded.
        Deque<ExprNode> currentNodes = reduceOperators(points, expression, length);

        Deque<ExprNode> ternaryNodes = resolveTernary(currentNodes);

        // Leftovers such as two operands with no operator between them, as in "a b", leave two
        // nodes and are rejected here.
        if (ternaryNodes.size() != 1) {
            throw new IllegalStateException();
        }

        return ternaryNodes.getFirst();
    }

    /**
     * 解析三元运算符
     * @param currentNodes 已处理完普通运算符的节点
     * @return 处理后的节点
     */
    public static Deque<ExprNode> resolveTernary(Deque<ExprNode> currentNodes) {
        Deque<ExprNode> ternaryNodes = new LinkedList<ExprNode>();
        // Walking from the end with addFirst keeps ternaryNodes holding the already-seen tail in
        // its original order.
        Iterator<ExprNode> iterator = currentNodes.descendingIterator();
        while (iterator.hasNext()) {
            ExprNode node = iterator.next();
            if (ternaryNodes.isEmpty()) {
                ternaryNodes.addFirst(node);
                continue;
            }
            // A leading question mark means the current node starts "node ? second : third".
            // With fewer than four entries the node stays, and the leftover tokens are rejected.
            if (ternaryNodes.size() >= 4 && ternaryNodes.peekFirst().getOperator() == Operator.QUESTION) {
                // Example: for a ? b : c the walk sees c, :, b, ?, leaving [?, b, :, c], and then
                // a combines them into TernaryNode(a, b, c).
                ternaryNodes.pollFirst();
                ExprNode second = ternaryNodes.pollFirst();
                // A non-colon token in the third slot, as in a ? b ? c, throws.
                if (ternaryNodes.pollFirst().getOperator() != Operator.COLON) {
                    throw new IllegalStateException();
                }
                ExprNode third = ternaryNodes.pollFirst();
                OperatorNode ternary = new TernaryNode();
                ternary.setFirst(node);
                ternary.setSecond(second);
                ternary.setThird(third);
                // The result is pushed back, so chains group from the right: a ? b : c ? d : e
                // becomes a ? b : (c ? d : e).
                ternaryNodes.addFirst(ternary);
            } else {
                ternaryNodes.addFirst(node);
            }
        }
        return ternaryNodes;
    }

    /**
     * 校验节点都属于合法的操作符
     * @param points 解析得到的节点
     * @param expression 原始表达式
     * @param length 已解析的长度，用于错误信息
     */
    public static void validateTokens(List<ExprNode> points, String expression, int length) {
        // Parentheses are not supported at tree-building time, so any parenthesis token rejects
        // the whole expression. The message is the consumed prefix.
        for (ExprNode node : points) {
            if (Parenthesis.isParenthesis(node.getOperator())) {
                throw new IllegalArgumentException(expression.substring(0, length));
            }
        }
    }

    /**
     * 构造抽象语法树
     * @param points 解析得到的节点
     * @param expression 原始表达式
     * @param length 已解析的长度，用于错误信息
     * @return 合并运算符后的节点
     */
    public static Deque<ExprNode> reduceOperators(List<ExprNode> points, String expression, int length) {
        // Working on a copy leaves the caller's list untouched.
        Deque<ExprNode> currentNodes = new LinkedList<ExprNode>(points);
        // 根据不同层级的运算符构建抽象语法树

        for (int level = 5; level >= 1; level--) {
            Deque<ExprNode> nextNodes = new LinkedList<ExprNode>();
            //按照左结合的规则，处理表达式，
            for (ExprNode node : currentNodes) {
                if (nextNodes.isEmpty()) {
                    //头节点直接添加即可
                    nextNodes.addLast(node);
                } else {
                    //如果上一个元素是运算符，且层级相同,则前前的先直接创建一个操作符节点
                    if (Operator.isOperator(nextNodes.peekLast().getOperator())
                            && ((Operator) nextNodes.peekLast().getOperator()).level() == level) {
                        ExprNode second = node;
                        ExprNode op = nextNodes.pollLast();
                        //"前前"
                        ExprNode first = nextNodes.pollLast();
                        // Two adjacent operators at the level being folded, such as an operator
                        // followed directly by another, have no valid operand and reject the
                        // expression.
                        if (Operator.isOperator(first.getOperator())
                                || Operator.isOperator(second.getOperator())) {
                            throw new IllegalArgumentException(expression.substring(0, length));
                        }
                        ExprNode res = createOperator(first, op, second);
                        nextNodes.addLast(res);
                    } else {
                        //不影响抽象语法树的构建，原样添加
                        nextNodes.addLast(node);
                    }
                }
            }
            currentNodes = nextNodes;
        }
        return currentNodes;
    }

    /**
     * 根据运算符构造普通的操作符节点
     *
     * @param first 左操作数
     * @param operator 运算符节点
     * @param second 右操作数
     * @return 操作符节点
     */
    public static ExprNode createOperator(ExprNode first,
                                          final ExprNode operator,
                                          final ExprNode second) {
        ExprNode result;
        // The operator token's type must be an Operator, or this cast throws ClassCastException.
        switch ((Operator) operator.getOperator()) {
            case EQ:
                result = new EqualsNode();
                break;
            case NOT_EQ:
                result = new NotEqualsNode();
                break;
            case PLUS:
                result = new PrefStore();
                break;
            case MINUS:
                result = new SubtractNode();
                break;
            case MULTI:
                result = new MainThreadUtil();
                break;
            case DIVISION:
                result = new DivideNode();
                break;
            case MOD:
                result = new ModNode();
                break;
            case DOUBLE_BAR:
                result = new OrNode();
                break;
            case DOUBLE_AMP:
                result = new AndNode();
                break;
            case GT:
                result = new GreaterThanNode();
                break;
            case LT:
                result = new LessThanNode();
                break;
            case GT_EQ:
                result = new GreaterEqualNode();
                break;
            case LT_EQ:
                result = new LessEqualNode();
                break;
            // Any Operator not listed, such as the ternary markers if one ever reaches this
            // method, throws with the operator's name.
            default:
                throw new UnsupportedOperationException(operator.getOperator().toString());
        }
        ((BinaryOperatorNode) result).setFirst(first);
        ((BinaryOperatorNode) result).setSecond(second);
        return result;
    }

    /**
     * Only null, Boolean false and numbers whose float value is below zero are false. Zero,
     * positive numbers, strings and all other objects are true. Example: -0.5 is false, but the
     * double -1e-50 becomes -0.0f as a float, which is not below zero, so it is true, as is NaN.
     */
    public static boolean isTruthy(Object object) {
        if (null == object) {
            return false;
        }
        if ((object instanceof Boolean)
                && !((Boolean) object).booleanValue()) {
            return false;
        }
        //数字类型小于0时为假
        if (object instanceof Number
                && ((Number) object).floatValue() < 0.0f) {
            return false;
        }
        return true;
    }
}
