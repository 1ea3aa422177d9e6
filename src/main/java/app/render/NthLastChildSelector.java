/*
 * Tests an element against an nth expression by its position counted back from its parent's last
 * child. The same expression is printed back as the selector text and as the name.
 */
package app.render;

/**
 * The :nth-last-child() pseudo-class: the element's position among its parent's children counted
 * from the last one, which is at 0.
 */
public final class NthLastChildSelector extends VersionedNode
{
    public NumberingSpec nthExpr;

    public NthLastChildSelector(NumberingSpec nthExpr)
    {
        super();
        this.nthExpr = nthExpr;
    }

    @Override
    public final boolean matches(Typeface2 element, int direction)
    {
        Typeface2 parent = element.getBaseTypeface();
        if (parent == null)
        {
            return false;
        }
        Typeface2[] children = parent.getVariants();
        // Children are compared by identity. With four children, the one at index 1 is at 4 - 1 -
        // 1 = 2 from the end. An element its parent does not list never matches.
        for (int index = 0; index < children.length; index++)
        {
            if (children[index] == element)
            {
                return nthExpr.matchesIndex(children.length - 1 - index);
            }
        }
        return false;
    }

    @Override
    public final String getSelectorText(boolean unclassified)
    {
        return ":nth-last-child(" + nthExpr.toFormatString() + ")";
    }

    @Override
    public final String getName()
    {
        return "nth-last-child(" + nthExpr.toFormatString() + ")";
    }
}
