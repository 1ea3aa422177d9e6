/*
 * A float value of kind 16 whose value is the width value of parent.owner, read on each call.
 */
package app.render;

public final class ScaledSizeNode extends FloatValueBase {
    @Override
    public final float getValue() {
        return this.parent.owner.getWidthValue();
    }

    public ScaledSizeNode(ConstraintAnchors owner) {
        super(owner, 16);
    }

}
