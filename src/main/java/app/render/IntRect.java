package app.render;

/**
 * Represents a rectangle with integer coordinates.
 */
public final class IntRect {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRect(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }
}
