/*
 * A FillStyle with type id 3 that wraps one child FillStyle. It counts as empty without a child,
 * resolves its color through the child or to transparent, and copy copies the child before copying
 * effects.
 */
package app.render;

import app.core.DrColor;

public final class ShapeGroup extends FillStyle {
    public FillStyle child;

    @Override
    public final boolean isEmpty() {
        return this.child == null;
    }

    @Override
    public final void onCopied(FillStyle child) {
        this.child = child;
    }

    @Override
    public final int getTypeId() {
        return 3;
    }

    @Override
    public final DrColor resolveColor(Tagged3 context) {
        return this.child != null ? this.child.resolve(context, null) : DrColor.transparent;
    }

    @Override
    public final FillStyle copy() {
        ShapeGroup copy = new ShapeGroup();
        if (this.child != null) {
            copy.child = this.child.copy();
        }

        this.copyEffectsTo(copy);
        return copy;
    }
}
