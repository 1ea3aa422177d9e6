/*
 * LayoutRun carrying a names array; deepCopy gives the copy a fresh array with the same strings,
 * so changing slots in one leaves the other intact.
 */
package app.render;

public final class TextArrayRecord extends LayoutRun {
    public String[] names;

    @Override
    public final CopyableNode3 deepCopy() {
        final TextArrayRecord copy = (TextArrayRecord) super.deepCopy();
        if (this.names != null) {
            copy.names = new String[this.names.length];
            for (int i = 0; i < copy.names.length; ++i) {
                copy.names[i] = this.names[i];
            }
        }
        return copy;
    }
}
