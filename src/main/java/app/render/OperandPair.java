/*
 * Style property that holds two CSS values, both as fields and as a two-item SelectorList passed
 * to the StyleProperty constructor.
 */
package app.render;

import doc.util.Strings;
public final class OperandPair extends StyleProperty {
    public CssValue first;
    public CssValue second;

    public OperandPair(CssValue first, CssValue second) {
        super(toList(first, second));
        this.first = first;
        this.second = second;
    }

    /**
     * The helper is static because the list must be built before the superclass constructor runs.
     */
    private static SelectorList toList(CssValue first, CssValue second) {
        CssValue[] values = new CssValue[]{first, second};
        SelectorList list = new SelectorList();
        Strings.addAll(list.items, values);
        return list;
    }

}
