/*
 * Maps the four sides of the margin shorthand to the margin-left, margin-bottom, margin-right and
 * margin-top entries of the given style map.
 */
package app.render;

/**
 * Support for the margin shorthand property.
 *
 */
public final class MarginBorders extends Quadrant
{
    public StyleMap2 borders;

    @Override
    public final PendingEntry getLeft()
    {
        // Each getter looks its property up by name on every call and wraps it in a new
        // PendingEntry, so later changes to the map are seen.
        return new PendingEntry((MarginLeftProperty)this.borders.properties.get("margin-left"), true);
    }

    @Override
    public final PendingEntry getBottom()
    {
        return new PendingEntry((MarginBottomProperty)this.borders.properties.get("margin-bottom"), true);
    }

    @Override
    public final PendingEntry getRight()
    {
        return new PendingEntry((MarginRightProperty)this.borders.properties.get("margin-right"), true);
    }

    @Override
    public final PendingEntry getTop()
    {
        return new PendingEntry((MarginTopProperty)this.borders.properties.get("margin-top"), true);
    }

    /**
     * Creates a new instance.
     */
    public MarginBorders(StyleMap2 borders)
    {
        super("margin");
        this.borders = borders;
    }
}
