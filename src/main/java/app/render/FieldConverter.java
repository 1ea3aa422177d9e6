/*
 * Turns ODF text field elements, read from an XML reader, into Word-style field runs appended to a
 * container node. convertField looks up the current element name in attributeNames. It either
 * handles the element inline or passes it to the date, number-format or plain field-code helpers,
 * and returns false for names it does not know. Most paths build one run sequence through
 * addFieldWithResult: a start marker, a code run, a separator, a result run and an end marker,
 * each with a section index and change info. Attribute loops read the element's attributes before
 * its text is read, and unsupported attributes only produce warnings through the context.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import doc.util.Strings;
import java.util.Iterator;

/**
 * Stateless: every method is static, and all state passes through the FieldContext and the
 * container given to it.
 */
public final class FieldConverter {

    // ODF element and attribute local names; the switches below work on their indices.
    public static final AttributeSet2 attributeNames = new AttributeSet2(
            "bookmark-ref", "editing-cycles", "editing-duration", "keywords", "subject",
            "description", "a", "database-display", "database-next", "database-row-number",
            "sequence", "file-name", "template-name", "variable-set", "variable-get",
            "page-number", "author-name", "author-initials", "initial-creator", "date",
            "time", "print-date", "print-time", "creation-date", "creation-time",
            "title", "modification-time", "modification-date", "creator", "paragraph-count",
            "character-count", "page-count", "word-count", "text-input", "drop-down",
            "user-defined", "alphabetical-index-mark", "num-format", "num-letter-sync", "database-name",
            "table-name", "table-type", "value", "condition", "column-name",
            "data-style-name", "", "connection-resource", "name", "boolean-value",
            "date-value", "string-value", "time-value", "fixed", "ref-name",
            "formula", "key1", "key2", "key1-phonetic", "key2-phonetic",
            "main-entry", "string-value-phonetic", "page", "number", "direction",
            "text", "chapter", "number-no-superior", "number-all-superior", "target-frame-name",
            "href", "style-name", "visited-style-name", "actuate", "show",
            "type", "display", "currency", "value-type", "label",
            "page-adjust", "select-page", "time-adjust", "date-adjust");

    /**
     * Only warns. The caller still converts the field and does not look at the fixed value here.
     */
    public static void addFixedFlag(FieldContext context, String warning) {
        if (context.xmlReader.findAttribute("fixed", null) != null) {
            context.warnUnsupported(1, false, warning, "text:fixed");
        }
    }

    /**
     * Builds the result text by joining, in order, the values of the container's entries that map
     * to index 46 in attributeNames. An entry mapping to index 47 (connection-resource) raises a
     * warning that names the container. Any other entry is skipped whole so the loop can go on
     * past it. If nothing matches, the result is empty, addFormField then inserts nothing, and the
     * field gets no result run.
     */
    public static String collectSwitchText(FieldContext context, String container) {
        XmlReaderWrapper2 reader = context.xmlReader;
        String result = "";
        while (reader.searchElement(container, 7)) {
            int id = attributeNames.indexOf(reader.getName());
            if (id == 46) {
                result = MessageFormatter.format("{0}{1}", result, reader.getValue());
            } else if (id == 47) {
                context.warnUnsupportedAttr(1, true, MessageFormatter.format("text:{0}", container));
            } else {
                context.xmlReader.skipElement();
            }
        }
        return result;
    }

    /**
     * Builds a checkbox field: start marker, FORMCHECKBOX code run, the FormField node, separator,
     * end marker, and then the value text. All markers use type 71 and share one attrs instance.
     */
    public static void convertFormCheckbox(FieldContext context, ParentNode container,
                                           StringPairRecord data, CssStyle attrs, StyleNode4 options) {
        // Without attrs, a StyledBox lends its own attributes; any other container gets a fresh set.
        if (attrs == null) {
            if (container instanceof StyledBox) {
                attrs = ((StyledBox) container).ownAttrs;
            } else {
                attrs = new CssStyle();
            }
        }
        // The FormField gets a fresh FormFieldProps but shares attrs with every marker of this
        // field.
        FormField formField = new FormField(context.document, new FormFieldProps(), attrs);
        // Only the exact key "checked" ticks the box. Any other key, including a different case,
        // leaves it unchecked.
        if (StringUtil.isNotEmpty(data.key) && "checked".equals(data.key)) {
            formField.setChecked(true);
        }
        // The number comes from the larger dimension, so width 10 and height 12 use 12.
        formField.setNumber(MathUtil2.round(Math.max(data.width, data.height)));
        // Editable is set only when width and height compare equal through MathUtil, so a 12 by 12
        // box is editable and a 10 by 12 box is not.
        formField.setEditable(MathUtil.isEqualDouble(data.width, data.height));
        container.insertChild(new FormFieldNode(context.document, attrs, 71), container.lastChild, true);
        addFormField(context, container, "FORMCHECKBOX", attrs, options);
        container.insertChild(formField, container.lastChild, true);
        container.insertChild(new StyledNode(context.document, attrs, 71), container.lastChild, true);
        container.insertChild(new FlaggedNode(context.document, attrs, 71, true), container.lastChild, true);
        // The value run goes after the end marker, so it is plain text that follows the field, not
        // its result.
        if (StringUtil.isNotEmpty(data.value)) {
            container.insertChild(new TextSpan(context.document, data.value), container.lastChild, true);
        }
    }

    /**
     * Appends code as a styled text run after container.lastChild, with the section index and
     * change info applied. When StringUtil reports the code empty, nothing is added.
     */
    public static void addFormField(FieldContext context, ParentNode container,
                                    String code, CssStyle attrs, StyleNode4 options) {
        if (!StringUtil.isNotEmpty(code)) {
            return;
        }
        TextSpan text = new TextSpan(context.document, code, attrs);
        FieldContext.setSectionIndex(text, options);
        container.insertChild(text, container.lastChild, true);
        ChangeTrackingParser.applyChangeInfo(context, text);
    }

    /**
     * The result text is read through readString as an argument, before any node is inserted. Any
     * attributes the caller needs must already be consumed.
     */
    public static void addFieldCode(FieldContext context, StyledBox container, int markerType,
                                    String code, CssStyle attrs, StyleNode4 options) {
        addFieldWithResult(context, container, markerType, code, context.xmlReader.readString(), attrs, options, false);
    }

    /**
     * Emits the five-part field, with every part of markerType. When attrs is null, the
     * container's own attributes are shared by all parts. An empty code or defaultText drops just
     * that run, so an empty defaultText gives start, code, separator and end. The final
     * skipElement consumes the rest of the current element.
     */
    public static void addFieldWithResult(FieldContext context, StyledBox container, int markerType,
                                          String code, String defaultText, CssStyle attrs,
                                          StyleNode4 options, boolean fixed) {
        if (attrs == null) {
            attrs = container.ownAttrs;
        }
        Document2 doc = context.document;
        // The five inserts go in this fixed order, each appended after container.lastChild.
        addFieldNode(context, container, options, new FormFieldNode(doc, attrs, markerType), fixed);
        addFormField(context, container, code, attrs, options);
        addFieldNode(context, container, options, new StyledNode(doc, attrs, markerType), fixed);
        addFormField(context, container, defaultText, attrs, options);
        addFieldNode(context, container, options, new FlaggedNode(doc, attrs, markerType, true), fixed);
        context.xmlReader.skipElement();
    }

    /**
     * Only a start marker (FormFieldNode) takes the fixed flag. Separators and end markers get
     * only the section index and change info.
     */
    public static void addFieldNode(FieldContext context, StyledBox container, StyleNode4 options, CommentedRun marker, boolean fixed) {
        if (marker instanceof FormFieldNode) {
            marker.flagA = fixed;
        }
        FieldContext.setSectionIndex(marker, options);
        container.insertChild(marker, container.lastChild, true);
        ChangeTrackingParser.applyChangeInfo(context, marker);
    }

    /**
     * Reads a count element's attributes and appends a numbering switch to the base code in field.
     * num-format is honoured only for marker types 26 and 27 (page-count and word-count).
     * Paragraph-count and character-count come in with 85 and get a warning instead.
     * num-letter-sync always warns, other attributes are reported as unexpected, and the final
     * code goes through addFieldCode.
     */
    public static void convertNumberFormat(FieldContext context, StyledBox container, CssStyle attrs,
                                           StyleNode4 options, String fieldName, int markerType, String field) {
        XmlReaderWrapper2 reader = context.xmlReader;
        String result = field;
        while (reader.advance()) {
            String attr = reader.getName();
            int id = attributeNames.indexOf(attr);
            if (id == 37) {
                if (markerType != 26 && markerType != 27) {
                    context.warnUnsupportedAttr(256, false, fieldName);
                } else {
                    String format = reader.getValue();
                    String numFormat;
                    // Positions 7 to 10 of keywordTable select the four switches. For example, a
                    // value at position 7 turns NUMPAGES into NUMPAGES \* ROMAN.
                    switch (FieldUtils.keywordTable.indexOf(format)) {
                        case 7:
                            numFormat = " \\* ROMAN";
                            break;
                        case 8:
                            numFormat = " \\* roman";
                            break;
                        case 9:
                            numFormat = " \\* ALPHABETIC";
                            break;
                        case 10:
                            numFormat = " \\* alphabetic";
                            break;
                        default:
                            numFormat = null;
                            break;
                    }
                    // Each num-format attribute appends to result, so switches follow the base
                    // code in attribute order.
                    result = MessageFormatter.format("{0}{1}", result, numFormat);
                }
            } else if (id == 38) {
                context.warnUnsupportedAttr(1, false, fieldName);
            } else {
                context.warnUnexpectedTag(fieldName, reader.getName());
            }
        }
        addFieldCode(context, container, markerType, result, attrs, options);
    }

    /**
     * Converts a date or time element. It resolves the data style to a format picture, emits
     * fieldCode with a \@ switch and uses the element text as the result. The marker type comes
     * from ReferenceLookup2 for the code, and only a fixed value of "true" sets the start marker's
     * flag.
     */
    public static void convertDateField(FieldContext context, StyledBox container, String fieldCode,
                                        CssStyle attrs, StyleNode4 options) {
        XmlReaderWrapper2 reader = context.xmlReader;
        String name = MessageFormatter.format("text:{0}", reader.getName());
        String styleRef = null;
        boolean fixed = false;
        while (reader.advance()) {
            String attr = reader.getName();
            int id = attributeNames.indexOf(attr);
            // data-style-name only records the style reference; the style is resolved after the
            // loop.
            if (id == 45) {
                styleRef = reader.getValue();
            } else if (id != 50 && id != 52) {
                if (id == 53) {
                    fixed = "true".equals(reader.getValue());
                } else if (id != 82 && id != 83) {
                    context.warnUnexpectedTag("*-date or *-time", reader.getName());
                } else {
                    context.warnUnsupportedAttr(256, false, name);
                }
            } else {
                context.warnUnsupportedAttr(1, false, name);
            }
        }
        // When find returns null, the code gets no date switch and attrs is left untouched.
        TextLabel label = (TextLabel) context.styleRegistry.find(styleRef, null, context.inHeaderFooter, true);
        String dateFormat = "";
        if (label != null) {
            AttributeContainer style = label.text;
            if (style != null) {
                style.copyTo(attrs, null);
            }
            // For example, a label of dd.MM.yyyy gives the code DATE \@ "dd.MM.yyyy".
            dateFormat = MessageFormatter.format(" \\@ \"{0}\"", label.label);
        }
        // The result text is read after the attribute loop and the style lookup.
        addFieldWithResult(context, container, ReferenceLookup2.getFieldType(fieldCode),
                MessageFormatter.format("{0}{1}", fieldCode, dateFormat),
                reader.readString(), attrs, options, fixed);
    }

    /**
     * Dispatches on the index of the current element's name in attributeNames. Handled names
     * return true after inserting their nodes. An unknown name returns false and inserts nothing.
     * Cases 1 to 5 only set code and reassign id to the marker type, then break to the shared
     * addFieldCode at the end.
     */
    public static boolean convertField(FieldContext context, StyledBox container, CssStyle attrs,
                                        StyleNode4 fieldOptions, CssStyle sectionRef, ParentNode parent) {
        XmlReaderWrapper2 reader = context.xmlReader;
        String attr = reader.getName();
        int id = attributeNames.indexOf(attr);
        String code = "";
        switch (id) {
            case 0: {
                // reference-format defaults to text, which gives a plain REF. For example,
                // ref-name Intro with format page gives PAGEREF Intro with marker 37.
                String refFormat = context.xmlReader.findAttribute("reference-format", "text");
                String refName = context.xmlReader.findAttribute("ref-name", "");
                String fieldCode;
                int type;
                // The format value is looked up in the same name table. direction adds \p. chapter
                // and the two number-superior values are reported unsupported and emit no field.
                // Unknown values are reported as unexpected.
                switch (attributeNames.indexOf(refFormat)) {
                    case 64:
                        fieldCode = MessageFormatter.format("REF {0} \\p", refName);
                        type = 3;
                        break;
                    case 65:
                        fieldCode = MessageFormatter.format("REF {0}", refName);
                        type = 3;
                        break;
                    case 62:
                    case 63:
                        fieldCode = MessageFormatter.format("PAGEREF {0}", refName);
                        type = 37;
                        break;
                    case 66:
                    case 67:
                    case 68:
                        context.warnUnsupportedValue("text:bookmark-ref", "text:reference-format", refFormat);
                        return true;
                    default:
                        context.warnUnexpectedTag("text:reference-format", refFormat);
                        return true;
                }
                addFieldCode(context, container, type, fieldCode, attrs, fieldOptions);
                return true;
            }
            case 1:
                addFixedFlag(context, "text:editing-cycles");
                code = "REVNUM";
                // id is reused as the marker type for the shared addFieldCode after the switch.
                id = 24;
                break;
            case 2: {
                XmlReaderWrapper2 r = context.xmlReader;
                // The attributes are inspected only to warn; neither duration nor format reaches
                // EDITTIME.
                while (r.advance()) {
                    attr = r.getName();
                    if ("data-style-name".equals(attr)) {
                        context.warnUnsupportedAttr(256, false, "text:editing-duration");
                    } else if ("duration".equals(attr) || "fixed".equals(attr)) {
                        context.warnUnsupportedAttr(1, false, "text:editing-duration");
                    }
                }
                code = "EDITTIME";
                id = 25;
                break;
            }
            case 3:
                addFixedFlag(context, "text:keywords");
                code = "KEYWORDS";
                id = 18;
                break;
            case 4:
                addFixedFlag(context, "text:subject");
                code = "SUBJECT";
                id = 16;
                break;
            case 5:
                addFixedFlag(context, "text:description");
                code = "COMMENTS";
                id = 19;
                break;
            case 6: {
                XmlReaderWrapper2 r = context.xmlReader;
                // The prefix decides the path: text:a becomes a HYPERLINK field wrapped around the
                // link content, and draw:a only exposes the link to frame handling through the
                // context.
                String prefix = r.getPrefix();
                String[] refHolder = new String[]{""};
                String[] labelHolder = new String[]{""};
                while (r.advance()) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    // target-frame-name fills the title used by the \t switch, and href is stored
                    // after FieldUtils strips its file-URI prefix. Styling and behaviour
                    // attributes only warn.
                    switch (attrId) {
                        case 69:
                            labelHolder[0] = r.getValue();
                            break;
                        case 70:
                            refHolder[0] = FieldUtils.stripFileUriPrefix(r.getValue());
                            break;
                        case 25:
                        case 48:
                        case 71:
                        case 72:
                        case 73:
                        case 74:
                        case 75:
                            context.warnUnsupportedAttr(256, false, "a");
                            break;
                        default:
                            context.warnUnexpectedTag("a", r.getName());
                            break;
                    }
                }
                String refHref = refHolder[0];
                String refTitle = labelHolder[0];
                // Start marker for text links, flagged from the element's fixed attribute.
                if ("text".equals(prefix)) {
                    FormFieldNode fieldStart = new FormFieldNode(context.document, attrs, 88);
                    boolean fixed = "true".equals(context.xmlReader.findAttribute("fixed", null));
                    ChangeTrackingParser.applyChangeInfo(context, fieldStart);
                    addFieldNode(context, container, fieldOptions, fieldStart, fixed);
                }
                if ("text".equals(prefix)) {
                    // Without an href no code run is emitted, leaving only the markers around the
                    // content. With both values, href a.html and target-frame-name top give
                    // HYPERLINK "a.html" \t "top".
                    if (StringUtil.isNotEmpty(refHref)) {
                        String href = MessageFormatter.format("HYPERLINK \"{0}\"", refHref);
                        if (StringUtil.isNotEmpty(refTitle)) {
                            href = MessageFormatter.format("{0} \\t \"{1}\"", href, refTitle);
                        }
                        addFormField(context, container, href, attrs, fieldOptions);
                    }
                    boolean fixed = "true".equals(context.xmlReader.findAttribute("fixed", null));
                    StyledNode sep = new StyledNode(context.document, attrs, 88);
                    ChangeTrackingParser.applyChangeInfo(context, sep);
                    addFieldNode(context, container, fieldOptions, sep, fixed);
                }
                // frameName and frameTitle are set only while processElement runs, and reset to
                // null afterwards.
                if ("draw".equals(prefix)) {
                    context.frameName = refHref;
                    context.frameTitle = refTitle;
                }
                // The link's child content is converted here, between separator and end marker, so
                // it becomes the field result.
                TextImporter.processElement(context, container, "a", sectionRef, parent);
                if ("draw".equals(prefix)) {
                    context.frameName = null;
                    context.frameTitle = null;
                }
                if ("text".equals(prefix)) {
                    boolean fixed = "true".equals(context.xmlReader.findAttribute("fixed", null));
                    FlaggedNode fieldEnd = new FlaggedNode(context.document, attrs, 88, true);
                    ChangeTrackingParser.applyChangeInfo(context, fieldEnd);
                    addFieldNode(context, container, fieldOptions, fieldEnd, fixed);
                }
                return true;
            }
            // The column-name value becomes the MERGEFIELD argument and collectSwitchText supplies
            // the result. For example, column-name City gives MERGEFIELD City.
            case 7: {
                XmlReaderWrapper2 r = context.xmlReader;
                String table = null;
                while (r.advance()) {
                    attr = r.getName();
                    switch (attributeNames.indexOf(attr)) {
                        case 39:
                        case 40:
                        case 41:
                        case 45:
                            context.warnUnsupportedAttr(1, false, "text:database-display");
                            break;
                        case 44:
                            table = r.getValue();
                            break;
                        default:
                            context.warnUnexpectedTag("text:database-display", r.getName());
                            break;
                    }
                }
                String mergeField = MessageFormatter.format("MERGEFIELD {0}", table);
                String defaultText = collectSwitchText(context, "database-display");
                addFieldWithResult(context, container, 59, mergeField, defaultText, attrs, fieldOptions, false);
                return true;
            }
            case 8: {
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.advance()) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 39:
                        case 40:
                        case 41:
                        case 43:
                            context.warnUnsupportedAttr(1, false, "text:database-next");
                            break;
                        default:
                            context.warnUnexpectedTag("text:database-next", r.getName());
                            break;
                    }
                }
                // NEXT takes no argument, so only the code and the collected result text are
                // emitted.
                String defaultText = collectSwitchText(context, "database-next");
                addFieldWithResult(context, container, 41, "NEXT", defaultText, attrs, fieldOptions, false);
                return true;
            }
            case 9: {
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.advance()) {
                    attr = r.getName();
                    switch (attributeNames.indexOf(attr)) {
                        case 37:
                            context.warnUnsupportedAttr(256, false, "text:database-row-number");
                            break;
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                            context.warnUnsupportedAttr(1, false, "text:database-row-number");
                            break;
                        default:
                            context.warnUnexpectedTag("database-row-number", attr);
                            break;
                    }
                }
                String defaultText = collectSwitchText(context, "database-row-number");
                addFieldWithResult(context, container, 44, "MERGEREC", defaultText, attrs, fieldOptions, false);
                return true;
            }
            // The name attribute becomes the SEQ argument, so name Figure gives SEQ Figure.
            // num-format, ref-name, num-letter-sync and formula only warn.
            case 10: {
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.advance()) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 37:
                        case 54:
                            context.warnUnsupportedAttr(256, false, "text:sequence");
                            break;
                        case 38:
                        case 55:
                            context.warnUnsupportedAttr(1, false, "text:sequence");
                            break;
                        case 48:
                            code = r.getValue();
                            break;
                        default:
                            context.warnUnexpectedTag("sequence", r.getName());
                            break;
                    }
                }
                String seqField = MessageFormatter.format("SEQ {0}", code);
                addFieldCode(context, container, 12, seqField, attrs, fieldOptions);
                return true;
            }
            case 11: {
                addFixedFlag(context, "text:file-name");
                // display defaults to name-and-extension when absent, and FieldUtils turns it into
                // the file field code.
                String display = context.xmlReader.findAttribute("display", "name-and-extension");
                String fileField = FieldUtils.buildFileNameField(display);
                addFieldCode(context, container, 29, fileField, attrs, fieldOptions);
                return true;
            }
            case 12: {
                String display = context.xmlReader.findAttribute("display", "name-and-extension");
                // Only display full adds \p. Any other value leaves the code empty, so no code run
                // is inserted and the field is just markers around the text result.
                String arg = "full".equals(display) ? "\\p" : "";
                addFieldCode(context, container, 30, arg, attrs, fieldOptions);
                return true;
            }
            // Captures name, string-value and display in one-element holder arrays across the
            // loop. The value, currency and type attributes only warn.
            case 13: {
                XmlReaderWrapper2 r = context.xmlReader;
                String[] nameHolder = new String[]{null};
                String[] displayHolder = new String[]{null};
                String[] fixedHolder = new String[]{null};
                while (r.advance()) {
                    String value = r.getValue();
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 48:
                            nameHolder[0] = value;
                            break;
                        case 51:
                            displayHolder[0] = value;
                            break;
                        case 55:
                        case 42:
                        case 45:
                        case 49:
                        case 50:
                        case 52:
                            context.warnUnsupportedAttr(1, false, "text:variable-set");
                            break;
                        case 76:
                            fixedHolder[0] = value;
                            break;
                        case 77:
                        case 78:
                            context.warnUnsupportedAttr(1, false, "text:variable-set");
                            break;
                        default:
                            context.warnUnexpectedTag("variable-set", r.getName());
                            break;
                    }
                }
                String varName = nameHolder[0];
                String varValue = displayHolder[0];
                String displayFlag = fixedHolder[0];
                // When string-value is empty, the element text becomes the value.
                if (!StringUtil.isNotEmpty(varValue)) {
                    varValue = r.readString();
                }
                // A missing name, or display none, emits nothing and still returns true.
                if (StringUtil.isNotEmpty(varName) && !"none".equals(displayFlag)) {
                    boolean fixed = "true".equals(r.findAttribute("fixed", null));
                    // A SET field with no result run is followed by a REF field that shows the
                    // value. For example, name x and value 5 give SET x "5", then REF "x" with
                    // result 5.
                    String setField = MessageFormatter.format("SET {0} \"{1}\"", varName, varValue);
                    addFieldWithResult(context, container, 6, setField, "", attrs, fieldOptions, fixed);
                    String refField = MessageFormatter.format("REF \"{0}\"", varName);
                    addFieldWithResult(context, container, 3, refField, varValue, attrs, fieldOptions, fixed);
                    Document2 doc = context.document;
                    // With child nodes, the search runs over the document's NamedNode collection;
                    // otherwise it runs over StyleDefaults.styles. Names are compared with
                    // Strings.areEqual.
                    Iterable styles = doc.hasChildNodes() ? new NodeCollection2<NamedNode>(doc, 9, true) : StyleDefaults.styles;
                    boolean found = false;
                    Iterator iter = styles.iterator();
                    while (iter.hasNext()) {
                        NamedNode node = (NamedNode) iter.next();
                        if (Strings.areEqual(varName, node.name)) {
                            found = true;
                            break;
                        }
                    }
                    // Declare the variable once if no existing node carries its name.
                    if (!found) {
                        // The NamedNode and NamedElement pair is appended after the REF field, at
                        // the point where the variable is first set.
                        container.insertChild(new NamedNode(doc, varName, 0), container.lastChild, true);
                        container.insertChild(new NamedElement(doc, varName), container.lastChild, true);
                    }
                    return true;
                }
                return true;
            }
            // Only the name matters. It becomes REF "name" with the element text as result, and
            // nothing is emitted without a name.
            case 14: {
                XmlReaderWrapper2 r = context.xmlReader;
                String varName = null;
                while (r.advance()) {
                    attr = r.getName();
                    if ("name".equals(attr)) {
                        varName = r.getValue();
                    } else if ("data-style-name".equals(attr) || "display".equals(attr)) {
                        context.warnUnsupportedAttr(256, false, "text:variable-get");
                    }
                }
                if (StringUtil.isNotEmpty(varName)) {
                    boolean fixed = "true".equals(r.findAttribute("fixed", null));
                    String refField = MessageFormatter.format("REF \"{0}\"", varName);
                    addFieldWithResult(context, container, 3, refField, r.readString(), attrs, fieldOptions, fixed);
                }
                return true;
            }
            // Every attribute only warns or is reported, so the output is always a plain PAGE
            // field.
            case 15: {
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.advance()) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 37:
                        case 80:
                        case 81:
                            context.warnUnsupportedAttr(256, false, "text:page-number");
                            break;
                        case 38:
                        case 53:
                            context.warnUnsupportedAttr(1, false, "text:page-number");
                            break;
                        default:
                            context.warnUnexpectedTag("page-number", r.getName());
                            break;
                    }
                }
                addFieldCode(context, container, 33, "PAGE", attrs, fieldOptions);
                return true;
            }
            case 16:
                addFixedFlag(context, "text:author-name");
                addFieldCode(context, container, 60, "USERNAME", attrs, fieldOptions);
                return true;
            case 17:
                addFixedFlag(context, "text:author-initials");
                addFieldCode(context, container, 61, "USERINITIALS", attrs, fieldOptions);
                return true;
            case 18:
                addFixedFlag(context, "text:initial-creator");
                addFieldCode(context, container, 17, "AUTHOR", attrs, fieldOptions);
                return true;
            case 19:
                convertDateField(context, container, "DATE", attrs, fieldOptions);
                return true;
            case 20:
                convertDateField(context, container, "TIME", attrs, fieldOptions);
                return true;
            case 21:
            case 22:
                convertDateField(context, container, "PRINTDATE", attrs, fieldOptions);
                return true;
            case 23:
            case 24:
                convertDateField(context, container, "CREATEDATE", attrs, fieldOptions);
                return true;
            case 25:
                addFixedFlag(context, "text:title");
                addFieldCode(context, container, 15, "TITLE", attrs, fieldOptions);
                return true;
            case 26:
            case 27:
                convertDateField(context, container, "SAVEDATE", attrs, fieldOptions);
                return true;
            case 28:
                addFixedFlag(context, "text:creator");
                addFieldCode(context, container, 20, "LASTSAVEDBY", attrs, fieldOptions);
                return true;
            case 29:
                convertNumberFormat(context, container, attrs, fieldOptions, "paragraph-count", 85, "DOCPROPERTY PARAGRAPHS");
                return true;
            case 30:
                convertNumberFormat(context, container, attrs, fieldOptions, "character-count", 85, "DOCPROPERTY CHARACTERSWITHSPACES");
                return true;
            case 31:
                convertNumberFormat(context, container, attrs, fieldOptions, "page-count", 26, "NUMPAGES");
                return true;
            case 32:
                convertNumberFormat(context, container, attrs, fieldOptions, "word-count", 27, "NUMWORDS");
                return true;
            // Built like the five-part field, but a FormField of text input type 0 sits between
            // the code run and the separator. Its name comes from the description attribute and
            // the element text is the result. Marker type 70 is used throughout.
            case 33: {
                CssStyle attrs2 = attrs;
                if (attrs2 == null) {
                    attrs2 = container.ownAttrs;
                }
                // attrs2 falls back to the container's own attributes, so the form field and all
                // markers share one style instance.
                FormField formField = new FormField(context.document, new FormFieldProps(), attrs2);
                formField.properties.setTextInputType(0);
                formField.properties.setName(context.xmlReader.findAttribute("description", null));
                Document2 doc = context.document;
                container.insertChild(new FormFieldNode(doc, attrs2, 70), container.lastChild, true);
                String formCode = "FORMTEXT";
                addFormField(context, container, formCode, attrs2, fieldOptions);
                container.insertChild(formField, container.lastChild, true);
                container.insertChild(new StyledNode(doc, attrs2, 70), container.lastChild, true);
                addFormField(context, container, context.xmlReader.readString(), attrs2, fieldOptions);
                container.insertChild(new FlaggedNode(doc, attrs2, 70, true), container.lastChild, true);
                return true;
            }
            // The start marker, FORMDROPDOWN code run and FormField are followed by an end marker
            // created with false, with no separator or result. The item list is filled afterwards
            // from child entries.
            case 34: {
                CssStyle attrs2 = attrs;
                if (attrs2 == null) {
                    attrs2 = container.ownAttrs;
                }
                Document2 doc = context.document;
                FormField formField = new FormField(doc, new FormFieldProps(), attrs2);
                container.insertChild(new FormFieldNode(doc, attrs2, 83), container.lastChild, true);
                String formCode = "FORMDROPDOWN";
                addFormField(context, container, formCode, attrs2, fieldOptions);
                container.insertChild(formField, container.lastChild, true);
                container.insertChild(new FlaggedNode(doc, attrs2, 83, false), container.lastChild, true);
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.searchElement("drop-down", 7)) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    // Entries mapping to index 46 select an item by value. label entries add their
                    // value attribute, defaulting to empty, as an item.
                    if (attrId == 46) {
                        String selected = r.getValue();
                        formField.selectItemByValue(selected);
                    } else if (attrId == 79) {
                        // At most 25 items are kept. The 26th and each later label adds no item
                        // and reports one warning each.
                        if (formField.getOptions().getCount() < 25) {
                            String val = r.findAttribute("value", "");
                            formField.getOptions().addItem(val);
                        } else {
                            context.reportWarning(255, "The first 25 elements in a dropdown form field have been imported to Aspose.Word model only. There can be a maximum of 25 items in a dropdown form field in OOXML and Aspose.Word model.");
                        }
                    } else {
                        context.xmlReader.skipElement();
                    }
                }
                return true;
            }
            // The name becomes the DOCPROPERTY argument, so name Client gives DOCPROPERTY
            // "Client". Value and type attributes only warn.
            case 35: {
                XmlReaderWrapper2 r = context.xmlReader;
                while (r.advance()) {
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 42:
                        case 45:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 53:
                            context.warnUnsupportedAttr(1, false, "text:user-defined");
                            break;
                        case 48:
                            code = r.getValue();
                            break;
                        default:
                            context.warnUnexpectedTag("text:user-defined", r.getName());
                            break;
                    }
                }
                String arg = MessageFormatter.format("DOCPROPERTY \"{0}\"", code);
                addFieldCode(context, container, 85, arg, attrs, fieldOptions);
                return true;
            }
            // string-value is the main entry, and key1 and key2 are sub entries joined with
            // colons. For example, Apple, Fruit and Red give XE "Apple:Fruit:Red". Phonetic and
            // main-entry attributes warn.
            case 36: {
                XmlReaderWrapper2 r = context.xmlReader;
                String mainEntry = null;
                String subEntry = null;
                String thirdEntry = null;
                while (r.advance()) {
                    String value = r.getValue();
                    attr = r.getName();
                    int attrId = attributeNames.indexOf(attr);
                    switch (attrId) {
                        case 51:
                            mainEntry = value;
                            break;
                        case 56:
                            subEntry = value;
                            break;
                        case 57:
                            thirdEntry = value;
                            break;
                        case 58:
                        case 59:
                        case 60:
                        case 61:
                            context.warnUnsupportedAttr(256, false, "text:alphabetical-index-mark");
                            break;
                        default:
                            context.warnUnexpectedTag("alphabetical-index-mark", r.getName());
                            break;
                    }
                }
                String xe = MessageFormatter.format("XE \"{0}{1}{2}\"", mainEntry, subEntry != null ? MessageFormatter.format(":{0}", subEntry) : "", thirdEntry != null ? MessageFormatter.format(":{0}", thirdEntry) : code);
                // This field uses fresh CssStyle instances and has no separator. It also gets
                // no section index or change tracking.
                container.insertChild(
                        new FormFieldNode(context.document, new CssStyle(), 4),
                        container.lastChild, true);
                container.insertChild(
                        new TextSpan(context.document, xe, new CssStyle()),
                        container.lastChild, true);
                container.insertChild(
                        new FlaggedNode(context.document, new CssStyle(), 4, false),
                        container.lastChild, true);
                return true;
            }
            // Unknown names return false with nothing inserted.
            default:
                return false;
        }
        // Reached only from cases 1 to 5, with code and id set inside the switch.
        addFieldCode(context, container, id, code, attrs, fieldOptions);
        return true;
    }
}
