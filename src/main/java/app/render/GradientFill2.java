/*
 * Lays out a transparent rectangle for a fill, rotated by the angle held in transform and
 * optionally by the shape's own rotation. layout computes the rotated bounds first and then
 * attaches the rotations to the returned RectangleShape. next returns a fresh instance that shares
 * the same Duration object and flag.
 */
package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.HashUtil;
import app.core.MathUtil;
import app.core.PointSetBase;
import app.core.Rect2;
import app.core.RectangleShape;
import app.util.ObjectUtil;

public class GradientFill2 implements LayoutNode3
{
    @Override
    public final PointSetBase layout(Rect2 bounds, ShapeState textured, boolean rateShape) {
        AffineTransform transform = null;

        // With a zero angle no transform is made, and the bounds pass through unchanged.
        if (!MathUtil.isZero(this.transform.getMinutes()))
        {
            transform = new AffineTransform();

            // Rotate around the center of the bounds.
            long imageCenter = DateParseHelper.packFloats(
                    (bounds.getRight() + bounds.x) / 2.0f,
                    (bounds.getBottom() + bounds.y) / 2.0f);

            transform.rotateAround((float)this.transform.getMinutes(), imageCenter);
        }

        if (transform != null)
        {
            // The rotated bounding box replaces the bounds; a width or height that MathUtil.isZero
            // accepts becomes 1, so the rectangle keeps a size.
            Rect2 rectTransformed = DateParseHelper.applyTransform(bounds, transform);

            float w = MathUtil.isZero(rectTransformed.width) ? 1 : rectTransformed.width;
            float h = MathUtil.isZero(rectTransformed.height) ? 1 : rectTransformed.height;
            bounds = new Rect2(rectTransformed.x, rectTransformed.y, w, h);
        }

        RectangleShape image = new RectangleShape(bounds, DrColor.transparent, DrColor.transparent);
        image.transform = transform;

        if (rateShape)
        {
            AffineTransform shapeTransform = new AffineTransform();
            // textured.width is multiplied by 180/π, turning radians into degrees; this rotation
            // is set when there is no fill rotation and concatenated after it otherwise.
            shapeTransform.rotate((float)(textured.width * 57.29577951308232));

            if (image.getTransform() == null)
                image.transform = shapeTransform;
            else
                image.getTransform().concatenate(shapeTransform);
        }

        return image;
    }

    public Duration transform = new Duration();

    public boolean rotateWithShape;

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (!ObjectUtil.isSameClass(this, obj))
            return false;
        GradientFill2 d = (GradientFill2)obj;
        return d.rotateWithShape == this.rotateWithShape
            && ObjectUtil.areEqual(d.transform, this.transform);
    }

    @Override
    public int hashCode()
    {
        // The hash combines transform.millis with the rotateWithShape flag.
        return
            HashUtil.hashDouble(transform.millis)
                ^ 0
                ^ HashUtil.hashBoolean(this.rotateWithShape);
    }

	@Override
	public final boolean isComplete()
	{
		// Reports false in every case.
		return false;
	}

	@Override
	public final LayoutNode3 next()
    {
        GradientFill2 result = new GradientFill2();
        result.transform = transform;
        result.rotateWithShape = this.rotateWithShape;

        return result;
    }
}
