/*
 * Pairs a selector set with a style property. The one-argument constructor leaves the property
 * null.
 */
package app.render;

public final class Binding {
    public SelectorSet key;
    public StyleProperty value;

    public Binding(SelectorSet selectors) {
        key = selectors;
        value = null;
    }

    public Binding(SelectorSet selectors, StyleProperty property) {
        key = selectors;
        value = property;
    }
}
