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
    public final long packSize()
    {
        // Measured once; later content changes are not picked up while isCached stays set.
        if (!isCached)
        {
            // Measure once and keep the result.
            cachedLength = DateParseHelper.packFixedPoint(Strings.measure(getTextNode().getContent(), 0));
            isCached = true;
        }
        return cachedLength;
    }

    @Override
    public final void accept(NodeVisitor2 visitor)
    {
        // Visits only a non-null PictureNode; the cast throws for any other node type.
        PictureNode picture = (PictureNode) node;
        if (picture != null)
        {
            visitor.visit(this);
        }
    }
}
