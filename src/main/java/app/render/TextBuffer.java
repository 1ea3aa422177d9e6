/*
 * Collects text in a StringBuilder along with a parent NumberingLevel and depth.
 */
package app.render;

public final class TextBuffer {
    public NumberingLevel parent;
    public int depth;
    public boolean closed;
    public int state = 0;
    public StringBuilder text = new StringBuilder();
}
