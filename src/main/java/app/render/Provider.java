/*
 * Reports a fixed length of 4; source is not read here.
 */
package app.render;

public final class Provider implements LengthProvider {
	public PositionRange source;

	@Override
	public final int length() {
		return 0x4;
	}
}
