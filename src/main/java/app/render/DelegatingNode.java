/*
 * Forwards color and default-style computation to the object that `ctx.parent.buildLine(ctx)`
 * returns for the same context. It reports the fixed type code 6 and copies itself as a fresh
 * instance with no state.
 */
package app.render;

import app.core.Brush;
import app.core.DrColor;

public final class DelegatingNode extends ChartData
{
    @Override
    public final DrColor computeColor(ShapeState ctx)
    {
        return ctx.parent.buildLine(ctx).computeColor(ctx);
    }

    @Override
    public final Brush createDefaultStyle(ShapeState ctx)
    {
        return ctx.parent.buildLine(ctx).createDefaultStyle(ctx);
    }

    @Override
    public final int getType()
    {
        return 6;
    }

    @Override
    public final ChartData copy()
    {
        return new DelegatingNode();
    }
}
