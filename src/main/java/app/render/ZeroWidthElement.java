/*
 * Properties node whose isEnabled always returns false and whose type is always 0.
 */
package app.render;

public final class ZeroWidthElement extends DefaultProperties3 {
    public boolean visible;

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getType() {
        // An oMath, math object type 0.
        return 0;
    }
}
