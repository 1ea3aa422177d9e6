package app.render;

/**
 * Brings run and paragraph values into the ranges a written document allows, and gives the
 * resolved attributes of a run.
 */
public final class TableConverter2 {

    /** Set while the layout walk is inside a table of contents field (field type 13). */
    public boolean strictMode;

    /**
     * The horizontal character scale in percent (run attribute 290): a missing value is 100, and
     * a value is held between 1 and 600.
     */
    public static int clampSpan(Integer scale) {
        if (scale == null) {
            return 100;
        }
        return Math.max(1, Math.min(600, scale.intValue()));
    }

    /**
     * The whole-number factor by which a text scale in percent (as clampSpan gives it) can widen
     * a glyph, rounded up and never below 1: 100 gives 1, 150 gives 2, 600 gives 6.
     */
    public static int scaleFactor(int percent) {
        return Math.max(1, (percent + 99) / 100);
    }

    /** Paragraph spacing in twips, held between 0 and 31680 (1584 points). */
    public static int clampWidth(int twips) {
        return Math.max(0, Math.min(31680, twips));
    }

    /**
     * The attributes of the run with those of its styles and the document defaults resolved in.
     * With ownOnly, only the attributes set on the run itself are given.
     */
    public static CssStyle buildAttributes(StyledRun2 span, boolean ownOnly, RenderOptions2 flags) {
        LayoutState state = span;
        return ownOnly ? state.getRootBox() : state.getBox(0);
    }

    /**
     * A text flow code as a shape, a frame or a style gives it; kind and type hold the same code.
     */
    public static final class FlowFormat {
        public final int kind;
        public final int type;

        public FlowFormat(int code) {
            this.kind = code;
            this.type = code;
        }
    }

    /**
     * The text flow of the shape that holds a paragraph (shape property 136): 1 is vertical and
     * 4 horizontal ideographic text.
     */
    public final FlowFormat getShapeFormat(ParentNode shape) {
        return new FlowFormat(((DrawingElement) shape).getBaseLevel());
    }

    /**
     * The text flow of a framed paragraph (key 1480): 4 is lrTbV and 5 tbRlV.
     */
    public final FlowFormat getFrameFormat(StyledBox paragraph) {
        return new FlowFormat(paragraph.styleAttrs.getNoWrap());
    }

    /**
     * The text flow (key 1480) that a paragraph style sets or inherits.
     */
    public final FlowFormat getStyleFormat(StyleNode4 style) {
        return new FlowFormat(((Integer) style.getStyleValue(1480, true)).intValue());
    }

    /** The reading direction of a paragraph; enabled when it runs right to left. */
    public static final class Direction {
        public final boolean rightToLeft;

        public Direction(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
        }

        public boolean isEnabled() {
            return this.rightToLeft;
        }
    }

    /**
     * The direction a paragraph is written in (key 1560). TextWriter reverses the words of a
     * right-to-left paragraph.
     */
    public static Direction resolve(StyledBox paragraph, RtfFlags compatibility) {
        return new Direction(paragraph.isRightToLeft());
    }
}
