/*
 * A mutable pair of an int and a boolean with public fields; the constructor takes the value
 * before the flag.
 */
package app.core;

public final class BoolIntPair {
	public boolean flag;
	public int value;

	public BoolIntPair(final int value, final boolean flag) {
		this.flag = flag;
		this.value = value;
	}
}
