/*
 * Margin sides built on BorderSet under the prefix "margin-". The builder constructor reads
 * "margin-top", "margin-right", "margin-bottom" and "margin-left" from the built property bag and
 * sets only the sides that have a value. The four-value constructor sets every side and marks all
 * four present. copy keeps the subclass type, so rotate and resolve can cast their BorderSet
 * results back to MarginProperty.
 */
package app.render;

import app.core.MathUtil;

public final class MarginProperty extends BorderSet {
    @Override
    public final Object copy() {
        return new MarginProperty(this);
    }

    // Returns a copy with the sides swapped (side 0) or rotated (sides 1 and 2).
    public final MarginProperty rotate(int side, boolean sameSide) {
        BorderSet clone = (BorderSet) copy();
        // Each value's presence flag is copied along with it, so a side that was absent in the
        // source stays absent in its new position. Side values other than 0, 1 and 2 return an
        // unchanged copy.
        switch (side) {
            case 0:
                if (sameSide) {
                    clone.setRight(this.left);
                    clone.hasRight = this.hasLeft;
                    clone.setLeft(this.right);
                    clone.hasLeft = this.hasRight;
                    break;
                }
                // With side 0 and sameSide false, the copy keeps its sides unchanged.
                break;
            case 1:
            case 2:
                // Example with top 1, right 2, bottom 3, left 4: sameSide true gives top 2, right
                // 1, bottom 4, left 3; sameSide false gives top 2, right 3, bottom 4, left 1.
                clone.setTop(this.right);
                clone.hasTop = this.hasRight;
                clone.setRight(sameSide ? this.top : this.bottom);
                clone.hasRight = sameSide ? this.hasTop : this.hasBottom;
                clone.setBottom(this.left);
                clone.hasBottom = this.hasLeft;
                clone.setLeft(sameSide ? this.bottom : this.top);
                clone.hasLeft = sameSide ? this.hasBottom : this.hasTop;
                break;
        }
        return (MarginProperty) clone;
    }

    public MarginProperty(CssBuilder w) {
        super("margin-");
        PropertyBag mods = w.build();
        double top = mods.getValue(this.name + "top");
        // Values for which MathUtil.isNegLargest holds count as absent and leave that side unset.
        if (!MathUtil.isNegLargest(top)) {
            setTop(top);
        }
        double right = mods.getValue(this.name + "right");
        if (!MathUtil.isNegLargest(right)) {
            setRight(right);
        }
        double bottom = mods.getValue(this.name + "bottom");
        if (!MathUtil.isNegLargest(bottom)) {
            setBottom(bottom);
        }
        double left = mods.getValue(this.name + "left");
        if (!MathUtil.isNegLargest(left)) {
            setLeft(left);
        }
    }

    public MarginProperty(double top, double right, double bottom, double left) {
        super("margin-");
        // Fields are assigned directly, with each presence flag set by hand.
        this.top = top;
        this.hasTop = true;
        this.right = right;
        this.hasRight = true;
        this.bottom = bottom;
        this.hasBottom = true;
        this.left = left;
        this.hasLeft = true;
    }

    public MarginProperty() {
        super("margin-");
    }

    public MarginProperty(MarginProperty other) {
        super(other);
    }

    /**
     * Delegates to BorderSet.merge; the cast requires merge to return a MarginProperty.
     */
    public final MarginProperty resolve(int side, boolean sameSide) {
        return (MarginProperty) merge(side, sameSide);
    }
}
