package app.core;

import java.util.Arrays;

/**
 * Searches in sorted int arrays.
 */
public final class IntArrays {
	public static final int[] EMPTY = new int[0];

	private IntArrays() {
	}

	/**
	 * The index of key among the first length items, or the bitwise complement of where it would
	 * be inserted when it is absent.
	 */
	public static int binarySearchInt(int[] array, int length, int key) {
		return Arrays.binarySearch(array, 0, length, key);
	}

	/**
	 * The index of the first of the first size items that is not below key: size when all are
	 * below it.
	 */
	public static int binarySearch(int[] keys, int key, int size) {
		int low = 0;
		int high = size;
		while (low < high) {
			int mid = (low + high) >>> 1;
			if (keys[mid] < key) {
				low = mid + 1;
			} else {
				high = mid;
			}
		}
		return low;
	}
}
