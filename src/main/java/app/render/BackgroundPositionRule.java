/*
 * Turns one or two CSS values for background-position into a style rule. buildRule first tries a
 * pair at the given index, then a lone first value, and tells the caller through consumed[0] how
 * many values it used. computeStyle builds the OperandPair from a whole list, and fills a lone
 * value's second part with center. The two static predicates decide which values may stand in each
 * position. The fallback rule holds inherit in both parts.
 */
package app.render;

import doc.util.Strings;

public final class BackgroundPositionRule extends AbstractStyleFactory
{

    @Override // app.render.AbstractStyleFactory
    public final StyleRule buildRule(SelectorList list, int index, boolean isImportant, int[] consumed)
    {
        // consumed[0] is reset first, so the caller sees 0 whenever no rule is built, including
        // when index is already past the end of the list.
        consumed[0] = 0;
        StyleRule rule;
        if (index >= list.getCount())
            return null;
        rule = null;
        // Pair attempt, e.g. "left top": both values go to createRule and consumed becomes 2. If
        // createRule returns null, the code falls through to the single-value attempt below.
        if (isLeftOperand(list.items.get(index)) && index + 1 < list.getCount() && isRightOperand(list.get(index + 1)))
        {
            SelectorList roleList = new SelectorList();
            Strings.addAll(roleList.items, new CssValue[] { list.items.get(index), list.get(index + 1) });
            rule = super.createRule(roleList, isImportant);
            if (rule != null)
                consumed[0] = 2;
        }
        if (rule != null)
            return rule;
        // Single-value retry, e.g. "left left": the second value fails isRightOperand, so only
        // "left" is used and consumed becomes 1.
        if (isLeftOperand(list.items.get(index)))
        {
            SelectorList selectorList = new SelectorList();
            Strings.addAll(selectorList.items, new CssValue[] { list.items.get(index) });
            rule = super.createRule(selectorList, isImportant);
            if (rule != null)
                consumed[0] = 1;
        }
        return rule;
    }

    @Override // app.render.AbstractStyleFactory
    public final StyleRule createFallbackRule(boolean isImportant)
    {
        return new NamedElement2(name, new OperandPair(CssValue.inherit, CssValue.inherit), isImportant);
    }

    public BackgroundPositionRule()
    {
        super("background-position", false, new OperandPair(CssValue.zeroNumber, CssValue.zeroNumber));
    }

    @Override // app.render.AbstractStyleFactory
    public final StyleProperty computeStyle(SelectorList list)
    {
        switch (list.getCount())
        {
            case 1:
                if (isLeftOperand(list.get(0)))
                    return new OperandPair(list.get(0), CssValue.center);
                break;

            case 2:
                if (isLeftOperand(list.get(0)) && isRightOperand(list.get(1)))
                    return new OperandPair(list.get(0), list.get(1));
                break;
        }
        return null;
    }
    
    /**
     * Accepts kind codes 3, 4 and 5 or the keywords top, center and bottom. Center passes both
     * predicates, so "center center" is a valid pair.
     */
    public static boolean isRightOperand(CssValue value)
    {
        int type = value.kind;
        return type == 4 || type == 5 || value.isSameAs(CssValue.top) || value.isSameAs(CssValue.center) || value.isSameAs(CssValue.bottom) || value.kind == 3;
    }

    /**
     * Same as isRightOperand, but with left and right in place of top and bottom.
     */
    public static boolean isLeftOperand(CssValue value)
    {
        int type = value.kind;
        return type == 4 || type == 5 || value.isSameAs(CssValue.left) || value.isSameAs(CssValue.center) || value.isSameAs(CssValue.right) || value.kind == 3;
    }

}
