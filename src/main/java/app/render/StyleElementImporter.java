/*
 * Imports the children of an ODF styles element into the document's style collection. importStyles
 * walks the children, tries importStyleChild for elements shared with automatic styles, and
 * handles notes, marker, stroke-dash, gradient and line-numbering elements itself, registering
 * some results in odfReader.styleRegistry. After the walk it makes three passes: paragraph and
 * text registry entries become StyleNode4 objects, or collection-level properties when unnamed;
 * parent links are set once every style exists; and row buffers get a font id from their text
 * style. createStyle builds and names a style without adding it, and importNoteReference adds note
 * reference styles while attributes are still being read.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class StyleElementImporter {
    /**
     * Both element names and attribute names are looked up here, and every switch in this class
     * uses the position in this array, so entries must not be reordered or inserted; index 26
     * "style", for example, is the style element in importStyleChild and an attribute named style
     * in the stroke-dash and gradient cases.
     */
    public static final AttributeSet2 ELEMENT_NAMES;

    static {
        ELEMENT_NAMES = new AttributeSet2(
                new String[]{
                        "default-style", "notes-configuration", "marker", "stroke-dash", "gradient", "linenumbering-configuration", "outline-style",
                        "bibliography-configuration", "linearGradient", "radialGradient", "hatch", "fill-image", "opacity", "presentation-page-layout",
                        "default-page-layout", "table-template", "number-lines", "increment", "offset", "restart-on-page", "style-name", "number-position",
                        "count-empty-lines", "count-in-text-boxes", "num-format", "num-letter-sync", "style", "cx", "cy", "angle", "border", "start-color",
                        "end-color", "start-intensity", "end-intensity", "list-style", "date-style", "time-style", "number-style", "currency-style", "percentage-style",
                        "boolean-style", "text-style", "dots1", "dots1-length", "dots2", "dots2-length", "distance", "note-class", "citation-style-name", "citation-body-style-name",
                        "start-value", "footnotes-position", "start-numbering-at", "default-style-name", "master-page-name", "num-prefix", "num-suffix"
                }
        );
    }

    /**
     * Handles children common to styles and automatic styles, returning true when it consumed the
     * element and false so the caller can try its own cases; isListStyle only picks the parent
     * name used in warnings and is passed on to the importers.
     */
    public static boolean importStyleChild(FieldContext odfReader, boolean isListStyle) {
        XmlReaderWrapper2 reader = odfReader.xmlReader;
        int attrIndex = ELEMENT_NAMES.indexOf(reader.getName());

        switch (attrIndex) {
            case 26:
                StyleImporter.importStyle(odfReader, isListStyle);
                return true;
            case 35:
                ListStyleWriter.convertListStyle(odfReader, "list-style", isListStyle);
                return true;
            case 36:
            case 37:
                DatePatternConverter.convertDatePattern(odfReader, isListStyle);
                return true;
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
                // Number, currency, percentage, boolean and text styles (indexes 38 to 42) are
                // reported as unsupported.
                odfReader.warnUnsupportedAttr(256, true, isListStyle ? "office:automatic-styles" : "office:styles");
                return true;
            default:
                return false;
        }
    }

    /**
     * Creates a style of the given type, applies the key from getStyleNameKey through
     * StyleNaming.applyName against doc.layoutCache, then sets the plain name; callers still have
     * to add it with addStyleWithNames.
     */
    public static StyleNode4 createStyle(int styleType, String styleName, Document2 doc) {
        StyleNode4 style = StyleNode4.createOfType(styleType);
        String key = ConnectorType.getStyleNameKey(styleName);
        StyleCollection styles = doc.layoutCache;
        StyleNaming.applyName(key, styles, false, false, false, style);
        style.setStyleName(styleName, false);
        return style;
    }

    public static void importStyles(FieldContext odfReader) {
        SettingsAccessor settings = null;
        XmlReaderWrapper2 reader = odfReader.xmlReader;

        while (reader.searchElement("styles", 0)) {
            if (!importStyleChild(odfReader, false)) {
                // entry is reset for every child, so only the marker, stroke-dash and gradient
                // cases, which set it, add to the registry at the end of an iteration.
                XmlNamePair entry = null;
                int attrIndex = ELEMENT_NAMES.indexOf(reader.getName());

                switch (attrIndex) {
                    case 0:
                        StyleImporter.importStyle(odfReader, false);
                        break;

                    case 1:
                        XmlReaderWrapper2 noteReader = odfReader.xmlReader;
                        String noteClass = noteReader.findAttribute("note-class", "");
                        // A notes-configuration without note-class is left unread; "endnote"
                        // selects the extra section lists, and any other class selects the normal
                        // ones.
                        if (!"".equals(noteClass)) {
                            boolean isEndnote = "endnote".equals(noteClass);
                            settings = isEndnote ? odfReader.document.getExtraSectionLists() : odfReader.document.getSectionLists();
                            // Defaults applied before the attributes, so they remain when
                            // num-format or start-value is absent.
                            settings.setRightMargin(255);
                            settings.setBottomMargin(0);

                            noteReader.advance();
                            // Attribute names are matched against ELEMENT_NAMES too: 24 is
                            // num-format, 48 note-class (already read above), 49 and 50 the two
                            // citation style names, and 51 to 53 start-value, footnotes-position
                            // and start-numbering-at.
                            while (noteReader.skipXmlns()) {
                                String name = noteReader.getName();
                                String value = noteReader.getValue();
                                int noteAttrIndex = ELEMENT_NAMES.indexOf(name);

                                switch (noteAttrIndex) {
                                    case 24:
                                        settings.setRightMargin(NumberingFormats.codeFor(value));
                                        break;
                                    case 25:
                                    case 54:
                                    case 55:
                                    case 56:
                                    case 57:
                                        odfReader.warnUnsupportedAttr(256, false, "text:notes-configuration");
                                        break;

                                    case 48:
                                        break;

                                    case 49:
                                        // Both citation attributes go to importNoteReference,
                                        // differing only in isAfterContent, which selects the
                                        // target kind there.
                                        importNoteReference(odfReader, value, isEndnote, false);
                                        break;

                                    case 50:
                                        importNoteReference(odfReader, value, isEndnote, true);
                                        break;

                                    case 51:
                                        int prefixNumber = noteReader.readInt();
                                        // start-value is stored one higher: a value of 0 becomes
                                        // 1.
                                        settings.setBottomMargin(prefixNumber + 1);
                                        break;

                                    case 52:
                                        int prefixId = ConnectorType.documentScopes.lookupOrDefault(value, 1);
                                        // An unknown footnotes-position value falls back to 1
                                        // through lookupOrDefault.
                                        settings.setLeftMargin(prefixId);
                                        break;

                                    case 53:
                                        // "chapter" is reported as unsupported but is still passed
                                        // to getRelativeCode and stored.
                                        if ("chapter".equals(value)) {
                                            odfReader.reportWarning(256, MessageFormatter.format("Import of 'chapter' value for 'text:notes-configuration' -> 'start-numbering-at' attribute is not supported for this format by Aspose.Words"));
                                        }
                                        settings.setTopMargin(ConnectorType.getRelativeCode(value));
                                        break;

                                    default:
                                        String elementName = noteReader.getName();
                                        odfReader.warnUnexpectedTag("notes-configuration", elementName);
                                }
                            }

                            XmlReaderWrapper2 contReader = odfReader.xmlReader;
                            // Both continuation notices are reported as unsupported, and every
                            // other child element is skipped.
                            while (contReader.searchElement("notes-configuration", 0)) {
                                if ("note-continuation-notice-forward".equals(contReader.getName()) ||
                                        "note-continuation-notice-backward".equals(contReader.getName())) {
                                    odfReader.warnUnsupportedAttr(256, true, "text:notes-configuration");
                                } else {
                                    contReader.skipElement();
                                }
                            }
                        }
                        break;

                    case 2:
                        StyleCursor markerReader = odfReader.xmlReader;
                        AttributeBinding attrSetEntry = new AttributeBinding();
                        entry = attrSetEntry;

                        while (markerReader.skipXmlns()) {
                            // Attributes that readNameAttributes takes are not examined further;
                            // of the rest only viewBox and d are kept, and others are ignored
                            // without a warning.
                            if (!FieldContext.readNameAttributes(markerReader, attrSetEntry)) {
                                String name = markerReader.getName();

                                if ("viewBox".equals(name)) {
                                    attrSetEntry.attributeName = markerReader.getValue();
                                } else if ("d".equals(name)) {
                                    attrSetEntry.attributeValue = markerReader.getValue();
                                }
                            }
                        }
                        break;

                    case 3:
                        StyleCursor styleCursor = odfReader.xmlReader;
                        DashStyleInfo stylesDuplicator = new DashStyleInfo();
                        entry = stylesDuplicator;

                        while (styleCursor.skipXmlns()) {
                            // Same pattern as marker, but an unlisted attribute triggers
                            // warnUnexpectedTag; values are stored as strings without conversion.
                            if (!FieldContext.readNameAttributes(styleCursor, stylesDuplicator)) {
                                String value = styleCursor.getValue();
                                int propId = ELEMENT_NAMES.indexOf(styleCursor.getName());
                                switch (propId) {
                                    case 26:
                                        stylesDuplicator.name = value;
                                        break;
                                    case 43:
                                        stylesDuplicator.prefix = value;
                                        break;
                                    case 44:
                                        stylesDuplicator.suffix = value;
                                        break;
                                    case 45:
                                        stylesDuplicator.value3 = value;
                                        break;
                                    case 46:
                                        stylesDuplicator.unit = value;
                                        break;
                                    case 47:
                                        stylesDuplicator.alias = value;
                                        break;
                                    default:
                                        String elementName = styleCursor.getName();
                                        odfReader.warnUnexpectedTag("stroke-dash", elementName);
                                }
                            }
                        }
                        break;

                    case 4:
                        StyleCursor styleCursor2 = odfReader.xmlReader;
                        ColorStyle2 styleDuplicator = new ColorStyle2();
                        entry = styleDuplicator;

                        while (styleCursor2.skipXmlns()) {
                            if (!FieldContext.readNameAttributes(styleCursor2, styleDuplicator)) {
                                String value = styleCursor2.getValue();
                                int styleId = ELEMENT_NAMES.indexOf(styleCursor2.getName());
                                // Gradient attributes at indexes 26 to 34 (style, cx, cy, angle,
                                // border, the two colors and two intensities) are stored as raw
                                // strings in these fields.
                                switch (styleId) {
                                    case 26:
                                        styleDuplicator.fontFamily = value;
                                        break;
                                    case 27:
                                        styleDuplicator.fontWeight = value;
                                        break;
                                    case 28:
                                        styleDuplicator.fontStyle = value;
                                        break;
                                    case 29:
                                        styleDuplicator.textDecoration = value;
                                        break;
                                    case 30:
                                        styleDuplicator.textAlign = value;
                                        // The border value is still kept in textAlign even though
                                        // it is reported as unsupported.
                                        odfReader.warnUnsupportedAttr(256, false, "draw:gradient");
                                        break;
                                    case 31:
                                        styleDuplicator.backgroundColor = value;
                                        break;
                                    case 32:
                                        styleDuplicator.foregroundColor = value;
                                        break;
                                    case 33:
                                        styleDuplicator.borderColor = value;
                                        break;
                                    case 34:
                                        styleDuplicator.shadowColor = value;
                                        break;
                                    default:
                                        String elementName = styleCursor2.getName();
                                        odfReader.warnUnexpectedTag("gradient", elementName);
                                }
                            }
                        }
                        break;

                    case 5:
                        BooleanAttribute pageAttr = new BooleanAttribute();
                        // The new object is published on odfReader.pageContext before any
                        // attribute is read, and each iteration reads it back from there.
                        odfReader.pageContext = pageAttr;

                        XmlReaderWrapper2 lineReader = odfReader.xmlReader;
                        while (lineReader.skipXmlns()) {
                            pageAttr = odfReader.pageContext;
                            String value = lineReader.getValue();

                            String styleName = lineReader.getName();
                            int styleId = ELEMENT_NAMES.indexOf(styleName);
                            switch (styleId) {
                                // number-lines, increment, offset and restart-on-page are stored
                                // as raw strings; the other listed attributes (indexes 20 to 25)
                                // only warn.
                                case 16:
                                    pageAttr.trueValue = value;
                                    break;
                                case 17:
                                    pageAttr.attributeName = value;
                                    break;
                                case 18:
                                    pageAttr.attributeValue = value;
                                    break;
                                case 19:
                                    pageAttr.falseValue = value;
                                    break;
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                    odfReader.warnUnsupportedAttr(256, false, "linenumbering-configuration");
                                    break;
                                default:
                                    String elementName = lineReader.getName();
                                    odfReader.warnUnexpectedTag("linenumbering-configuration", elementName);
                            }
                        }

                        XmlReaderWrapper2 separatorReader = odfReader.xmlReader;
                        while (separatorReader.searchElement("linenumbering-configuration", 0)) {
                            if ("linenumbering-separator".equals(separatorReader.getName())) {
                                odfReader.warnUnsupportedAttr(256, true, "linenumbering-configuration");
                            } else {
                                separatorReader.skipElement();
                            }
                        }
                        break;

                    case 6:
                        ListStyleWriter.convertListStyle(odfReader, "outline-style", false);
                        break;

                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // Bibliography configuration, drawing fill and opacity styles, page
                        // layouts and table templates are reported as unsupported.
                        odfReader.warnUnsupportedAttr(256, true, "office:styles");
                        break;

                    default:
                        reader.skipElement();
                }

                if (entry != null) {
                    odfReader.styleRegistry.addEntry(entry, false, false);
                }
            }
        }

        // Called once all children are read and before any registry entry is turned into a style.
        odfReader.resolvePageNumbers(true, false);

        ExtraStyleValues extraStyle;
        // First pass: paragraph and text entries become styles in registry order.
        for (int i = 0; i < odfReader.styleRegistry.size(); ++i) {
            XmlNamePair entry = odfReader.styleRegistry.getEntry(i);
            if (entry instanceof ExtraStyleValues) {
                Class k = ExtraStyleValues.class;
                if (!k.isInstance(entry)) {
                    entry = null;
                }

                extraStyle = (ExtraStyleValues) entry;
                // A paragraph entry with a key becomes a type 1 style; without a key its list and
                // text properties are copied into the collection's runProps and paragraphProps
                // instead.
                if ("paragraph".equals(extraStyle.valueOne)) {
                    StyleCollection styles = odfReader.document.layoutCache;
                    ParseState4 parseState = (ParseState4) extraStyle;
                    AttributeContainer paragraphProps = parseState.list;
                    AttributeContainer runProps = parseState.text;
                    if (StringUtil.isNotEmpty(extraStyle.key)) {
                        StyleNode4 style = createStyle(1, extraStyle.key, odfReader.document);
                        // qFormat is set only when the created style reports styleType 0.
                        if (style.styleType == 0) {
                            style.qFormat = true;
                        }

                        if (paragraphProps != null) {
                            paragraphProps.copyTo(style.runProperties, null);
                        }

                        if (runProps != null) {
                            runProps.copyTo(style.attrs, null);
                        }

                        int currentIndex = parseState.currentIndex;
                        // -1 means no index; any other value is stored in the style's attrs under
                        // key 1280.
                        if (currentIndex != -1) {
                            style.attrs.setOwn(1280, currentIndex);
                        }

                        styles.addStyleWithNames(style, null);
                    } else {
                        if (paragraphProps != null) {
                            paragraphProps.copyTo(styles.runProps, null);
                        }

                        if (runProps != null) {
                            runProps.copyTo(styles.paragraphProps, null);
                        }
                    }
                }

                // A text entry is handled here only when it has no key or no style of that name
                // exists yet, and then only when no RowBuffer in the registry lists its key in
                // cells.
                boolean unresolvedText = "text".equals(extraStyle.valueOne)
                        && (!StringUtil.isNotEmpty(extraStyle.key) || odfReader.document.layoutCache.getStyleByName(extraStyle.key, false) == null);
                if (unresolvedText) {
                    // Skip text styles referenced by a RowBuffer entry.
                    boolean found = false;
                    for (int j = 0; j < odfReader.styleRegistry.size() && !found; ++j) {
                        XmlNamePair regEntry = odfReader.styleRegistry.getEntry(j);
                        if (regEntry instanceof RowBuffer) {
                            Class rowClass = RowBuffer.class;
                            if (!rowClass.isInstance(regEntry)) {
                                regEntry = null;
                            }

                            if (((RowBuffer) regEntry).cells.contains(extraStyle.key)) {
                                found = true;
                            }
                        }
                    }

                    if (!found) {
                        // A keyed text entry becomes a type 2 style carrying only its text
                        // properties; an unkeyed one copies text properties to paragraphProps and
                        // list properties to runProps of the collection.
                        ListStyleElement listProxy = (ListStyleElement) extraStyle;
                        AttributeContainer listProperties = listProxy.list;
                        AttributeContainer textProperties = listProxy.text;
                        StyleCollection stylesCollection = odfReader.document.layoutCache;
                        if (StringUtil.isNotEmpty(extraStyle.key)) {
                            StyleNode4 style = createStyle(2, extraStyle.key, odfReader.document);
                            if (textProperties != null) {
                                textProperties.copyTo(style.runProperties, null);
                            }

                            stylesCollection.addStyleWithNames(style, null);
                        } else {
                            if (textProperties != null) {
                                textProperties.copyTo(stylesCollection.paragraphProps, null);
                            }

                            if (listProperties != null) {
                                listProperties.copyTo(stylesCollection.runProps, null);
                            }
                        }
                    }
                }
            }
        }

        StyleCollection stylesCollection = odfReader.document.layoutCache;
        EntryIndex registry = odfReader.styleRegistry;

        StyleNode4 style;
        XmlNamePair entry;
        // Second pass, run after all styles exist, so a parent defined after its child is still
        // found; styles of type 0 or 65 are not given a parent.
        for (int i = 0; i < stylesCollection.stylesByIndex.count; ++i) {
            style = stylesCollection.getStyleAt(i);
            boolean hasParent = style.styleType == 0 || style.styleType == 65;
            if (!hasParent) {
                entry = registry.findInList(style.styleName, null, false, false);
                if (entry instanceof ExtraStyleValues) {
                    Class k = ExtraStyleValues.class;
                    if (!k.isInstance(entry)) {
                        entry = null;
                    }

                    extraStyle = (ExtraStyleValues) entry;
                    String parentName = extraStyle.valueThree;
                    if (parentName != null) {
                        StyleNode4 parentStyle = stylesCollection.getStyleByName(parentName, false);
                        // Linked only when the named parent exists and has the child's kind, and
                        // the entry's key does not match valueThree as judged by
                        // MessageFormatter.matches.
                        boolean differentName = (parentStyle != null && parentStyle.kind == style.kind && !MessageFormatter.matches(extraStyle.key, extraStyle.valueThree));
                        if (differentName) {
                            style.parentId = stylesCollection.getStyleByName(parentName, false).primaryId;
                            style.markDirty();
                        }
                    }
                }
            }
        }

        // Third pass: for each RowBuffer, the first cell names a text entry whose valueThree names
        // a style; unless that style has styleType 107, its primaryId becomes the font id of the
        // node resolved from the resources list at baseRow's index.
        for (int i = 0; i < registry.size(); ++i) {
            Class k = RowBuffer.class;
            entry = registry.getEntry(i);
            if (!k.isInstance(entry)) {
                entry = null;
            }

            RowBuffer rowProxy = (RowBuffer) entry;
            if (rowProxy != null) {
                // Requires every RowBuffer in the registry to have at least one cell.
                String styleName = (String) rowProxy.cells.get(0);
                XmlNamePair pair = registry.findInList(styleName, "text", false, false);
                ExtraStyleValues property = (ExtraStyleValues) pair;
                if (property != null) {
                    String fontFaceClass = property.valueThree;
                    if (fontFaceClass != null) {
                        style = stylesCollection.getStyleByName(fontFaceClass, false);
                        if (style != null) {
                            StyleNode2 rowRecord = rowProxy.baseRow;
                            StyleRecord3 textStyle = odfReader.document.resources.getListById(rowRecord.getIndex()).resolveNode();
                            if (style.styleType != 107) {
                                textStyle.setFontId(style.primaryId);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Adds a note reference style for the registry entry named by styleName, found only if
     * styleRegistry already holds it when the attribute is read; an empty name or no match adds
     * nothing.
     */
    public static void importNoteReference(FieldContext context, String styleName, boolean isEndnote, boolean isAfterContent) {
        if (!StringUtil.isNotEmpty(styleName)) {
            return;
        } else {
            // Footnote gives 38 and endnote 42; with isAfterContent, footnote gives 29 and endnote
            // 43.
            int targetKind = 38;
            if (isEndnote) {
                targetKind = 42;
            }

            if (isAfterContent) {
                targetKind = 29;
                if (isEndnote) {
                    targetKind = 43;
                }
            }

            styleName = FieldUtils.unescapeIdentifier(styleName);
            ListStyleElement styleProxy = (ListStyleElement) context.styleRegistry.findInList(styleName, null, false, false);
            if (styleProxy != null) {
                // The style is named by the entry's key rather than the unescaped attribute value,
                // and takes its index from nextStyleIndex.
                StyleNode4 style = StyleNode4.create(2, context.document.layoutCache.nextStyleIndex(), targetKind, styleProxy.key);
                AttributeContainer runProperties = styleProxy.text;
                if (runProperties != null) {
                    runProperties.copyTo(style.runProperties, null);
                }

                context.document.layoutCache.addStyleWithNames(style, null);
            }

        }
    }
}
