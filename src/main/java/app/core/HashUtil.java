package app.core;

/**
 * Hash codes of primitive values, computed as .NET computes them, and the text of a number in a
 * format pattern.
 */
public final class HashUtil {
	private HashUtil() {
	}

	/**
	 * Zero and negative zero hash alike, and so do all NaNs; otherwise the two halves of the
	 * bits are combined.
	 */
	public static int hashDouble(double value) {
		if (value == 0.0) {
			value = 0.0;
		}
		return hashLong(Double.doubleToLongBits(value));
	}

	public static int hashLong(long value) {
		return (int) value ^ (int) (value >> 32);
	}

	public static int hashBoolean(boolean value) {
		return value ? 1 : 0;
	}

	/**
	 * True when obj is a Double of the same value; NaN equals NaN here.
	 */
	public static boolean equalsDouble(double value, Object obj) {
		if (!(obj instanceof Double)) {
			return false;
		}
		double other = (Double) obj;
		return value == other || (Double.isNaN(value) && Double.isNaN(other));
	}

	/**
	 * The value in a standard ("F2", "N0") or custom ("0.00", "#,##0") pattern.
	 */
	public static String formatValue(double value, String pattern) {
		return MessageFormatter.formatValue(value, pattern);
	}

	/**
	 * As formatValue(double, String), with the shorter default text of a single-precision value.
	 */
	public static String formatValue(float value, String pattern) {
		return MessageFormatter.formatValue(value, pattern);
	}
}
