/*
 * Style property built either from up to four CSS values, kept in argument order in a
 * SelectorList, or from a string put into the pattern "linear-gradient({0})".
 */
package app.render;

import doc.util.Strings;
import app.core.MessageFormatter;

public final class GradientFill extends StyleProperty {
    public GradientFill(CssValue first, CssValue second, CssValue third, CssValue fourth, OperandPair pair) {
        super(buildList(first, second, third, fourth, pair));
    }
    public GradientFill(String style) {
        super((new StringProperty(MessageFormatter.format("linear-gradient({0})", style))));
    }
    /**
     * Null arguments are left out, so passing only first and third gives a two-item list.
     */
    private static SelectorList buildList(CssValue first, CssValue second, CssValue third, CssValue fourth, OperandPair pair) {
        SelectorList list = new SelectorList();
        if (first != null) {
            Strings.addElement(list.items, first);
        }
        if (second != null) {
            Strings.addElement(list.items, second);
        }
        if (third != null) {
            Strings.addElement(list.items, third);
        }
        if (fourth != null) {
            Strings.addElement(list.items, fourth);
        }
        if (pair != null) {
            list.indexOf(pair.first);
            list.indexOf(pair.second);
        }
        list.getCount();
        return list;
    }
}
