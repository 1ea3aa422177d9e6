package app.render;

/**
 * A float being laid out: the outline it was opened with and whether it spans the full width (a
 * width of exactly 100%). clearMode tells the content after it how to clear it: 2 below a full
 * width float, 1 beside a narrower one, 0 when none closed last. lastBreak keeps the break kind
 * that nextBreak held when the last element closed.
 */
public final class RevisionInfoHolder {
    public ShapeOutline outline;
    public boolean fullWidth;
    public int clearMode;
    public int lastBreak;
    public int nextBreak;

    public RevisionInfoHolder(ShapeOutline outline, boolean fullWidth) {
        this.outline = outline;
        this.fullWidth = fullWidth;
    }
}
