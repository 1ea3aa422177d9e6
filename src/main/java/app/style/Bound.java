/*
 * Rectangle-like value holding four int edges; sameAs matches another Bound only when left, top,
 * right and bottom are all equal.
 */
package app.style;

public final class Bound implements PropertyValue {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bound(int left, int top, int right, int bottom) {
        super();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        if (lib instanceof Bound) {
            Bound that = (Bound)lib;
            return (this.left == that.left) && (this.top == that.top) && (this.right == that.right) && (this.bottom == that.bottom);
        } else
            return false;
    }
}
