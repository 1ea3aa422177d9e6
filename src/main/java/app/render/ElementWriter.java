package app.render;

import app.core.CalendarSource;
import app.core.CodePageEncoding;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.StringUtil;

/// <summary>
/// Writes OOXML elements and attributes.
/// </summary>
public class ElementWriter extends MarkupWriter {
    /**
     * Nesting counter; hasDepth reports true only while it is above zero.
     */
    public int depth;
    // Use on/off instead of true/false for booleans
    public boolean onOff;

    /**
     * onOffEncoding makes the base boolean attribute writers emit "on"/"off" instead of
     * "true"/"false".
     */
    public ElementWriter(OutputSink output, CodePageEncoding encoding, boolean prettyPrint, boolean onOffEncoding) {
        super(output, encoding, prettyPrint);
        this.onOff = onOffEncoding;
    }

    /// <summary>
    /// Whether the written part is the styles part.
    /// </summary>
    public boolean isStylesPart() {
        // The base writer never reports the styles part; subclasses override this.
        return false;
    }

    public void finishElement() {
        // Subclasses must override this; the base version always throws.
        throw new UnsupportedOperationException("Concrete classes should implement.");
    }

    public final boolean hasDepth() { return depth > 0; }

    /** Writes the XML declaration, with no standalone attribute. */
    public final void startDocument() {
        output.writeStartDocument(null);
    }

    /** Writes a document type declaration with the given public and system ids. */
    public final void writeDocType(String name, String publicId, String systemId) {
        output.writeStartElementNs(name, publicId, systemId, null);
    }

    public void writeInsDel(RevisionInfo rev, int id) { throw new UnsupportedOperationException("Concrete classes should implement."); }

    /**
     * No-op here; a subclass must override it for shading to be written.
     */
    public void onShd(RangeInfo props) { }

    public void onRevisionStart(RevisionInfo rev, int id) { throw new UnsupportedOperationException("Concrete classes should implement."); }

    public void onNumberingChange(FrameProperties props, int id) { throw new UnsupportedOperationException("Concrete classes should implement."); }

    public void writeRevisionMark(TextStyleSpec entry, String tagName, int id) { throw new UnsupportedOperationException("Concrete classes should implement."); }

    /**
     * No-op here, so writeBorder writes only nil borders unless a subclass overrides this.
     */
    public void onBdr(String tagName, BorderFormat border) { }

    public void writeCellRevision(RevisionInfo rev, int id) { throw new UnsupportedOperationException("Concrete classes should implement."); }

    /// <summary>
    /// Write border.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="border">Border.</param>
    public final void writeBorder(String name, BorderFormat border) {
        // A null border, or one whose hasParent() is true, writes nothing.
        if (border != null && !border.hasParent()) {
            // A nil border is written as val="nil" and never reaches onBdr.
            if (border.isDefault) {
                if (writeAttributesIfAny(name, "w:val", "nil")) {
                    endElement(false);
                }
                return;
            }
            onBdr(name, border);
        }
    }

    /// <summary>
    /// Write element if specified.
    /// </summary>
    /// <param name="name">Name.</param>
    /// <param name="props">Props.</param>
    public final void writeElementIfAny(String name, Object... props) {
        if (writeAttributesIfAny(name, props)) {
            endElement(false);
        }
    }

    /// <summary>
    /// Write borders as child elements, if any of them is set.
    /// </summary>
    /// <param name="name">Name.</param>
    /// <param name="props">Pairs of element name and border.</param>
    public final void writeChildrenIfAny(String name, Object... props) {
        // The first pass only checks whether any border would be written, so an empty wrapper
        // element is never started. pairCount rounds down, so an odd trailing item is ignored; for
        // example, 5 items give 2 pairs.
        boolean any = false;
        int pairCount = props.length / 2;
        for (int i = 0; i < pairCount; i++) {
            // Every odd slot must hold a BorderFormat or null, otherwise the cast throws.
            BorderFormat border = (BorderFormat)props[(i * 2) + 1];
            if (border != null && !border.hasParent()) {
                any = true;
                break;
            }
        }
        if (!any) {
            return;
        }
        startElement(name);
        for (int i = 0; i < pairCount; i++) {
            String propName = (String)props[i * 2];
            BorderFormat border = (BorderFormat)props[(i * 2) + 1];
            writeBorder(propName, border);
        }
        endElement(false);
    }

    /// <summary>
    /// Write a boolean element: an empty element if true, val="off" otherwise.
    /// </summary>
    /// <param name="name">Name.</param>
    /// <param name="isTrue">Is true.</param>
    public void writeBoolVal(String name, boolean isTrue) {
        if (isTrue) {
            startElement(name);
            writeText(null);
            endElement(false);
            return;
        }
        // False is always written as val="off", whatever onOff says; DocumentWriter overrides this
        // method.
        writeNonEmptyVal(name, "off");
    }

    /// <summary>
    /// Write element with a val attribute of any supported type.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="value">Value.</param>
    public final void writeVal(String name, Object value) {
        // Null writes nothing; Boolean, String, Integer and DrColor are accepted, checked in that
        // order.
        if (value == null) {
            return;
        }
        if (value instanceof Boolean) {
            writeBoolVal(name, (Boolean)value);
            return;
        }
        if (value instanceof String) {
            writeNonEmptyVal(name, (String)value);
            return;
        }
        if (value instanceof Integer) {
            writeIntVal(name, (Integer)value);
            return;
        }
        // Any other type, Double included, throws IllegalStateException, although writeAttribute
        // accepts Double.
        if (!(value instanceof DrColor)) {
            throw new IllegalStateException("Unknown object type in the WriteVal method.");
        }
        writeNonEmptyVal(name, OfficeValueUtil.colorToString((DrColor)value));
    }

    /// <summary>
    /// Write width element with w:w and w:type attributes.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="value">Width value.</param>
    /// <param name="type">Width type.</param>
    /// <param name="strict">Write values with units.</param>
    public final void writeWidth(String name, int value, int type, boolean strict) {
        String width;
        if (strict) {
            double d = value;
            // Type 2 values are in fiftieths of a percent: 5000 gives 100.0 before formatting,
            // then "%" is appended.
            if (type == 2) {
                // Percentage width
                width = percentString(d / 50.0);
            } else {
                // Any other type is converted by convertUnits(d, 7, 2) and suffixed with "pt".
                width = FormatUtils.formatSmart(OfficeValueUtil.convertUnits(d, 7, 2)) + "pt";
            }
        } else {
            // Non-strict output is the raw integer with no unit.
            width = FormatUtils.formatPlainIntAlt(value);
        }
        if (writeAttributesIfAny(name, "w:w", width, "w:type", ThemeAttributes.toWidthType(type))) {
            endElement(false);
        }
    }

    /// <summary>
    /// Write margins element if any side is set.
    /// </summary>
    public final void writeMargins(String name, CssWidth top, CssWidth start, CssWidth bottom, CssWidth end, boolean strict) {
        // Nothing is written unless at least one side is non-null; null sides are skipped.
        if (top != null || start != null || bottom != null || end != null) {
            startElement(name);
            writeMargin("w:top", top, strict);
            // Strict uses w:start/w:end, otherwise w:left/w:right; the order top, start, bottom,
            // end stays fixed.
            writeMargin(strict ? "w:start" : "w:left", start, strict);
            writeMargin("w:bottom", bottom, strict);
            writeMargin(strict ? "w:end" : "w:right", end, strict);
            endElement(false);
        }
    }

    public final void writeMargin(String name, CssWidth margin, boolean strict) {
        if (margin == null) {
            return;
        }
        writeWidth(name, margin.amount, margin.unitType, strict);
    }

    /// <summary>
    /// Write element with val attribute if the value is not null.
    /// </summary>
    public final void writeValIfNotNull(String name, String val) {
        // Unlike writeNonEmptyVal, an empty string still produces the element.
        if (val != null) {
            startElement(name);
            // The attribute takes the element's prefix: "w:jc" gives "w:val", an unprefixed name
            // gives "val".
            writeOptionalAttribute(getPrefix(name) + "val", val);
            endElement(false);
        }
    }

    /// <summary>
    /// Write element with val attribute if the value is not empty.
    /// </summary>
    /// <param name="name">Name.</param>
    /// <param name="val">Value.</param>
    public final void writeNonEmptyVal(String name, String val) {
        // Nothing is written unless StringUtil.hasValue accepts val.
        if (StringUtil.hasValue(val)) {
            startElement(name);
            writeOptionalAttribute(getPrefix(name) + "val", val);
            endElement(false);
        }
    }

    /// <summary>
    /// Write empty element if true.
    /// </summary>
    /// <param name="name">Name.</param>
    public final void writeIfTrue(String name, boolean isTrue) {
        if (isTrue) {
            startElement(name);
            writeText(null);
            endElement(false);
        }
    }

    /// <summary>
    /// Return true value / null to avoid saving false values.
    /// </summary>
    public static Object boolOrNull(boolean b) {
        // False maps to null so writeAttributesIfAny does not count it as set and writeAttribute
        // skips it.
        if (b) return b;
        return null;
    }

    /// <summary>
    /// Return string representation of percentage.
    /// </summary>
    /// <param name="value">Value.</param>
    /// <returns>String representation of percentage.</returns>
    public static String percentString(double value) {
        return FormatUtils.formatDigits(value, 3) + "%";
    }

    /// <summary>
    /// Get element namespace prefix.
    /// </summary>
    /// <param name="name">Name.</param>
    /// <returns>Element namespace prefix.</returns>
    public static String getPrefix(String name) {
        // Because the test is p > 0, a name starting with ':' gets no prefix.
        int p = name.indexOf(':');
        if (p > 0) {
            // The colon is kept: "w:shd" returns "w:".
            return name.substring(0, 0 + p + 1);
        }
        return "";
    }

    /// <summary>
    /// Start element and write attributes if any property is not null or empty.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="props">Properties: name and value.</param>
    /// <returns>Returns true if element has been written.</returns>
    public final boolean writeAttributesIfAny(String name, Object... props) {
        // The first pass decides whether the element is written at all. A value counts as set when
        // it is non-null and not the empty string, so Integer 0 or Boolean false count as set.
        boolean done = false;
        int pairCount = props.length / 2;
        for (int i = 0; i < pairCount; i++) {
            Object value = props[(i * 2) + 1];
            if (value != null) {
                if (value instanceof String) {
                    String s = (String)value;
                    if (!"".equals(s)) {
                        done = true;
                        break;
                    }
                } else {
                    done = true;
                    break;
                }
            }
        }
        // On false nothing has been written, so the caller must not end an element.
        if (!done) return false;
        startElement(name);
        for (int i = 0; i < pairCount; i++) {
            String attrName = (String)props[i * 2];
            Object value = props[(i * 2) + 1];
            // Null and empty values are skipped here; the element is left open and the caller must
            // end it.
            writeAttribute(attrName, value);
        }
        return true;
    }

    /// <summary>
    /// Write non-empty attribute.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="attrValue">Attr value.</param>
    public final void writeNonEmptyAttr(String name, String attrValue) {
        if (StringUtil.hasValue(attrValue)) {
            writeOptionalAttribute(name, attrValue);
        }
    }

    /// <summary>
    /// Write attribute only if the value is true.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="attrValue">Attr value.</param>
    public void writeTrueAttribute(String name, boolean attrValue) {
        if (attrValue) {
            // False writes nothing.
            writeOptionalAttribute(name, onOff ? "on" : "true");
        }
    }

    /// <summary>
    /// Write boolean attribute.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="attrValue">Attr value.</param>
    public void writeBooleanAttribute(String name, boolean attrValue) {
        if (onOff) {
            writeOptionalAttribute(name, attrValue ? "on" : "off");
        } else {
            writeOptionalAttribute(name, attrValue ? "true" : "false");
        }
    }

    /// <summary>
    /// Write element with on/off val attribute.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="val">Val.</param>
    public void writeOnOffVal(String name, boolean val) {
        // Always on/off regardless of onOff; DocumentWriter overrides this with 1/0.
        writeNonEmptyVal(name, val ? "on" : "off");
    }

    /// <summary>
    /// Write integer attribute.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Attr value.</param>
    public final void writeIntAttribute(String name, int val) {
        // Always written, zero and negatives included.
        writeOptionalAttribute(name, FormatUtils.formatPlainIntAlt(val));
    }

    /// <summary>
    /// Write element with integer val attribute.
    /// </summary>
    public final void writeIntVal(String name, int val) {
        writeNonEmptyVal(name, FormatUtils.formatPlainIntAlt(val));
    }

    /**
     * Writes an attribute of any supported type that may be unset: a null value writes nothing,
     * as writeAttribute does.
     */
    public final void writeOptionalAttribute(String name, Object value) {
        writeAttribute(name, value);
    }

    /// <summary>
    /// Write attribute of any supported type.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="value">Attr value.</param>
    public final void writeAttribute(String name, Object value) {

        // Null writes nothing; Boolean goes through writeBooleanAttribute, so subclass overrides
        // decide its text.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            writeNonEmptyAttr(name, (String)value);
            return;
        }
        if (value instanceof Integer) {
            writeIntAttribute(name, (Integer)value);
            return;
        }
        if (value instanceof Double) {
            writeDouble(name, (Double)value);
            return;
        }
        if (value instanceof Boolean) {
            writeBooleanAttribute(name, (Boolean)value);
            return;
        }
        if (value instanceof DrColor) {
            writeNonEmptyAttr(name, OfficeValueUtil.colorToString((DrColor)value));
            return;
        }
        // CalendarSource must stay the last case; any unlisted type throws IllegalStateException.
        if (!(value instanceof CalendarSource)) {
            throw new IllegalStateException("Unknown object type in WriteAttribute method.");
        }
        writeNonEmptyAttr(name, FormatUtils.formatIsoDateTimeZone((CalendarSource)value));
    }

    /// <summary>
    /// Write double attribute.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="attrValue">Attr value.</param>
    public final void writeDouble(String name, double attrValue) {
        writeOptionalAttribute(name, FormatUtils.formatTwoDecimals(attrValue));
    }

    /**
     * Writes a numeric attribute in its shortest round-trip form, so 5400000.0 is written as
     * 5400000.
     */
    public final void writeNumberAttribute(String name, double attrValue) {
        writeOptionalAttribute(name, FormatUtils.formatRoundTrip(attrValue));
    }

    /**
     * Writes an element that holds only the one numeric attribute.
     */
    public final void writeAttributeElement(String name, String attrName, double attrValue) {
        startElement(name);
        writeNumberAttribute(attrName, attrValue);
        endElement(false);
    }

    /// <summary>
    /// Write t/f attribute if the value is different than the specified source.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Value to compare with the currentValue value.</param>
    /// <param name="currentValue">Value from which copy is created.</param>
    public final void writeIfDiffers(String name, boolean val, boolean currentValue) {
        if (val != currentValue) {
            // Nothing is written when both flags match.
            writeOptionalAttribute(name, val ? "t" : "f");
        }
    }

    /// <summary>
    /// Write element with integer val if the value is different than the specified source.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="val">Value to compare with the currentValue value.</param>
    /// <param name="currentValue">Value from which copy is created.</param>
    public final void writeIfDiffers(String name, int val, int currentValue) {
        if (val != currentValue) {
            writeIntVal(name, val);
        }
    }

    /// <summary>
    /// Write attribute if the value is set and different than the specified source.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Value to compare with the currentValue value.</param>
    /// <param name="currentValue">Value from which copy is created.</param>
    public final void writeIfChanged(String name, Object val, Object currentValue) {
        // A null val writes nothing even when currentValue is set, so a change to null is not
        // expressed. A non-null val with a null currentValue is written.
        if (val != null) {
            if (!val.equals(currentValue)) {
                writeAttributeObject(name, val);
            }
        }
    }

    /// <summary>
    /// Write attribute; booleans are written as t/f.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Attribute value.</param>
    public final void writeAttributeObject(String name, Object val) {
        // Booleans become t/f and colors go through ColorParser.toWordMlExport, unlike in
        // writeAttribute. Everything else falls back to writeAttribute and throws for unknown
        // types.
        if (val instanceof Boolean) {
            writeNonEmptyAttr(name, (boolean)val ? "t" : "f");
        } else {
            if (val instanceof DrColor) {
                writeNonEmptyAttr(name, ColorParser.toWordMlExport((DrColor)val));
            } else {
                writeAttribute(name, val);
            }
        }
    }

    /// <summary>
    /// Write non-empty attribute if the value is different than the specified source.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Value to compare with the currentValue value.</param>
    /// <param name="currentValue">Value from which copy is created.</param>
    public final void writeIfNotEqual(String name, String val, String currentValue) {
        // A differing val that is null or empty still writes nothing.
        if (!MessageFormatter.areEqual(val, currentValue)) {
            writeNonEmptyAttr(name, val);
        }
    }

    /// <summary>
    /// Write double attribute if the value is not zero.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="val">Value.</param>
    public final void writeDoubleIfSet(String name, double val) {
        if (!MathUtil.isZero(val)) {
            writeDouble(name, val);
        }
    }

    /// <summary>
    /// Write element if it has positive value.
    /// </summary>
    /// <param name="name">Element name.</param>
    /// <param name="val">Value.</param>
    public final void writeIntIfPositive(String name, int val) {
        // Zero and negative values are skipped.
        if (val > 0) {
            writeNonEmptyVal(name, FormatUtils.formatPlainIntAlt(val));
        }
    }

    /// <summary>
    /// Write non-empty attribute constructed from two labels.
    /// </summary>
    /// <param name="name">Attr name.</param>
    public final void writeCommaPair(String name, String label1, String label2) {
        String l = MessageFormatter.format("{0},{1}", label1, label2);
        // Trailing commas left by empty labels are trimmed: ("a", "") gives "a", and ("", "")
        // gives an empty string and no attribute. Only trailing ones go, so ("", "b") stays ",b".
        l = MessageFormatter.trimEnd(l, ',');
        writeNonEmptyAttr(name, l);
    }

    /// <summary>
    /// Write non-empty attribute constructed from three labels.
    /// </summary>
    /// <param name="name">Attr name.</param>
    public final void writeCommaTriple(String name, String m1, String m2, String m3) {
        String m = MessageFormatter.format("{0},{1},{2}", m1, m2, m3);
        // Same trimming: ("a", "", "") gives "a", while ("", "b", "") gives ",b".
        m = MessageFormatter.trimEnd(m, ',');
        writeNonEmptyAttr(name, m);
    }

    /// <summary>
    /// Write binary data attribute.
    /// </summary>
    /// <param name="name">Attr name.</param>
    /// <param name="data">Data.</param>
    public final void writeBinary(String name, byte[] data) {
        String val = OfficeValueUtil.toBase64Lines(data);
        // Written unconditionally, unlike writeNonEmptyAttr.
        writeOptionalAttribute(name, val);
    }
}
