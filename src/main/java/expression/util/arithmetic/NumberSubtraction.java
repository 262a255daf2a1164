package expression.util.arithmetic;

public class NumberSubtraction {

    public static Number subtract(Number left, Number right) {
        switch (NumberType.of(left, right)) {
            case INT:
                return left.intValue() - right.intValue();
            case LONG:
                return left.longValue() - right.longValue();
            case FLOAT:
                return left.floatValue() - right.floatValue();
            default:
                return left.doubleValue() - right.doubleValue();
        }
    }
}
