/*
 * Style property built from up to three values, kept in the order colour, image, repeat. Null
 * values are left out, so giving all three as null makes an empty selector list.
 */
package app.render;

import doc.util.Strings;

public final class StyleRuleGroup extends StyleProperty
{
    private static SelectorList createList(CssValue color, CssValue image, CssValue repeat)
    {
        SelectorList list = new SelectorList();
        if (color != null)
        {
            Strings.add(list.items, color);
        }
        if (image != null)
        {
            Strings.add(list.items, image);
        }
        if (repeat != null)
        {
            Strings.add(list.items, repeat);
        }
        list.getCount();
        return list;
    }
    
    public StyleRuleGroup(CssValue color, CssValue image, CssValue repeat)
    {
        super(createList(color, image, repeat));
    }
}
