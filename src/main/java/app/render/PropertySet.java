/*
 * Wraps up to three CSS values in a SelectorList for a style property, skipping nulls so the kept
 * values stay in argument order with no gaps; the copy constructor hands an existing PropertySet
 * to the parent.
 */
package app.render;

import doc.util.Strings;

public final class PropertySet extends StyleProperty {
    public PropertySet(CssValue val1, CssValue val2, CssValue val3) {
        super(createList(val1, val2, val3));
    }

    private static SelectorList createList(CssValue val1, CssValue val2,
            CssValue val3) {
        SelectorList list = new SelectorList();
        if (val1 != null) {
            Strings.addItem(list.items, val1);
        }

        if (val2 != null) {
            Strings.addItem(list.items, val2);
        }

        if (val3 != null) {
            Strings.addItem(list.items, val3);
        }

        list.getCount();
        return list;
    }

    public PropertySet(PropertySet original) {
        super(original);
    }
}
