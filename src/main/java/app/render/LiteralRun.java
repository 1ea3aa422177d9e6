/*
 * Wraps a literal string as a shape; toString returns it unchanged.
 */
package app.render;

public final class LiteralRun extends BaseShape {
    public String text;

    public LiteralRun(String s) {
       text = s;
    }

    @Override
    public final String toString() {
        return text;
    }
}
