package app.render;

/**
 * Spans start at 1; the other fields start at zero or null.
 */
public final class FontSpec {
    public int horizontalMerge;
    public int verticalMerge;
    public CellRef cell;
    public String text;
    public int columnSpan = 1;
    public int rowSpan = 1;

    public FontSpec() {
    }
}
