/*
 * DocumentNode whose countChildren always reports exactly one child.
 */
package app.render;

public final class SolidFill extends DocumentNode {
    @Override
    public final int countChildren() {
        return 1;
    }
}
