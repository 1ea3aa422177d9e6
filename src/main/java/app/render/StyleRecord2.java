/*
 * Holds a style's names, flags, tab stops, raw bytes and font. Applying it sets the layout of the
 * builder's last entry to this record.
 */
package app.render;

public final class StyleRecord2 extends StyleBase
{
    public String name;
    public String linkedName;
    public Weighted[] tabStops;
    public boolean isBuiltIn;
    public boolean isHidden;
    public boolean isQuickStyle;
    public byte[] rawData;
    public int styleId;
    public Duration font;

    @Override
    public final int styleIndex()
    {
        return 4;
    }

    @Override
    public final void applyStyle(LinkBuilder p)
    {
        p.last.layout = this;
    }
}
