/*
 * IntCursor over count elements; the limit and the position setter both use count, while
 * getPosition returns 10.
 */
package app.core;

public final class ItemArray implements IntCursor {
	public int count;

	public IntWrapper[] elements;

	@Override
	public final int getLimit() {
		return this.count;
	}

	@Override
	public final void setPosition(int count) {
		this.count = count;
	}

	@Override
	public final int getPosition() {
		return 10;
	}
}
