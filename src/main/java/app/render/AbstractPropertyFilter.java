/*
 * Base class for matchers of border-style properties: a value matches only when it is one of the
 * ten line styles, from none and hidden through inset and outset.
 */
package app.render;

public abstract class AbstractPropertyFilter extends CellTypeMatcher {
    @Override
    public final boolean matches(CssValue value) {
        return value.isSameAs(CssValue.none) || value.isSameAs(CssValue.hidden) || value.isSameAs(CssValue.dotted) || value.isSameAs(CssValue.dashed) || value.isSameAs(CssValue.solid) || value.isSameAs(CssValue.doubleLine) || value.isSameAs(CssValue.groove) || value.isSameAs(CssValue.ridge) || value.isSameAs(CssValue.inset) || value.isSameAs(CssValue.outset);
    }

    public AbstractPropertyFilter(String name) {
        // The subclass supplies the property name, and none is passed up to CellTypeMatcher with a
        // false flag.
        super(name, false, CssValue.none);
    }

}
