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
    public double distance = Double.NaN;
    public double outerWidth;
    public boolean isDouble;
    /**
     * NaN means no padding width has been set; rawValue, the margin as given, and distance, the
     * header or footer distance, use the same convention.
     */
    public double value = Double.NaN;
    public double rawValue = Double.NaN;
    // Whether a header (top) or footer (bottom) sits on this page side.
    public boolean hasHeaderFooter;
    // Set while BorderSet3.computeSide works on this side: the computed margin, the line width in
    // cm and the set's changed flag.
    public double delta;
    public double lineWidth;
    public boolean wasChanged;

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
