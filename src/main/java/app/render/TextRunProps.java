/*
 * Collects the attributes of a property set into named fields, converting ids to names and numbers
 * to strings through helper formatters. Each attribute is read once, in order, and each recognised
 * key sets its field. Two tallies are kept: propertyCount for certain keys, and extraCount for the
 * keys whose case ends in break. host supplies the compat flag and mode that some conversions use.
 * skipHidden turns off key 4240 and the default for vanish.
 */
package app.render;

import app.core.FormatUtils;

public final class TextRunProps {
    /**
     * Stays true unless key 4350 sets it.
     */
    public boolean visible = true;
    public String label = null;
    public boolean compat;
    public int codePage;
    public int styleIndex;
    public int stopCount;
    public String title;
    public String description;
    public String name;
    public boolean flagged;
    public String foregroundColor;
    public String backgroundColor;
    public String alignment;
    public boolean italic;
    public Object shading;
    public CssWidth underline;
    public RangeInfo borderStyle;
    public CssWidth caps;
    public CssWidth strike;
    public CssWidth smallCaps;
    public CssWidth highlight;
    public String fontFamily;
    public String spacingBefore;
    public int indentLeft;
    public int indentRight;
    public Object vanish;
    public CssWidth verticalAlign;
    public String fontFamilyAscii;
    public String fontFamilyHi;
    public String keepNext;
    public String indentFirstLine;
    public String outlineLevel;
    public String indentHanging;
    public String textAlign;
    public String tabAlign;
    public String styleName;
    public int propertyCount;
    public String caption;
    public String captionPosition;
    public BorderFormat borderTop;
    public BorderFormat borderBottom;
    public BorderFormat borderLeft;
    public BorderFormat borderRight;
    public BorderFormat borderInside;
    public BorderFormat frame;
    public boolean bidi;
    public CssWidth horizontalAnchor;
    public String lang;
    /**
     * Number of attributes whose case ends in break, adjusted afterwards for vanish.
     */
    public int extraCount;
    public String tableStyle;

    public TextRunProps(ChartSeriesProperties properties, boolean skipHidden, StyleHost host) {
        // compat and codePage are set before the loop because several cases read them.
        compat = host.isOpenXml();
        codePage = host.getMode();
        for (int i = 0; i < properties.attributeCount(); i++) {
            int key = properties.getKey(i);
            Object value = properties.getValue(i);
            // "break" counts the property in extraCount, "continue" does not.
            switch (key) {
                case 4005:
                    {
                        Integer styleId = (Integer) value;
                        // Style id 0 leaves tableStyle null.
                        if (styleId.intValue() != 0) {
                            tableStyle = host.lookupStyleName(styleId);
                        }
                        continue;
                    }
                case 4010:
                    // Counted in propertyCount and, through break, in extraCount; key 4290 does
                    // the same.
                    lang = ValueFormats.justificationName((Integer) value, compat, codePage);
                    propertyCount++;
                    break;
                case 4020:
                    horizontalAnchor = CssWidth.ofPixels((Integer) value);
                    break;
                case 4040:
                    {
                        Boolean flag = (Boolean) value;
                        // Only true is stored and counted; false leaves bidi at false.
                        if (flag) {
                            bidi = flag;
                            propertyCount++;
                        }
                        continue;
                    }
                case 4050:
                    frame = (BorderFormat) value;
                    break;
                case 4060:
                    borderInside = (BorderFormat) value;
                    break;
                case 4070:
                    borderRight = (BorderFormat) value;
                    break;
                case 4080:
                    borderLeft = (BorderFormat) value;
                    break;
                case 4090:
                    borderBottom = (BorderFormat) value;
                    break;
                case 4100:
                    borderTop = (BorderFormat) value;
                    break;
                case 4120:
                    {
                        // Always counted. The value itself is not read: caption comes from the
                        // property set's line style count, and captionPosition is set only when
                        // its line width is non-zero.
                        propertyCount++;
                        caption = FormatUtils.formatPlainIntAlt(properties.getLineStyleCount());
                        int lineStyle = properties.getLineWidth();
                        if (lineStyle != 0) {
                            captionPosition = ValueFormats.heightRuleName(lineStyle, compat);
                        }
                        continue;
                    }
                case 4140:
                    // The stored number is XORed with 0x600 before formatting, so 1 becomes 0x601,
                    // which is 1537.
                    styleName = FormatUtils.formatPlainIntAlt(((Integer) value).intValue() ^ 0x600);
                    break;
                case 4150:
                    {
                        int intValue = (Integer) value;
                        // Value 2 leaves tabAlign null, as 0 does for keys 4160, 4180 and 4200.
                        if (intValue != 2) {
                            tabAlign = CssNames.alignment(intValue);
                        }
                        continue;
                    }
                case 4160:
                    {
                        int intValue = (Integer) value;
                        if (intValue != 0) {
                            textAlign = CssNames.position(intValue);
                        }
                        continue;
                    }
                case 4170:
                    // One is added before formatting, so a stored 0 gives 1; key 4190 does the
                    // same.
                    indentHanging = FormatUtils.formatPlainIntAlt(((Integer) value).intValue() + 1);
                    continue;
                case 4180:
                    {
                        int intValue = (Integer) value;
                        if (intValue != 0) {
                            outlineLevel = CssNames.weight(intValue);
                        }
                        continue;
                    }
                case 4190:
                    indentFirstLine = FormatUtils.formatPlainIntAlt(((Integer) value).intValue() + 1);
                    continue;
                case 4200:
                    {
                        int intValue = (Integer) value;
                        if (intValue != 0) {
                            keepNext = CssNames.names.get(intValue, "");
                        }
                        continue;
                    }
                case 4210:
                    fontFamilyHi = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4220:
                    fontFamilyAscii = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4230:
                    // Always stored, but counted in extraCount only in compat mode.
                    verticalAlign = (CssWidth) value;
                    if (compat) {
                        break;
                    }
                    continue;
                case 4240:
                    // With skipHidden the value is ignored and not counted.
                    if (!skipHidden) {
                        vanish = value;
                        break;
                    }
                    continue;
                case 4250:
                    // Stored whatever its sign, but counted in propertyCount only when positive;
                    // key 4260 does the same.
                    if ((indentRight = (Integer) value) > 0) {
                        propertyCount++;
                    }
                    continue;
                case 4260:
                    if ((indentLeft = (Integer) value) > 0) {
                        propertyCount++;
                    }
                    continue;
                case 4270:
                    spacingBefore = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4280:
                    fontFamily = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4290:
                    highlight = CssWidth.ofPixels((Integer) value);
                    propertyCount++;
                    break;
                case 4300:
                    smallCaps = CssWidth.ofPixels((Integer) value);
                    break;
                case 4310:
                    strike = CssWidth.ofPixels((Integer) value);
                    break;
                case 4320:
                    caps = CssWidth.ofPixels((Integer) value);
                    break;
                case 4330:
                    borderStyle = (RangeInfo) value;
                    break;
                case 4340:
                    underline = CssWidth.ofPixels((Integer) value);
                    break;
                case 4350:
                    visible = (Boolean) value;
                    continue;
                case 4360:
                    shading = (Boolean) value;
                    propertyCount++;
                    continue;
                case 4380:
                    italic = (Boolean) value;
                    continue;
                case 4400:
                    alignment = EnumNames.toName((Integer) value);
                    continue;
                case 4500:
                    backgroundColor = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4510:
                    foregroundColor = FormatUtils.formatPlainIntAlt((Integer) value);
                    continue;
                case 4520:
                    // Counted only in compat mode; otherwise the key has no effect.
                    if (compat) {
                        flagged = true;
                        propertyCount++;
                    }
                    continue;
                case 5000:
                    name = (String) value;
                    continue;
                case 5010:
                    description = (String) value;
                    continue;
                case 5015:
                    title = FormatUtils.formatPlainIntAlt((Integer) value);
                    propertyCount++;
                    continue;
                case 5104:
                    stopCount = (Integer) value;
                    continue;
                case 5105:
                    styleIndex = (Integer) value;
                    continue;
                // Keys not listed are ignored and not counted.
                default:
                    continue;
            }
            extraCount++;
        }
        // Without skipHidden, a missing 4240 key takes its value from isAutoScale and counts once,
        // and a true vanish then removes one count. So a true vanish nets zero whether it came
        // from the key or the default, while a false one adds one. With skipHidden, vanish stays
        // null and is never counted.
        if (!skipHidden) {
            if (vanish == null) {
                vanish = properties.isAutoScale();
                extraCount++;
            }
            if ((Boolean) vanish) {
                extraCount--;
            }
        }
    }
}
