/*
 * Derives a position from the parent anchors: the left anchor's position, shifted by half the
 * vertical space according to the anchor type, plus the anchor value for that type.
 */
package app.render;

/**
 * Position computed from an edge constraint and the length of the anchors.
 */
public final class ConstraintDimension extends FloatValueBase
{

    public ConstraintDimension(ConstraintAnchors anchors) {
        super(anchors, 9);
    }

    // Returns compound value of position.
    @Override
    public final float getValue() {
        ConstraintAnchors anchors = this.parent;
        float position = anchors.left.getPosition();
        float length = anchors.getVerticalSpace();

        // Type 9 keeps the position, 19 adds half and 24 subtracts half, so position 10 with
        // length 4 gives 10, 12 or 8. Any other type throws.
        switch(anchors.left.type) {
            case 9:
                break;
            case 19:
                position += length / 2.0F;
                break;
            case 24:
                position -= length / 2.0F;
                break;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }

        return position + anchors.getAnchorValue(anchors.left.type);
    }
}
