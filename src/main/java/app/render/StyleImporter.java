/*
 * Reads one style or default-style element from the XML reader and registers the holder built from
 * it. The family attribute picks the holder type. The element's attributes then fill in family,
 * master page, parent and outline level, and each child properties element goes to the reader for
 * that holder's type. Refused families and unknown attributes or children produce warnings through
 * the field context.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class StyleImporter {

    /**
     * Positions are the case labels used below: 0 to 10 are property element names, 11 is map, 12
     * to 23 are style families, and 24 to 34 are attribute names.
     */
    public static final AttributeSet2 STYLE_ATTRIBUTE_NAMES = new AttributeSet2(
            "text-properties", "paragraph-properties", "section-properties", "table-properties", "table-column-properties", "table-row-properties", "table-cell-properties", "graphic-properties", "chart-properties", "ruby-properties", "drawing-page-properties",
            "map", "text", "paragraph", "section", "table", "table-column", "table-row", "table-cell", "graphic", "chart", "ruby", "presentation",
            "drawing-page", "family", "master-page-name", "default-outline-level", "parent-style-name", "auto-update", "class", "data-style-name", "list-level",
            "list-style-name", "next-style-name", "percentage-data-style-name");

    /**
     * Families at indexes 12 to 21 each get their own holder type, and presentation and
     * drawing-page warn and return null. Any other value, including a property element name such
     * as map, throws IllegalStateException.
     */
    private static ExtraStyleValues createStyleEntry(FieldContext fieldContext, String styleFamily) {
        switch (STYLE_ATTRIBUTE_NAMES.indexOf(styleFamily)) {
            case 12:
                return new ListStyleElement();
            case 13:
                return new ParseState4();
            case 14:
                return new StyleHolder2();
            case 15:
                return new TableGroup();
            case 16:
                return new TableColumn();
            case 17:
                return new FrameContainer();
            case 18:
                return new ContentNode();
            case 19:
                return new FrameShape();
            case 20:
                return new DeferredStyleHolder();
            case 21:
                return new IndentedBlock();
            case 22:
            case 23:
                fieldContext.reportWarning(1, MessageFormatter.format("'style:style' and 'style:default-style' elements are not imported when their 'style:family' attribute is equal to: '{0}'.", styleFamily));
                return null;
            default:
                throw new IllegalStateException(
                        MessageFormatter.format("Unknown style family '{0}'.", styleFamily));
        }
    }

    public static void importStyle(FieldContext fieldContext, boolean isDefault) {
        XmlReaderWrapper2 xmlReader = fieldContext.xmlReader;
        String elementName = xmlReader.getName();
        // Read before the attribute loop because the family alone decides which holder is built.
        String styleFamily = xmlReader.findAttribute("family", null);
        ExtraStyleValues stylePart = createStyleEntry(fieldContext, styleFamily);
        // A refused family returns before its attributes or children are read, so nothing is
        // registered.
        if (stylePart == null) {
            return;
        }
        StyleCursor attributeCursor = fieldContext.xmlReader;
        attributeCursor.advance();
        while (attributeCursor.skipXmlns()) {
            // Attributes that readNameAttributes handles bypass the switch; the rest are matched
            // by name.
            if (!FieldContext.readNameAttributes(attributeCursor, stylePart)) {
                String attributeValue = attributeCursor.getValue();
                switch (STYLE_ATTRIBUTE_NAMES.indexOf(attributeCursor.getName())) {
                    case 24:
                        // The family value is stored unchanged, while master page and parent names
                        // are unescaped with FieldUtils.unescapeIdentifier.
                        stylePart.valueOne = attributeValue;
                        break;
                    case 25:
                        stylePart.valueTwo = FieldUtils.unescapeIdentifier(attributeValue);
                        break;
                    case 26:
                        // Outline levels are stored zero-based and only on paragraph holders, so 3
                        // becomes index 2. An empty value or another holder type leaves
                        // currentIndex as it is.
                        if ((stylePart instanceof ParseState4) && StringUtil.isNotNullOrEmpty(attributeValue)) {
                            ((ParseState4) stylePart).currentIndex = attributeCursor.readInt() - 1;
                        }
                        break;
                    case 27:
                        stylePart.valueThree = FieldUtils.unescapeIdentifier(attributeValue);
                        break;
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                        // Attributes from auto-update through percentage-data-style-name only
                        // raise a warning; their values are dropped.
                        fieldContext.warnUnsupportedAttr(256, false, elementName);
                        break;
                    default:
                        fieldContext.warnUnexpectedTag(elementName, attributeCursor.getName());
                        break;
                }
            }
        }
        XmlReaderWrapper2 elementReader = fieldContext.xmlReader;
        // Loops while searchElement finds another child of the element. A properties element is
        // read only when the holder's type matches its family; for example, text-properties is
        // read only into a text-family ListStyleElement.
        while (elementReader.searchElement(elementName, 0)) {
            String localName = elementReader.getName();
            switch (STYLE_ATTRIBUTE_NAMES.indexOf(localName)) {
                case 0: {
                    ListStyleElement listStyle = stylePart instanceof ListStyleElement ? (ListStyleElement) stylePart : null;
                    if (listStyle != null) {
                        CssStyle textPrData = TextPropertyReader2.readTextProperties(fieldContext, listStyle);
                        // Text properties replace the holder's text only when at least one
                        // attribute was read, so an empty element leaves it unchanged.
                        if (textPrData.attributeCount() > 0) {
                            listStyle.text = textPrData;
                        }
                    }
                    break;
                }
                case 1: {
                    ParseState4 paragraphStyle = stylePart instanceof ParseState4 ? (ParseState4) stylePart : null;
                    if (paragraphStyle != null) {
                        ParagraphPropertyReader.readParagraphProperties(fieldContext, paragraphStyle);
                    }
                    break;
                }
                case 2: {
                    StyleHolder2 sectionPartHolder = stylePart instanceof StyleHolder2 ? (StyleHolder2) stylePart : null;
                    if (sectionPartHolder != null) {
                        SectionPropertiesReader.readSectionProperties(fieldContext, sectionPartHolder);
                    }
                    break;
                }
                case 3: {
                    TableGroup tableGroup = stylePart instanceof TableGroup ? (TableGroup) stylePart : null;
                    if (tableGroup != null) {
                        TableStyleParser.parseTableProperties(fieldContext, tableGroup);
                    }
                    break;
                }
                case 4: {
                    TableColumn tableColumn = stylePart instanceof TableColumn ? (TableColumn) stylePart : null;
                    if (tableColumn != null) {
                        TableStyleParser.parseTableColumnProperties(fieldContext, tableColumn);
                    }
                    break;
                }
                case 5: {
                    FrameContainer frameContainer = stylePart instanceof FrameContainer ? (FrameContainer) stylePart : null;
                    if (frameContainer != null) {
                        TableStyleParser.parseTableRowProperties(fieldContext, frameContainer);
                    }
                    break;
                }
                case 6: {
                    ContentNode contentNode = stylePart instanceof ContentNode ? (ContentNode) stylePart : null;
                    if (contentNode != null) {
                        TableStyleParser.parseTableCellProperties(fieldContext, contentNode);
                    }
                    break;
                }
                case 7: {
                    FrameShape frameShape = stylePart instanceof FrameShape ? (FrameShape) stylePart : null;
                    if (frameShape != null) {
                        FrameShapeReader.readGraphicProperties(fieldContext, frameShape);
                    }
                    break;
                }
                case 8: {
                    DeferredStyleHolder chartPart = stylePart instanceof DeferredStyleHolder ? (DeferredStyleHolder) stylePart : null;
                    if (chartPart != null) {
                        ChartPropertiesReader.readChartProperties(fieldContext, chartPart);
                    }
                    break;
                }
                case 9: {
                    IndentedBlock indentedBlock = stylePart instanceof IndentedBlock ? (IndentedBlock) stylePart : null;
                    if (indentedBlock != null) {
                        String attributeValue = fieldContext.xmlReader.findAttribute("ruby-align", null);
                        // The ruby-align value's position 0 to 3 in ConnectorType.stringIndex
                        // becomes level 1 to 4; a missing or unknown value gives level 0.
                        switch (ConnectorType.stringIndex.indexOf(attributeValue)) {
                            case 0:
                                indentedBlock.level = 1;
                                break;
                            case 1:
                                indentedBlock.level = 2;
                                break;
                            case 2:
                                indentedBlock.level = 3;
                                break;
                            case 3:
                                indentedBlock.level = 4;
                                break;
                            default:
                                indentedBlock.level = 0;
                                break;
                        }
                        fieldContext.xmlReader.findAttribute("ruby-position", null);
                    }
                    // This warning about ruby-position is raised for every ruby-properties
                    // element, whatever the holder type.
                    fieldContext.warnUnsupported(256, false, "style:ruby-properties", "style:ruby-position");
                    break;
                }
                case 10:
                case 11:
                    // drawing-page-properties and map are not read. They only warn, and unlike the
                    // attribute warnings this call passes true as the second argument.
                    fieldContext.warnUnsupportedAttr(256, true, elementName);
                    break;
                default:
                    // Any other child element is skipped whole.
                    elementReader.skipElement();
                    break;
            }
        }
        // Registration passes the context's header/footer state and whether the element was a
        // default style.
        fieldContext.styleRegistry.addEntry(stylePart, fieldContext.inHeaderFooter, isDefault);
    }
}
