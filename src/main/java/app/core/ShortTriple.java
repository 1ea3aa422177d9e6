/*
 * Holds three shorts. fromArray reads the start-th group of three from a flat array, so start 2
 * reads indices 6, 7 and 8.
 */
package app.core;

/**
 * Utility class for a short tuple
 */
public final class ShortTriple {
	public short val2, val1, val0;

	public ShortTriple(int i, int j) {
		val2 = (short) i;
		val1 = (short) j;
		val0 = 0;
	}

	public ShortTriple(short i, short j, short k) {
		val2 = i;
		val1 = j;
		val0 = k;
	}

	public static ShortTriple fromArray(final short[] array, int start) {
		int base = start * 3;
		return new ShortTriple(array[base], array[1 + base], array[2 + base]);
	}
}
