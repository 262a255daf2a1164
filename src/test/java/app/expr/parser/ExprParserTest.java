package app.expr.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.a.a.ExprLexicalException;
import com.bytedance.adsdk.a.a.ExprCompileException;

import org.json.JSONObject;
import org.junit.Test;

public class ExprParserTest {

    private static Object eval(String expression, String json) throws Exception {
        return ExprParser.parse(expression).evaluate(new JSONObject(json));
    }

    @Test
    public void evaluatesExpressionAgainstJson() throws Exception {
        String data = "{\"a\":{\"b\":[{\"c\":5}]},\"name\":\"x\",\"price\":2.5}";
        assertEquals(Boolean.TRUE,
                eval("a.b[0].c - 2 >= 3 && (name == 'x' || a.b[0].c <= 0) && price > 2", data));
        assertEquals(Boolean.TRUE, eval("name != 'y' && a.b[0].c < 6 && a.b[1] == null", data));
        assertEquals(11, eval("a.b[0].c * 2 + 1", data));
        assertEquals(2, eval("name == 'y' ? 1 : (a.b[0].c + 1) / 3 % 5", data));
    }

    @Test
    public void precedenceAssociativityAndValueRules() throws Exception {
        // equal levels fold from the left; a folded subtree is a value, not an operator
        assertEquals(5, eval("10 - 2 - 3", "{}"));
        assertEquals(7, eval("1 + 2 * 3", "{}"));
        // conditionals chain from the right: a ? b : (c ? d : e)
        assertEquals("a", eval("n == 1 ? 'a' : n == 2 ? 'b' : 'c'", "{\"n\":1}"));
        // numbers compare after promotion: JSON double against an int literal, long literals
        assertEquals(Boolean.TRUE, eval("d == 1", "{\"d\":1.0}"));
        assertEquals(Boolean.TRUE, eval("d == 1.23456789", "{\"d\":1.23456789}"));
        assertEquals(2999999999L, eval("3000000000 - 1", "{}"));
        // ordering and arithmetic on strings give null instead of a ClassCastException
        assertNull(eval("s < 1", "{\"s\":\"a\"}"));
        assertNull(eval("s >= 1", "{\"s\":\"a\"}"));
        assertNull(eval("s - 1", "{\"s\":\"a\"}"));
        // only null, false and negatives are false
        assertEquals(Boolean.TRUE, eval("0 && 'x'", "{}"));
        assertEquals(Boolean.FALSE, eval("missing || n", "{\"n\":-1}"));
    }

    @Test
    public void badInputIsRejectedWithTheCause() {
        assertCause("'abc", ExprLexicalException.class);
        assertCause("a # 1", IllegalArgumentException.class);
        assertCause("a = 1", IllegalArgumentException.class);
        assertCause("1)", IllegalArgumentException.class);
        assertCause("(1", IllegalArgumentException.class);
        assertCause("1 +", IllegalStateException.class);
        assertCause("1 2", IllegalStateException.class);
        assertCause("1 ? 2", IllegalStateException.class);
    }

    private static void assertCause(String expression, Class<?> cause) {
        try {
            ExprParser.parse(expression);
            fail(expression);
        } catch (ExprCompileException e) {
            assertEquals(expression, e.getMessage());
            assertSame(expression, cause, e.getCause().getClass());
        }
    }
}
