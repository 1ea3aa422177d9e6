/*
 * A style factory for the "size" property, with PageSize.auto() as its default. computeStyle maps
 * one or two matched values to a PageSize and returns null for anything else. buildRule zeroes
 * priorityOffset[0] and returns no rule.
 */
package app.render;

import doc.util.Strings;

public final class SizeValueFunction extends AbstractStyleFactory
{
    public SizeValueFunction()
    {
        super("size", false, PageSize.auto());
    }

    @Override
    public final StyleRule buildRule(SelectorList root, int styleFlags, boolean inlineStyle, int[] priorityOffset)
    {
        priorityOffset[0] = 0;
        return null;
    }

    @Override
    public final StyleProperty computeStyle(SelectorList matches)
    {
        // Counts other than 1 or 2, and kinds not matched below, fall through to null.
        switch (matches.getCount())
        {
            case 1 :
                // auto is checked before the kind tests, so it wins over them.
                if (matches.get(0).isSameAs(CssValue.auto))
                    return PageSize.auto();

                if (matches.get(0).kind == 0)
                    return PageSize.ofPaper((StringProperty)matches.get(0));

                if (matches.get(0).kind == 4)
                {
                    // A single length gives a square page, with width and height both set to that
                    // length.
                    LengthValue size = (LengthValue)matches.get(0);
                    Object defaults = PageSize.paperNames;
                    CssValue[] sides = {size, size};
                    SelectorList values = new SelectorList();
                    Strings.addAll(values.items, sides);
                    PageSize pageSize = new PageSize(values);
                    pageSize.width = size;
                    pageSize.height = size;
                    return pageSize;
                }

                break;

            case 2 :
                // Two lengths give the width and then the height. Two kind-0 values go to
                // ofPaperAndOrientation in the order they were written. Mixed kinds give null.
                if (matches.get(0).kind == 4 && matches.get(1).kind == 4)
                    return PageSize.ofSize((LengthValue)matches.get(0), (LengthValue)matches.get(1));

                if (matches.get(0).kind == 0 && matches.get(1).kind == 0)
                    return PageSize.ofPaperAndOrientation((StringProperty)matches.get(0), (StringProperty)matches.get(1));

                break;
        }
        return null;
    }
}
