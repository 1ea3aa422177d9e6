/*
 * List of FontSpec entries with a name, chart series attributes and a repeat count of 1. getEntry
 * and setEntry read and replace entries by index.
 */
package app.render;

import java.util.ArrayList;

public final class PropertyList2 extends ArrayList<FontSpec>
{
    public String name;
    public ChartSeriesProperties attributes = new ChartSeriesProperties();
    public int repeatCount = 1;
    
    public PropertyList2()
    {}

    @Override
    public final FontSpec get(int i)
    {
        return super.get(i);
    }

    public final FontSpec getEntry(int i)
    {
        return super.get(i);
    }
    
    public final void setEntry(int i, FontSpec font)
    {
        super.set(i, font);
    }
}
