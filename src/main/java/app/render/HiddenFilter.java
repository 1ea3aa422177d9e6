/*
 * Visits only nodes whose index has bit 32768 clear. The constructor body runs after the field
 * initializer, so the mask ends up 32768.
 */
package app.render;

import app.core.BoundsCalculator;
import app.core.IndexedNode;

public final class HiddenFilter extends BoundsCalculator
{
    @Override
    public final boolean shouldVisit(IndexedNode node)
    {
        return (node.index & hiddenMask) == 0;
    }

    public HiddenFilter()
    {
        hiddenMask = 32768;
    }

    public int hiddenMask = 0;
}
