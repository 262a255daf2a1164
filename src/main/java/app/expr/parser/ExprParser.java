/*
 * Compiles an expression string into a syntax tree as soon as it is constructed, then evaluates
 * that tree against JSON parameters. The static block links the scanning steps once into a single
 * chain. Each step may consume characters into the instance's token deque and returns the new
 * index, or hands off to the next step. compile calls the chain until the whole string is
 * consumed, moves the tokens into a list in reverse deque order, and lets ExprTreeBuilder.build
 * produce the root. Any compile failure is rethrown as ExprCompileException, so a constructed
 * parser always holds a result.
 */
package app.expr.parser;

import com.bytedance.adsdk.a.a.ExprCompileException;

import app.expr.parser.node.ExprTreeBuilder;
import expression.parser.NextParser;
import expression.parser.steps.AbstractParser;
import expression.parser.steps.CloseParenParser;
import expression.parser.steps.IdentifierParser;
import expression.parser.steps.OpenParenParser;
import expression.parser.steps.OperatorParser;
import expression.parser.steps.QuoteParser;
import app.sdk.expr.engine.parser.scan.steps.ReportLimiter;
import expression.parser.steps.WhitespaceParser;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExprParser {

    public static final NextParser chain;

    static {
        AbstractParser[] steps = new AbstractParser[] {
                new WhitespaceParser(),
                new OpenParenParser(),
                new CloseParenParser(),
                new QuoteParser(),
                new ReportLimiter(),
                new IdentifierParser(),
                new OperatorParser()
        };
        //链尾：不消费任何字符
        NextParser head = new NextParser() {
            @Override
            public int parseNext(String expression, int currentIndex, Deque<ExprNode> tokens) {
                // Returning the index unchanged marks the position as unrecognized, which makes
                // compile throw.
                return currentIndex;
            }
        };
        //从后向前串联各个解析步骤
        for (int i = steps.length - 1; i > -1; i--) {
            // Copies are made final for capture by the anonymous class. Linking from the last step
            // backward makes steps[0] the outermost handler, so steps are tried in array order,
            // and each one decides whether to call the following step.
            final AbstractParser step = steps[i];
            final NextParser following = head;
            head = new NextParser() {
                @Override
                public int parseNext(String expression, int currentIndex, Deque<ExprNode> tokens) {
                    return step.parse(expression, currentIndex, tokens, following);
                }
            };
        }
        chain = head;
    }

    public final NextParser handler;
    //原始表达式
    public String expression;
    //表达式解析后的token值
    public Deque<ExprNode> tokens = new LinkedList<ExprNode>();
    //抽象语法树的根节点
    public ExprNode result;

    /**
     * All parsers built this way share the static chain. Only the per-instance token deque
     * differs.
     */
    public static ExprParser parse(String expression){
        return new ExprParser(expression,chain);
    }

    public ExprParser(String expression, NextParser handler) {
        this.handler = handler;
        this.expression = expression;
        // Exceptions from scanning and from tree building, including IllegalArgumentException and
        // IllegalStateException, are wrapped together with the expression text.
        try {
            compile();
        } catch (Exception e) {
            throw new ExprCompileException(expression, e);
        }
    }

    /**
     * The single object is registered under "default_key", so nodes looking up that key receive
     * it.
     */
    public <T> T evaluate(JSONObject param){
        Map<String, JSONObject> jsonObjectHashMap = new HashMap<>();
        jsonObjectHashMap.put("default_key",param);
        return evaluate(jsonObjectHashMap);
    }

    public final void compile() {
        final int length = expression.length();
        int index = 0;

        while (index < length) {
            //移动解析指针
            int idx = handler.parseNext(expression, index, tokens);
            // A step chain that makes no progress would loop forever. The error instead reports
            // the prefix consumed before the stuck position.
            if (idx == index) {
                throw new IllegalArgumentException("无法识别的表达式，解析过程预见无法识别的字符:"+expression.substring(0,index));
            }
            index = idx;
        }
        List<ExprNode> points = new ArrayList<ExprNode>();
        for (ExprNode o = tokens.pollFirst(); o != null; o = tokens.pollFirst()) {
            // Inserting at index 0 reverses the deque order: deque [c, +, b] becomes list [b, +,
            // c].
            points.add(0, o);
        }
        //构造抽象语法树
        result = ExprTreeBuilder.build(points, expression, index);
        // The deque is released once the tree exists, and only result is needed for evaluation.
        tokens = null;
    }

    public <T> T evaluate(Map<String, JSONObject> params){
        // The cast is unchecked. A wrong T surfaces as a ClassCastException where the caller
        // assigns the value.
        return (T)result.evaluate(params);
    }
}
