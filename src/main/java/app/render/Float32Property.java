package app.render;

/**
 * The far end (anchor type 32) of the horizontal extent, worked out from the right constraint
 * and the horizontal size.
 */
public final class Float32Property extends FloatValueBase {

	public Float32Property(ConstraintAnchors parent) {
		super(parent, 32);
	}

	@Override
	public final float getValue() {
		return parent.getLeftValue();
	}
}
