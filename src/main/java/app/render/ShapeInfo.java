package app.render;

/**
 * The East Asian layout of a run (property 780): horizontal text in vertical text, and two lines
 * in one with their bracket type.
 */
public final class ShapeInfo {
    public boolean vertical;
    public boolean verticalCompress;
    public boolean combine;
    public int combineBrackets;
    /**
     * id starts at zero; the other fields keep Java defaults of false and 0.
     */
    public int id = 0;

    /**
     * The layout of a run that sets none.
     */
    public static final ShapeInfo HORIZONTAL = new ShapeInfo();

    public final boolean isVertical() {
        return this.vertical;
    }
}
