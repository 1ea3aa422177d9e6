/*
 * A NodeValue whose value() always returns the constant 1.
 */
package app.render;

public final class SingleValueHandler extends NodeValue {

    @Override
    public final int value() {
        return 1;
    }
}
