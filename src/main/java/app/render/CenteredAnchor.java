/*
 * Computes a horizontal anchor value from the parent's right constraint, shifting its position by
 * half the horizontal space according to that constraint's type.
 */
package app.render;

public final class CenteredAnchor extends FloatValueBase {
	@Override
	public final float getValue() {
		ConstraintAnchors anchors = this.parent;
		float position = anchors.right.getPosition();
		float horizontalSpace = anchors.getHorizontalSpace();
		int i = anchors.right.type;
		// Type 2 shifts left by half the space, 11 keeps the position and 32 shifts right; any
		// other type throws. E.g. position 100, space 40 and type 32 give 120 before the anchor
		// offset is added.
		if (i != 2) {
			if (i != 11) {
				if (i == 32) {
					position += horizontalSpace / 2.0f;
				} else {
					throw new IllegalStateException("Unexpected constraint type.");
				}
			}
		} else {
			position -= horizontalSpace / 2.0f;
		}
		return anchors.getAnchorValue(anchors.right.type) + position;
	}

	public CenteredAnchor(ConstraintAnchors anchors) {
		super(anchors, 11);
	}
}
