package app.core;

public final class PropertyFormatter extends XmlWriter
{
    public PropertyFormatter(OutputSink sink)
    {
        super(sink, true);
    }

    public final void putDouble(String name, double value)
    {
        // Values go out as text through writeRaw; doubles and floats both use nine-decimal
        // formatting.
        super.writeRaw(name, FormatUtils.formatNineDecimals(value));
    }

    public final void putFloat(String name, float value)
    {
        super.writeRaw(name, FormatUtils.formatFloatNineDecimals(value));
    }

    public final void putHexColor(String name, DrColor color)
    {
        super.writeRaw(name, MessageFormatter.format("#{0}", FormatUtils.formatPaddedInt8(color.value)));
    }

    public final void putPoint(String name, float x, float y)
    {
        // Coordinates are joined by commas with no spaces.
        super.writeRaw(name, MessageFormatter.format("{0},{1}", FormatUtils.formatFloatNineDecimals(x), FormatUtils.formatFloatNineDecimals(y)));
    }

    public final void putRectangle(String name, Rect2 rect)
    {
        // Written as origin and size: x, y, width, height.
        super.writeRaw(name, MessageFormatter.format("{0},{1},{2},{3}", FormatUtils.formatFloatNineDecimals(rect.left), FormatUtils.formatFloatNineDecimals(rect.top), FormatUtils.formatFloatNineDecimals(rect.width), FormatUtils.formatFloatNineDecimals(rect.height)));
    }

    public final void putTransform(String name, AffineTransform transform)
    {
        // The order is scaleX, skewY, skewX, scaleY, translateX, translateY; changing it changes
        // the written format.
        super.writeRaw(name, MessageFormatter.format("{0},{1},{2},{3},{4},{5}", FormatUtils.formatFloatNineDecimals(transform.scaleX), FormatUtils.formatFloatNineDecimals(transform.skewY), FormatUtils.formatFloatNineDecimals(transform.skewX), FormatUtils.formatFloatNineDecimals(transform.scaleY), FormatUtils.formatFloatNineDecimals(transform.translateX), FormatUtils.formatFloatNineDecimals(transform.translateY)));
    }
}
