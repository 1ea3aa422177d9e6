package app.core;

public final class CellInfo {
    public int width;

    public int height;

    public int depth;

    public long offset;

    /**
     * Stores the values as given, with no validation.
     */
    public CellInfo(int width, int height, int depth, long offset) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.offset = offset;
    }
}
