/*
 * A Countable that reports a length of zero.
 */
package app.render;

public final class NoOffset implements Countable {

	@Override
	public final int getLength() {
		return 0;
	}
}
