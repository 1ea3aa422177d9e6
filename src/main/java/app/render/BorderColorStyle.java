/*
 * Presents the four border colors of a StyleMap2 as a Quadrant named "border-color", each side
 * getter wrapping the matching color in a new PendingEntry flagged true.
 */
package app.render;

public final class BorderColorStyle extends Quadrant {
    /**
     * Read again on every getter call, so a replaced or changed style shows up in later results.
     */
    public StyleMap2 source;

    public BorderColorStyle(StyleMap2 style) {
        super("border-color");
        this.source = style;
    }

    @Override
    public final PendingEntry getLeft() {
        return new PendingEntry(source.getBorderLeftColor(), true);
    }

    @Override
    public final PendingEntry getBottom() {
        return new PendingEntry(source.getBorderBottomColor(), true);
    }

    @Override
    public final PendingEntry getRight() {
        return new PendingEntry(source.getBorderRightColor(), true);
    }

    @Override
    public final PendingEntry getTop() {
        return new PendingEntry(source.getBorderTopColor(), true);
    }
}
