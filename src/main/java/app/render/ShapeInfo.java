package app.render;

public final class ShapeInfo {
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    public int kind;
    /**
     * count starts at zero; the other fields keep Java defaults of false and 0.
     */
    public int count = 0;
}
