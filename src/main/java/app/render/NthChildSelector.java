/*
 * Matches an element by its zero-based position among its base typeface's variants, and the
 * NumberingSpec decides whether that position fits. An element with no base typeface, or one
 * absent from that array, never matches.
 */
package app.render;

public final class NthChildSelector extends VersionedNode 
{
    public NumberingSpec nthExpr;

    public NthChildSelector(NumberingSpec nthExpr) 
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
        for (int index = 0; index < children.length; index++) 
        {
            Typeface2 child = children[index];
            // This is an identity comparison, so an equal but distinct object does not count. The
            // first variant is passed as index 0.
            if (child == element) 
            {
                return nthExpr.matchesIndex(index);
            }
        }
        return false;
    }

    @Override
    public final String getSelectorText(boolean unclassified) 
    {
        return ":nth-child(" + nthExpr.toFormatString() + ")";
    }

    @Override
    public final String getName() 
    {
        return "nth-child(" + nthExpr.toFormatString() + ")";
    }
}
