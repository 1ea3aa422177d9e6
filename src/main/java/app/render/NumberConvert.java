package app.render;

/**
 * Conversions to a 32-bit int in the manner of .NET's Convert: fractions round to the nearest
 * integer, halves to the even one, and values out of range throw.
 */
public final class NumberConvert {
    public static int toInt32(long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new ArithmeticException("Value was either too large or too small for an Int32.");
        }
        return (int) value;
    }

    public static int toInt32(double value) {
        double rounded = Math.rint(value);
        if (Double.isNaN(rounded) || rounded < Integer.MIN_VALUE || rounded > Integer.MAX_VALUE) {
            throw new ArithmeticException("Value was either too large or too small for an Int32.");
        }
        return (int) rounded;
    }

    public static int toInt32(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Double || value instanceof Float) {
            return toInt32(((Number) value).doubleValue());
        }
        if (value instanceof Number) {
            return toInt32(((Number) value).longValue());
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return Integer.parseInt(value.toString().trim());
    }
}
