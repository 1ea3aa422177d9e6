/*
 * A growable list of primitive floats, backed by an array that starts as a shared empty array or
 * at a given capacity. add grows the array through ensureCapacity before it writes, get checks the
 * index against the filled size, and toString prints the values separated by spaces.
 */
package app.core;

import doc.util.Strings;

public final class FloatList {
	public static float[] EMPTY;
	
	public int size;
	public float[] values;
	
	static {
		float[] floats = new float[0];
		EMPTY = floats;
	}
	
	public FloatList() {
		this.values = EMPTY;
	}
	
	public FloatList(int capacity) {
		Strings.checkNonNegative(capacity, "capacity");
		float[] floats = new float[capacity];
		this.values = floats;
	}
	
	/**
	 * The capacity doubles, or becomes 4 when the array is empty, and is raised to
	 * requiredCapacity when doubling is not enough. Example: length 4 and required 5 gives 8;
	 * length 4 and required 20 gives 20. Only the first size values are copied to the new array.
	 */
	public final void ensureCapacity(int requiredCapacity) {
		int newCapacity;
		int capacity = this.values.length;
		if (capacity >= requiredCapacity) {
			return;
		}
		int capacity1 = this.values.length;
		if (capacity1 != 0) {
			int capacity2 = this.values.length;
			newCapacity = capacity2 * 2;
		} else {
			newCapacity = 4;
		}
		int n = newCapacity < requiredCapacity ? requiredCapacity : newCapacity;
		int capacity3 = this.values.length;
		if (n == capacity3) {
			return;
		}
		Strings.checkNonNegative(n, "value");
		int size = this.size;
		if (n < size) {
			throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
		}
		if (n > 0) {
			float[] newArray = new float[n];
			int size2 = this.size;
			if (size2 > 0) {
				float[] values = this.values;
				int size3 = this.size;
				System.arraycopy(values, 0, newArray, 0, size3);
			}
			this.values = newArray;
		} else {
			float[] newArray = EMPTY;
			this.values = newArray;
		}
	}
	
	public final void add(float v) {
		int size = this.size;
		// Growth happens before the write, so the slot at index size always exists.
		ensureCapacity(size + 1);
		float[] values = this.values;
		int n = this.size;
		int newSize = n + 1;
		this.size = newSize;
		values[n] = v;
	}
	
	public final float get(int index) {
		int size = this.size;
		// The bound passed is size - 1, the last filled slot.
		Strings.checkIndex(index, size - 1, "index");
		return this.values[index];
	}
	
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (true) {
			int size = this.size;
			if (i < size) {
				int current = i;
				if (current != 0) {
					builder.append(" ");
				}
				builder.append(this.values[i]);
				i = current + 1;
			} else {
				return builder.toString();
			}
		}
	}
}
