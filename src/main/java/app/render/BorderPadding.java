package app.render;

import app.core.MessageFormatter;

public final class BorderPadding {
    public String border;
    public String padding;
    public String margin;
    public BorderFormat format;
    public boolean visible;
    public boolean shadow;
    public String borderLineWidth;
    public double innerWidth;
    public double distance;
    public double outerWidth;
    public boolean doubleLine;
    /**
     * NaN means no padding width has been set; marginWidth uses the same convention.
     */
    public double paddingWidth = Double.NaN;
    public double marginWidth = Double.NaN;

    /**
     * side completes each attribute name; for example "top" gives fo:padding-top and
     * style:border-line-width-top.
     */
    public final void writeBorderAttributes(XmlWriter writer, String side) {
        writer.writeOptionalAttribute(MessageFormatter.format("fo:padding-{0}", side), this.padding);
        writer.writeOptionalAttribute(MessageFormatter.format("fo:border-{0}", side), this.border);
        writer.writeOptionalAttribute(MessageFormatter.format("fo:margin-{0}", side), this.margin);
        writer.writeOptionalAttribute(MessageFormatter.format("style:border-line-width-{0}", side), this.borderLineWidth);
    }
}
