/*
 * Extends Matrix2 with a second size, width2 and height2, and an offset that translate and scale
 * keep in step with the base transform. getScaleX and getScaleY give the base size over the second
 * size, e.g. height 50 over height2 100 gives 0.5, or 1 when either is zero. Points travel packed
 * in a long, x in the low 32 bits.
 */
package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.MathUtil;

public class ScalableBox extends Matrix2
{
	public double height2;
	public double width2;
	public double offsetX;
	public double offsetY;

	@Override
	public final float getScaleY()
	{
		return (!MathUtil.isZero(height) && !MathUtil.isZero(height2)) ? (float)(height / height2) : 1.0F;
	}

	@Override
	public final float getScaleX()
	{
		return (!MathUtil.isZero(width) && !MathUtil.isZero(width2)) ? (float)(width / width2) : 1.0F;
	}

	@Override
	public final void translate(float dx, float dy)
	{
		super.translate(dx, dy);

		offsetX += dx;
		offsetY += dy;
	}

	@Override
	public final void scale(double widthFactor, double heightFactor)
	{
		super.scale(widthFactor, heightFactor);

		AffineTransform transform = new AffineTransform();
		long offset = getCenter();
		int centerX = (int)offset;

		// scale around the centre of the box
		transform.preTranslate(-Float.intBitsToFloat(centerX), -DateParseHelper.highFloat(offset), 1);
		transform.preScale((float)widthFactor, (float)heightFactor, 1);
		transform.preTranslate(Float.intBitsToFloat(centerX), DateParseHelper.highFloat(offset), 1);

		// The stored offset is moved by the same centre-based scaling as the base box.
		offset = transform.transformPoint(DateParseHelper.packFloats((float)offsetX, (float)offsetY));
		offsetX = Float.intBitsToFloat((int)offset);
		offsetY = DateParseHelper.highFloat(offset);

		width2 *= widthFactor;
		height2 *= heightFactor;
	}

	@Override
	public final Matrix2 copy()
	{
		ScalableBox box = new ScalableBox();
		// copyTo fills the Matrix2 part; this class's four fields are copied after it.
		super.copyTo(box);
		box.height2 = height2;
		box.width2 = width2;
		box.offsetX = offsetX;
		box.offsetY = offsetY;
		return box;
	}

	/**
	 * Centre of the second box: offset plus half its size, e.g. width2 40 and offsetX 5 give x 25.
	 */
	public final long getCenter2()
	{
		return DateParseHelper.packFloats((float)(width2 / 2.0 + offsetX), (float)(height2 / 2.0 + offsetY));
	}
}
