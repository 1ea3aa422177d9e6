package app.render;

/**
 * Each offset has its own flag, so 0.0 and unset are distinct states.
 */
public final class PositionInfo {
    public boolean hasOffsetX;
    public boolean hasOffsetY;
    public double offsetX;
    public double offsetY;
}
