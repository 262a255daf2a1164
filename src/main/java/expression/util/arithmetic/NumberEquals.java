package expression.util.arithmetic;

public class NumberEquals {

    public static Boolean equal(Number left, Number right) {
        switch (NumberType.of(left, right)) {
            case INT:
            case LONG:
                return left.longValue() == right.longValue();
            case FLOAT:
                return left.floatValue() == right.floatValue();
            default:
                return left.doubleValue() == right.doubleValue();
        }
    }
}
