package app.core;

public final class Glyph {

    public int    x;
    public int    y;
    public int width;
    public int height;

    /**
     * Only x, y, width and height are kept; layer and page are not stored.
     */
    public Glyph( int x, int y, int width, int layer, int height, int page )
    {
        super();

        this.x      = x;
        this.y      = y; 
        this.width  = width;
        this.height = height;
    }


}
