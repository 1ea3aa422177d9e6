package app.render;

import doc.util.Strings;

/**
 * One value of a chart series or axis. order is its index in the series and type tells its kind:
 * 0 a plain number, 1 a text, 2 a number with a number format, 3 a multi-level category.
 */
public abstract class TextRun5 implements Cloneable {
    public int order;
    public int type;

    public TextRun5(int order, int type) {
        this.order = order;
        this.type = type;
    }

    public abstract double getDoubleValue();

    /** The numeric value; the position of the value on its axis. */
    public abstract float getValue();

    public abstract boolean isWhitespace();

    public abstract String getText();

    /** Whether the value is shown: hidden values get neither a tick nor a label. */
    public boolean isWrappable() {
        return true;
    }

    /** The number of category levels; a plain value has one. */
    public int getPartCount() {
        return 1;
    }

    /**
     * The value of one category level. A plain value is its own first level; past it there is
     * only an empty place holder at the same position.
     */
    public TextRun5 sliceAt(int i) {
        if (i == 0) {
            return this;
        }
        return new NumericValueNode(this.order, (float)(1 + this.order));
    }

    /** The label text cut to maxChars characters, empty for a plain number. */
    public String wrapText(int maxChars) {
        return FormatUtils.truncateText(this, maxChars);
    }

    /** The label as chart text, one paragraph per line. */
    public TextNode2 getStyle(int maxChars) {
        return FormatUtils.splitLines(wrapText(maxChars));
    }

    /**
     * Lays the label out in a box of the given width. A positive height is the most the label may
     * take: a taller label is laid out again with half as many characters until it fits.
     */
    public PositionedShape layoutFitted(float width, float height, int maxChars, StyleSetCopy tickMarks,
            Border border, LayoutContext owner) {
        PositionedShape label;
        while (true) {
            label = PositionedShape.create(getStyle(maxChars),
                    new RenderState(tickMarks, border, null, null, owner.cursor.getDefaultProvider(), width), owner, true);
            if (height <= 0.0F || label.bounds.height <= height || maxChars <= 1) {
                return label;
            }
            maxChars /= 2;
        }
    }

    /** The width and the height of the label laid out in the given width, packed in a long. */
    public long measureWidth(float width, int maxChars, StyleSetCopy tickMarks, LayoutContext owner) {
        PositionedShape label = layoutFitted(width, 0.0F, maxChars, tickMarks, new Border(), owner);
        return Strings.packSize(label.bounds.width, label.bounds.height);
    }

    public TextRun5 duplicate() {
        try {
            return (TextRun5)super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
