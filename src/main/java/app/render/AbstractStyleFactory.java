/*
 * Turns a selector token list into a named style rule wrapped in a PropertyBag. build delegates to
 * createRule, which handles a lone inherit or initial token itself and otherwise asks the
 * subclass's computeStyle; a null from computeStyle makes both return null. The optional
 * defaultStyle backs createDefaultRule and getFallback, and adjust swaps it in for a property
 * flagged isSingleDefault, while createFallbackRule ignores it and builds an inherit rule.
 */
package app.render;

public abstract class AbstractStyleFactory extends FormatRule {

    public StyleProperty defaultStyle; // May be null for no default.

    public AbstractStyleFactory(String ruleName, boolean needsStyle, StyleProperty defaultStyle) {
        super(ruleName, needsStyle);
        this.defaultStyle = defaultStyle;
    }

    @Override
    public final PropertyBag build(SelectorList props, boolean applyImportant) {
        StyleRule result = createRule(props, applyImportant);
        if (result != null) {
            return new PropertyBag(result);
        }
        return null;
    }

    public final StyleRule createRule(SelectorList tokens, boolean important) {
        StyleProperty result;
        // Only a list of exactly one token equal to inherit or initial skips computeStyle; inherit
        // followed by any other token still goes to computeStyle.
        if (tokens.getCount() == 1
            && tokens.get(0).isSameAs(CssValue.inherit) == true)
        {
            result = new StyleProperty(CssValue.inherit);
        } else if (tokens.getCount() == 1
            && tokens.get(0).isSameAs(CssValue.initial) == true)
        {
            result = new StyleProperty(CssValue.initial);
        } else {
            result = computeStyle(tokens);
        }
        if (result != null) {
            return new NamedElement2(name, result, important);
        }
        return null;
    }

    public final StyleRule createDefaultRule(boolean important) {
        if (defaultStyle != null) {
            return new NamedElement2(name, defaultStyle, important);
        }
        return null;
    }

    public StyleRule createFallbackRule(boolean important) {
        final StyleProperty result = new StyleProperty(CssValue.inherit);
        return new NamedElement2(name, result, important);
    }

    public abstract StyleProperty computeStyle(SelectorList tokens);

    public abstract StyleRule buildRule(SelectorList tokens, int offset, boolean important, int[] indices);

    @Override
    public final StyleProperty getFallback() {
        return defaultStyle;
    }

    @Override
    public StyleProperty adjust(StyleProperty prop, BorderEdge rule) {
        if (prop.isSingleDefault && defaultStyle != null) {
            prop = defaultStyle;
        }
        return super.adjust(prop, rule);
    }
}
