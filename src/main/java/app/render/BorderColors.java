package app.render;

/**
 * Holds the four border entries of a box.
 *
 */
public final class BorderColors
{
    /**
     * Each side stays null until it is set.
     */
    public BorderSpec top;
    public BorderSpec right;
    public BorderSpec bottom;
    public BorderSpec left;
}
