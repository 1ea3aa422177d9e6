/*
 * Writes drawing properties as attribute text on a MarkupWriter: numbers go through FormatUtils
 * helpers, compound values are joined with commas through MessageFormatter, and the object methods
 * open and close elements. The write*Attribute methods forward to the matching put* method, so
 * both naming sets produce the same text.
 */
package app.core;

public final class PropertyFormatter extends MarkupWriter
{
    public PropertyFormatter(OutputSink sink)
    {
        super(sink, true);
    }

    public final void putDouble(String name, double value)
    {
        // Values go out as attribute text; doubles and floats both use nine-decimal
        // formatting.
        super.writeAttribute(name, FormatUtils.formatNineDecimals(value));
    }

    public final void putFloat(String name, float value)
    {
        // Floats use their own helper rather than being widened and sent through putDouble.
        super.writeAttribute(name, FormatUtils.formatFloatNineDecimals(value));
    }

    public final void putHexColor(String name, DrColor color)
    {
        // The text is '#' followed by color.value as formatPaddedInt8 renders it.
        super.writeAttribute(name, MessageFormatter.format("#{0}", FormatUtils.formatPaddedInt8(color.value)));
    }

    public final void putPoint(String name, float x, float y)
    {
        // Gives "x,y", with each coordinate formatted by the float helper.
        super.writeAttribute(name, MessageFormatter.format("{0},{1}", FormatUtils.formatFloatNineDecimals(x), FormatUtils.formatFloatNineDecimals(y)));
    }

    public final void putRectangle(String name, Rect2 rect)
    {
        // Written as origin and size: x, y, width, height.
        super.writeAttribute(name, MessageFormatter.format("{0},{1},{2},{3}", FormatUtils.formatFloatNineDecimals(rect.left), FormatUtils.formatFloatNineDecimals(rect.top), FormatUtils.formatFloatNineDecimals(rect.width), FormatUtils.formatFloatNineDecimals(rect.height)));
    }

    public final void putTransform(String name, AffineTransform transform)
    {
        // Components go out as scaleX, skewY, skewX, scaleY, translateX, translateY, so skewY
        // comes before skewX.
        super.writeAttribute(name, MessageFormatter.format("{0},{1},{2},{3},{4},{5}", FormatUtils.formatFloatNineDecimals(transform.scaleX), FormatUtils.formatFloatNineDecimals(transform.skewY), FormatUtils.formatFloatNineDecimals(transform.skewX), FormatUtils.formatFloatNineDecimals(transform.scaleY), FormatUtils.formatFloatNineDecimals(transform.translateX), FormatUtils.formatFloatNineDecimals(transform.translateY)));
    }

    // The brush writers reach the same output under these names.

    public final void startObject(String name)
    {
        super.startElement(name);
    }

    public final void endObject(boolean shouldFormat)
    {
        super.endElement(shouldFormat);
    }

    public final void putString(String name, String value)
    {
        // The value is written as is, with no number formatting.
        super.writeAttribute(name, value);
    }

    public final void writeFloatAttribute(String name, float value)
    {
        this.putFloat(name, value);
    }

    public final void writeColorAttribute(String name, DrColor color)
    {
        this.putHexColor(name, color);
    }

    public final void writeRectAttribute(String name, Rect2 rect)
    {
        this.putRectangle(name, rect);
    }

    public final void writeTransformAttribute(String name, AffineTransform transform)
    {
        this.putTransform(name, transform);
    }
}
