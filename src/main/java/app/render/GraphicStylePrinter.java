/*
 * Writes a "style:graphic-properties" element from a ChartOptions object, covering marker, stroke,
 * fill, shadow, image adjustment, border, position and wrap attributes. props.level acts as a
 * guard: setFillName and applyWidthEmu lower it, and writeGraphicProperties writes nothing once it
 * is 0 or below. The static helpers format lengths and default border strokes. props must be set
 * before any instance method is called.
 */
package app.render;

import app.core.MessageFormatter;

public final class GraphicStylePrinter {
    public ConvertContext writer;
    public ChartOptions props;

    public GraphicStylePrinter(ConvertContext b) {
        this.writer = b;
    }

    public final void writeGraphicProperties(boolean inDrawPage) {
        // Level 0 or below, for example after setFillName or applyWidthEmu lowered it, suppresses
        // the whole element.
        if (this.props.level <= 0) {
            return;
        }

        // Every writer named below is the same writer.xmlWriter, so all attributes land on this
        // one element in call order, ending at endElement.
        XmlWriter xml = this.writer.xmlWriter;

        xml.startElement("style:graphic-properties");

        XmlWriter markerWriter = this.writer.xmlWriter;

        markerWriter.writeNonEmptyAttr("draw:marker-start-width", this.props.gridStyle);
        markerWriter.writeNonEmptyAttr("draw:marker-end-width", this.props.dashStyle);
        markerWriter.writeNonEmptyAttr("draw:marker-start", this.props.markerStyle);
        markerWriter.writeNonEmptyAttr("draw:marker-end", this.props.markerColor);

        XmlWriter strokeWriter = this.writer.xmlWriter;

        strokeWriter.writeNonEmptyAttr("draw:stroke", this.props.borderColor);
        strokeWriter.writeNonEmptyAttr("draw:stroke-dash", this.props.borderStyle);
        strokeWriter.writeNonEmptyAttr("svg:stroke-width", this.props.legendStyle);

        String strokeType = this.props.borderColor;
        // The stroke colour is left out only when the stroke is exactly "none"; a null stroke
        // still gets it.
        if (!"none".equals(strokeType)) {
            strokeWriter.writeNonEmptyAttr("svg:stroke-color", this.props.legendPosition);
        }

        strokeWriter.writeNonEmptyAttr("svg:stroke-opacity", this.props.strokeOpacity);

        XmlWriter fillWriter = this.writer.xmlWriter;

        // The fill is "none" unless autoScale is set, in which case tickLabel supplies it.
        fillWriter.writeNonEmptyAttr("draw:fill", this.props.autoScale ? this.props.tickLabel : "none");
        fillWriter.writeNonEmptyAttr("draw:fill-gradient-name", this.props.wallColor);

        XmlWriter shadowWriter = this.writer.xmlWriter;

        shadowWriter.writeNonEmptyAttr("draw:shadow-color", this.props.shadowColor);
        shadowWriter.writeNonEmptyAttr("draw:shadow", this.props.shadowType);
        shadowWriter.writeNonEmptyAttr("draw:shadow-opacity", this.props.shadowOpacity);
        shadowWriter.writeNonEmptyAttr("draw:shadow-offset-x", this.props.plotColor);
        shadowWriter.writeNonEmptyAttr("draw:shadow-offset-y", this.props.plotStyle);

        // Non-gradient fills get opacity and transparency, plus fill and background colours when
        // autoScale is set. A "gradient" fill gets only the gradient name and the secondary
        // colour.
        if (!"gradient".equals(this.props.tickLabel)) {
            fillWriter.writeNonEmptyAttr("draw:opacity", this.props.opacity);

            // A missing document info stops the write with NullPointerException before the
            // transparency attribute is written.
            if (this.writer.getDocumentInfo() == null) {
                throw new NullPointerException();
            }

            fillWriter.writeNonEmptyAttr("style:background-transparency", this.props.transparency);

            if (this.props.autoScale) {
                fillWriter.writeNonEmptyAttr("draw:fill-color", this.props.axisText);
                fillWriter.writeNonEmptyAttr("fo:background-color", this.props.footerText);
            }
        }

        fillWriter.writeNonEmptyAttr("draw:secondary-fill-color", this.props.secondaryFill);

        xml.writeNonEmptyAttr("draw:luminance", this.props.fontSize);
        xml.writeNonEmptyAttr("draw:contrast", this.props.fontName);
        xml.writeNonEmptyAttr("draw:color-mode", this.props.fontStyle);

        // The four side borders, such as those set by setBorderColor, are written by the border
        // set itself into the open element.
        this.props.fillStyle.writeTo(xml);

        // Position attributes are left out when inDrawPage is true.
        if (!inDrawPage) {
            XmlWriter positionWriter = this.writer.xmlWriter;

            positionWriter.writeNonEmptyAttr("style:horizontal-pos", this.props.fontColor);
            positionWriter.writeNonEmptyAttr("style:horizontal-rel", this.props.horizontalRel);
            positionWriter.writeNonEmptyAttr("style:vertical-pos", this.props.fontFamily);
            positionWriter.writeNonEmptyAttr("style:vertical-rel", this.props.labelFormat);
        }

        xml.writeNonEmptyAttr("fo:clip", this.props.titleText);
        xml.writeNonEmptyAttr("style:flow-with-text", this.props.subtitleText);
        xml.writeNonEmptyAttr("style:wrap", this.props.captionText);
        xml.writeNonEmptyAttr("style:run-through", this.props.runThrough);
        xml.writeNonEmptyAttr("fo:wrap-option", this.props.floorColor);
        // Both auto-grow attributes follow locked: "true" when it is set and "false" otherwise.
        xml.writeNonEmptyAttr("draw:auto-grow-height", this.props.locked ? "true" : "false");
        xml.writeNonEmptyAttr("draw:auto-grow-width", !this.props.locked ? "false" : "true");

        xml.endElement(false);
    }

    /**
     * Takes num1 when displayMode is 5 and num2 otherwise, and places the chosen digits into the
     * pattern "0.{0}cm".
     */
    public static String formatCm(int displayMode, String num1, String num2) {
        return MessageFormatter.format("0.{0}cm", displayMode != 5 ? num2 : num1);
    }

    /**
     * Reads key 464 when lengthX is true and 465 otherwise, and returns null when that key is
     * absent. The stored code then decides which of the two strings chosen by index is used.
     */
    public static String lengthFromCode(PropertyBag2 props, int index, boolean lengthX) {
        if (!props.contains(lengthX ? 464 : 465)) {
            return null;
        }

        int code = (Integer) props.getOrDefault(lengthX ? 464 : 465);

        String num1;
        String num2;

        // Indices 2 and 1 have their own pairs; every other index, including negative ones, falls
        // back to the third pair.
        if (index == 2) {
            num1 = "741";
            num2 = "617";
        } else if (index == 1) {
            num1 = "556";
            num2 = "37";
        } else {
            num1 = "432";
            num2 = "247";
        }

        return formatCm(code, num1, num2);
    }

    /**
     * Replaces only a null or "none" border with a thin black solid stroke; any other value is
     * kept.
     */
    public static void applyDefaultStroke(BorderPadding border) {
        String style = border.border;
        if (style == null || "none".equals(style)) {
            border.border = "#000000 0.018cm solid";
        }
    }

    /**
     * Assigns the given string to the border field of all four sides.
     */
    public final void setBorderColor(String color) {
        BorderSet3 borderSet = this.props.fillStyle;

        borderSet.top.border = color;
        borderSet.bottom.border = color;
        borderSet.left.border = color;
        borderSet.right.border = color;
    }

    /**
     * copied must be a Boolean. true stores name in fontStyle, which is later written as
     * draw:color-mode, and false lowers level, which can suppress the whole element.
     */
    public final void setFillName(Object copied, String name) {
        if ((Boolean) copied) {
            this.props.fontStyle = name;
        } else {
            --this.props.level;
        }
    }

    public final void applyWidthEmu(BorderPadding border, Object widthInEmu) {
        // A zero width lowers level instead of writing a line width. Otherwise the width is
        // converted to points, so 25400 EMU gives 2.0 pt.
        int width = (Integer) widthInEmu;
        if (width == 0) {
            --this.props.level;
        } else {
            // 12700 EMU per point.
            double widthPt = (double) width / 12700.0D;
            border.borderLineWidth = OfficeFormatUtils.formatPoints(widthPt);
        }
    }
}
