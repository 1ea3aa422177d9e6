/*
 * Converts a page layout's properties element into a PageSettings of numbered keys and stores it
 * in a TableOptionsModel. applyPageLayout first reads the element's attributes, letting shared
 * border, margin and padding readers take theirs before the rest are dispatched by their index in
 * pageLayoutNames. It then settles frame spacing through shouldSwapSizes and applyFrame, and
 * finally walks the child elements, handing columns to applyColumns. applyPageLayout and
 * applyFrame share key 2240 as a swap flag, so detection must run before the frames are built.
 * Attributes that are recognised but not converted only produce warnings through the FieldContext.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DrColor;
import app.core.FormatUtils;
import app.core.IntList;
import app.core.MathUtil;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;

/**
 * Applies the contents of a style:page-layout element to a document,
 * and collects the margin and border settings from it.
 */
public final class PageLayoutConverter {

    /**
     * Largest distance between a page border and the text that is kept as border spacing.
     */
    public static double defaultColumnWidth = FieldUtils.pointsToCm(31.0);

    /**
     * Lookups return positions in this array, and every switch below dispatches on those
     * positions, so inserting or reordering a name silently remaps cases; only names added at the
     * end leave existing cases intact.
     */
    public static final AttributeSet2 pageLayoutNames = new AttributeSet2(new String[] {
                                                                                       /* 00 */"column",
                                                                                       "column-sep",
                                                                                       "rel-width",
                                                                                       "start-indent",
                                                                                       /* 04 */"end-indent",
                                                                                       "space-before",
                                                                                       "space-after",
                                                                                       "style",
                                                                                       /* 08 */"width",
                                                                                       "height",
                                                                                       "vertical-align",
                                                                                       "color",
                                                                                       /* 12 */"columns",
                                                                                       "background-image",
                                                                                       "footnote-sep",
                                                                                       "num-format",
                                                                                       /* 16 */"page-width",
                                                                                       "page-height",
                                                                                       "print-orientation",
                                                                                       "writing-mode",
                                                                                       /* 20 */"shadow",
                                                                                       "background-color",
                                                                                       "border-line-width",
                                                                                       "border-line-width-bottom",
                                                                                       /* 24 */"border-line-width-left",
                                                                                       "border-line-width-right",
                                                                                       "border-line-width-top",
                                                                                       "first-page-number",
                                                                                       /* 28 */"footnote-max-height",
                                                                                       "layout-grid-base-height",
                                                                                       "layout-grid-base-width",
                                                                                       "layout-grid-color",
                                                                                       /* 32 */"layout-grid-display",
                                                                                       "layout-grid-lines",
                                                                                       "layout-grid-mode",
                                                                                       "layout-grid-print",
                                                                                       /* 36 */"layout-grid-ruby-below",
                                                                                       "layout-grid-ruby-height",
                                                                                       "layout-grid-snap-to",
                                                                                       "layout-grid-standard-mode",
                                                                                       /* 40 */"num-letter-sync",
                                                                                       "num-prefix",
                                                                                       "num-suffix",
                                                                                       "paper-tray-name",
                                                                                       /* 44 */"print",
                                                                                       "print-page-order",
                                                                                       "register-truth-ref-style-name",
                                                                                       "scale-to",
                                                                                       /* 48 */"scale-to-pages",
                                                                                       "table-centering" });

    /**
     * Reads a columns element for the page-layout-properties and updates the values in the output.
     */
    public static void applyColumns(FieldContext reader, PageSettings output) {
        // Holds each column's start indent in column order, parallel to the layout points, so
        // index i+1 below is the next column's start indent.
        IntList columnSpaces = new IntList();
        XmlReaderWrapper2 streamReader = reader.xmlReader;
        // One-element arrays serve as mutable running values: totalWidth sums the relative widths
        // and columnSep keeps the end indent most recently read.
        int[] totalWidth = new int[] { 0 };
        int[] columnSep = new int[] { 0 };
        // Spacing and auto-fit are reset first, so they stay 0 and false unless a column-gap
        // attribute is present; other attributes of the columns element are ignored.
        output.setSpacing(0);
        output.setAutoFit(false);
        while (streamReader.skipXmlns()) {
            if ("column-count".equals(streamReader.getName())) {
                output.setColumnCount(streamReader.readInt());
            } else if ("column-gap".equals(streamReader.getName())) {
                int gwidth = FieldUtils.parseTwipsValue(streamReader.getValue());
                output.setSpacing(gwidth);
                output.setAutoFit(true);
            }
        }
        streamReader = reader.xmlReader;
        // A new series is stored under 2380 before any column is read; column points are then
        // appended through output.getLayout().
        output.setOwn(2380, new DataSeries());
        while (streamReader.searchElement("columns", 0)) {
            int elem = pageLayoutNames.lookupIndex(streamReader.getName());
            switch (elem) {
                case 0: {
                    //<column>
                    XmlReaderWrapper2 elementReader = reader.xmlReader;
                    TwipMeasure addWidth = new TwipMeasure();
                    int columnSpaceTwips = 0;
                    while (elementReader.skipXmlns() == true) {
                        String value = elementReader.getValue();
                        int index = pageLayoutNames.lookupIndex(elementReader.getName());
                        switch (index) {
                            case 2:
                                //style:rel-width
                                if (value.indexOf('*') != -1) {
                                    reader.warnUnsupportedValue("style:column", "style:rel-width", "number followed by a '*' character");
                                }
                                // A value such as "3*" warns but is still used, with the star
                                // removed, as relative width 3.
                                addWidth.widthTwips = FormatUtils.parseIntOrZero(value.replace("*", ""));
                                break;
                            // The start indent is kept for this column and also added to the
                            // height of the last point already in the layout, which is the
                            // previous column, because this column's point is only appended after
                            // its attributes; the first column's start indent is therefore stored
                            // only in columnSpaces.
                            case 3:
                                //start-indent: added to the space after the previous column
                                columnSpaceTwips = FieldUtils.parseTwipsValue(value);
                                if (output.getLayout().count() > 0) {
                                    output.getLayout().pointAt(output.getLayout().count() - 1).heightTwips += columnSpaceTwips;
                                }
                                break;
                            // Each end indent overwrites columnSep and is added to this column's
                            // height, so a point's height ends up as its own end indent plus the
                            // next column's start indent.
                            case 4:
                                //end-indent
                                columnSep[0] = FieldUtils.parseTwipsValue(value);
                                addWidth.heightTwips += FieldUtils.parseTwipsValue(value);
                                break;
                            case 5:
                                //space-before
                            case 6:
                                //space-after
                                reader.warnUnsupportedAttr(256, false, "style:column");
                                break;
                            default:
                                reader.warnUnexpectedTag("style:column", elementReader.getName());
                                break;
                        }
                    }
                    // The start indent and the point are appended together, keeping columnSpaces
                    // and the layout aligned by index.
                    columnSpaces.add(columnSpaceTwips);
                    Strings.addMeasure(output.getLayout().points, addWidth);
                    totalWidth[0] += addWidth.widthTwips;
                    break;
                }
                // The presence of a separator element alone sets 2060; its attributes only produce
                // warnings.
                case 1: {
                    //<column-sep>
                    output.setOwn(2060, Boolean.TRUE);
                    XmlReaderWrapper2 divReader = reader.xmlReader;
                    while (divReader.skipXmlns() == true) {
                        String name = divReader.getName();
                        int index = pageLayoutNames.lookupIndex(name);
                        switch (index) {
                            case 7: //style:style
                            case 8: //style:width
                            case 9: //style:height
                            case 10: //style:vertical-align
                            case 11: //style:color
                                reader.warnUnsupportedAttr(256, false, "style:column-sep");
                                break;
                            default:
                                reader.warnUnexpectedTag("style:column-sep", divReader.getName());
                                break;
                        }
                    }
                    break;
                }
                default:
                    streamReader.skipElement();
                    break;
            }
        }
        final int currSpacing = columnSep[0];
        final int widthSum = totalWidth[0];
        DataSeries layout = output.getLayout();
        int count = layout.count();
        // The last column has no following column, so the most recent end indent is taken back off
        // its height; when that column set an end indent, its height returns to zero.
        if (count > 0) {
            layout.pointAt(count - 1).heightTwips -= currSpacing;
        }
        // Relative widths are scaled to the space between the margins.
        double widthRatio = widthSum / (output.getPageWidth() - output.getLeftMargin() - output.getHeaderWidth());
        // A ratio that is not greater than zero, including NaN, falls back to 1.0, leaving the
        // widths unscaled.
        if (!(widthRatio > 0.0)) {
            widthRatio = 1.0;
        }
        // For a non-last column the subtraction is its start indent plus its height minus the next
        // start indent, which leaves its own end indent. For example, scaled width 5000, start
        // indent 100, end indent 200, next start indent 300: height 500, rhceSize 500 - 300 = 200,
        // width 5000 - 100 - 200 = 4700. The last column loses only its start indent.
        for (int i = 0; i < count; ++i) {
            TwipMeasure columnWidth = layout.pointAt(i);
            // The cast truncates, so fractional twips are dropped.
            columnWidth.widthTwips = (int) ((double) columnWidth.widthTwips / widthRatio);
            int rhceSize = 0;
            if (i < count - 1) {
                rhceSize = columnWidth.heightTwips - columnSpaces.get(i + 1);
            }
            columnWidth.widthTwips += (-columnSpaces.get(i) - rhceSize);
        }
    }

    /**
     * Applies the positioning and settings for a page-layout-properties element and the contained elements.
     */
    public static void applyPageLayout(FieldContext reader, TableOptionsModel params) {
        // Settings are collected into a new PageSettings and attached to params only at the end,
        // if any were set.
        PageSettings output = new PageSettings();
        StyleCursor streamReader = reader.xmlReader;
        // Read <page-layout-properties> open tag attributes
        while (streamReader.skipXmlns()) {
            String name = streamReader.getName();
            // The shared readers are tried in order and stop at the first that consumes the
            // attribute; a consumed attribute skips the switch, so it is never warned about.
            if (FieldContext.readBorderSpacing(streamReader, params.borders) || FieldContext.readMargins(streamReader, params.defaults)
                || FieldContext.readPaddingValues(streamReader, params.margins)) {
                continue;
            }
            String value = streamReader.getValue();
            int index = pageLayoutNames.lookupIndex(name);
            switch (index) {
                case 15: //style:page-layout-properties/@style:num-format
                    // A num-format of "1" leaves 2010 unset; any other value is stored as the code
                    // NumberingFormats.codeFor gives.
                    if (!"1".equals(value)) {
                        output.setOwn(2010, NumberingFormats.codeFor(value));
                    }
                    break;
                case 16: //style:page-layout-properties/@fo:page-width
                    output.setOwn(2260, FieldUtils.parseTwipsValue(value));
                    break;
                case 17: //style:page-layout-properties/@fo:page-height
                    output.setOwn(2270, FieldUtils.parseTwipsValue(value));
                    break;
                case 18: //style:page-layout-properties/@style:print-orientation
                    output.setOwn(2210, ConnectorType.orientations.lookup(value, 1));
                    break;
                case 19: //style:page-layout-properties/@style:writing-mode
                    // Vertical modes set 2440 to 1; right-to-left modes set 2440 to 0 and 2450 to
                    // true; left-to-right modes set 2450 to false and leave 2440 alone. "page"
                    // only warns, and any other value is ignored without a warning.
                    if ("page".equals(value)) {
                        reader.warnUnsupportedValue("style:page-layout-properties", "style:writing-mode", "page");
                    } else if ("tb-rl".equals(value) == true || "tb".equals(value) == true || "tb-lr".equals(value) == true) {
                        output.setOwn(2440, 1);
                    } else if ("rl-tb".equals(value) == true || "rl".equals(value) == true) {
                        output.setOwn(2440, 0);
                        output.setOwn(2450, Boolean.TRUE);
                    } else if ("lr-tb".equals(value) == true || "lr".equals(value) == true) {
                        output.setOwn(2450, Boolean.FALSE);
                    }
                    break;
                case 20: //style:shadow
                    // The result is kept in params.locked rather than output, and applyFrame
                    // copies it onto each frame; this attribute loop finishes before any frame is
                    // built, so attribute order does not matter.
                    params.locked = FieldUtils.isVisibleBorder(value);
                    break;
                case 21: //fo:background-color
                    // The colour goes straight to the document via setFirstPage after
                    // toAndroidColor and adds nothing to output's attribute count.
                    reader.document.setFirstPage(FieldUtils.parseColor(value).toAndroidColor());
                    break;
                case 22: //style:border-line-width
                case 23: //style:border-line-width-bottom
                case 24: //style:border-line-width-left
                case 25: //style:border-line-width-right
                case 26: //style:border-line-width-top
                case 27: //style:first-page-number
                case 28: //style:footnote-max-height
                case 29: //style:layout-grid-base-height
                case 30: //style:layout-grid-base-width
                case 31: //style:layout-grid-color
                case 32: //style:layout-grid-display
                case 33: //style:layout-grid-lines
                case 34: //style:layout-grid-mode
                case 35: //style:layout-grid-print
                case 36: //style:layout-grid-ruby-below
                case 37: //style:layout-grid-ruby-height
                case 38: //style:layout-grid-snap-to
                case 39: //style:layout-grid-standard-mode
                case 40: //style:num-letter-sync
                case 41: //style:num-prefix
                case 42: //style:num-suffix
                case 43: //style:paper-tray-name
                case 44: //style:print
                case 45: //style:print-page-order
                case 46: //style:register-truth-ref-style-name
                case 47: //style:scale-to
                case 48: //style:scale-to-pages
                case 49: //style:table-centering
                    // These attributes are recognised so they warn as unsupported rather than as
                    // unexpected; none of them changes output.
                    reader.warnUnsupportedAttr(256, false, "style:page-layout-properties");
                    break;
                default:
                    reader.warnUnexpectedTag("style:page-layout-properties", name);
                    break;
            }
        }
        BooleanAttribute macroProp = reader.pageContext;
        // The page context applies only when its trueValue is "true": 2120 starts at 1 and is
        // replaced by attributeName parsed as an integer when that has text, attributeValue
        // becomes twips under 2400, and a falseValue of "true" sets 2110 to 0.
        if (macroProp != null && "true".equals(macroProp.trueValue)) {
            output.setOwn(2120, Integer.valueOf(1));
            if (StringUtil.hasText(macroProp.attributeName)) {
                output.setOwn(2120, FormatUtils.parseIntOrZero(macroProp.attributeName));
            }
            if (StringUtil.hasText(macroProp.attributeValue)) {
                output.setOwn(2400, FieldUtils.parseTwipsValue(macroProp.attributeValue));
            }
            if ("true".equals(macroProp.falseValue)) {
                output.setOwn(2110, 0);
            }
        }
        // Any of the four margins that exceeds defaultColumnWidth while its alternative fits and
        // is present sets the swap flag 2240. This must precede the applyFrame calls, which read
        // 2240 and cast it to Integer.
        boolean widthLessThanHeight =
            shouldSwapSizes(params.margins.left, params.defaults.numbering.minValue,
                            params.defaults.numbering.hasMin)
                || shouldSwapSizes(params.margins.top, params.defaults.numbering.maxValue,
                                   params.defaults.numbering.hasMax)
                || shouldSwapSizes(params.margins.right, params.defaults.styleSheet.offsetX,
                                   params.defaults.styleSheet.hasOffsetX)
                || shouldSwapSizes(params.margins.bottom, params.defaults.styleSheet.offsetY,
                                   params.defaults.styleSheet.hasOffsetY);
        if (widthLessThanHeight) {
            output.setOwn(2240, 1);
        }
        // Each call pairs one border spec with one margin and its alternative exactly as written,
        // storing the frame under the first key and the combined distance under the second; a 2240
        // set by an earlier call also sends later calls into the limit branch.
        applyFrame(output, params, 2130, 2300, params.borders.top, params.margins.left,
                   params.defaults.numbering.minValue, params.defaults.numbering.hasMin);
        applyFrame(output, params, 2150, 2310, params.borders.right, params.margins.top,
                   params.defaults.numbering.maxValue, params.defaults.numbering.hasMax);
        applyFrame(output, params, 2140, 2280, params.borders.bottom, params.margins.right,
                   params.defaults.styleSheet.offsetX, params.defaults.styleSheet.hasOffsetX);
        applyFrame(output, params, 2160, 2290, params.borders.left, params.margins.bottom,
                   params.defaults.styleSheet.offsetY, params.defaults.styleSheet.hasOffsetY);
        // Child elements are handled after all attributes and frames; unknown ones are skipped
        // whole.
        streamReader = reader.xmlReader;
        //<page-layout-properties>
        while (streamReader.searchElement("page-layout-properties", 0)) {
            int elem = pageLayoutNames.lookupIndex(streamReader.getName());
            switch (elem) {
                case 12:
                    //<columns>
                    applyColumns(reader, output);
                    break;
                case 13: {
                    //<background-image>
                    PictureShape2 img = new PictureShape2(reader.document, 75);
                    EmbeddedObjectReader.readObjectProgId(reader, img, "background-image");
                    XmlReaderWrapper2 rdr = reader.xmlReader;
                    while (rdr.searchElement("background-image", 0)) {
                        if ("binary-data".equals(reader.xmlReader.getName())) {
                            reader.warnUnsupportedAttr(1, true, "style:background-image");
                        } else {
                            rdr.skipElement();
                        }
                    }
                    if (img.getShadow().hasPicture()) {
                        reader.document.background = img;
                        reader.document.settings.viewSettings.animated = true;
                    }
                    break;
                }
                case 14:
                    //<footnote-sep>
                    reader.warnUnsupportedAttr(256, true, "style:page-layout-properties");
                    break;
                default:
                    //unknown elements
                    streamReader.skipElement();
                    break;
            }
        }
        // An element that set nothing leaves params.styles as it was instead of replacing it with
        // an empty PageSettings.
        if (output.attributeCount() > 0) {
            params.styles = output;
        }
    }

    /**
     * Reads the sizes for a frame border and applies the values to the page.
     */
    public static void applyFrame(PageSettings output, TableOptionsModel defaultSettings, int attrKey, int floatKey, BorderSpec lineWidth,
                                  double leftWidth, double rightWidth, boolean hasRight) {
        // Without a border spec the frame keeps BorderFormat's defaults, and only its spacing and
        // shadow are set below.
        BorderFormat frame = new BorderFormat();
        if (lineWidth != null) {
            frame.setStyleIndex(lineWidth.style);
            DrColor currentColor = lineWidth.color;
            frame.detach();
            frame.color = currentColor;
            frame.width = FieldUtils.scaleArrowLength(frame, lineWidth.lineWidth);
        }
        double rightFloat = rightWidth;
        // The limit branch runs when this margin exceeds defaultColumnWidth or the swap flag is
        // already 1. For example, with a limit between 0.5 and 2.0, leftWidth 2.0 and a present
        // rightWidth 0.5 swap to 0.5 and 2.0; if rightWidth were 3.0, leftWidth would be cut to
        // the limit and rightFloat stay 3.0.
        if (leftWidth > PageLayoutConverter.defaultColumnWidth
            || ((Integer) output.getOrDefault(2240)).intValue() == 1) {
            // Exchange the two values when the alternative fits, else cut at the limit.
            if (rightWidth <= PageLayoutConverter.defaultColumnWidth && hasRight) {
                output.setOwn(2240, 1);
                rightFloat = leftWidth;
                leftWidth = rightWidth;
            } else {
                leftWidth = PageLayoutConverter.defaultColumnWidth;
            }
        }
        // The possibly swapped or cut margin is converted from centimetres to points and made an
        // int by MathUtil.toInt.
        int value = MathUtil.toInt(FieldUtils.cmToPoints(leftWidth));
        frame.setSpacing(value, true);
        frame.detach();
        frame.shadow = defaultSettings.locked;
        // A frame that matches BorderFormat.defaultBorder in every attribute is marked as default.
        if (frame.equalsAttributes(BorderFormat.defaultBorder)) {
            frame.isDefault = true;
        }
        output.setOwn(attrKey, frame);
        // Without an alternative nothing is stored under floatKey. With one, the distance is the
        // sum of both values in twips, plus 2.5 times the frame width when a border spec exists; a
        // width of 4, for example, adds 10.
        if (hasRight) {
            int boxPosition = FieldUtils.cmToTwips(rightFloat + leftWidth);
            if (lineWidth != null) {
                double saved = (frame.width * 2.5);
                boxPosition = boxPosition + MathUtil.toInt(saved);
            }
            output.setOwn(floatKey, boxPosition);
        }
    }

    /**
     * Tells whether a spacing above the limit can be replaced by an alternative value within it.
     */
    public static boolean shouldSwapSizes(double spacing, double alternative, boolean hasAlternative) {
        // For example, spacing 2.0 and alternative 0.5 give true for a limit between them, but
        // false whenever hasAlternative is false, since an absent alternative cannot replace
        // anything.
        double limit = PageLayoutConverter.defaultColumnWidth;
        return spacing > limit && alternative <= limit && hasAlternative;
    }
}
