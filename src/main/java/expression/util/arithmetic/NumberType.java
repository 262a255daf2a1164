package expression.util.arithmetic;

/**
 * 两个数字运算时提升到的类型：int -> long -> float -> double
 */
public enum NumberType {
    INT, LONG, FLOAT, DOUBLE;

    public static NumberType of(Number left, Number right) {
        NumberType l = of(left);
        NumberType r = of(right);
        return l.compareTo(r) > 0 ? l : r;
    }

    private static NumberType of(Number number) {
        if (number instanceof Integer || number instanceof Short || number instanceof Byte) {
            return INT;
        }
        if (number instanceof Long) {
            return LONG;
        }
        if (number instanceof Float) {
            return FLOAT;
        }
        return DOUBLE;
    }
}
