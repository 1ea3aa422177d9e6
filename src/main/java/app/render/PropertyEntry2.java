package app.render;

/**
 * Plain data holder with no behaviour. References start null and kind starts at 0.
 */
public final class PropertyEntry2
{
    public ImageDimension height;
    public ImageDimension width;
    public String prefix;
    public int kind;
    public String fieldName;
}
