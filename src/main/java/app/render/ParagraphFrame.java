package app.render;

/**
 * The text-frame settings of a paragraph, read from its attributes: 1290 horizontal alignment,
 * 1292 x, 1300 vertical alignment, 1302 y, 1310 width, 1320 horizontal anchor, 1330 vertical
 * anchor and 1430 the height with its rule. Positions and sizes are in twips.
 */
public final class ParagraphFrame {
    public KeyWriter attrs;

    public ParagraphFrame(KeyWriter attrs) {
        this.attrs = attrs;
    }

    /** True when the paragraph sets the attribute itself rather than taking the default. */
    public final boolean isExplicit(int key) {
        return this.attrs.hasAttribute(key);
    }

    /** Horizontal alignment: 0 at x, 1 left, 2 center, 3 right, 4 inside, 5 outside. */
    public final int getHorizontalPos() {
        return (Integer) this.attrs.getOrDefault(1290);
    }

    /** Horizontal anchor: 0 margin, 1 page, 2 text column. */
    public final int getValue() {
        return (Integer) this.attrs.getOrDefault(1320);
    }

    /** Vertical alignment: -1 at y, then top, center, bottom, inside, outside. */
    public final int getVerticalPos() {
        return (Integer) this.attrs.getOrDefault(1300);
    }

    /** Vertical anchor: 0 margin, 1 page, 2 paragraph text. */
    public final int getTextDirection() {
        return (Integer) this.attrs.getOrDefault(1330);
    }

    /** The frame's x position. */
    public final int getRightPadding() {
        return (Integer) this.attrs.getOrDefault(1292);
    }

    /** The frame's y position. */
    public final int getAlignment() {
        return (Integer) this.attrs.getOrDefault(1302);
    }

    /** The frame's width; 0 sizes it to its content. */
    public final int getBottomPadding() {
        return (Integer) this.attrs.getOrDefault(1310);
    }

    /** The height rule of 1430: 0 at least, 1 exact, 2 auto. */
    public final int getBaseTextLength() {
        return ((ModeValue) this.attrs.getOrDefault(1430)).kind;
    }

    /** The height of 1430. */
    public final int getSpaceBelow() {
        return ((ModeValue) this.attrs.getOrDefault(1430)).effectiveValue();
    }
}
