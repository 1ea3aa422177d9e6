/*
 * Computes the parent's right-edge value: the right anchor's position, plus none, half or all of
 * the horizontal space by anchor type, plus that type's anchor value.
 */
package app.render;

public final class ConstraintWidth extends FloatValueBase {

	public ConstraintWidth(ConstraintAnchors parent) {
		super(parent, 2);
	}

	@Override
	public final float getValue() {
		ConstraintAnchors dim = parent;

		float v = dim.right.getPosition();
		float padding = dim.getHorizontalSpace();

		switch (dim.right.type) {
		case 2:
			break;
		case 11:
			v += padding / 2;
			break;
		case 32:
			v += padding;
			break;
		default:
			throw new IllegalStateException("Unexpected constraint type.");
		}
		
		return v + dim.getAnchorValue(dim.right.type);
	}
}
