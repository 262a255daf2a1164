package app.sdk.expr.engine.parser.ops;

import com.bytedance.adsdk.a.b.c.Operator;

/**
 * l+r
 */
public class PrefStore extends ArithmeticNode {

    public PrefStore() {
        super(Operator.PLUS);
    }

    @Override
    protected int apply(int left, int right) {
        return left + right;
    }

    @Override
    protected long apply(long left, long right) {
        return left + right;
    }

    @Override
    protected float apply(float left, float right) {
        return left + right;
    }

    @Override
    protected double apply(double left, double right) {
        return left + right;
    }
}
