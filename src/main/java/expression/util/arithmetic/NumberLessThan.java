package expression.util.arithmetic;

public class NumberLessThan {

    public static Boolean lessThan(Number left, Number right) {
        switch (NumberType.of(left, right)) {
            case INT:
            case LONG:
                return left.longValue() < right.longValue();
            case FLOAT:
                return left.floatValue() < right.floatValue();
            default:
                return left.doubleValue() < right.doubleValue();
        }
    }
}
