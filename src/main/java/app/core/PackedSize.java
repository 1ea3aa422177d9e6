package app.core;

import doc.util.Strings;

/**
 * A size whose two float dimensions are packed into one long.
 */
public final class PackedSize extends Drawable {

	/**
	 * The width and height packed into one long.
	 */
	public long packedDimensions;
	
	public int index;
	
	public PackedSize(long packedDimensions, int index) {
		this.packedDimensions = 0;
		this.index = 0;
		this.packedDimensions = packedDimensions;
		this.index = index;
	}
	
	public PackedSize(float width, float height) {
		// Index defaults to 0 for sizes built from two floats.
		this(Strings.packFloats(width, height), 0);
	}
	
	/**
	 * Renders this page size.
	 * @param renderer The renderer.
	 */
	@Override
	public final void accept(AbstractRenderer renderer) {
		renderer.enterPackedSize(this);
		super.accept(renderer);
		renderer.exitPackedSize(this);
	}

	/**
	 * Returns the width of this page size.
	 */
	public final float getWidth() {
		return Strings.highFloat(this.packedDimensions);
	}

	/**
	 * Returns the height of this page size.
	 */
	public final float getHeight() {
		// The low 32 bits are read as float bits; the width sits in the high half.
		return Float.intBitsToFloat((int) this.packedDimensions);
	}

	/**
	 * Returns the height converted from points (72 per inch) to pixels at 96 DPI.
	 */
	public final int getHeightInPixels() {
		// Example: a Letter height of 792 pt gives 792 / 72 * 96 = 1056 px.
		return MathUtil.toInt(getHeight() / 72d * 96d);
	}
}
