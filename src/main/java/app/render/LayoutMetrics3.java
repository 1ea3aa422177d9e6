/*
 * Holds a layout's size, offsets and five int settings, which all start at 1; copy clones the
 * object and gives the clone attributes from copyAttributes.
 */
package app.render;

public final class LayoutMetrics3 extends StyleBase5 implements Cloneable
{
  public LayoutMetrics3()
    {
        sizeUnit = 1;
        sizeMode = 1;
        zoomLevel = 1;
        alignment = 1;
        direction = 1;
    }

    public final LayoutMetrics3 copy()
    {
        LayoutMetrics3 o;
        try
        {
            o = (LayoutMetrics3)clone();
        }
        catch(CloneNotSupportedException ex)
        {
            // Rethrown unchecked, so copy declares no checked exception.
            throw new IllegalStateException(ex);
        }
        o.attributes = copyAttributes();
        return o;
    }

    public double width;
    public double height;
    public double xOffset;
    public double yOffset;
    public int sizeUnit;
    public int sizeMode;
    public int zoomLevel;
    public int alignment;
    public int direction;
}
