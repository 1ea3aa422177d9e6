/*
 * Abstract SaveFormat base that carries shared option fields; it always reports itself as not
 * writable and, unless a subclass overrides it, as not locked.
 */
package app.render;

public abstract class BaseOption extends SaveFormat {
    public int startIndex;
    public int maxValue = Integer.MAX_VALUE;
    public int minValue = 0;
    public TextLayoutOptions options = new TextLayoutOptions();
    public int flags2 = 95;

    @Override
    public final boolean isWritable() {
        return false;
    }

    public boolean isLocked() {
        return false;
    }
}
