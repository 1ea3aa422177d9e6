/*
 * Holds a label with its own CssStyle store, created empty for each instance.
 */
package app.render;

public final class RubyPair {
    public CssStyle store = new CssStyle();
    public String label;
}
