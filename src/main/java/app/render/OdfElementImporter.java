/*
 * Imports the children of an ODF element into the document tree, deciding for each child which
 * parent node receives it and whether a new section must begin. importChildren runs the loop: it
 * stores the child's style name in the shared FieldContext, resolves a FontFaceSpec with
 * resolveStyle, asks importElement for the parent, and then passes the element to importNode,
 * skipping it when importNode declines. Section decisions read and update reader state
 * (lastLayerName, needsTransform, hasAnchor, isTableCell, frameStack, fontTable), so calls must
 * follow reader order. Positions of names in ELEMENT_NAMES select the branches in both
 * importElement and importNode.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.Iterator;
import doc.util.Strings;

public final class OdfElementImporter {
    /**
     * importElement and importNode switch on positions in this list, so inserting or reordering
     * names shifts every case: "p" is 0, "table" 3, "index-title" 4, "change" 8, the names at 11
     * to 31 are reported as unsupported, "name" to "id" are 32 to 37, "a" is 38, and the shapes
     * "g" to "custom-shape" are 39 to 53.
     */
    public static final AttributeSet2 ELEMENT_NAMES = new AttributeSet2("p", "h", "list", "table", "index-title", "section", "control", "tracked-changes", "change", "change-start", "change-end", "calculation-settings", "consolidation", "content-validations", "database-ranges", "data-pilot-tables", "dde-links", "label-ranges", "named-expressions", "alphabetical-index-auto-mark-file", "dde-connection-decls", "numbered-paragraph", "page-sequence", "sequence-decls", "soft-page-break", "user-field-decls", "variable-decls", "annotation", "cell-range-source", "detective", "dde-source", "section-source", "name", "protected", "protection-key", "protection-key-digest-algorithm", "style-name", "id", "a", "g", "line", "connector", "rect", "circle", "ellipse", "polyline", "polygon", "regular-polygon", "path", "page-thumbnail", "measure", "caption", "scene", "custom-shape");

    /**
     * The parent that importElement returns for one child is passed in for the next, so once a
     * section table is chosen, later siblings go there too. If importElement returns null, the
     * next child also starts without a parent. index-title children come back here through
     * importNode.
     */
    public static void importChildren(FieldContext odfReader, String elementName, ParentNode parentNode, TableGroup tableGroup) {
        XmlReaderWrapper2 xmlReader = odfReader.xmlReader;
        ParentNode currentParent = parentNode;
        while (xmlReader.searchElement(elementName, 0)) {
            // The style name must be stored before resolveStyle and importElement run, since both
            // read it from odfReader; a missing attribute means "Standard".
            odfReader.styleName = StringUtil.unescapeIdentifier(xmlReader.findAttribute("style-name", "Standard"));
            FontFaceSpec resolveStyle = resolveStyle(odfReader);
            currentParent = importElement(odfReader, resolveStyle, currentParent);
            if (!importNode(odfReader, currentParent, tableGroup, resolveStyle, elementName)) {
                // importNode returns false for names it does not handle, including those at
                // positions 11 to 31, so the reader moves past them.
                xmlReader.skipElement();
            }
        }
    }

    /**
     * Falls back to the "Standard" entry when the name is not found; the result is null when
     * neither exists.
     */
    public static FontFaceSpec findStyleOrDefault(NamedItemList styles, String name) {
        FontFaceSpec findByName = styles.findByName(name);
        return findByName != null ? findByName : styles.findByName("Standard");
    }

    /**
     * Returns the node that the current element should go into. Body elements are index elements,
     * positions 0 to 3 and 8 to 10, a draw-prefixed "a", and the shapes at 39 to 53. A non-body
     * element, or any element under a parent that is not a TableCellNode, stays in parentNode, or
     * gets null when there is no parent. Otherwise a new section may be opened, and the chosen
     * section's table is returned.
     */
    public static ParentNode importElement(FieldContext odfReader, FontFaceSpec fontFaceSpec, ParentNode parentNode) {
        XmlReaderWrapper2 xmlReader = odfReader.xmlReader;
        // Whether the element may be placed directly into a section body
        boolean isBodyElement;
        classify:
        {
            if (!StringUtil.isIndexElement(xmlReader.getName())) {
                int index = ELEMENT_NAMES.indexOf(xmlReader.getName());
                if (index != 0 && index != 1 && index != 2 && index != 3) {
                    switch (index) {
                        case 8:
                        case 9:
                        case 10:
                            break;
                        case 38:
                            // "a" counts only in the draw namespace
                            if ("draw".equals(xmlReader.getPrefix())) {
                                break;
                            }
                            isBodyElement = false;
                            break classify;
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                            break;
                        default:
                            isBodyElement = false;
                            break classify;
                    }
                }
            }
            isBodyElement = true;
        }
        // Example: a "p" under a TableCellNode, or with no parent, reaches the section logic,
        // while a "p" under any other parent stays there.
        if (!isBodyElement || (parentNode != null && !(parentNode instanceof TableCellNode))) {
            if (parentNode == null) {
                return null;
            }
            // Frames from frameStack that have no parent yet are appended to parentNode before the
            // element itself is imported.
            Iterator iterator = odfReader.frameStack.iterator();
            while (iterator.hasNext()) {
                Node2 node = (StyledBox) iterator.next();
                if (node.getParentNode() == null) {
                    parentNode.insertChild(node, parentNode.lastChild, true);
                }
            }
            return parentNode;
        }
        StyleNode section = odfReader.document.getLastSection();
        String lastName = odfReader.lastLayerName;
        XmlNamePair style = odfReader.styleRegistry.findInList(odfReader.styleName, null, odfReader.inHeaderFooter, true);
        FontFaceSpec previousSpec;
        if (!(style instanceof TableOptionsModel)) {
            previousSpec = findStyleOrDefault(odfReader.tableStyles, lastName);
        } else {
            previousSpec = null;
        }
        boolean styleChanged;
        // styleChanged can be true only when the paragraph style is not a TableOptionsModel and
        // its valueTwo names an existing entry in tableStyles.
        if (style != null && !(style instanceof TableOptionsModel) && odfReader.tableStyles.findByName(((ExtraStyleValues) style).valueTwo) != null) {
            PageSettings currentSettings = fontFaceSpec.font.properties;
            PageSettings previousSettings;
            if (previousSpec != null) {
                previousSettings = previousSpec.font.properties;
            } else {
                previousSettings = null;
            }
            // The comparison uses values saved by the previous call. Example: lastLayerName "A"
            // and a spec named "B" give true. With lastLayerName null the name test is false, so
            // needsTransform, differing page settings or a linked ParseState4 style must decide.
            styleChanged = (!MessageFormatter.areEqual(fontFaceSpec.name, lastName) && lastName != null)
                    || odfReader.needsTransform
                    || (previousSettings != null && !Strings.areEquivalent(currentSettings, previousSettings))
                    || (style instanceof ParseState4 && ((ParseState4) style).hasLink);
        } else {
            styleChanged = false;
        }
        // A new section is also needed when getSections() is still empty, since nothing has been
        // added there yet.
        boolean needsNewSection = odfReader.hasAnchor || odfReader.isTableCell || styleChanged || odfReader.document.getSections().getCount() == 0;
        // atTopLevel holds only when there is no parent and the fontTable stack is empty.
        boolean atTopLevel = parentNode == null && odfReader.fontTable.size() == 0;
        StyleNode enclosing = odfReader.fontTable.size() == 0 ? null : (StyleNode) odfReader.fontTable.peek();
        FontFaceSpec currentSpec = findStyleOrDefault(odfReader.tableStyles, odfReader.lastLayerName);
        boolean hasColumns = enclosing != null && section != null && section.properties.getLayout().count() != 0;
        // Example: with no style change, an existing last section, an empty source on the current
        // spec and no columns, canBreak is false, so no section is added even when needsNewSection
        // is true.
        boolean canBreak = styleChanged || section == null || !StringUtil.isNullOrEmpty(currentSpec.source) || hasColumns;
        if ((needsNewSection || atTopLevel) && canBreak) {
            // With an empty fontTable, a new section is cloned from the spec's font only when
            // needsNewSection is true; atTopLevel alone keeps the last section.
            if (odfReader.fontTable.size() == 0) {
                if (needsNewSection) {
                    section = fontFaceSpec.font.cloneStyle();
                    section.insertChild(new TableCellNode(odfReader.document), section.lastChild, true);
                    odfReader.document.getSections().add(section);
                }
            } else {
                // Otherwise the new section is cloned from the top of fontTable, and the spec's
                // font properties are copied over it.
                StyleNode outer = (StyleNode) odfReader.fontTable.peek();
                section = outer.cloneStyle();
                fontFaceSpec.font.properties.copyTo(section.properties, null);
                PageSettings outerSettings = (PageSettings) outer.properties.cloneAttributes();
                PageSettings settings = section.properties;
                // Nested sections keep the column layout of the enclosing one
                if (outerSettings.getColumnCount() != 0) {
                    settings.setColumnCount(outerSettings.getColumnCount());
                    settings.setOwn(2380, outerSettings.getLayout());
                    settings.setSpacing(outerSettings.getSpacing());
                    settings.setOwn(2060, ((Boolean) outerSettings.getOrDefault(2060)).booleanValue());
                    settings.setAutoFit(outerSettings.isAutoFit());
                }
                odfReader.document.getSections().add(section);
            }
            PageSettings properties = section.properties;
            boolean keepSeparate;
            if (styleChanged) {
                DocumentSummary packageParts = odfReader.packageParts;
                // The row count becomes 2 only when the style changed and the package parts are
                // absent or read-only, or the first section's table already has children; every
                // other case gets 0.
                if (packageParts == null || packageParts.readOnly || odfReader.document.getFirstSection().getTable().getChildNodes().getCount() != 0) {
                    keepSeparate = true;
                } else {
                    keepSeparate = false;
                }
            } else {
                keepSeparate = false;
            }
            properties.setRowCount(keepSeparate ? 2 : 0);
            // Only a TableOptionsModel found under the spec's family is used; any other result is
            // treated as absent.
            XmlNamePair layoutStyle = odfReader.styleRegistry.findInList(fontFaceSpec.family, null, odfReader.inHeaderFooter, true);
            TableOptionsModel tableOptions = (TableOptionsModel) (!TableOptionsModel.class.isInstance(layoutStyle) ? null : layoutStyle);
            DocumentProperties2 layout = section.getListHelper();
            double headerDistance = layout.getHeaderDistance();
            // Header distance and gutter width are converted from points to twips and written back
            // as own properties.
            layout.properties.setOwn(2320, DateParseHelper.pointsToTwips(headerDistance));
            double gutterWidth = layout.getGutterWidth();
            layout.properties.setOwn(2330, DateParseHelper.pointsToTwips(gutterWidth));
            if (tableOptions != null) {
                NumberingState headerStyle = tableOptions.headerStyle;
                if (headerStyle != null) {
                    PageSettings sectionSettings = section.properties;
                    // Adds the header style's start line, plus its end line unless complete, to
                    // the footer margin. Example: margin 10, startLine 2 and endLine 4 give 16, or
                    // 12 when complete.
                    sectionSettings.setOwn(2300, sectionSettings.getFooterMargin() + (headerStyle.complete ? 0 : headerStyle.endLine) + headerStyle.startLine);
                }
                NumberingState footerStyle = tableOptions.footerStyle;
                if (footerStyle != null) {
                    PageSettings sectionSettings = section.properties;
                    sectionSettings.setOwn(2310, sectionSettings.getHeaderMargin() + (footerStyle.complete ? 0 : footerStyle.endLine) + footerStyle.startLine);
                }
            }
            XmlNamePair paragraphStyle = odfReader.styleRegistry.findInList(odfReader.styleName, null, odfReader.inHeaderFooter, true);
            if (!(paragraphStyle instanceof TableOptionsModel)) {
                ExtraStyleValues values = (ExtraStyleValues) paragraphStyle;
                // This runs after styleChanged was computed, so the next call compares against
                // this style. lastLayerName takes the style's valueTwo, or "Standard" when no
                // style is found. needsTransform is set for a non-Standard ParseState4 style with
                // an empty valueTwo.
                odfReader.lastLayerName = values != null ? values.valueTwo : "Standard";
                odfReader.needsTransform = !"Standard".equals(odfReader.styleName) && values instanceof ParseState4 && StringUtil.isNullOrEmpty(values.valueTwo);
            }
        }
        Document2 document = odfReader.document;
        DocumentProperties2 lastLayout = document.getLastSection().getListHelper();
        // Take over the page size and margins of the previous section when none is set
        if (lastLayout.getPaperSize() == 0 && document.getSections().getCount() > 1) {
            DocumentProperties2 previousLayout = ((StyleNode) document.getLastSection().findNextOfType(2)).getListHelper();
            lastLayout.setPageWidth(previousLayout.getPageWidth());
            lastLayout.setPageHeight(previousLayout.getPageHeight());
            double headerDistance = previousLayout.getHeaderDistance();
            lastLayout.properties.setOwn(2300, DateParseHelper.pointsToTwips(headerDistance));
            double gutterWidth = previousLayout.getGutterWidth();
            lastLayout.properties.setOwn(2310, DateParseHelper.pointsToTwips(gutterWidth));
            Integer leftMargin = DateParseHelper.pointsToTwips(previousLayout.getLeftMargin());
            lastLayout.properties.setOwn(2280, leftMargin);
            Integer rightMargin = DateParseHelper.pointsToTwips(previousLayout.getRightMargin());
            lastLayout.properties.setOwn(2290, rightMargin);
        }
        // Both flags are cleared here, so each one forces a new section for a single element only.
        odfReader.hasAnchor = false;
        odfReader.isTableCell = false;
        Iterator frames = odfReader.frameStack.iterator();
        while (frames.hasNext()) {
            Node2 node = (StyledBox) frames.next();
            // Frames that are not already in the section's table are appended to it.
            if (node.getParentNode() != section.getTable()) {
                ParentNode table = section.getTable();
                table.insertChild(node, table.lastChild, true);
            }
        }
        return section.getTable();
    }

    /**
     * Returns true when the element was consumed. Drawing elements are tried first and index
     * elements second; after that, the name's position in ELEMENT_NAMES picks the handler. A false
     * result tells importChildren to skip the element.
     */
    public static boolean importNode(FieldContext odfReader, ParentNode parentNode, TableGroup tableGroup, FontFaceSpec fontFaceSpec, String elementName) {
        String name = odfReader.xmlReader.getName();
        if (FieldContext.processDrawElement(odfReader, parentNode, null, null, elementName)) {
            return true;
        }
        if (StringUtil.isIndexElement(name)) {
            return IndexFieldParser.parseIndexStart(odfReader, parentNode, fontFaceSpec, elementName);
        }
        switch (ELEMENT_NAMES.indexOf(name)) {
            case 0:
            case 1:
                TextImporter.processParagraph(odfReader, name, parentNode);
                return true;
            case 2:
                ListParser.parseList(odfReader, parentNode, null);
                return true;
            case 3:
                TableParser.parseTable(odfReader, parentNode, tableGroup);
                return true;
            case 4: {
                XmlReaderWrapper2 xmlReader = odfReader.xmlReader;
                // Names at positions 32 to 37 met in this loop are reported as unsupported for
                // text:index-title, and any other as unexpected. The children are then imported
                // through importChildren with no table group.
                while (xmlReader.skipXmlns()) {
                    switch (ELEMENT_NAMES.indexOf(xmlReader.getName())) {
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            odfReader.warnUnsupportedAttr(256, false, "text:index-title");
                            break;
                        default:
                            odfReader.warnUnexpectedTag("text:index-title", xmlReader.getName());
                            break;
                    }
                }
                importChildren(odfReader, "index-title", parentNode, null);
                return true;
            }
            case 5:
                SectionHandler.handleSection(odfReader, fontFaceSpec, parentNode, elementName);
                return true;
            case 6:
                ControlParser.parseControl(odfReader, parentNode, null, null);
                return true;
            case 7:
                ChangeTrackingParser.parseTrackedChanges(odfReader);
                return true;
            case 8:
                StyledBox footer = new StyledBox(odfReader.document);
                parentNode.insertChild(footer, parentNode.lastChild, true);
                ChartWriter.applyEffectsToShapes(odfReader, footer);
                return true;
            case 9:
                ChartWriter.refreshNamedRange(odfReader);
                return true;
            case 10:
                ChartWriter.removeReference(odfReader);
                return true;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                // These are reported with the enclosing element name and left for the caller to
                // skip.
                odfReader.warnUnsupportedAttr(1, true, elementName);
                return false;
            default:
                return false;
        }
    }

    /**
     * A TableOptionsModel style always resolves straight to "Standard". Otherwise the style's
     * valueTwo is used, or lastLayerName when no style is registered under the current name, with
     * findStyleOrDefault falling back to "Standard".
     */
    public static FontFaceSpec resolveStyle(FieldContext odfReader) {
        String styleName;
        XmlNamePair style = odfReader.styleRegistry.findInList(odfReader.styleName, null, odfReader.inHeaderFooter, true);
        if (!(style instanceof TableOptionsModel)) {
            ExtraStyleValues values = (ExtraStyleValues) style;
            if (values != null) {
                styleName = values.valueTwo;
            } else {
                styleName = odfReader.lastLayerName;
            }
            return findStyleOrDefault(odfReader.tableStyles, styleName);
        }
        return odfReader.tableStyles.findByName("Standard");
    }
}
