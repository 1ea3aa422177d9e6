package app.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding, sign and the other numeric helpers of the engine, behaving as .NET's Math does:
 * round without a mode rounds half to even, mode 1 rounds half away from zero.
 */
public final class MathUtil2 {

    public static double round(double value) {
        return Math.rint(value);
    }

    public static double round(double value, int digits) {
        return round(value, digits, 0);
    }

    /**
     * value rounded to digits (0..15) places; mode 0 rounds half to even, 1 away from zero.
     */
    public static double round(double value, int digits, int mode) {
        if (digits < 0 || digits > 15) {
            throw new IllegalArgumentException("Rounding digits must be between 0 and 15, inclusive.");
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        BigDecimal d = new BigDecimal(Double.toString(value));
        return d.setScale(digits, mode == 1 ? RoundingMode.HALF_UP : RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * -1, 0 or 1 after the sign of value; NaN has none.
     */
    public static int sign(double value) {
        if (Double.isNaN(value)) {
            throw new ArithmeticException("Function does not accept floating point Not-a-Number values.");
        }
        return value > 0 ? 1 : value < 0 ? -1 : 0;
    }

    public static double ceil(double value) {
        return Math.ceil(value);
    }

    public static double floor(double value) {
        return Math.floor(value);
    }

    public static double pow(double x, double y) {
        return Math.pow(x, y);
    }

    /**
     * The logarithm of value to the given base.
     */
    public static double log(double value, double base) {
        if (base == 1 || base < 0 || Double.isNaN(value) || Double.isNaN(base)) {
            return Double.NaN;
        }
        return Math.log(value) / Math.log(base);
    }

    /**
     * A colour channel value: rounded and held to 0..255.
     */
    public static double clamp(double value) {
        return Math.max(0, Math.min(255, round(value)));
    }

    /**
     * Held to the finite range of a float; NaN becomes 0.
     */
    public static float clampFloat(float value) {
        if (Float.isNaN(value)) {
            return 0;
        }
        return Math.max(-Float.MAX_VALUE, Math.min(Float.MAX_VALUE, value));
    }

    /**
     * The curve that bends a blend: the sine of value.
     */
    public static float curve(float value) {
        return (float) Math.sin(value);
    }

    /**
     * A pen width read from a metafile, at least min.
     */
    public static short decodeScale(short width, short min) {
        return width > min ? width : min;
    }

    /**
     * A size rounded to half units, counted in half units (10.3 gives 21).
     */
    public static double scaleFactor(double size) {
        return round(size * 2.0);
    }

    /**
     * The size of a viewport extent in device units, whatever its direction.
     */
    public static float toDeviceValue(float extent) {
        return Math.abs(extent);
    }

    /**
     * value narrowed to float precision.
     */
    public static double toFloat(double value) {
        return (float) value;
    }
}
