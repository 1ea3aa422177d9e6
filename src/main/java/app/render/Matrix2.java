/*
 * Keeps a rectangle in doubles plus flags, visibility, a format duration and an anchor handle;
 * points travel as longs packing two floats, x in the low 32 bits and y read by highFloat. scale
 * resizes about the center, and copy and copyTo duplicate most fields.
 */
package app.render;

public class Matrix2
{
	public double height;
	public long handle = 0l;
	public int flags = 0;
	public boolean hidden;
	public app.render.Duration format = new app.render.Duration();
	public double width;
	public double x;
	public double y;

	static
	{
		// constructed only for its class initialisation
		new app.render.ScalableBox();
	}

	public final boolean isSameAs(app.render.Matrix2 other)
	{
		// Compares format only by its millis and ignores handle.
		return other.flags == this.flags && other.hidden == this.hidden && app.core.MathUtil.isEqualDouble(other.height, this.height) && app.core.MathUtil.isEqualDouble(other.format.millis, this.format.millis) && app.core.MathUtil.isEqualDouble(other.width, this.width) && app.core.MathUtil.isEqualDouble(other.x, this.x) && app.core.MathUtil.isEqualDouble(other.y, this.y);
	}

	public void translate(float x, float y)
	{
		this.x += ((double) x);
		this.y += ((double) y);
	}

	public final long getAnchor()
	{
		// A zero handle means no explicit anchor, so the anchor falls back to half the size: width
		// 10 and height 4 give (5,2).
		if (app.core.DateParseHelper.isZero(this.handle))
		{
			return app.core.DateParseHelper.packFloats(((float) (this.width / 2.0)), ((float) (this.height / 2.0)));
		}
		else
		{
			return this.handle;
		}
	}

	public final long getOrigin()
	{
		return app.core.DateParseHelper.packFloats(((float) this.x), ((float) this.y));
	}

	/**
	 * Scales about the center, which stays put: box (0,0,10,10) scaled by 2 has center (5,5);
	 * origin (0,0) goes to (-5,-5), then (-10,-10), then (-5,-5), and the size becomes 20 by 20,
	 * still centred at (5,5).
	 */
	public void scale(double x, double y)
	{
		app.core.AffineTransform affineTransform = new app.core.AffineTransform();
		long center = getCenter();
		int intBitsOfFloat = (int) center;
		affineTransform.preTranslate(-java.lang.Float.intBitsToFloat(intBitsOfFloat), -app.core.DateParseHelper.highFloat(center), 1);
		affineTransform.preScale(((float) x), ((float) y), 1);
		affineTransform.preTranslate(java.lang.Float.intBitsToFloat(intBitsOfFloat), app.core.DateParseHelper.highFloat(center), 1);
		setOrigin(affineTransform.transformPoint(getOrigin()));
		this.width *= x;
		this.height *= y;
	}

	public final long getCenter()
	{
		double left = this.x;
		double fullWidth = this.width;
		double top = this.y;
		return app.core.DateParseHelper.packFloats(((float) ((fullWidth / 2.0) + left)), ((float) ((this.height / 2.0) + top)));
	}

	public final void copyTo(app.render.Matrix2 target)
	{
		target.flags = this.flags;
		target.height = this.height;
		// handle is not copied, and format is shared by reference rather than duplicated.
		target.format = this.format;
		target.hidden = this.hidden;
		target.width = this.width;
		target.x = this.x;
		target.y = this.y;
	}

	public final void setOrigin(long packed)
	{
		this.x = (double) java.lang.Float.intBitsToFloat((int) packed);
		this.y = (double) app.core.DateParseHelper.highFloat(packed);
	}

	public final app.core.Rect2 getBounds()
	{
		return new app.core.Rect2(((float) this.x), ((float) this.y), ((float) this.width), ((float) this.height));
	}

	public app.render.Matrix2 copy()
	{
		// Creates a plain Matrix2, even when called on a subclass that does not override it.
		app.render.Matrix2 res = new app.render.Matrix2();
		copyTo(res);
		return res;
	}

	/**
	 * Non-final; this class reports no scaling on either axis.
	 */
	public float getScaleY()
	{
		return 1.0f;
	}

	public float getScaleX()
	{
		return 1.0f;
	}
}
