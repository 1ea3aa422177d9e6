package app.render;

/**
 * The list of a combo box content control (type 5): like a drop-down list, but its text may also
 * be typed in.
 */
public final class FiveTypeProperty extends CopyableNode2
{
    @Override
    public final int getType() {
        return 5;
    }
}
