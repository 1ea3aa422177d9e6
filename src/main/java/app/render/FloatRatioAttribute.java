package app.render;

/**
 * The near end (anchor type 19) of the vertical extent, worked out from the left constraint and
 * the vertical size.
 */
public final class FloatRatioAttribute extends FloatValueBase {

	public FloatRatioAttribute(ConstraintAnchors parent) {
		super(parent, 19);
	}

	@Override
	public final float getValue() {
		return parent.getRightValue();
	}
}
