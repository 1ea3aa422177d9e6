package app.render;

/**
 * Scale factors start at 1; the other fields start at zero or null.
 */
public final class FontSpec {
    public int startRow;
    public int startColumn;
    public CellRef unit;
    public String text;
    public int scaleX = 1;
    public int scaleY = 1;

    public FontSpec() {
    }
}
