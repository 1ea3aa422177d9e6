package app.render;

/**
 * Plain data holder with no behaviour. References start null and index starts at 0.
 */
public final class PropertyEntry2
{
    public ImageDimension end;
    public ImageDimension start;
    public String key;
    public int index;
    public String text;
}
