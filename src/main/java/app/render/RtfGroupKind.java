/*
 * A NodeValue whose value() always returns the constant 2.
 */
package app.render;

public final class RtfGroupKind extends NodeValue {

    @Override
    public final int value() {
        return 2;
    }

}
