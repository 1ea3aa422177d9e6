package app.render;

/**
 * Value factory for the "{@code border-width}" shorthand property, built from the four
 * per-side width factories of a {@link StyleMap2}.
 */
public final class BorderWidthShorthand extends Quadrant {
    public StyleMap2 styleMap;

    public BorderWidthShorthand(StyleMap2 styleMap) {
        super("border-width");
        this.styleMap = styleMap;
    }

    @Override
    public final PendingEntry getTop() {
        // Every side is wrapped with the same true flag, so the four entries differ only by the
        // width factory they hold.
        return new PendingEntry(this.styleMap.getBorderTopWidth(), true);
    }

    @Override
    public final PendingEntry getRight() {
        return new PendingEntry(this.styleMap.getBorderRightWidth(), true);
    }

    @Override
    public final PendingEntry getBottom() {
        return new PendingEntry(this.styleMap.getBorderBottomWidth(), true);
    }

    @Override
    public final PendingEntry getLeft() {
        return new PendingEntry(this.styleMap.getBorderLeftWidth(), true);
    }
}
