/*
 * Maps booleans to two identity tokens and back; isTrueToken throws IllegalArgumentException for
 * any other object.
 */
package app.core;

public final class Sentinel2 {
	
	public static Object TRUE_TOKEN = new Object();

	public static Object FALSE_TOKEN = new Object();
	
	public static Object tokenFor(boolean value) {

		return value ? TRUE_TOKEN : FALSE_TOKEN;
	}

	public static boolean isTrueToken(Object value) {

		if (value == TRUE_TOKEN) {
			return true;
		}

		if (value == FALSE_TOKEN) {
			return false;
		}

		throw new IllegalArgumentException("Parameter name: value");
	}
}
