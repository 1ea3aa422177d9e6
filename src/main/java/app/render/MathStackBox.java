package app.render;

import app.core.AffineTransform;
import app.core.Rect2;

/**
 * A column of equation boxes: the children are stacked top to bottom, spacing apart, and the
 * column is as wide as its widest child. The baseline is half the height unless the owner sets
 * halfHeightCache after layout.
 */
public class MathStackBox extends LayoutBox3 {
    /**
     * The gap between two neighbouring children.
     */
    public float spacing;

    public MathStackBox(MathBlock node) {
        super(node);
    }

    /**
     * The children are laid out on their own; their baselines are not merged, as they sit one
     * above another.
     */
    @Override
    public void positionChildren() {
        for (LayoutBox3 child : children) {
            child.ensureLayout();
        }
    }

    @Override
    public void layoutChildren() {
        positionChildren();
        float width = 0.0F;
        float y = 0.0F;
        for (int i = 0; i < children.size(); i++) {
            LayoutBox3 child = children.get(i);
            commands.add(child.commands);
            if (child.commands.parent == null) {
                child.commands.parent = new AffineTransform();
            }
            // Spacing goes only between children.
            if (i > 0) {
                y += spacing;
            }
            child.commands.parent.preTranslate(0.0F, y, 1);
            y += child.bounds.height;
            if (child.bounds.width > width) {
                width = child.bounds.width;
            }
        }
        bounds = new Rect2(bounds.x, bounds.y, width, y);
        appendBackground();
    }
}
