/*
 * A CopyableNode whose getSize always reports a size of one.
 */
package app.render;

public final class FixedUnitIndex extends CopyableNode {

    @Override
    public final int getSize() {
        return 1;
    }
}
