/*
 * Exposes the four per-side border styles of the wrapped StyleMap2 under the name "border-style".
 * Each getter reads the map again on every call and wraps that side's style in a PendingEntry with
 * the flag set to true, so later changes to borders show through.
 */
package app.render;

public final class BorderStyleProperty extends Quadrant {
    public StyleMap2 borders;

    public BorderStyleProperty(StyleMap2 borders) {
        super("border-style");
        this.borders = borders;
    }

    @Override
    public final PendingEntry getTop() {
        return new PendingEntry(this.borders.getBorderTopStyle(), true);
    }

    @Override
    public final PendingEntry getRight() {
        return new PendingEntry(this.borders.getBorderRightStyle(), true);
    }

    @Override
    public final PendingEntry getBottom() {
        return new PendingEntry(this.borders.getBorderBottomStyle(), true);
    }

    @Override
    public final PendingEntry getLeft() {
        return new PendingEntry(this.borders.getBorderLeftStyle(), true);
    }
}
