/*
 * Computes a position from the anchors' left edge: its base, plus none, half or all of the
 * vertical space, plus the anchor value for its type.
 */
package app.render;

public final class BottomConstraint extends FloatValueBase {

    public BottomConstraint(ConstraintAnchors box) {
        super(box, 24);
    }

     @Override
     public final float getValue() {
        ConstraintAnchors anchors = this.parent;
        float value = 0.0F;
        float delta = anchors.left.getBase();
        float height = anchors.getVerticalSpace();
        // Only types 9, 19 and 24 are accepted; for example, base 10, space 40 and type 9 give 30
        // before the anchor value is added.
        switch (anchors.left.type) {
            case 9:
                delta += height / 2.0F;
                break;
            case 19:
                delta += height;
                break;
            case 24:
                break;
            default:
                throw new IllegalStateException("Unexpected constraint type.");
        }

        value += delta;
        return value + anchors.getAnchorValue(anchors.left.type);
     }
}
