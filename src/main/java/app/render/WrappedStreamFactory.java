/*
 * FormatRule whose build wraps the selectors in a StyleProperty and returns a PropertyBag holding
 * a NamedElement2 under this rule's name.
 */
package app.render;

public final class WrappedStreamFactory extends FormatRule {
    @Override
    public final PropertyBag build(SelectorList selectors, boolean styleElement) {
        StyleProperty rules = new StyleProperty(selectors);
        return new PropertyBag(new NamedElement2(this.name, rules, styleElement));
    }

    public WrappedStreamFactory(String name) {
        super(name, false);
    }
}
