/*
 * Base for style factories that accept a single CSS value whenever the subclass's matches method
 * does, wrapping it in a StyleProperty; both entry points are final, so subclasses supply only
 * matches.
 */
package app.render;

public abstract class CellTypeMatcher extends AbstractStyleFactory {
    @Override
    public final StyleProperty computeStyle(SelectorList elements)
    {
        StyleProperty result = null;
        // Any list with other than exactly one value yields null, even if its values would match.
        if (elements.getCount() == 1)
        {
            CssValue value = elements.get(0);
            if (matches(value))
                result = new StyleProperty(value);
        }
        return result;
    }

    @Override
    public final StyleRule buildRule(SelectorList elements, int index, boolean isSplitMode, int[] consumed)
    {
        CssValue value = elements.items.get(index);
        StyleProperty result;
        if (matches(value))
            result = new StyleProperty(value);
        else
            result = null;
        StyleRule dynamicStyleRule = null;
        if (result != null)
        {
            // consumed is an out-parameter telling the caller how many values were used: 1 on a
            // match, 0 otherwise with a null rule.
            consumed[0] = 1;
            dynamicStyleRule = new NamedElement2(name, result, isSplitMode);
        }
        else
        {
            consumed[0] = 0;
        }
        return dynamicStyleRule;
    }

    public CellTypeMatcher(String name, boolean inherited, CssValue defaultValue)
    {
        super(name, inherited, defaultValue != null ? new StyleProperty(defaultValue) : null);
    }

    public abstract boolean matches(CssValue value);
}
