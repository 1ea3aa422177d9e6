/*
 * Turns the line properties of a VML shape, given one at a time as an id and a value, into
 * attribute strings and writes them to an ElementWriter. setProperty converts each value through
 * ColorParser, OfficeFormatUtils or EnumMappings and stores the string in the field for its
 * attribute, while propertyCount tracks how many stored values belong on the v:stroke child.
 * Values set after writing are not written, so every setProperty call comes first; writeAttributes
 * targets the shape element and writeElement opens a child of it, so the attributes go out before
 * the child. The line image bytes are only held here for getImage, and the relationship id that
 * refers to them comes back through setImageIndex.
 */
package app.render;

import app.core.DrColor;

/**
 * Collects the line properties of a VML shape (ids 448 to 511, and the line image 4110) and writes
 * them: stroked, strokecolor and strokeweight on the shape element, the rest as its v:stroke child.
 * The child is written only when at least one property for it was set.
 */
public final class StrokeWriter {
    public ElementWriter writer;
    public ContentSource options;
    /**
     * Number of set properties that belong on the v:stroke child; writeElement skips the child
     * when this is zero or less.
     */
    public int propertyCount;
    public byte[] imageData;
    public String imageIndex;
    public String stroked;
    public String strokeColor;
    public String strokeWeight;
    public String opacity;
    public String color2;
    public String fillType;
    public String title;
    public String lineStyle;
    public String miterLimit;
    public String dashStyle;
    public String startArrow;
    public String endArrow;
    public String startArrowWidth;
    public String startArrowLength;
    public String endArrowWidth;
    public String endArrowLength;
    /**
     * setJoinStyle can set this without touching propertyCount, which is why writeElement tests it
     * on its own.
     */
    public String joinStyle;
    public String endCap;

    public StrokeWriter(ElementWriter writer, ContentSource options) {
        this.writer = writer;
        this.options = options;
    }

    public final byte[] getImage() {
        return this.imageData;
    }

    /** The relationship id of the line image, written in the attribute that options names. */
    public final void setImageIndex(String index) {
        this.imageIndex = index;
    }

    public final String getJoinStyle() {
        return this.joinStyle;
    }

    public final void setJoinStyle(String value) {
        this.joinStyle = value;
    }

    /**
     * Each value must be of the type its case casts to (DrColor, Integer, String or byte[]), or
     * the cast throws. Example: ids 448, 459 and 462 in turn move the count 1, 0, 1, 0, 1. That
     * leaves it at 1, since only the dash style belongs on the child, so writeElement writes
     * v:stroke with just dashstyle.
     */
    public final void setProperty(int type, Object value) {
        // Counted first; the properties of the enclosing element take their count back.
        this.propertyCount++;
        switch (type) {
            case 448:
                this.strokeColor = ColorParser.toWordMlExport((DrColor) value);
                this.propertyCount--;
                return;
            case 449:
                this.opacity = OfficeFormatUtils.formatInteger(value);
                return;
            case 450:
                this.color2 = ColorParser.toWordMlExport((DrColor) value);
                return;
            case 452:
                this.fillType = EnumMappings.fillPatternName((Integer) value);
                return;
            case 454:
                this.title = (String) value;
                return;
            case 459:
                this.strokeWeight = OfficeFormatUtils.formatEmu((Integer) value);
                this.propertyCount--;
                return;
            case 460:
                this.miterLimit = OfficeFormatUtils.formatInteger(value);
                return;
            case 461:
                // An enum code missing from its table stores an empty string but still counts
                // toward the child.
                this.lineStyle = EnumMappings.compoundLineOptions.getStringOrDefault((Integer) value, "");
                return;
            case 462:
                this.dashStyle = EnumMappings.lineDashOptions.getStringOrDefault((Integer) value, "");
                return;
            case 464:
                this.startArrow = EnumMappings.arrowTypeOptions.getStringOrDefault((Integer) value, "");
                return;
            case 465:
                this.endArrow = EnumMappings.arrowTypeOptions.getStringOrDefault((Integer) value, "");
                return;
            case 466:
                this.startArrowWidth = EnumMappings.arrowWidthOptions.getStringOrDefault((Integer) value, "");
                return;
            case 467:
                this.startArrowLength = EnumMappings.arrowLengthOptions.getStringOrDefault((Integer) value, "");
                return;
            case 468:
                this.endArrowWidth = EnumMappings.arrowWidthOptions.getStringOrDefault((Integer) value, "");
                return;
            case 469:
                this.endArrowLength = EnumMappings.arrowLengthOptions.getStringOrDefault((Integer) value, "");
                return;
            case 470:
                this.joinStyle = EnumMappings.lineJoinOptions.getStringOrDefault((Integer) value, "");
                return;
            case 471:
                this.endCap = EnumMappings.lineCapOptions.getStringOrDefault((Integer) value, "");
                return;
            case 508:
                this.stroked = OfficeFormatUtils.formatBoolean(value);
                this.propertyCount--;
                return;
            case 4110:
                // The image counts toward the child even though its bytes are not written here;
                // the child carries the relationship id given to setImageIndex instead.
                this.imageData = (byte[]) value;
                return;
            default:
                // the remaining line flags have no VML attribute
                this.propertyCount--;
                return;
        }
    }

    /** stroked, strokecolor and strokeweight, on the shape element. */
    public final void writeAttributes() {
        // These three are written on the shape element itself and never decide whether the child
        // is written.
        this.writer.writeNonEmptyAttr("stroked", this.stroked);
        this.writer.writeNonEmptyAttr("strokecolor", this.strokeColor);
        this.writer.writeNonEmptyAttr("strokeweight", this.strokeWeight);
    }

    /** The v:stroke child. */
    public final void writeElement() {
        if (this.propertyCount <= 0 && this.joinStyle == null) {
            return;
        }
        ElementWriter out = this.writer;
        out.startElement("v:stroke");
        // The attribute name comes from options, so the image id is written under whatever name it
        // gives.
        out.writeNonEmptyAttr(this.options.getTitle(), this.imageIndex);
        out.writeNonEmptyAttr("o:title", this.title);
        out.writeNonEmptyAttr("opacity", this.opacity);
        out.writeNonEmptyAttr("color2", this.color2);
        out.writeNonEmptyAttr("filltype", this.fillType);
        out.writeNonEmptyAttr("miterlimit", this.miterLimit);
        out.writeNonEmptyAttr("linestyle", this.lineStyle);
        out.writeNonEmptyAttr("dashstyle", this.dashStyle);
        out.writeNonEmptyAttr("joinstyle", this.joinStyle);
        out.writeNonEmptyAttr("endcap", this.endCap);
        out.writeNonEmptyAttr("startarrow", this.startArrow);
        out.writeNonEmptyAttr("startarrowwidth", this.startArrowWidth);
        out.writeNonEmptyAttr("startarrowlength", this.startArrowLength);
        out.writeNonEmptyAttr("endarrow", this.endArrow);
        out.writeNonEmptyAttr("endarrowwidth", this.endArrowWidth);
        out.writeNonEmptyAttr("endarrowlength", this.endArrowLength);
        out.endElement(false);
    }
}
