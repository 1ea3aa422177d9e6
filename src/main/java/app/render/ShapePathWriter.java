/*
 * Gathers a shape's fill properties and writes them as VML. setProperty receives one property at a
 * time by numeric type, turns it into an attribute string and counts the properties that need a
 * v:fill element. writeAttributes then emits that element only when the count is positive.
 * fillColor and filled are not counted, because writeFillColor writes them as attributes of
 * whatever element is already open on the writer rather than inside v:fill. Raw image bytes are
 * kept for getImageData.
 */
package app.render;

import app.core.DrColor;
import app.core.MessageFormatter;

public final class ShapePathWriter {
    public byte[] imageData;
    // Number of received properties that need a v:fill element.
    public int propertyCount = 0;
    public String title = null;
    /**
     * Set from fill types 5 and 10 respectively; writeAttributes turns either flag into a nested
     * o:fill extension.
     */
    public boolean gradientCenter = false;
    public boolean gradientUnscaled = false;
    public String fillType = null;
    public String fillColor = null;
    public String opacity = null;
    public String color2 = null;
    public String opacity2 = null;
    public String titleText = null;
    public String angle = null;
    public String focus = null;
    public String focusX = null;
    public String focusY = null;
    public String aspect = null;
    public String colors = null;
    public String originX = null;
    public String originY = null;
    public String positionX = null;
    public String positionY = null;
    public String method = null;
    public String recolor = null;
    public String rotate = null;
    public String filled = null;
    public String detectMouseClick = null;
    public ElementWriter writer;
    public DrawingElement context;
    public ContentSource options;

    public final void writeAttributes() {
        // With no counted property, no v:fill is written at all, even when fillColor or filled has
        // been set.
        if (this.propertyCount <= 0) {
            return;
        }
        ElementWriter out = this.writer;
        out.startElement("v:fill");
        // The title attribute's name comes from options rather than a fixed string, and titleText
        // is written under o:title only when a title was set through setTitle.
        out.writeNonEmptyAttr(this.options.getTitle(), this.title);
        if (this.title != null) {
            out.writeElement("o:title", this.titleText);
        }
        out.writeNonEmptyAttr("opacity", this.opacity);
        out.writeNonEmptyAttr("color2", this.color2);
        out.writeNonEmptyAttr("o:opacity2", this.opacity2);
        out.writeNonEmptyAttr("aspect", this.aspect);
        out.writeCommaPair("origin", this.originX, this.originY);
        out.writeCommaPair("position", this.positionX, this.positionY);
        out.writeNonEmptyAttr("recolor", this.recolor);
        out.writeNonEmptyAttr("rotate", this.rotate);
        out.writeNonEmptyAttr("angle", this.angle);
        out.writeNonEmptyAttr("colors", this.colors);
        // Either focus coordinate alone is enough to write the pair, which is followed by an empty
        // focussize.
        if (this.focusX != null || this.focusY != null) {
            out.writeCommaPair("focusposition", this.focusX, this.focusY);
            out.writeElement("focussize", "");
        }
        out.writeNonEmptyAttr("method", this.method);
        out.writeNonEmptyAttr("focus", this.focus);
        out.writeNonEmptyAttr("type", this.fillType);
        out.writeNonEmptyAttr("o:detectmouseclick", this.detectMouseClick);
        // A fill type of 5 or 10 adds an o:fill child with v:ext set to view; when both flags are
        // set, gradientCenter wins.
        if (this.gradientCenter || this.gradientUnscaled) {
            ElementWriter target = this.writer;
            boolean center = this.gradientCenter;
            if (target.writeAttributesIfAny("o:fill", "v:ext", "view", "type", center ? "gradientCenter" : "gradientUnscaled")) {
                // The child is closed only when writeAttributesIfAny reports that it wrote one;
                // the final endElement closes v:fill.
                target.endElement(false);
            }
        }
        this.writer.endElement(false);
    }

    public final void setProperty(int type, Object value) {
        // Every call counts its property first, and the cases that end with a decrement take that
        // count back.
        int i = this.propertyCount + 1;
        this.propertyCount = i;
        switch (type) {
            case 384:
                Integer num = (Integer) value;
                this.fillType = EnumMappings.fillPatternName(num);
                // Besides the pattern name, type 5 marks a centered gradient and type 10 an
                // unscaled one; any other value only sets fillType.
                if (num.intValue() == 5) {
                    this.gradientCenter = true;
                    return;
                } else if (num.intValue() == 10) {
                    this.gradientUnscaled = true;
                    return;
                } else {
                    return;
                }
            case 385:
                this.fillColor = ColorParser.toWordMlExport((DrColor) value);
                // fillcolor belongs to the shape element, so on its own it must not cause a v:fill
                // to be written.
                this.propertyCount = i - 1;
                return;
            case 386:
                this.opacity = OfficeFormatUtils.formatInteger(value);
                return;
            case 387:
                this.color2 = ColorParser.toWordMlExport((DrColor) value);
                return;
            case 388:
                this.opacity2 = OfficeFormatUtils.formatInteger(value);
                return;
            case 391:
                this.titleText = (String) value;
                return;
            case 395:
                this.angle = OfficeFormatUtils.formatInteger(value);
                return;
            case 396:
                this.focus = OfficeFormatUtils.formatPercent((Integer) value);
                return;
            case 397:
                this.focusX = OfficeFormatUtils.formatFixedPoint((Integer) value, false);
                return;
            case 398:
                this.focusY = OfficeFormatUtils.formatFixedPoint((Integer) value, false);
                return;
            case 399:
                OfficeFormatUtils.formatFixedPoint((Integer) value, false);
                return;
            case 400:
                OfficeFormatUtils.formatFixedPoint((Integer) value, false);
                return;
            case 401:
                OfficeFormatUtils.formatInteger(value);
                return;
            case 402:
                OfficeFormatUtils.formatInteger(value);
                return;
            case 403:
                OfficeFormatUtils.formatInteger(value);
                return;
            case 404:
                OfficeFormatUtils.formatInteger(value);
                return;
            case 405:
                this.aspect = EnumMappings.heightRuleName((Integer) value);
                return;
            case 407:
                // Builds the colors list. A stop at index 0 is written at 0 and a stop at index
                // stops.length - 1 at 1, while the others use their index in fixed point. Two
                // stops with indexes 0 and 1 and colors A and B give '0 A;1 B;', which dropping
                // the last character trims to '0 A;1 B'. Null entries are skipped, and an empty
                // array gives an empty string.
                IndexedKind[] stops = (IndexedKind[]) value;
                StringBuilder sb = new StringBuilder();
                for (int idx = 0; idx < stops.length; idx++) {
                    int position = stops[idx].index;
                    DrColor color = stops[idx].kind;
                    String entry = position == 0 ? MessageFormatter.format("{0} {1};", 0, ColorParser.toWordMlExport(color)) : position == stops.length - 1 ? MessageFormatter.format("{0} {1};", 1, ColorParser.toWordMlExport(color)) : MessageFormatter.format("{0} {1};", OfficeFormatUtils.formatFixedPoint(position, true), ColorParser.toWordMlExport(color));
                    if (entry != null) {
                        sb.append(entry);
                    }
                }
                this.colors = sb.length() > 0 ? sb.substring(0, (sb.length() - 1) + 0) : "";
                return;
            case 408:
                this.originX = OfficeFormatUtils.formatInteger(value);
                return;
            case 409:
                this.originY = OfficeFormatUtils.formatInteger(value);
                return;
            case 410:
                this.positionX = OfficeFormatUtils.formatInteger(value);
                return;
            case 411:
                this.positionY = OfficeFormatUtils.formatInteger(value);
                return;
            case 412:
                // Only this one value selects linear sigma; every other value is written as none.
                if (((Integer) value).intValue() == 1073741835) {
                    this.method = "linear sigma";
                    return;
                }
                this.method = "none";
                return;
            case 414:
                // Types 414, 415 and 422 are accepted but not counted, so they never produce
                // output.
                this.propertyCount = i - 1;
                return;
            case 415:
                this.propertyCount = i - 1;
                return;
            case 422:
                this.propertyCount = i - 1;
                return;
            case 441:
                // A false value is neither stored nor counted, so recolor and rotate are set only
                // from true values.
                if (((Boolean) value).booleanValue()) {
                    this.recolor = OfficeFormatUtils.formatBoolean(value);
                    return;
                }
                this.propertyCount = i - 1;
                return;
            case 442:
                if (((Boolean) value).booleanValue()) {
                    this.rotate = OfficeFormatUtils.formatBoolean(value);
                    return;
                }
                this.propertyCount = i - 1;
                return;
            case 443:
                this.filled = OfficeFormatUtils.formatBoolean(value);
                // filled is written by writeFillColor on the shape element, so it is not counted
                // here either.
                this.propertyCount--;
                return;
            case 444:
                OfficeFormatUtils.formatBoolean(value);
                this.propertyCount = i - 1;
                return;
            case 445:
                OfficeFormatUtils.formatBoolean((Boolean) value);
                this.propertyCount = i - 1;
                return;
            case 446:
                OfficeFormatUtils.formatBoolean(value);
                this.propertyCount = i - 1;
                return;
            case 447:
                this.detectMouseClick = OfficeFormatUtils.formatBoolean(value);
                return;
            case 4111:
                // The bytes are kept as given and counted, and getImageData returns the same
                // array.
                this.imageData = (byte[]) value;
                return;
            default:
                return;
        }
    }

    public ShapePathWriter(DrawingElement context, ElementWriter writer, ContentSource options) {
        this.writer = writer;
        this.context = context;
        this.options = options;
    }

    public final byte[] getImageData() {
        return this.imageData;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void writeFillColor() {
        // Shapes whose getShapeType is 20 get only fillcolor, not filled.
        if (this.context.getShapeType() != 20) {
            this.writer.writeNonEmptyAttr("filled", this.filled);
        }
        this.writer.writeNonEmptyAttr("fillcolor", this.fillColor);
    }
}
