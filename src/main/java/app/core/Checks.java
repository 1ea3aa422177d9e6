package app.core;

/**
 * Argument checks that throw when a caller passes a missing value.
 */
public final class Checks {
	public static void notNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
	}

	public static void checkNotNull(Object value, String name) {
		if (value == null) {
			throw new NullPointerException(name);
		}
	}

	/**
	 * Throws for null and for the empty string.
	 */
	public static void checkNotNullString(String value, String name) {
		checkNotNull(value, name);
		if (value.length() == 0) {
			throw new IllegalArgumentException("The argument cannot be an empty string.\r\nParameter name: " + name);
		}
	}

	/**
	 * Whether both are null, or a equals b.
	 */
	public static boolean areEqual(Object a, Object b) {
		return a == b || a != null && a.equals(b);
	}
}
