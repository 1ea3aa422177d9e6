/*
 * A renderer visitor that copies each visited vector and path and inserts the copy at index 0 of
 * the shared cache builder. Each copy is a new object, so later changes to the visited one don't
 * reach the cache.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.LongList2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

public final class BoxVisitor extends AbstractRenderer
{
    public PathBuilder cache;

    @Override
    public final void visitVector(PackedVector4 v)
    {
        // The copy lists the components in reverse order, comp3 first and comp0 last.
        cache.insert(0, new PackedVector4(v.comp3, v.comp2, v.comp1, v.comp0));
    }

    @Override
    public final void visitPath(PathShape path)
    {
        LongList2 list = new LongList2(path.points);
        list.trimToSize();
        cache.insert(0, new PathShape(list, false));
    }
}
