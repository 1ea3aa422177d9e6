package app.render;

/**
 * Provides typed access to the properties of a wrapped element.
 *
 */
public class ValueHolder
{
    public PathMarker source;

    public ValueHolder(PathMarker source)
    {
        this.source = source;
    }

    public String getText()
    {
        return (String)getProperty(192);
    }

    public int getWidth()
    {
        // Unboxing throws NullPointerException when the property value is null.
        return ((Integer)getProperty(194)).intValue();
    }

    public final Object getProperty(int key)
    {
        // The source must be a DrawingElement, or the cast fails.
        return ((DrawingElement)this.source).getPropertyValue(key);
    }
}
