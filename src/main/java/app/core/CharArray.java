package app.core;

import java.util.Arrays;

/**
 * A growable array of characters: chars holds them, length counts those in use.
 */
public final class CharArray {
	public char[] chars;
	public int length;

	public CharArray(int capacity) {
		this.chars = new char[Math.max(capacity, 0)];
	}

	/**
	 * Grows chars, at least doubling it, so that it holds min characters.
	 */
	public void ensureCapacity(int min) {
		if (min > this.chars.length) {
			this.chars = Arrays.copyOf(this.chars, Math.max(min, Math.max(16, this.chars.length * 2)));
		}
	}
}
