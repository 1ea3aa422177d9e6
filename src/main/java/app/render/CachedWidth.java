/*
 * Text segment that computes its packed position once, from the text node's left value, and
 * returns the cached value afterwards; visitors are called only when the element is a non-null
 * picture node.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class CachedWidth extends TextSegment
{
    public CachedWidth(LayoutNode startPosition)
    {
        super(startPosition, null);
    }

    @Override
    public final long packPosition()
    {
        // The packed value is computed on the first call only.
        if (!timingCached)
        {
            // Measure once and keep the result.
            cachedTicks = DateParseHelper.packFixedPoint(Strings.toPoint(getTextNode().getLeft2(), 0));
            timingCached = true;
        }
        return cachedTicks;
    }

    @Override
    public final void accept(NodeVisitor2 visitor)
    {
        PictureNode picture = (PictureNode) element;
        if (picture != null)
        {
            visitor.visit(this);
        }
    }
}
