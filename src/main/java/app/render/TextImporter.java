package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import app.util.Helpers;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextImporter {

    public static final AttributeSet2 textElementNames = new AttributeSet2(
            "", "s", "tab", "line-break", "script", "span", "note", "annotation", "bookmark",
            "bookmark-start", "bookmark-end", "ruby", "change", "change-start", "change-end",
            "ruby-text", "ruby-base", "note-citation", "note-body", "p", "h", "list", "table",
            "section", "soft-page-break", "numbered-paragraph", "caption-point-x",
            "caption-point-y", "class-names", "corner-radius", "id", "layer", "name",
            "style-name", "text-style-name", "transform", "z-index", "display", "height",
            "width", "x", "y", "end-cell-address", "end-x", "end-y", "table-background",
            "anchor-page-number", "anchor-type", "creator", "date", "date-string"
    );

    public static void appendCurrentText(FieldContext reader, StyledBox box) {
        if (StringUtil.hasText(reader.currentText)) {
            TextSpan span = box.findLastRowCell();
            if (span != null) {
                span.setText(MessageFormatter.format("{0}{1}", span.text, reader.currentText));
            }
            reader.currentText = "";
        }
    }

    public static StyleNode4 findGroupStyle(FieldContext reader, ListStyleElement style, String name) {
        return style != null && "text".equals(name) && StringUtil.hasText(style.valueThree)
                ? reader.document.layoutCache.getStyleByName(style.valueThree, false)
                : null;
    }

    public static CssStyle mergeTextStyle(CssStyle ownerStyle, ListStyleElement style) {
        CssStyle result = new CssStyle();
        if (style != null) {
            if (style.text != null) {
                CssStyle base = null;
                if (ownerStyle != null) {
                    base = (CssStyle) ownerStyle.cloneAttributes();
                }
                if (style.text != null) {
                    if (base == null) {
                        base = (CssStyle) style.text.cloneAttributes();
                    } else {
                        style.text.copyTo(base, null);
                    }
                }
                result = base == null ? new CssStyle() : base;
            } else if (ownerStyle != null) {
                result = (CssStyle) ownerStyle.cloneAttributes();
            }
        }
        return result;
    }

    public static ListStyleElement lookupStyle(FieldContext reader, String styleName, String category) {
        ListStyleElement style = (ListStyleElement) reader.styleRegistry.lookupStyle(styleName, category, reader.inHeaderFooter, true);
        if (style == null) {
            style = (ListStyleElement) reader.styleRegistry.lookupStyle(styleName, category, false, false);
        }
        return style;
    }

    public static void markComplexScriptAndBidi(CssStyle style, String text) {
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);
            if (Strings.isComplexScriptChar(ch) && style.getOwn(340) == null) {
                style.setOwn(340, 1054);
            }
            if (Strings.isBidiChar(ch) && !style.getBorderLeft().booleanValue()) {
                style.setOwn(268, BoolExpression.TRUE_VALUE);
            }
        }
    }

    public static void handleHeadingAttrs(FieldContext reader, StyledBox box, ParentNode container) {
        XmlReaderWrapper2 xml = reader.xmlReader;
        reader.styleName = null;
        String tagName = MessageFormatter.format("{0}:{1}", xml.getPrefix(), xml.getName());
        while (xml.skipXmlns()) {
            String attrName = xml.getName();
            if ("class-names".equals(attrName) || "cond-style-name".equals(attrName) || "id".equals(attrName)) {
                reader.warnUnsupportedAttr(256, false, tagName);
            }
            reader.readStyleNameAttr(reader.xmlReader);
        }
        if ("text:h".equals(tagName)) {
            xml = reader.xmlReader;
            xml.advance();
            while (xml.skipXmlns()) {
                String attrName = xml.getName();
                if ("outline-level".equals(xml.getName()) && StringUtil.hasText(xml.getValue())) {
                    int level = FormatUtils.parseIntOrZero(xml.getValue());
                    box.styleAttrs.setOwn(1000, level);
                    reader.pageNumber = level - 1;
                    XmlNamePair pair = reader.styleRegistry.lookupName("Outline", null);
                    RowBuffer rowBuffer = pair instanceof RowBuffer ? (RowBuffer) pair : null;
                    if (rowBuffer != null) {
                        applyListStyle(reader, box, container, rowBuffer, true);
                    }
                }
                if ("is-list-header".equals(attrName) || "restart-numbering".equals(attrName) || "start-value".equals(attrName)) {
                    reader.warnUnsupportedAttr(256, false, "text:h");
                }
            }
        }
    }

    public static void applyListStyle(FieldContext reader, StyledBox box, ParentNode container, RowBuffer rowBuffer, boolean isOutline) {
        StyledBox target = container != null ? (StyledBox) container.lastChild : box;
        KeyWriter bag = target.styleAttrs;
        int pageIndex = reader.pageIndex;
        if (isOutline) {
            StyleNode2 base = rowBuffer.baseRow;
            boolean isOutlineBuffer = "Outline".equals(rowBuffer.value);
            if (!isOutlineBuffer && !reader.isGroupChild && rowBuffer.isFixed
                    && base.getItems().get(pageIndex).getType() != 23) {
                base = reader.document.resources.addList(1);
                base.nodeIndex = rowBuffer.baseRow.nodeIndex;
                CopyableState4 state = new CopyableState4(reader.document, pageIndex);
                state.level = 1;
                state.keepWithNext = true;
                Strings.addItem(base.entries, state);
            }
            int index = isOutlineBuffer ? reader.pageNumber : pageIndex;
            bag.setIndentValue(base.index);
            bag.setOwn(1110, ComputedStyle.clampType(index));
            rowBuffer.isFixed = true;
        } else {
            bag.setLeftIndent(rowBuffer.baseRow.getItems().get(pageIndex).getBox().getLineSpacing());
        }
    }

    public static void appendText(FieldContext reader, StyledBox box, CssStyle style, String text, StyleNode4 groupStyle) {
        if (reader.lockAspect || box.getTableState().size() == 0) {
            markComplexScriptAndBidi(style, text);
            NodeCollection2 nodes = box.getTableState();
            TextSpan span = new TextSpan(reader.document, text, (CssStyle) style.cloneAttributes());
            FieldContext.setSectionIndex(span, groupStyle);
            reader.lockAspect = false;
            ChangeTrackingParser.applyChangeInfo(reader, span);
            nodes.add(span);
        } else {
            TextSpan span = box.getTableState().itemAt(box.getTableState().size() - 1);
            markComplexScriptAndBidi(span.runProps, text);
            span.setText(MessageFormatter.format("{0}{1}", span.text, text));
        }
    }

    public static void processElement(FieldContext reader, StyledBox box, String tagName, CssStyle style, ParentNode container) {
        XmlReaderWrapper2 xml = reader.xmlReader;
        String category = "span".equals(tagName) ? "text" : "paragraph";
        ListStyleElement listStyle = lookupStyle(reader, reader.styleName, category);
        CssStyle style2 = mergeTextStyle(style, listStyle);
        StyleNode4 groupStyle = findGroupStyle(reader, listStyle, category);
        if (listStyle != null && listStyle.flag) {
            style2.remove(160);
        }
        reader.lockAspect = true;
        while (xml.searchElement(tagName, 7)) {
            XmlReaderWrapper2 inner = reader.xmlReader;
            if (FieldContext.processDrawElement(reader, box, style2, groupStyle, tagName)) {
                reader.lockAspect = true;
                continue;
            }
            int code = textElementNames.indexOf(inner.getName());
            switch (code) {
                case 0: {
                    String text = inner.getValue()
                            .replace('\r', ' ')
                            .replace('\n', ' ')
                            .replace('\t', ' ');
                    if (text.indexOf(ControlChars.carriageReturnChar) >= 0 || text.indexOf(ControlChars.newlineChar) >= 0) {
                        String[] lines = MessageFormatter.splitAt(text, new char[]{'\r', '\n'});
                        ArrayList parts = new ArrayList();
                        for (int i = 0; i < lines.length; ++i) {
                            if (!StringUtil.hasText(lines[i])) {
                                continue;
                            }
                            parts.add(lines[i]);
                            parts.size();
                        }
                        text = "";
                        for (int i = 0; i < parts.size(); ++i) {
                            String part = (String) parts.get(i);
                            boolean joined = i != 0 && endsWithSpace((String) parts.get(i - 1));
                            boolean needSpace = (MessageFormatter.trimChar(part, ' ').length() > 0) && (i == 0 && box.getTableState().size() == 0 || joined);
                            if (reader.lockAspect) {
                                part = MessageFormatter.format("{0}{1}", needSpace ? "" : " ", MessageFormatter.replaceSpaces(part, ' '));
                            }
                            text = MessageFormatter.format("{0}{1}", text, part);
                        }
                    }
                    // Non-breaking and soft hyphens become internal control characters
                    text = text.replace('\u2011', (char) 30).replace('\u00ad', (char) 31);
                    String trimmed = MessageFormatter.trimChar(text, ' ');
                    boolean atStart = box.getTableState().size() == 0;
                    if (!StringUtil.hasText(trimmed)) {
                        if (StringUtil.hasText(text) && !atStart) {
                            reader.currentText = " ";
                        }
                        continue;
                    }
                    // Collapse runs of spaces into one
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < trimmed.length(); ++i) {
                        if (i != trimmed.length() - 1 && trimmed.charAt(i) == ' ' && trimmed.charAt(i + 1) == ' ') {
                            continue;
                        }
                        sb.append(trimmed.charAt(i));
                    }
                    boolean leading = StringUtil.hasText(text) && text.charAt(0) == ' ';
                    if ((leading || StringUtil.hasText(reader.currentText)) && !atStart) {
                        sb.insert(0, ' ');
                    }
                    int trailingLen = MessageFormatter.trailingRun(text, ' ').length();
                    reader.currentText = MessageFormatter.repeatChar(' ', text.length() - trailingLen);
                    text = sb.toString();
                    if (StringUtil.hasText(text)) {
                        appendText(reader, box, style2, text, groupStyle);
                    }
                    continue;
                }
                case 1: {
                    XmlReaderWrapper2 xml2 = reader.xmlReader;
                    String text = ControlChars.spaceChar;
                    while (xml2.skipXmlns()) {
                        if ("c".equals(xml2.getName())) {
                            text = MessageFormatter.repeatChar(' ', xml2.readInt());
                        }
                    }
                    if (StringUtil.hasText(reader.currentText)) {
                        text = MessageFormatter.format(" {0}", text);
                        reader.currentText = "";
                    }
                    appendText(reader, box, style2, text, groupStyle);
                    continue;
                }
                case 2: {
                    String text = ControlChars.tabChar;
                    if (StringUtil.hasText(reader.currentText)) {
                        text = MessageFormatter.format(" {0}", text);
                        reader.currentText = "";
                    }
                    appendText(reader, box, style2, text, groupStyle);
                    XmlReaderWrapper2 tab = reader.xmlReader;
                    while (tab.skipXmlns()) {
                        if ("tab-ref".equals(tab.getName())) {
                            reader.warnUnsupportedAttr(256, false, "text:tab");
                            break;
                        }
                    }
                    continue;
                }
                case 3: {
                    appendText(reader, box, style2, ControlChars.verticalTabChar, groupStyle);
                    continue;
                }
                case 4: {
                    XmlReaderWrapper2 script = reader.xmlReader;
                    PictureShape2 formField = new PictureShape2(reader.document);
                    String type = "text/javascript";
                    Strings.checkNotNull(type, "value");
                    formField.properties.setOwn(919, type);
                    while (script.searchElement("script", 7)) {
                        String value = MessageFormatter.format("{0}{1}", (String) formField.getPropertyValue(910), script.getValue());
                        Strings.checkNotNull(value, "value");
                        formField.properties.setOwn(910, value);
                    }
                    formField.properties.setOwn(952, true);
                    box.insertChild(formField, box.lastChild, true);
                    continue;
                }
                case 5: {
                    String savedStyle = reader.styleName;
                    StyleCursor span = reader.xmlReader;
                    while (span.skipXmlns()) {
                        if (!reader.readStyleNameAttr(span)) {
                            String name = span.getName();
                            if ("class-names".equals(name)) {
                                reader.warnUnsupportedAttr(256, false, "span");
                            }
                        }
                    }
                    processElement(reader, box, "span", style2, container);
                    reader.styleName = savedStyle;
                    reader.lockAspect = true;
                    continue;
                }
                case 6: {
                    XmlReaderWrapper2 note = reader.xmlReader;
                    int noteKind = 0;
                    while (note.skipXmlns()) {
                        if ("note-class".equals(note.getName())) {
                            if ("endnote".equals(note.getValue())) {
                                noteKind = 1;
                            }
                        } else if ("id".equals(note.getName())) {
                            reader.warnUnsupportedAttr(256, false, "text:note");
                        }
                    }
                    Footnote footnote = new Footnote(reader.document, noteKind, true, null, (CssStyle) style2.cloneAttributes());
                    style2.copyTo(footnote.runProps, null);
                    int styleId = ChartWriter.getCodeForMode(noteKind);
                    footnote.runProps.setStyle(reader.document.layoutCache.getStyleByIndex(styleId, true).primaryId);
                    XmlReaderWrapper2 child = reader.xmlReader;
                    while (child.searchElement("note", 0)) {
                        int childCode = textElementNames.indexOf(child.getName());
                        switch (childCode) {
                            case 17: {
                                String label = child.findAttribute("label", null);
                                if (label != null) {
                                    footnote.setNumbered(false);
                                    footnote.label = label;
                                    footnote.numbered = !StringUtil.hasText(label);
                                }
                                break;
                            }
                            case 18: {
                                reader.insideGroup = true;
                                XmlReaderWrapper2 body = reader.xmlReader;
                                ListStyleElement bodyStyle = lookupStyle(reader, reader.styleName, "paragraph");
                                CssStyle bodyStyle2 = mergeTextStyle(style2, bodyStyle);
                                StyleNode4 bodyGroupStyle = findGroupStyle(reader, bodyStyle, "paragraph");
                                reader.lockAspect = true;
                                FontFaceSpec section = OdfElementImporter.resolveStyle(reader);
                                while (body.searchElement("note-body", 0)) {
                                    String bodyTag = body.getName();
                                    if (FieldUtils.isIndexName(bodyTag)) {
                                        if (!IndexFieldParser.parseIndexStart(reader, footnote, section, "note-body")) {
                                            reader.xmlReader.skipElement();
                                        }
                                        continue;
                                    }
                                    if (FieldContext.processDrawElement(reader, box, bodyStyle2, bodyGroupStyle, "note-body")) {
                                        reader.lockAspect = true;
                                        continue;
                                    }
                                    int bodyCode = textElementNames.indexOf(bodyTag);
                                    switch (bodyCode) {
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 24:
                                        case 25:
                                            reader.warnUnsupportedAttr(1, true, "note-body");
                                            break;
                                        case 19:
                                        case 20:
                                            processParagraph(reader, bodyTag, footnote);
                                            break;
                                        case 21:
                                            ListParser.parseList(reader, footnote, null);
                                            break;
                                        case 22:
                                            TableParser.parseTable(reader, footnote, null);
                                            break;
                                        case 23:
                                            SectionHandler.handleSection(reader, section, box, "note-body");
                                            break;
                                        default:
                                            body.skipElement();
                                            break;
                                    }
                                }
                                applyParagraphTextStyle(reader, box, "note-body", bodyStyle);
                                reader.currentText = "";
                                reader.insideGroup = false;
                                break;
                            }
                            default:
                                child.skipElement();
                                break;
                        }
                    }
                    if (footnote.getPrevious() != null) {
                        StyledRun2 marker;
                        if (footnote.numbered) {
                            marker = new CharacterSymbol(reader.document, (char) 2, (CssStyle) style2.cloneAttributes());
                        } else {
                            marker = new TextSpan(reader.document, footnote.label, (CssStyle) style2.cloneAttributes());
                        }
                        marker.runProps.setStyle(footnote.runProps.getStyleId());
                        footnote.getPrevious().insertChild(marker, footnote.getPrevious().getFirstChild(), false);
                    }
                    box.insertChild(footnote, box.lastChild, true);
                    reader.lockAspect = true;
                    continue;
                }
                case 7: {
                    appendCurrentText(reader, box);
                    XmlReaderWrapper2 annotation = reader.xmlReader;
                    while (annotation.skipXmlns()) {
                        String attrName = annotation.getName();
                        switch (textElementNames.indexOf(attrName)) {
                            case 26:
                            case 27:
                            case 28:
                            case 29:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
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
                                reader.warnUnsupportedAttr(256, false, "office:annotation");
                                break;
                            default:
                                reader.warnUnexpectedTag("office:annotation", annotation.getName());
                                break;
                        }
                    }
                    XmlReaderWrapper2 annotationChild = reader.xmlReader;
                    AuthorInfo author = new AuthorInfo(reader.document, style2);
                    while (annotationChild.searchElement("annotation", 0)) {
                        int childCode = textElementNames.indexOf(reader.xmlReader.getName());
                        switch (childCode) {
                            case 19:
                                processParagraph(reader, annotationChild.getName(), author);
                                break;
                            case 21:
                                ListParser.parseList(reader, author, null);
                                break;
                            case 48:
                                String rawName = annotationChild.readString();
                                author.setAuthor(rawName);
                                if (StringUtil.hasText(author.author)) {
                                    author.setInitial(author.author.substring(0, 1).toUpperCase());
                                }
                                break;
                            case 49:
                                String dateValue = annotationChild.readString();
                                author.style = FormatUtils.parseDateNeutral(dateValue);
                                break;
                            case 50:
                                reader.warnUnsupportedAttr(1, true, "office:annotation");
                                break;
                            default:
                                reader.xmlReader.skipElement();
                                break;
                        }
                    }
                    box.insertChild(author, box.lastChild, true);
                    break;
                }
                case 8: {
                    XmlReaderWrapper2 bookmark = reader.xmlReader;
                    String name = bookmark.findAttribute("name", null);
                    box.insertChild(new NamedNode(reader.document, name, 0), box.lastChild, true);
                    box.insertChild(new NamedElement(reader.document, name), box.lastChild, true);
                    reader.lockAspect = true;
                    if (bookmark.findAttribute("id", null) != null) {
                        reader.warnUnsupported(256, false, "text:bookmark", "xml:id");
                    }
                    continue;
                }
                case 9: {
                    appendCurrentText(reader, box);
                    XmlReaderWrapper2 bookmarkStart = reader.xmlReader;
                    String name = bookmarkStart.findAttribute("name", null);
                    box.insertChild(new NamedNode(reader.document, name, 0), box.lastChild, true);
                    reader.lockAspect = true;
                    if (bookmarkStart.findAttribute("id", null) != null) {
                        reader.warnUnsupported(256, false, "text:bookmark-start", "xml:id");
                    }
                    continue;
                }
                case 10: {
                    box.insertChild(new NamedElement(reader.document, inner.findAttribute("name", null)), box.lastChild, true);
                    break;
                }
                case 11: {
                    TextSpan span = new TextSpan(reader.document, "", (CssStyle) style2.cloneAttributes());
                    box.insertChild(span, box.lastChild, true);
                    LayoutSettings2 ruby = new LayoutSettings2();
                    span.runProps.insert(885, ruby);
                    XmlReaderWrapper2 rubyInfo = reader.xmlReader;
                    String rubyStyleName = rubyInfo.findAttribute("style-name", null);
                    XmlNamePair rubyStylePair = reader.styleRegistry.lookupName(rubyStyleName, "ruby");
                    IndentedBlock rubyStyle = rubyStylePair instanceof IndentedBlock ? (IndentedBlock) rubyStylePair : null;
                    if (rubyStyle != null) {
                        ruby.align = rubyStyle.level;
                    }
                    while (rubyInfo.searchElement("ruby", 0)) {
                        int childCode = textElementNames.indexOf(reader.xmlReader.getName());
                        switch (childCode) {
                            case 15: {
                                XmlReaderWrapper2 rubyBase = reader.xmlReader;
                                String rubyBaseStyleName = rubyBase.findAttribute("style-name", null);
                                XmlNamePair baseStylePair = reader.styleRegistry.lookupName(rubyBaseStyleName, "text");
                                ListStyleElement baseStyle = baseStylePair instanceof ListStyleElement ? (ListStyleElement) baseStylePair : null;
                                Strings.addItem(ruby.rubyText, new RubyPair());
                                if (baseStyle != null && baseStyle.text != null) {
                                    ruby.rubyText.getRun(0).store = (CssStyle) baseStyle.text.cloneAttributes();
                                }
                                ruby.rubyText.getRun(0).label = rubyBase.readString();
                                break;
                            }
                            case 16: {
                                StyledBox rubyText = new StyledBox(reader.document);
                                processElement(reader, rubyText, rubyInfo.getName(), style2, container);
                                Strings.addItem(ruby.rubyBase, new RubyPair());
                                ruby.rubyBase.getRun(0).label = MessageFormatter.trailingRun(rubyText.getText(), '\r');
                                break;
                            }
                            default:
                                reader.xmlReader.skipElement();
                                break;
                        }
                    }
                    continue;
                }
                case 12: {
                    ChartWriter.applyEffectsToShapes(reader, box);
                    continue;
                }
                case 13: {
                    ChartWriter.refreshNamedRange(reader);
                    continue;
                }
                case 14: {
                    ChartWriter.removeReference(reader);
                    continue;
                }
                default: {
                    if (StringUtil.hasText(reader.currentText)) {
                        String boxText = box.getText();
                        if (!endsWithSpace(boxText)) {
                            appendText(reader, box, style2, " ", groupStyle);
                            reader.currentText = "";
                        }
                    }
                    boolean handled = FieldConverter.convertField(reader, box, style2, groupStyle, style2, container);
                    if (handled) {
                        reader.lockAspect = true;
                    } else {
                        reader.warnUnsupportedAttr(1, true, tagName);
                        processElement(reader, box, inner.getName(), style2, container);
                    }
                    continue;
                }
            }
            reader.lockAspect = true;
        }
        applyParagraphTextStyle(reader, box, tagName, listStyle);
    }

    public static void applyParagraphTextStyle(FieldContext reader, StyledBox box, String tagName, ListStyleElement listStyle) {
        boolean apply = false;
        if (listStyle != null) {
            if (box.hasChildren() && !reader.hasLayoutHint && !FieldUtils.hasOnlyTextBreaks(box)) {
                TextSpan last = box.findLastRowCell();
                boolean endsWithCr = false;
                if (last != null) {
                    String tail = MessageFormatter.trailingRun(last.text, ' ');
                    if (tail.length() > 0 && tail.charAt(tail.length() - 1) == '\u000b') {
                        endsWithCr = true;
                    }
                }
                apply = endsWithCr;
            } else {
                apply = true;
            }
        }
        if (!apply) {
            return;
        }
        if (listStyle.text != null) {
            if ("p".equals(tagName) || "h".equals(tagName)) {
                box.ownAttrs = listStyle.text;
            }
        }
    }

    public static void openParagraph(FieldContext reader, ParseState4 state, StyledBox box) {
        if (reader.hasStyleName) {
            box.styleAttrs.setOwn(1060, true);
            reader.hasStyleName = false;
        }
        reader.hasStyleName = state != null && state.inParagraph;
        if (state != null) {
            StyleNode header = box.getCellChild();
            boolean hasMiddle = state.hasFormat && (header != null && header.getTable().ensureTable() != box || box.isMain());
            if (box.getTableState().size() > 0) {
                if (hasMiddle) {
                    box.getRowElement().setText(MessageFormatter.format("{0}{1}", ControlChars.ctrlSo, box.getRowElement().text));
                }
                if (state.inHeading) {
                    NodeCollection2 nodes = box.getTableState();
                    TextSpan last = (TextSpan) nodes.get(nodes.getCount() - 1);
                    last.setText(MessageFormatter.format("{0}{1}", last.text, ControlChars.ctrlSo));
                }
            } else if (hasMiddle || state.inHeading) {
                box.getTableState().add(new TextSpan(reader.document, ControlChars.ctrlSo));
            }
        }
        Document3 doc = reader.document;
        if (state == null) {
            String styleRef = reader.styleName;
            if (styleRef != null) {
                StyleNode4 styleNode = doc.layoutCache.getStyleByName(styleRef, true);
                if (styleNode != null) {
                    box.getLineState().applyParagraphStyle(styleNode);
                }
            }
        } else {
            if (state.pendingProps != null) {
                box.styleAttrs = (KeyWriter) state.pendingProps.cloneAttributes();
            }
            if (StringUtil.hasText(state.valueThree)) {
                StyleNode4 styleNode = doc.layoutCache.getStyleByName(state.valueThree, false);
                if (styleNode != null) {
                    box.styleAttrs.setStyleIndex(styleNode.primaryId);
                    TabStops styleTabs = styleNode.attrs.getTabStops();
                    TabStops tabs = box.styleAttrs.getTabStops();
                    if (styleTabs != null && tabs != null) {
                        // Copy tab stops from the paragraph style that the paragraph doesn't define itself
                        for (int i = 0; i < styleTabs.tabStops.size; ++i) {
                            if (tabs.getTabAt(styleTabs.getTab(i).width) == null) {
                                LengthMeasure copy = styleTabs.getTab(i).copy();
                                copy.kind = 7;
                                tabs.addTabStop(copy);
                            }
                        }
                    }
                }
            }
            if (box.isEndOfSection() && state.depth != 0) {
                box.getCellChild().properties.setOwn(3050, state.depth);
            }
            StyleNode base = box.getCellChild();
            if (base != null && box == base.getTable().ensureTable()) {
                AttributeContainer attrs = base.properties;
                if (StringUtil.hasText(state.styleName)) {
                    attrs.setOwn(2200, FormatUtils.parseIntOrZero(state.styleName));
                    attrs.setOwn(2050, true);
                }
                if (base.getTableHelper().size() == 0) {
                    ItemList12 source = OdfElementImporter.findStyleOrDefault(reader.tableStyles, state.valueTwo).font.getTableHelper();
                    if (source == null) {
                        throw null;
                    }
                    NodeIterator iterator = new NodeIterator(source);
                    while (iterator.hasNext()) {
                        ModeBox template = (ModeBox) iterator.next();
                        base.getTableHelper().add(template.copy(true));
                    }
                }
                if (state.depth > 0) {
                    int lastMode = (Integer) attrs.getOrDefault(2110);
                    if (lastMode != 2) {
                        attrs.setOwn(2180, state.depth);
                        attrs.setOwn(2110, 1);
                        box.styleAttrs.setOwn(1130, false);
                    }
                }
            }
        }
        boolean dropCap = box.styleAttrs.contains(1450) && box.getTableState().size() != 0 && state != null;
        if (!dropCap) {
            return;
        }
        // Move the leading characters into a separate drop-cap paragraph
        StyledBox cap = (StyledBox) box.copy(false);
        box.getParentNode().insertChild(cap, box, false);
        int want = state.level;
        if (want <= 1) {
            want = 1;
        }
        if (state.hidden) {
            want = (new RegexPattern("\\w+", 0).match(box.getText()).text()).length();
        }
        int idx = 0;
        while (idx < box.getTableState().size() && want > 0) {
            TextSpan span = box.getTableState().itemAt(idx);
            TextSpan capSpan = (TextSpan) span.copy(true);
            String text = span.text;
            if (want >= text.length()) {
                span.removeFromParent();
                want -= text.length();
            } else {
                capSpan.setText(capSpan.text.substring(0, want));
                span.setText(text.substring(want));
                idx++;
                want = 0;
            }
            cap.getTableState().add(capSpan);
        }
        cap.styleAttrs.setOwn(1440, 1);
        cap.styleAttrs.setOwn(1340, 2);
        if (box.hasChildren()) {
            box.styleAttrs.remove(1450);
        } else {
            box.removeFromParent();
        }
    }

    public static void processParagraph(FieldContext reader, String tagName, ParentNode container) {
        reader.currentText = "";
        StyledBox box;
        if (reader.frameStack.size() > 0 && (container instanceof TableCellNode)) {
            box = (StyledBox) Helpers.getFromEnd(reader.frameStack, 1);
            reader.frameStack.remove(reader.frameStack.size() - 1);
        } else {
            box = new StyledBox(reader.document);
            container.insertChild(box, container.lastChild, true);
        }
        DocumentSummary summary = reader.packageParts;
        if (summary != null && !summary.readOnly) {
            Document2 doc = reader.document;
            CssStyle style = new CssStyle();
            box.insertChild(new FormFieldNode(doc, style, summary.pageCount), box.getFirstChild(), false);
            TextSpan span = new TextSpan(doc, summary.company, new CssStyle());
            box.insertChild(span, box.getFirstChild(), true);
            box.insertChild(new StyledNode(doc, new CssStyle(), summary.pageCount), span, true);
            summary.readOnly = true;
        }
        handleHeadingAttrs(reader, box, container);
        ParseState4 state = (ParseState4) reader.styleRegistry.lookupStyle(reader.styleName, "paragraph", reader.inHeaderFooter, true);
        processElement(reader, box, tagName, state == null ? null : state.text, container);
        openParagraph(reader, state, box);
        fixTextDirection(box);
        if (state == null || !state.visible) {
            return;
        }
        // style:auto-text-indent: the first line is indented by one font size, the size of the
        // paragraph's only run, else that of the paragraph mark.
        if (box.getTableState().size() == 1) {
            box.styleAttrs.setFirstLineIndent(DateParseHelper.pointsToTwips(box.getRowElement().runProps.getFontSize()));
            return;
        }
        box.styleAttrs.setFirstLineIndent(DateParseHelper.pointsToTwips(box.ownAttrs.getFontSize()));
    }

    public static void processListItem(FieldContext reader, String text, String name, ParentNode container, RowBuffer rowBuffer, boolean isCell) {
        reader.hasLayoutHint = isCell;
        processParagraph(reader, text, container);
        reader.hasLayoutHint = false;
        boolean rebuild = rowBuffer != null && !"list-header".equals(name) && reader.unsupportedSeen;
        if (rebuild) {
            applyListStyle(reader, null, container, rowBuffer, isCell);
        }
    }

    public static void fixTextDirection(StyledBox box) {
        if (!box.isMain() || box.getCellChild().properties.getRowCount() != 3) {
            return;
        }
        PageSettings props = box.getCellChild().properties;
        int spacing = props.getSpacing();
        KeyWriter paragraph = box.styleAttrs;
        int mode = (Integer) paragraph.getOrDefault(1020);
        if (spacing == 2) {
            if (mode == 0) {
                props.setRowCount(0);
            } else if (mode == 2) {
                paragraph.setPadding(0);
            } else if (mode == 1) {
                paragraph.setPadding(0);
                props.setRowCount(1);
            }
        } else if (mode == 0) {
            paragraph.setPadding(2);
        } else if (mode == 2) {
            props.setRowCount(2);
        } else if (mode == 1) {
            paragraph.setPadding(2);
            props.setRowCount(1);
        }
    }

    public static boolean endsWithSpace(String text) {
        return StringUtil.hasText(text) && text.charAt(text.length() - 1) == ' ';
    }
}
