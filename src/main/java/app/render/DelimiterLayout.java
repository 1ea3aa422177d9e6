package app.render;

import app.core.Rect2;

/**
 * Lays out a function (math object type 13): the function name and its argument in one row, kept
 * apart by a thin space of a sixth of the font size.
 */
public final class DelimiterLayout extends LayoutBox3 {
    public DelimiterLayout(MathBlock block) {
        super(block);
    }

    /** Every child after the first is preceded by a thin space. */
    @Override
    public void addChild(LayoutBox3 child) {
        if (!this.children.isEmpty()) {
            super.addChild(new ThinSpace(this.node));
        }
        super.addChild(child);
    }

    /** An empty box as wide as a sixth of the font size, with no height. */
    public static final class ThinSpace extends LayoutBox3 {
        public ThinSpace(MathBlock block) {
            super(block);
        }

        @Override
        public void layoutChildren() {
            this.bounds = new Rect2(0.0F, 0.0F, this.styleProps.getLineSpacing() / 6.0F, 0.0F);
        }
    }
}
