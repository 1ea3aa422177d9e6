/*
 * Paints an image shape by mapping the shape's source rectangle onto a target area. The target
 * area is taken from the shape state's matrix and passed through a lazily created transform. The
 * same transform, made on demand by getProps, is deep-copied by copy and compared by equals and
 * hashCode. Calling equals or hashCode therefore creates it if it is still null.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.ImageShape;
import app.core.MathUtil;
import app.core.PageBox;
import app.core.Rect2;

public class DrawingOperation implements Painter {

	public AffineTransform props;

    @Override
    public final void paint(ImageShape shape, ShapeState state, PageBox page) {
        shape.wrapMode = 4;
        Rect2 a = DateParseHelper.toPoints(state.matrix);
        a = getProps().transformPoint(a);
        // A zero-width or zero-height target would collapse the mapping, so the shape's transform
        // is left unchanged. wrapMode has already been set to 4 by this point.
        if (MathUtil.isZero(a.width) || MathUtil.isZero(a.height)) {
            return;
        }
        app.core.AffineTransform transform2 = app.core.AffineTransform.fromRects(shape.sourceRect, a);
        shape.getTransform().preConcatenate(transform2, 1);
    }

	@Override
	public final Painter copy() {
	    DrawingOperation c = new DrawingOperation();
	    if (props != null) {
	        c.props = props.copy();
	    }
	    return c;
	}

    /**
     * Creates the transform on first use. As a result equals and hashCode never see null, but they
     * allocate one as a side effect.
     */
    public final AffineTransform getProps() {
        if (props == null) {
            props = new AffineTransform();
        }
        return props;
    }

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!Strings.isSameClass(this, obj)) {
			return false;
		}
		DrawingOperation o = (DrawingOperation) obj;
		return Strings.areEqual(o.getProps(), this.getProps());
	}

	@Override
	public int hashCode() {
		return getProps().hashCode();
	}
}
