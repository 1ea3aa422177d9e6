/*
 * Reads an sdt element from the document XML into a StructuredDocumentTag and links it into the
 * tree being built. readSdt creates the tag and attaches it either as the current node or to the
 * pending range context, then walks the sdt children. sdtPr fills tag fields and the typeData
 * object, and sdtEndPr fills the end markup. sdtContent is handed to one of four content readers
 * chosen by kind. Every name match goes through the index of sdtTagNames, so reordering that list
 * changes which case handles which element.
 */
package app.render;

import doc.util.Strings;
import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.FormatUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class SdtReader {

    // Element and attribute names; the switches below use their positions
    public static final AttributeSet2 sdtTagNames = new AttributeSet2("sdtContent", "sdtPr", "sdtEndPr", "rPr",
            "alias", "bibliography", "citation", "comboBox", "dataBinding", "date", "docPartList", "docPartObj",
            "dropDownList", "equation", "group", "id", "label", "lock", "picture", "placeholder", "richText",
            "showingPlcHdr", "tabIndex", "tag", "temporary", "text", "repeatingSection", "repeatingSectionItem",
            "color", "appearance", "webExtensionCreated", "webExtensionLinked", "entityPicker", "val", "themeColor",
            "themeShade", "themeTint", "sectionTitle", "doNotAllowInsertDeleteSection", "checked", "checkedState",
            "uncheckedState", "lastValue", "listItem", "displayText", "value", "prefixMappings", "storeItemID",
            "xpath", "fullDate", "calendar", "dateFormat", "lid", "storeMappedDataAs", "docPartCategory",
            "docPartGallery", "docPartUnique", "docPart");

    /**
     * Chooses how sdtContent is read: values 1 to 4 pick a content reader, and only 1 and 2 also
     * read unrecognised elements directly under sdt.
     */
    public int kind;

    /**
     * Handed to the kind 3 and kind 4 content readers; readSdt never sets it.
     */
    public ChartSeriesProperties binding;

    public SdtReader(int kind) {
        this.kind = kind;
    }

    /**
     * Installs a ToggleToken built from allowMultipleParagraphs as the tag's typeData, replacing
     * any earlier value, then scans the current element's attributes.
     */
    public static void readPlainText(TreeBuilder state, StructuredDocumentTag tag, boolean allowMultipleParagraphs) {
        ToggleToken info = new ToggleToken(allowMultipleParagraphs);
        tag.typeData = info;
        ElementReader staxReader = state.getFontTable();
        while (staxReader.skipXmlns()) {
            String attr = staxReader.getName();
            // Only multiLine is read; other attributes are passed over.
            if ("multiLine".equals(attr)) {
                info.marked = staxReader.getBooleanValue();
            }
        }
    }

    /**
     * Reads a list definition: the lastValue attribute becomes the label, and each listItem child
     * can add one entry to writer.state. Attributes are read first, and moveToElement returns the
     * reader to the element so its children can be walked.
     */
    public static void readDropDownList(TreeBuilder state, CopyableNode2 writer) {
        ElementReader staxReader = state.getFontTable();
        String label = "";
        while (staxReader.skipXmlns()) {
            switch (sdtTagNames.indexOf(staxReader.getName())) {
                // lastValue; the label stays empty when it is absent.
                case 42: label = staxReader.getValue(); break;
                default: break;
            }
        }
        staxReader.moveToElement();
        for (String currentTag = staxReader.getName(); staxReader.nextChild(currentTag); /* nothing */) {
            switch (sdtTagNames.indexOf(staxReader.getName())) {
                case 43: {
                    String key = "", value = "";
                    XmlReaderWrapper2 listItemReader = state.getFontTable();
                    while (listItemReader.skipXmlns()) {
                        switch (sdtTagNames.indexOf(listItemReader.getName())) {
                            // The value attribute fills key and displayText fills value; both
                            // default to empty.
                            case 45: key = listItemReader.getValue(); break;
                            case 44: value = listItemReader.getValue(); break;
                            default: break;
                        }
                    }
                    // An item without a non-empty value attribute is dropped. The pair stores the
                    // display text first, so displayText "Red" with value "r" adds ("Red", "r").
                    if (StringUtil.hasText(key)) {
                        Strings.addTo(writer.state.entries, new NameValuePair(value, key));
                    }
                    break;
                }
                // Any child other than listItem is skipped whole.
                default: staxReader.skipElement(); break;
            }
        }
        // The label is stored even when it is empty.
        writer.state.label = label;
        if (StringUtil.hasText(label)) {
            ValueCollection valueList = writer.state;
            // When indexOfName finds the label, that entry goes to setLast; a result below 0
            // leaves the list unchanged.
            int index = valueList.indexOfName(label);
            if (index >= 0)
                valueList.setLast(valueList.get(index));
        }
    }

    /**
     * Reads three children into dateProps: the docPartCategory val goes to description,
     * docPartGallery val to title, and docPartUnique to flagged. Other children are skipped. Both
     * docPartList and docPartObj use it.
     */
    public static void readDate(TreeBuilder state, CloneableValue dateProps) {
        ElementReader staxReader = state.getFontTable();
        for (String text = staxReader.getName(); staxReader.nextChild(text); /* nothing */) {
            switch (sdtTagNames.indexOf(staxReader.getName())) {
                case 54:
                    // A missing val gives null here, not an empty string.
                    dateProps.description = staxReader.getAttribute("val", null);
                    break;
                case 55:
                    dateProps.title = staxReader.getAttribute("val", null);
                    break;
                case 56:
                    dateProps.flagged = staxReader.getValBoolean();
                    break;
                default:
                    staxReader.skipElement();
                    break;
            }
        }
    }

    /**
     * Builds the tag, reads all sdt children, then closes or queues the tag. For sdtType 1 the tag
     * is attached before the loop, so content readers see it as state.currentNode.
     */
    public final void readSdt(TreeBuilder state) {
        StructuredDocumentTag tag = new StructuredDocumentTag(state.getStyleSheet(), kind);
        // Type 1 tags become the current node and are closed with closeNode(28) at the end. Any
        // other type is added to the range context and settled through rangeState below.
        if (tag.sdtType == 1) {
            state.currentNode.appendNode(tag);
            state.currentNode = tag;
        } else {
            Strings.addTo(state.rangeState.parentContext, tag);
        }

        ElementReader staxReader = state.getFontTable();
        // Walks each child element until nextElement reports the end of sdt; the switch index is
        // the name's position in sdtTagNames.
        while (staxReader.nextElement("sdt", 0)) {
            switch (sdtTagNames.indexOf(staxReader.getName())) {
                case 0:
                    // sdtContent: the reader chosen by kind consumes the content children.
                    switch (kind) {
                        case 1:
                            BodyElementReader.readChildren(state);
                            break;
                        case 2:
                            ElementDispatcher.processChildren(state);
                            break;
                        case 3:
                            BlockElementWriter.processChildren(state, binding);
                            break;
                        case 4:
                            BodyElementParser.parseUnknown(state, binding);
                            break;
                        default:
                            // A kind outside 1 to 4 fails here, but only once an sdtContent
                            // element is met.
                            throw new IllegalStateException("Please report exception.");
                    }
                    break;
                case 1: {
                    // sdtPr: each property child either sets a tag field or installs a typeData
                    // object; a later type element replaces an earlier typeData.
                    ElementReader staxReader1 = state.getFontTable();
                    NamespaceContext2 basicState = state.sink;
                    while (staxReader1.nextElement("sdtPr", 0)) {
                        // apply is true only when the child is in the namespace returned by
                        // namespaceAt(20, ...), which depends on whether the sink's level is 2.
                        boolean apply = MessageFormatter.areEqual(staxReader1.getNamespace(),
                                ReadFlags.namespaceAt(20, basicState.level == 2));
                        if (apply && "checkbox".equals(staxReader1.getName())) {
                            CopyableState5 checkbox = new CopyableState5();
                            basicState.markPinned();
                            tag.typeData = checkbox;
                            ElementReader fontTableReader = state.getFontTable();
                            while (fontTableReader.nextElement("checkbox", 0)) {
                                switch (sdtTagNames.indexOf(fontTableReader.getName())) {
                                    case 39:
                                        // checked: any nonzero integer val sets dirty.
                                        checkbox.dirty = fontTableReader.getValInt() != 0;
                                        break;
                                    case 40:
                                    case 41: {
                                        String fontName = fontTableReader.getAttribute("font", "");
                                        String valueString = fontTableReader.getAttribute("val", null);
                                        int value = FormatUtils.parseHex(valueString);

                                        // checkedState goes to innerState and uncheckedState to
                                        // outerState; font defaults to empty and val is parsed as
                                        // hexadecimal.
                                        if ("checkedState".equals(fontTableReader.getName()))
                                            checkbox.innerState = new CheckboxSymbol(fontName, value);
                                        else
                                            checkbox.outerState = new CheckboxSymbol(fontName, value);
                                        break;
                                    }
                                    default:
                                        fontTableReader.skipElement();
                                        break;
                                }
                            }
                        }
                        // The same child is then dispatched by its position in sdtTagNames;
                        // "checkbox" itself is not in that list.
                        switch (sdtTagNames.indexOf(staxReader1.getName())) {
                            // rPr: the run properties go into startMarkup.
                            case 3: RunPropertyReader.writeRunChildren(state, tag.startMarkup); break;
                            case 4: {
                                String value = staxReader1.getAttribute("val", null);
                                // alias: a missing val makes checkNotNull fail instead of storing
                                // null; otherwise the value is kept as placeholderText.
                                Strings.checkNotNull(value, "value");
                                tag.placeholderText = value;
                                break;
                            }
                            // bibliography and citation (6) only install a typeData object; no
                            // settings are read.
                            case 5: tag.typeData = new UnitValue(); break;
                            case 6: tag.typeData = new PolynomialTrendline(); break;
                            // comboBox and dropDownList (12) share readDropDownList and differ
                            // only in the typeData class.
                            case 7: {
                                FiveTypeProperty data = new FiveTypeProperty();
                                tag.typeData = data;
                                readDropDownList(state, data);
                                break;
                            }
                            case 8: {
                                // dataBinding: all three attributes default to empty, and the
                                // element's namespace is kept with the binding.
                                String prefixMappings = "", xpath = "", storeItemId = "";
                                String namespace = staxReader1.getNamespace();
                                XmlReaderWrapper2 comboBoxReader = state.getFontTable();
                                NamespaceContext2 comboBoxState = state.sink;
                                while (comboBoxReader.skipXmlns()) {
                                    switch (sdtTagNames.indexOf(comboBoxReader.getName())) {
                                        case 46: prefixMappings = comboBoxReader.getValue(); break;
                                        case 47: storeItemId = comboBoxReader.getValue(); break;
                                        case 48: xpath = comboBoxReader.getValue(); break;
                                        default: break;
                                    }
                                }
                                // The sink is pinned only for the namespace returned by
                                // namespaceAt(21, ...).
                                if (MessageFormatter.areEqual(namespace, ReadFlags.namespaceAt(21, comboBoxState.level == 2)))
                                    comboBoxState.markPinned();
                                // No binding is made without an xpath; the four-argument
                                // constructor is used only when prefixMappings has text.
                                if (StringUtil.hasText(xpath)) {
                                    if (StringUtil.hasText(prefixMappings))
                                        tag.dataBinding = new DataBinding(prefixMappings, xpath, storeItemId, namespace);
                                    else
                                        tag.dataBinding = new DataBinding(xpath, storeItemId, namespace);
                                }
                                break;
                            }
                            case 9: {
                                // date: fullDate is an attribute and the other settings are
                                // children, so the attributes are read first. moveToElement then
                                // returns to the element before its children are walked.
                                ElementReader attrReader = state.getFontTable();
                                TextStyle4 data1 = new TextStyle4();
                                tag.typeData = data1;
                                while (attrReader.skipXmlns()) {
                                    switch (sdtTagNames.indexOf(attrReader.getName())) {
                                        case 49:
                                            CalendarSource newDate = FormatUtils
                                                    .parseDateNeutral(attrReader.getValue());
                                            // changed is raised whenever a value differs from what
                                            // the fresh TextStyle4 held.
                                            if (!CalendarSource.isSame(data1.fullDate,
                                                    newDate))
                                                data1.changed = true;
                                            data1.fullDate = newDate;
                                            break;
                                    }
                                }
                                attrReader.moveToElement();
                                String dateTag = attrReader.getName();
                                while (attrReader.nextChild(dateTag)) {
                                    switch (sdtTagNames.indexOf(attrReader.getName())) {
                                        case 50: {
                                            String value = attrReader.getAttribute("val", null);
                                            // calendar: an unknown or missing val gives 10.
                                            data1.calendar = JcValues.calendar.getIntOrDefault(value, 10);
                                            break;
                                        }
                                        case 51: {
                                            String value = attrReader.getAttribute("val", null);
                                            if (!MessageFormatter.areEqual(data1.dateFormat, value))
                                                data1.changed = true;
                                            data1.dateFormat = value;
                                            break;
                                        }
                                        case 52: {
                                            String value = attrReader.getAttribute("val", null);
                                            // lid: the val is converted with
                                            // ConnectorType.getColorValue and compared with the
                                            // previous languageId.
                                            int lid = ConnectorType.getColorValue(value);
                                            if (data1.languageId != lid)
                                                data1.changed = true;
                                            data1.languageId = lid;
                                            break;
                                        }
                                        case 53: {
                                            String value = attrReader.getAttribute("val", null);
                                            // storeMappedDataAs: an unknown or missing val gives
                                            // 1.
                                            data1.storeMappedDataAs = JcValues.dateStorage.getIntOrDefault(value, 1);
                                            break;
                                        }
                                        default:
                                            attrReader.skipElement();
                                            break;
                                    }
                                }
                                // Cleared once every date setting is read, so the date leaves this
                                // method with changed false, whatever the comparisons above set.
                                data1.changed = false;
                                break;
                            }
                            // docPartList and docPartObj (11) read the same three children through
                            // readDate, into different typeData classes.
                            case 10: {
                                SevenValueType data2 = new SevenValueType();
                                tag.typeData = data2;
                                readDate(state, data2);
                                break;
                            }
                            case 11: {
                                Kind8Element data3 = new Kind8Element();
                                tag.typeData = data3;
                                readDate(state, data3);
                                break;
                            }
                            case 12: {
                                ConstantFourProvider data4 = new ConstantFourProvider();
                                tag.typeData = data4;
                                readDropDownList(state, data4);
                                break;
                            }
                            // equation, group and picture (18) install typeData objects and read
                            // nothing further.
                            case 13: tag.typeData = new ThreeValueType(); break;
                            case 14: tag.typeData = new TypeNine(); break;
                            // id: its integer val is passed to setBinding.
                            case 15: tag.setBinding(staxReader1.getValInt()); break;
                            // label: its integer val goes into sdtId, and locked is set.
                            case 16: {
                                tag.sdtId = staxReader1.getValInt();
                                tag.locked = true;
                                break;
                            }
                            // lock: the mapped value sets two flags. 0 sets neither, 1 sets only
                            // hasPlaceholder, 2 sets both, and 3 sets only checked.
                            case 17: {
                                String value = staxReader1.getAttribute("val", null);
                                int x = JcValues.lockType.getIntOrDefault(value, 0);
                                tag.checked = x == 3 || x == 2;
                                tag.hasPlaceholder = x == 1 || x == 2;
                                break;
                            }
                            case 18: tag.typeData = new TypeCode(); break;
                            // placeholder: only a docPart child with a non-empty val changes
                            // styleName; other children are skipped.
                            case 19: {
                                ElementReader placeholderReader = state.getFontTable();
                                while (placeholderReader.nextElement("placeholder", 0)) {
                                    switch (sdtTagNames.indexOf(placeholderReader.getName())) {
                                        case 57: {
                                            String style = placeholderReader.getAttribute("val", null);
                                            if (StringUtil.hasText(style))
                                                tag.styleName = style;
                                            break;
                                        }
                                        default:
                                            placeholderReader.skipElement();
                                            break;
                                    }
                                }
                                break;
                            }
                            // richText allows multiple paragraphs; text (25) reads the same
                            // attributes with them disallowed.
                            case 20: readPlainText(state, tag, true); break;
                            // showingPlcHdr, tabIndex, tag and temporary each store one value
                            // straight into a tag field.
                            case 21: tag.styleSet = staxReader1.getValBoolean(); break;
                            case 22: tag.level = staxReader1.getValInt(); break;
                            case 23: {
                                String location = staxReader1.getAttribute("val", null);
                                // An empty or missing tag val leaves xpath as it was.
                                if (StringUtil.hasText(location)) {
                                    Strings.checkNotNull(location, "value");
                                    tag.xpath = location;
                                }
                                break;
                            }
                            case 24: tag.multiLine = staxReader1.getValBoolean(); break;
                            case 25: readPlainText(state, tag, false); break;
                            case 26: {
                                // repeatingSection: sectionTitle gives the label and
                                // doNotAllowInsertDeleteSection gives the hidden flag.
                                state.sink.markPinned();
                                ElementReader repReader = state.getFontTable();
                                StyleSpec2 data5 = new StyleSpec2();
                                while (repReader.nextElement("repeatingSection", 0)) {
                                    switch (sdtTagNames.indexOf(repReader.getName())) {
                                        case 37: data5.label = repReader.getAttribute("val", null); break;
                                        case 38: data5.hidden = repReader.getValBoolean(); break;
                                        default: repReader.skipElement(); break;
                                    }
                                }
                                tag.typeData = data5;
                                break;
                            }
                            case 27: {
                                // repeatingSectionItem reads nothing and only sets
                                // showingPlaceholder.
                                basicState.markPinned();
                                tag.showingPlaceholder = true;
                                break;
                            }
                            case 28: {
                                // color: themeColor, themeShade and themeTint fill alias, tag and
                                // title, and val is parsed into formatting.
                                state.sink.markPinned();
                                XmlReaderWrapper2 tReader2 = state.getFontTable();
                                while (tReader2.skipXmlns()) {
                                    switch (sdtTagNames.indexOf(tReader2.getName())) {
                                        case 34: tag.alias = tReader2.getValue(); break;
                                        case 35: tag.tag = tReader2.getValue(); break;
                                        case 36: tag.title = tReader2.getValue(); break;
                                        case 33:
                                            tag.formatting = OfficeValueUtil
                                                    .parseColor(tReader2.getValue());
                                            break;
                                        default: break;
                                    }
                                }
                                break;
                            }
                            case 29: {
                                basicState.markPinned();
                                String lockValue = staxReader1.getAttribute("val", null);
                                // appearance: an unknown or missing val gives 0.
                                tag.lockType = JcValues.appearance.getIntOrDefault(lockValue, 0);
                                break;
                            }
                            // webExtensionCreated and webExtensionLinked (31) set nestingLevel to
                            // 1 or 2 only when true; a false value leaves it unchanged.
                            case 30: basicState.markPinned(); if (staxReader1.getValBoolean()) tag.nestingLevel = 1; break;
                            case 31: basicState.markPinned(); if (staxReader1.getValBoolean()) tag.nestingLevel = 2; break;
                            // entityPicker installs a ZeroWidthRun. Every element from
                            // repeatingSection through entityPicker marks the sink pinned.
                            case 32: basicState.markPinned(); tag.typeData = new ZeroWidthRun(); break;
                            default:
                                // Unrecognised sdtPr children are skipped whole.
                                staxReader1.skipElement();
                                break;
                        }
                    }
                    // When getTypeCode reports 0 after all properties are read, a ToggleToken
                    // allowing multiple paragraphs becomes the typeData.
                    if (tag.getTypeCode() == 0)
                        tag.typeData = new ToggleToken(true);
                    break;
                }
                case 2:
                    // sdtEndPr: only rPr children are read, into endMarkup; anything else is
                    // skipped.
                    while (staxReader.nextElement("sdtEndPr", 0)) {
                        if (sdtTagNames.indexOf(staxReader.getName()) != 3) {
                            staxReader.skipElement();
                            continue;
                        }
                        RunPropertyReader.writeRunChildren(state, tag.endMarkup);
                    }
                    break;
                default:
                    // Other children directly under sdt are read as content for kinds 2 and 1; for
                    // kinds 3 and 4 this branch does nothing with them.
                    if (kind == 2) {
                        ElementDispatcher.processElement(state);
                    } else if (kind == 1) {
                        BodyElementReader.readElement(state);
                    }
                    break;
            }
        }
        // The reader's container serves as the parent for the range bookkeeping below.
        StyledBox parent = staxReader.container;
        if (tag.sdtType == 1) {
            state.closeNode(28);
        } else {
            PendingQueue2 ranges = state.rangeState;
            // With no open marker on the primary stack, the pending ranges are flushed into the
            // parent container.
            if (ranges.primaryStack.size() == 0) {
                ranges.flush(parent);
            } else {
                // Otherwise the top marker is popped. A kind 1 marker goes no further, and any
                // other kind is pushed on the secondary stack and mapped to the parent.
                RangeMarker marker = (RangeMarker) ranges.primaryStack.pop();
                if (marker.getKind() != 1) {
                    ranges.secondaryStack.push(marker);
                    ranges.secondaryMap.put(marker, parent);
                }
                marker.getKind();
            }
        }
    }
}
