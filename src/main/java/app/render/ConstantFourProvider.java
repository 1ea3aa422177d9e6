/*
 * A node whose getType always reports the fixed type 4.
 */
package app.render;

public final class ConstantFourProvider extends CopyableNode2
{
    @Override
    public final int getType() {
        return 4;
    }
}
