/*
 * Reads the package's "/content.xml" part into the document held by a FieldContext.
 * ATTRIBUTE_NAMES turns element and attribute local names into indexes, and nested switch
 * statements dispatch on them. Font faces, automatic styles and body text go to their importers,
 * known but unhandled names raise unsupported warnings, and unknown elements are skipped. Every
 * stage reads through the one cursor stored in reader.xmlReader, so each inner loop picks up where
 * the enclosing one left off. After the body is read, unplaced frames are attached to a section,
 * sections with empty tables get a placeholder box, and the custom-shape flag is applied to
 * sections and protection settings.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import java.util.ArrayList;
import java.util.Iterator;
import doc.util.Strings;

public final class ContentParser {

    /**
     * The switches below hard-code indexes into this set, so inserting or removing a name shifts
     * every later index and changes which branch handles which name. Each marked group starts at
     * the noted index. For example, "id" is 57, "current-state" 58 and "label" 59, the three
     * checkbox attributes whose values are kept.
     */
    public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2(
        "font-face-decls",      //0
        "automatic-styles",     //1
        "body",
        "scripts",
        "text",

        "chart",                //5
        "database",
        "drawing",
        "image",
        "presentation",
        "spreadsheet",

        "allow-deletes",        //11
        "allow-inserts",
        "allow-updates",
        "apply-filter",
        "command",

        "command-type",         //16
        "control-implementation",
        "datasource",
        "detail-fields",
        "enctype",

        "escape-processing",        //21
        "filter",
        "ignore-result",
        "master-fields",
        "method",

        "name",                 //26
        "navigation-mode",
        "order",
        "tab-cycle",
        "target-frame",

        "actuate",              //31
        "href",
        "type",

        "checkbox",             //34
        "button",
        "combobox",
        "connection-resource",
        "date",
        "file",
        "fixed-text",
        "form",
        "formatted-text",
        "frame",
        "generic-control",
        "grid",
        "hidden",
        "image-frame",
        "listbox",
        "number",
        "password",
        "properties",
        "radio",
        "textarea",
        "time",
        "value-range",

        "event-listeners",      //56
        "id",
        "current-state",
        "label",

        "data-field",           //60
        "disabled",
        "image-align",
        "image-position",
        "is-tristate",
        "linked-cell",
        "printable",
        "state",
        "tab-index",
        "tab-stop",
        "title",
        "value",
        "visual-effect",
        "bind"
    );

    public static void parseContent(FieldContext reader) {

        reader.inHeaderFooter = true;
        PackagePart part = reader.packageContext.getEntry("/content.xml");

        // A package without a content part is not an error: the method returns here with only
        // inHeaderFooter changed.
        if ((part == null)) {
            return;
        }

        StyleCursor content = new StyleCursor(part.data);
        // The cursor goes on the context because the font-face, style and element importers read
        // from reader.xmlReader rather than from a parameter.
        reader.xmlReader = content;

        FieldContext.warnOnVersionAttrs(reader, "document-content");

        // Walks the children of document-content. Indexes 0, 1 and 2 are imported, 3 ("scripts")
        // is reported as unsupported, and any other child is skipped whole so the cursor stays
        // aligned.
        while ((content.searchElement("document-content", 0))) {
            switch (ATTRIBUTE_NAMES.indexOf(content.getName())) {
                case 0:
                    FontFaceParser.parseFontFaces(reader);
                    continue;
                case 1:
                    ChartWriter.processAutomaticStyles(reader);
                    continue;
                case 2:
                    // Runs once for each body element, before any of its children are read.
                    reader.resolvePageNumbers(false, true);

                    // Inside body only "text" (index 4) is imported. The other document kinds,
                    // chart through spreadsheet (5 to 10), are reported as unsupported, and any
                    // other child is skipped.
                    while ((reader.xmlReader.searchElement("body", 0))) {
                        switch (ATTRIBUTE_NAMES.indexOf(reader.xmlReader.getName())) {
                            case 4:
                                XmlReaderWrapper2 textWriter = reader.xmlReader;
                                // currentNode carries the node returned by one importElement call
                                // into the next, so consecutive children of office:text build on
                                // the same running parent. It starts as null for each text
                                // element.
                                ParentNode currentNode = null;

                                // Scans the attributes of office:text only to warn about "global"
                                // and "use-soft-page-breaks". Other attributes pass without a
                                // message.
                                while (textWriter.skipXmlns()) {
                                    String localName = textWriter.getName();
                                    String prefix = localName;

                                    if ((("global".equals(prefix))
                                            || ("use-soft-page-breaks".equals(prefix)))) {
                                        reader.warnUnsupportedAttr(65536, false, "office:text");
                                    }

                                }

                                while ((textWriter.searchElement("text", 0))) {
                                    // The style comes from the child's style-name attribute,
                                    // unescaped, and falls back to "Standard" when the attribute
                                    // is absent. It is stored on the context before resolveStyle
                                    // reads it.
                                    reader.styleName = FieldUtils.unescapeIdentifier(reader.xmlReader.findAttribute("style-name", "Standard"));
                                    FontFaceSpec paraInfo = OdfElementImporter.resolveStyle(reader);
                                    String localName = textWriter.getName();

                                    // Children whose name isIndexName accepts bypass importElement
                                    // and leave currentNode unchanged, but they still go through
                                    // importNode below.
                                    if ((!(FieldUtils.isIndexName(localName)))) {
                                        currentNode = OdfElementImporter.importElement(reader, paraInfo, currentNode);
                                    }

                                    // A false result means importNode did not consume the element.
                                    // Only "forms" is handled here; any other element is skipped
                                    // so the loop can advance.
                                    if ((!(OdfElementImporter.importNode(reader, currentNode, null, paraInfo, "office:text")))) {
                                        if ((("forms".equals(textWriter.getName())))) {
                                            XmlReaderWrapper2 formWriter = reader.xmlReader;

                                            // On office:forms, only apply-design-mode and
                                            // automatic-focus produce a warning.
                                            while (formWriter.skipXmlns()) {
                                                String name = formWriter.getName();

                                                if ((("apply-design-mode".equals(name))
                                                        || ("automatic-focus".equals(name)))) {
                                                    reader.warnUnsupportedAttr(256, false, "office:forms");
                                                }

                                            }

                                            // Each "form" child yields one ContextHolder4; any
                                            // other child of office:forms is skipped.
                                            while ((formWriter.searchElement("forms", 0))) {
                                                if ((("form".equals(formWriter.getName())))) {
                                                    ContextHolder4 currentForm = new ContextHolder4();
                                                    XmlReaderWrapper2 xmlReader2 = reader.xmlReader;

                                                    while (xmlReader2.skipXmlns()) {
                                                        String prefix = xmlReader2.getName();

                                                        // Indexes 11 through 33, allow-deletes through type,
                                                        // are all reported as unsupported form attributes.
                                                        // Any other attribute name is reported as unexpected
                                                        // for "form".
                                                        switch (ATTRIBUTE_NAMES.indexOf(prefix)) {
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
                                                            case 32:
                                                            case 33:
                                                                reader.warnUnsupportedAttr(256, false, "office:form");
                                                                break;
                                                            default:
                                                                reader.warnUnexpectedTag("form", prefix);
                                                                break;
                                                        }

                                                    }

                                                    xmlReader2 = reader.xmlReader;

                                                    while ((xmlReader2.searchElement("form", 0))) {
                                                        // Only checkbox (34) becomes data. Text, image and
                                                        // the names from button to event-listeners (35 to
                                                        // 56) are reported as unsupported, and other
                                                        // children are skipped.
                                                        switch (ATTRIBUTE_NAMES.indexOf(xmlReader2.getName())) {
                                                            case 34:
                                                                ArrayList<Dimensions> list = currentForm.table;
                                                                // Fields whose attribute is missing stay unset. The
                                                                // record is still added to the form's table once its
                                                                // attributes and children have been read.
                                                                StringPairRecord checkbox = new StringPairRecord();
                                                                XmlReaderWrapper2 checkboxReader = reader.xmlReader;

                                                                while (checkboxReader.skipXmlns()) {
                                                                    String prefix = checkboxReader.getName();
                                                                    switch (ATTRIBUTE_NAMES.indexOf(prefix)) {
                                                                        // control-implementation and name are reported
                                                                        // rather than stored.
                                                                        case 17:
                                                                        case 26:
                                                                            reader.warnUnsupportedAttr(256, false, "form:checkbox");
                                                                            break;
                                                                        case 57:
                                                                            // The id becomes the checkbox name only when its
                                                                            // namespace prefix is "form". An id with any other
                                                                            // prefix is reported instead and leaves the name
                                                                            // unset.
                                                                            if ((("form".equals(checkboxReader.getPrefix())))) {
                                                                                checkbox.name = checkboxReader.getValue();
                                                                            } else {
                                                                                reader.warnUnsupportedAttr(1, false, "form:checkbox");
                                                                            }

                                                                            break;
                                                                        case 58:
                                                                            // current-state is kept as the key and label as the
                                                                            // value.
                                                                            checkbox.key = checkboxReader.getValue();
                                                                            break;
                                                                        case 59:
                                                                            checkbox.value = checkboxReader.getValue();
                                                                            break;
                                                                        // Indexes 60 to 73, data-field through bind, are
                                                                        // recognised but reported as unsupported.
                                                                        case 60:
                                                                        case 61:
                                                                        case 62:
                                                                        case 63:
                                                                        case 64:
                                                                        case 65:
                                                                        case 66:
                                                                        case 67:
                                                                        case 68:
                                                                        case 69:
                                                                        case 70:
                                                                        case 71:
                                                                        case 72:
                                                                        case 73:
                                                                            reader.warnUnsupportedAttr(256, false, "form:checkbox");
                                                                            break;
                                                                        default:
                                                                            reader.warnUnexpectedTag("checkbox", checkboxReader.getName());
                                                                            break;
                                                                    }

                                                                }

                                                                checkboxReader = reader.xmlReader;

                                                                // properties and event-listeners children are
                                                                // reported; every other child of the checkbox is
                                                                // skipped.
                                                                while ((checkboxReader.searchElement("checkbox", 0))) {
                                                                    if ((("properties".equals(checkboxReader.getName())))
                                                                            || (("event-listeners".equals(checkboxReader.getName())))) {
                                                                        reader.warnUnsupportedAttr(1, true, "form:checkbox");
                                                                    } else {
                                                                        checkboxReader.skipElement();
                                                                    }

                                                                }

                                                                Strings.addTo(list, checkbox);
                                                                break;
                                                            case 4:
                                                            case 8:
                                                            case 35:
                                                            case 36:
                                                            case 37:
                                                            case 38:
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
                                                            case 54:
                                                            case 55:
                                                            case 56:
                                                                reader.warnUnsupportedAttr(1, true, "office:form");
                                                                break;
                                                            default:
                                                                xmlReader2.skipElement();
                                                                break;
                                                        }

                                                    }

                                                    // The form is appended only after all its controls
                                                    // are read, so forms land in reader.masterStyles in
                                                    // document order.
                                                    Strings.addTo(reader.masterStyles, currentForm);
                                                } else {
                                                    formWriter.skipElement();
                                                }

                                            }

                                        } else {
                                            textWriter.skipElement();
                                        }

                                    }

                                }

                                break;
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                reader.warnUnsupportedAttr(1, true, "office:body");
                                break;
                            default:
                                reader.xmlReader.skipElement();
                                break;
                        }

                    }

                    // frames not yet placed anywhere go into the last style node
                    if (reader.frameStack.size() > 0) {
                        // Frames are hosted by the last section. When the document has none yet, a
                        // section is built from the font of the "Standard" style, given one
                        // TableCellNode child and appended to the sections, so the frames always
                        // have a host.
                        StyleNode textBox = reader.document.getLastSection();

                        if (textBox == null) {
                            FontFaceSpec resolvedEntry = reader.tableStyles.findByName("Standard");

                            textBox = resolvedEntry.font.createStyleNode();
                            textBox.insertChild(new TableCellNode(reader.document), textBox.lastChild, true);
                            reader.document.getSections().add(textBox);
                        }

                        // Only frames whose parent is still null are moved; frames the importers
                        // already placed stay put. Each one is appended after the current last
                        // child of the section's table, which keeps the stack's iteration order.
                        Iterator framedNodes = reader.frameStack.iterator();

                        while (framedNodes.hasNext()) {
                            StyledBox inlineTablePair = (StyledBox) framedNodes.next();

                            if ((inlineTablePair.getParentNode() == null)) {
                                ParentNode hostNode = textBox.getTable();

                                hostNode.insertChild(inlineTablePair, hostNode.lastChild, true);
                            }

                        }

                    }

                    continue;
                case 3:
                    reader.warnUnsupportedAttr(1, true, "office:document-content");
                    continue;
                default:
                    content.skipElement();
                    continue;
            }
        }

        // Every section that is not excluded ends up with a non-empty table: an empty one gets a
        // single new StyledBox. The table's node collection is created first if it is still null.
        NodeIterator subNodeIter = new NodeIterator<>(reader.document.getSections());

        while (subNodeIter.hasNext()) {
            StyleNode drawNode = (StyleNode) subNodeIter.next();

            if (!(drawNode.isExcluded())) {
                FrameContainer2 frame = drawNode.getTable();

                if (!(frame.hasChildNodes())) {
                    if (frame.nodeCollection == null) {
                        frame.nodeCollection = new NodeCollection2<>(frame, 8, false);
                    }

                    frame.nodeCollection.add(new StyledBox(reader.document));
                }

            }

        }

        subNodeIter = new NodeIterator<>(reader.document.getSections());

        // When isCustomShape is set, property 2390 is set to TRUE on each section that has no own
        // value for it, and sections with an explicit value keep theirs. When the flag is false
        // the loop changes nothing.
        while (subNodeIter.hasNext()) {
            StyleNode cshape = (StyleNode) subNodeIter.next();

            if ((!(reader.isCustomShape))
                    || (cshape.properties.getOwn(2390) != null)) {
                continue;
            }

            cshape.properties.setOwn(2390, Boolean.TRUE);
        }

        // Protection settings change only for custom-shape content; otherwise hasCacheId and
        // cacheId keep their current values.
        EncryptionSettings ss = reader.document.settings.protection;

        if (reader.isCustomShape) {
            ss.hasCacheId = true;
            ss.cacheId = 2;
        }
    }

}
