/*
 * Reads the children of a WordML paragraph-properties element and records each recognised property
 * as a value under a numeric key in a KeyWriter. One name table gives every element or attribute
 * name an index, and nested switches dispatch on that index at each level: top-level pPr children,
 * then the children of framePr, spacing, ind, pBdr, tabs and the list elements. Top-level names
 * with no case of their own are handed to run-property handling, and a sectPr child goes through
 * applySectionBreak, which the caller learns of from the boolean result. When the builder's
 * context is active, a reduced path handles only sectPr and run-like children.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil2;
import app.core.MessageFormatter;
import doc.util.Strings;

/**
 * Maps WordML paragraph-property elements to numeric keys in a KeyWriter. Children of
 * framePr, spacing, ind, tabs, pBdr and the list elements are looked up in the same name table, so
 * one index space serves every nesting level.
 */
public final class ParagraphPropertiesImporter {
    // Element and attribute names handled here; the index of each name is the case label used below.
    public static final AttributeSet2 PARAGRAPH_PROPERTY_NAMES = new AttributeSet2("pStyle", "keepNext", "keepLines", "pageBreakBefore", "framePr",
            "widowControl", "numPr", "listPr", "suppressLineNumbers", "supressLineNumbers", "pBdr", "shd", "tabs",
            "suppressAutoHyphens", "kinsoku", "wordWrap", "overflowPunct", "topLinePunct", "autoSpaceDE", "autoSpaceDN",
            "bidi", "adjustRightInd", "snapToGrid", "spacing", "ind", "contextualSpacing", "suppressOverlap", "jc",
            "textDirection", "textAlignment", "outlineLvl", "divId", "rPr", "sectPr", "pPrChange", "annotation",
            "mirrorIndents", "textboxTightWrap", "cnfStyle", "collapsed", "dropCap", "drop-cap", "lines", "w", "h",
            "vSpace", "vspace", "hSpace", "hspace", "wrap", "hAnchor", "hanchor", "vAnchor", "vanchor", "x", "y",
            "xAlign", "x-align", "yAlign", "y-align", "hRule", "h-rule", "anchorLock", "anchor-lock", "left", "start",
            "right", "end", "firstLine", "first-line", "hanging", "leftChars", "left-chars", "startChars", "rightChars",
            "right-chars", "endChars", "firstLineChars", "first-line-chars", "hangingChars", "hanging-chars", "before",
            "beforeLines", "before-lines", "beforeAutospacing", "before-autospacing", "after", "afterLines",
            "after-lines", "afterAutospacing", "after-autospacing", "line", "lineRule", "line-rule", "tab", "val",
            "leader", "pos", "top", "bottom", "between", "bar", "ilvl", "numId", "ilfo", "ins", "numberingChange", "t",
            "font");

    /**
     * Requires builder.currentNode to be a StyledBox; any other node type throws ClassCastException.
     * The text state is applied to the cell child's style attributes before the section properties
     * are parsed into those same attributes.
     */
    public static void applySectionBreak(TreeBuilder builder) {
        StyledBox sectionEndNode = (StyledBox) builder.currentNode;
        builder.textState.copyTo(sectionEndNode.getCellChild().properties, null);
        SectionPropertiesParser.parseSectionProperties(builder, sectionEndNode.getCellChild().properties);
    }

    /**
     * Walks the children of the current pPr element and writes paragraph-level keys into writer,
     * while run-level children go into attrs. Returns true only when a sectPr child was met, so
     * the caller knows the section-break node was filled in during this call.
     */
    public static boolean importParagraphProperties(TreeBuilder builder, KeyWriter writer, CssStyle attrs) {
        // When the builder's context is active, none of the keyed paragraph properties below are
        // read; only section and run children are handled.
        if (builder.context.isActive()) {
            return importParagraphPropertiesFromDocumentMode(builder, writer, attrs);
        }
        boolean sectionPropsFound = false;
        // The reader is taken from builder.getFontTable() and the builder's sink serves as the
        // context passed to measurement parsing and to markStartEndUsed and markCollapsedUsed.
        ElementReader rdr = builder.getFontTable();
        NamespaceContext2 con = builder.sink;
        while (rdr.atElement("pPr", 0)) {
            // Each case label is an index into PARAGRAPH_PROPERTY_NAMES, so the position of a name
            // in that table is the only link between an element and the key it writes; inserting
            // or reordering names shifts every case below and in the nested switches.
            switch (ParagraphPropertiesImporter.PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                case 0:
                    // The style name in the val attribute is resolved to a style index by the
                    // builder, with 0 passed as the fallback, and stored under key 1000.
                    writer.setOwn(1000, builder.findIndex(rdr.getAttribute("val", null), 0));
                    break;
                case 1:
                    // keepNext, keepLines and pageBreakBefore each store their on/off value under
                    // a distinct key (1050, 1040 and 1060 in that order of cases).
                    writer.setOwn(1050, rdr.readOnOffValue());
                    break;
                case 2:
                    writer.setOwn(1040, rdr.readOnOffValue());
                    break;
                case 3:
                    writer.setOwn(1060, rdr.readOnOffValue());
                    break;
                case 4:
                    // framePr is read attribute by attribute; h and hRule are only collected here
                    // and combined after the loop, because together they form one ModeValue under
                    // key 1430.
                    boolean haveLeftIndent = false;
                    int leftIndent = 0;
                    int indentType = 0;
                    // Every inner case ends with continue, which resumes this while loop rather
                    // than leaving the switch, so an unmatched name simply falls through to the
                    // next child.
                    while (rdr.hasMoreChildren()) {
                        switch (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                            case 40:
                            case 41:
                                // dropCap and drop-cap share one mapping: keyword index 10 gives
                                // 1, 11 gives 2, and any other value gives 0 under key 1440.
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    case 10:
                                        writer.setOwn(1440, 1);
                                        continue;
                                    case 11:
                                        writer.setOwn(1440, 2);
                                        continue;
                                    default:
                                        writer.setOwn(1440, 0);
                                        continue;
                                }
                            case 42:
                                writer.setOwn(1450, rdr.readInt());
                                continue;
                            case 43:
                                writer.setOwn(1310, rdr.readTwipsValue(con));
                                continue;
                            case 44:
                                // The h value is held back instead of written, so that an hRule
                                // seen before or after it can still be paired with it.
                                haveLeftIndent = true;
                                leftIndent = rdr.readTwipsValue(con);
                                continue;
                            case 45:
                            case 46:
                                writer.setOwn(1490, rdr.readTwipsValue(con));
                                continue;
                            case 47:
                            case 48:
                                writer.setOwn(1500, rdr.readTwipsValue(con));
                                continue;
                            case 49:
                                // wrap keywords map to codes 0 to 5 under key 1340; indexes 19 and
                                // 20 both give 1, and any keyword not listed gives 3 rather than
                                // 0.
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    case 9:
                                        writer.setOwn(1340, 0);
                                        continue;
                                    case 19:
                                    case 20:
                                        writer.setOwn(1340, 1);
                                        continue;
                                    case 21:
                                        writer.setOwn(1340, 2);
                                        continue;
                                    case 22:
                                        writer.setOwn(1340, 4);
                                        continue;
                                    case 23:
                                        writer.setOwn(1340, 5);
                                        continue;
                                    default:
                                        writer.setOwn(1340, 3);
                                        continue;
                                }
                            case 50:
                            case 51:
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    // hAnchor and its hyphen-free spelling give 0 for keyword 11,
                                    // 1 for 18 and 2 for any other value under key 1320.
                                    case 11:
                                        writer.setOwn(1320, 0);
                                        continue;
                                    case 18:
                                        writer.setOwn(1320, 1);
                                        continue;
                                    default:
                                        writer.setOwn(1320, 2);
                                        continue;
                                }
                            case 52:
                            case 53:
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    // vAnchor maps keyword 17 to 2 and 18 to 1, the reverse of
                                    // their order, and anything else to 0 under key 1330.
                                    case 17:
                                        writer.setOwn(1330, 2);
                                        continue;
                                    case 18:
                                        writer.setOwn(1330, 1);
                                        continue;
                                    default:
                                        writer.setOwn(1330, 0);
                                        continue;
                                }
                            case 54:
                                // x and y are twips offsets stored directly under keys 1292 and
                                // 1302 without range checks.
                                writer.setOwn(1292, rdr.readTwipsValue(con));
                                continue;
                            case 55:
                                writer.setOwn(1302, rdr.readTwipsValue(con));
                                continue;
                            case 56:
                            case 57:
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    // xAlign codes under key 1290 are not in keyword order: index
                                    // 6 gives 2, 13 gives 4, 14 gives 5, 15 gives 1, 16 gives 3,
                                    // and the rest give 0.
                                    case 6:
                                        writer.setOwn(1290, 2);
                                        continue;
                                    case 13:
                                        writer.setOwn(1290, 4);
                                        continue;
                                    case 14:
                                        writer.setOwn(1290, 5);
                                        continue;
                                    case 15:
                                        writer.setOwn(1290, 1);
                                        continue;
                                    case 16:
                                        writer.setOwn(1290, 3);
                                        continue;
                                    default:
                                        writer.setOwn(1290, 0);
                                        continue;
                                }
                            case 58:
                            case 59:
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    case 5:
                                        writer.setOwn(1300, 1);
                                        continue;
                                    case 6:
                                        writer.setOwn(1300, 2);
                                        continue;
                                    case 8:
                                        writer.setOwn(1300, 3);
                                        continue;
                                    case 12:
                                        // yAlign keyword 12 is the only value mapped to a negative
                                        // code, -1; unknown keywords give 0 under key 1300.
                                        writer.setOwn(1300, -1);
                                        continue;
                                    case 13:
                                        writer.setOwn(1300, 4);
                                        continue;
                                    case 14:
                                        writer.setOwn(1300, 5);
                                        continue;
                                    default:
                                        writer.setOwn(1300, 0);
                                        continue;
                                }
                            case 60:
                            case 61:
                                switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                    case 24:
                                        // Any hRule value sets haveLeftIndent, so key 1430 is
                                        // written even when h is absent; for example hRule alone
                                        // with keyword index 25 yields ModeValue(0, 0), and h=400
                                        // with keyword index 24 yields ModeValue(1, 400).
                                        haveLeftIndent = true;
                                        indentType = 1;
                                        continue;
                                    case 25:
                                    case 26:
                                        haveLeftIndent = true;
                                        indentType = 0;
                                        continue;
                                    default:
                                        haveLeftIndent = true;
                                        indentType = 2;
                                        continue;
                                }
                            case 62:
                            case 63:
                                // anchorLock and anchor-lock are read as a plain boolean under key
                                // 1520.
                                writer.setOwn(1520, rdr.readBoolean());
                                continue;
                        }
                    }
                    // Key 1430 stays unset when framePr carried neither h nor hRule.
                    if (haveLeftIndent) {
                        writer.setOwn(1430, new ModeValue(indentType, leftIndent));
                        break;
                    } else {
                        break;
                    }
                case 5:
                    // widowControl stores its on/off value under key 1470.
                    writer.setOwn(1470, rdr.readOnOffValue());
                    break;
                case 6:
                case 7:
                    // numPr and listPr are read by the same list routine, which may also record
                    // the indent value in the builder's pending lists.
                    importListPropertiesWithStyle(builder, writer);
                    break;
                case 8:
                case 9:
                    // Both the correct and the misspelled element name for line-number suppression
                    // write key 1130.
                    writer.setOwn(1130, rdr.readOnOffValue());
                    break;
                case 10:
                    // Only the six border sides get a key (top 1350, left 1360, bottom 1370, right
                    // 1380, between 1390, bar 1400); any other child leaves i at 0 and nothing is
                    // written for it.
                    while (rdr.atElement("pBdr", 0)) {
                        int i;
                        switch (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                            case 64:
                                i = 1360;
                                break;
                            case 66:
                                i = 1380;
                                break;
                            case 98:
                                i = 1350;
                                break;
                            case 99:
                                i = 1370;
                                break;
                            case 100:
                                i = 1390;
                                break;
                            case 101:
                                i = 1400;
                                break;
                            default:
                                i = 0;
                                break;
                        }
                        if (i != 0) {
                            // Each border side is read with readShadingFormat, and a repeated side
                            // overwrites the earlier one.
                            writer.setOwn(i, rdr.readShadingFormat());
                        }
                    }
                    break;
                case 11:
                    // shd is read with readFontFormat and stored under key 1460.
                    writer.setOwn(1460, rdr.readFontFormat());
                    break;
                case 12:
                    // A fresh TabStops collects every tab child, and it is written only after the
                    // whole tabs element is read.
                    TabStops tabStops = new TabStops();
                    while (rdr.atElement("tabs", 0)) {
                        if (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName()) == 94) {
                            short position = 0;
                            int align = 0;
                            // Defaults when a tab omits attributes: position 0, align 0 and 7 in
                            // the variable passed second to LengthMeasure.
                            int leader = 7;
                            while (rdr.hasMoreChildren()) {
                                switch (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                                    case 95:
                                        // The val attribute is parsed through
                                        // ValueTable.parseIndex into the variable named leader,
                                        // while the leader attribute below sets align; both are
                                        // passed to LengthMeasure in that order.
                                        leader = ValueTable.parseIndex(rdr.readText(), con);
                                        break;
                                    case 96:
                                        // Keyword indexes 39 to 42 give codes 1 to 4, 43 and 44
                                        // both give 5, and anything else gives 0.
                                        switch (ValueTable.keywords.indexOf(rdr.readText())) {
                                            case 39:
                                                align = 1;
                                                break;
                                            case 40:
                                                align = 2;
                                                break;
                                            case 41:
                                                align = 3;
                                                break;
                                            case 42:
                                                align = 4;
                                                break;
                                            case 43:
                                            case 44:
                                                align = 5;
                                                break;
                                            default:
                                                align = 0;
                                                break;
                                        }
                                        break;
                                    case 97:
                                        // pos is parsed as a measure with 7 as the second
                                        // argument, rounded, then narrowed through int to short,
                                        // so a position must fit in 16 bits to keep its value.
                                        position = (short) (int) MathUtil2.round(ElementReader.parseMeasureOrZero(rdr.readText(), 7, con));
                                        break;
                                }
                            }
                            // A stop is added for every tab element, even one with no attributes,
                            // which then takes all the defaults above.
                            tabStops.addTabStop(new LengthMeasure(position, leader, align));
                        }
                    }
                    // The tab list is stored only when it holds at least one tab stop; otherwise
                    // key 1140 stays unset.
                    if (tabStops.tabStops.count > 0) {
                        writer.setOwn(1140, tabStops);
                        break;
                    } else {
                        break;
                    }
                case 13:
                    // The following flags, from suppressAutoHyphens through snapToGrid, each store
                    // their on/off value under a distinct key; bidi uses 1560 while its neighbours
                    // use the 1070 to 1270 range.
                    writer.setOwn(1410, rdr.readOnOffValue());
                    break;
                case 14:
                    writer.setOwn(1070, rdr.readOnOffValue());
                    break;
                case 15:
                    writer.setOwn(1080, rdr.readOnOffValue());
                    break;
                case 16:
                    writer.setOwn(1090, rdr.readOnOffValue());
                    break;
                case 17:
                    writer.setOwn(1100, rdr.readOnOffValue());
                    break;
                case 18:
                    writer.setOwn(1240, rdr.readOnOffValue());
                    break;
                case 19:
                    writer.setOwn(1250, rdr.readOnOffValue());
                    break;
                case 20:
                    writer.setOwn(1560, rdr.readOnOffValue());
                    break;
                case 21:
                    writer.setOwn(1270, rdr.readOnOffValue());
                    break;
                case 22:
                    writer.setOwn(1260, rdr.readOnOffValue());
                    break;
                case 23:
                    // spacing attributes write keys 1200 to 1230, while line and lineRule go
                    // through the writer's frame width and frame height setters.
                    while (rdr.hasMoreChildren()) {
                        switch (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                            case 81:
                                int hSpace = rdr.readTwipsValue(con);
                                // A negative before value is ignored and key 1200 keeps whatever
                                // it held.
                                if (hSpace >= 0) {
                                    writer.setOwn(1200, hSpace);
                                    break;
                                } else {
                                    break;
                                }
                            case 82:
                            case 83:
                                writer.setOwn(1205, rdr.readInt());
                                break;
                            case 84:
                            case 85:
                                String value = rdr.readText();
                                // beforeAutospacing is stored only when its text is a recognised
                                // boolean; other text produces a warning naming the value and
                                // element, and key 1210 is left unset.
                                if (OfficeValueUtil.isBooleanText(value)) {
                                    writer.setOwn(1210, rdr.readBoolean());
                                    break;
                                } else {
                                    rdr.sendWarning(16711680, 10, MessageFormatter.format("Unknown value '{0}' for '{1}' element.", rdr.readText(), rdr.currentName()));
                                    break;
                                }
                            case 86:
                                int vSpace = rdr.readTwipsValue(con);
                                if (vSpace >= 0) {
                                    writer.setOwn(1220, vSpace);
                                    break;
                                } else {
                                    break;
                                }
                            case 87:
                            case 88:
                                writer.setOwn(1225, rdr.readInt());
                                break;
                            case 89:
                            case 90:
                                writer.setOwn(1230, rdr.readBoolean());
                                break;
                            case 91:
                                // The line value is passed to setFrameWidth as read, sign
                                // included; the sign is dealt with after the loop.
                                writer.setFrameWidth(rdr.readTwipsValue(con));
                                break;
                            case 92:
                            case 93:
                                String frameHeightValue = rdr.readText();
                                // lineRule keyword index 9 gives height mode 2, index 24 gives 1,
                                // and any other value gives 0.
                                switch (ValueTable.keywords.indexOf(frameHeightValue)) {
                                    case 9:
                                        writer.setFrameHeight(2);
                                        break;
                                    case 24:
                                        writer.setFrameHeight(1);
                                        break;
                                    default:
                                        writer.setFrameHeight(0);
                                        break;
                                }
                        }
                    }
                    // A negative line value is turned positive and forces height mode 1,
                    // overriding any lineRule; for example line=-240 becomes width 240 with mode
                    // 1.
                    if (writer.getFrameWidth() < 0) {
                        writer.setFrameWidth(Math.abs(writer.getFrameWidth()));
                        writer.setFrameHeight(1);
                    }
                    // When the IntPair under key 1650 has height 1 and the frame width is 0, the
                    // height mode is reset to 0; this check runs after the sign step, so a line of
                    // 0 with mode 1 ends at mode 0.
                    if (((IntPair) writer.getOrDefault(1650)).height == 1 && writer.getFrameWidth() == 0) {
                        writer.setFrameHeight(0);
                        break;
                    }
                    break;
                case 24:
                    // ind children write two key sets: twips values under 1150, 1160 and 1170, and
                    // character counts under 1155, 1165 and 1175.
                    while (rdr.hasMoreChildren()) {
                        switch (PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                            case 64:
                                writer.setOwn(1160, rdr.readTwipsValue(con));
                                break;
                            case 65:
                                // start, end, startChars and endChars write the same keys as left,
                                // right, leftChars and rightChars, but first mark on the context
                                // that logical start and end sides were used.
                                con.markStartEndUsed();
                                writer.setOwn(1160, rdr.readTwipsValue(con));
                                break;
                            case 66:
                                writer.setOwn(1150, rdr.readTwipsValue(con));
                                break;
                            case 67:
                                con.markStartEndUsed();
                                writer.setOwn(1150, rdr.readTwipsValue(con));
                                break;
                            case 68:
                            case 69:
                                writer.setOwn(1170, rdr.readTwipsValue(con));
                                break;
                            case 70:
                                // hanging shares key 1170 with firstLine but is stored negated, so
                                // hanging=360 becomes -360; when both appear, the later one wins.
                                writer.setOwn(1170, -rdr.readTwipsValue(con));
                                break;
                            case 71:
                            case 72:
                                writer.setOwn(1165, rdr.readInt());
                                break;
                            case 73:
                                con.markStartEndUsed();
                                writer.setOwn(1165, rdr.readInt());
                                break;
                            case 74:
                            case 75:
                                writer.setOwn(1155, rdr.readInt());
                                break;
                            case 76:
                                con.markStartEndUsed();
                                writer.setOwn(1155, rdr.readInt());
                                break;
                            case 77:
                            case 78:
                                writer.setOwn(1175, rdr.readInt());
                                break;
                            case 79:
                            case 80:
                                // hangingChars is likewise stored negated under the firstLineChars
                                // key 1175.
                                writer.setOwn(1175, -rdr.readInt());
                                break;
                            default:
                                // Unknown ind children are not skipped silently but reported with
                                // their name.
                                rdr.sendWarning(16777216, 15, rdr.currentName());
                                break;
                        }
                    }
                    break;
                case 25:
                    writer.setOwn(1022, rdr.readOnOffValue());
                    break;
                case 26:
                    writer.setOwn(1660, rdr.readOnOffValue());
                    break;
                case 27:
                    // jc starts from 0, so a val whose keyword has no case below is stored as 0.
                    String val = rdr.getAttribute("val", null);
                    int horizontalAlignment = 0;
                    switch (ValueTable.keywords.indexOf(val)) {
                        case 6:
                            horizontalAlignment = 1;
                            break;
                        case 16:
                            horizontalAlignment = 2;
                            break;
                        case 27:
                            // Keyword indexes 27 and 28 map to the same codes as 0 and 2 but also
                            // mark that start and end values were used.
                            con.markStartEndUsed();
                            horizontalAlignment = 0;
                            break;
                        case 28:
                            con.markStartEndUsed();
                            horizontalAlignment = 2;
                            break;
                        case 29:
                            horizontalAlignment = 3;
                            break;
                        case 30:
                            horizontalAlignment = 4;
                            break;
                        case 31:
                        case 32:
                            horizontalAlignment = 8;
                            break;
                        case 33:
                        case 34:
                            horizontalAlignment = 5;
                            break;
                        case 35:
                        case 36:
                            horizontalAlignment = 7;
                            break;
                        case 37:
                        case 38:
                            horizontalAlignment = 9;
                            break;
                    }
                    writer.setOwn(1020, horizontalAlignment);
                    break;
                case 28:
                    String textDirection = rdr.getAttribute("val", null);
                    // textDirection parsing is left to TextDirectionParser, which gets the raw val
                    // attribute and the context.
                    writer.setOwn(1480, TextDirectionParser.parse(textDirection, con));
                    break;
                case 29:
                    String textAlign = rdr.getAttribute("val", null);
                    // textAlignment defaults to 4 for any keyword outside indexes 5 to 8, which
                    // map to 0 to 3.
                    int verticalAlignment = 4;
                    switch (ValueTable.keywords.indexOf(textAlign)) {
                        case 5:
                            verticalAlignment = 0;
                            break;
                        case 6:
                            verticalAlignment = 1;
                            break;
                        case 7:
                            verticalAlignment = 2;
                            break;
                        case 8:
                            verticalAlignment = 3;
                            break;
                    }
                    writer.setOwn(1510, verticalAlignment);
                    break;
                case 30:
                    // outlineLvl and divId store their integer value under keys 1280 and 1585.
                    writer.setOwn(1280, rdr.readIntValue());
                    break;
                case 31:
                    writer.setOwn(1585, rdr.readIntValue());
                    break;
                case 32:
                    // A nested rPr applies its children to attrs; document mode and the other mode
                    // use different readers for the same element.
                    if (builder.isDocumentMode()) {
                        RunPropertyReader.writeRunChildren(builder, attrs);
                        break;
                    } else {
                        RunPropertyParser.applyRunProperties(builder, attrs);
                        break;
                    }
                case 33:
                    // sectPr fills the current section-end node and sets the flag this method
                    // returns.
                    applySectionBreak(builder);
                    sectionPropsFound = true;
                    break;
                case 34:
                    // pPrChange and annotation get the same builder, writer and attrs, so changed
                    // or annotated properties can be written to the same targets.
                    RevisionHandler.processParagraphChange(builder, writer, attrs);
                    break;
                case 35:
                    WordmlAnnotations.readFieldRuns(builder, writer, attrs);
                    break;
                case 36:
                    // mirrorIndents stores its on/off value under key 1145.
                    writer.setOwn(1145, rdr.readOnOffValue());
                    break;
                case 37:
                    String tabsRelativeTo = rdr.getAttribute("val", null);
                    int tabsType = 0;
                    // textboxTightWrap keyword indexes 0 to 3 give codes 1 to 4, and any other
                    // value leaves 0 under key 1590.
                    switch (ValueTable.keywords.indexOf(tabsRelativeTo)) {
                        case 0:
                            tabsType = 1;
                            break;
                        case 1:
                            tabsType = 2;
                            break;
                        case 2:
                            tabsType = 3;
                            break;
                        case 3:
                            tabsType = 4;
                            break;
                    }
                    writer.setOwn(1590, tabsType);
                    break;
                case 38:
                    // cnfStyle is skipped entirely and writes no key.
                    rdr.skipElement();
                    break;
                case 39:
                    writer.setOwn(1670, rdr.readOnOffValue());
                    // After storing collapsed under key 1670, the context is marked so it records
                    // that this property was used.
                    con.markCollapsedUsed();
                    break;
                default:
                    // Any pPr child with no case of its own, including names such as val or left
                    // that only belong to nested elements, is handed to run-property handling
                    // rather than dropped.
                    if (builder.isDocumentMode()) {
                        RunPropertyReader.writeRunProperty(builder, attrs);
                        break;
                    } else {
                        RunPropertyParser.applyRunProperty(builder, attrs);
                        break;
                    }
            }
        }
        // Stays false when no sectPr child was seen.
        return sectionPropsFound;
    }

    /**
     * Handles pPr when the builder's context is active: only sectPr and t or r children are acted
     * on, and no paragraph keys are ever written to writer.
     */
    private static boolean importParagraphPropertiesFromDocumentMode(TreeBuilder builder, KeyWriter writer, CssStyle attrs) {
        boolean sectionPropsFound = false;
        ElementReader rdr = builder.getFontTable();
        while (rdr.atElement("pPr", 0)) {
            // sectPr is matched by its literal name here, not by the name table index.
            if ("sectPr".equals(rdr.currentName())) {
                applySectionBreak(builder);
                sectionPropsFound = true;
            } else if ("t".equals(rdr.currentName()) || "r".equals(rdr.currentName())) {
                // The mode is checked again here, so an active context still selects between the
                // two run-property readers.
                if (builder.isDocumentMode()) {
                    RunPropertyReader.writeRunProperty(builder, attrs);
                } else {
                    RunPropertyParser.applyRunProperty(builder, attrs);
                }
            } else {
                // Every other child only has a warning cleared; nothing is read from it.
                rdr.clearWarning();
            }
        }
        return sectionPropsFound;
    }

    /**
     * Reads the children of the list element the reader is positioned on and stores level, list
     * id, annotation and revision data in writer. Unknown children are skipped, and t and font
     * produce a warning.
     */
    public static void importListProperties(ElementReader rdr, KeyWriter writer) {
        // The parent's name is captured before the loop because currentName changes to each child
        // as the search advances.
        String parentName = rdr.currentName();
        while (rdr.searchElement(parentName, 0)) {
            switch (ParagraphPropertiesImporter.PARAGRAPH_PROPERTY_NAMES.indexOf(rdr.currentName())) {
                case 35:
                    WordmlAnnotations.readAnnotationMark(writer, rdr);
                    break;
                case 102:
                    // A negative ilvl is shifted into 0 to 255, so -1 is stored as 255 and -2 as
                    // 254; non-negative values pass through unchanged.
                    int listID = rdr.readValInt();
                    // negative levels are stored as a signed byte
                    if (listID < 0) {
                        listID += 256;
                    }
                    writer.setOwn(1110, listID);
                    break;
                case 103:
                case 104:
                    // numId and ilfo both store the list id under key 1120, so a later one
                    // overwrites the earlier.
                    writer.setOwn(1120, rdr.readValInt());
                    break;
                case 105:
                    // ins and numberingChange inside a list element are passed to the revision
                    // handler with the reader and writer.
                    RevisionHandler.writeAnchorElement(rdr, writer);
                    break;
                case 106:
                    RevisionHandler.writeFrameElement(rdr, writer);
                    break;
                case 107:
                    // t and font are reported with a warning and the reader reset, and no key is
                    // written for them.
                    rdr.sendWarningAndReset(16711680, 14, "Import of 't' element within 'listPr' is not supported in WordML format by Aspose.Words.");
                    break;
                case 108:
                    rdr.sendWarningAndReset(16711680, 14, "Import of 'font' element within 'listPr' is not supported in WordML format by Aspose.Words.");
                    break;
                default:
                    rdr.skipElement();
                    break;
            }
        }
    }

    /**
     * Reads list properties from the builder's reader, then records the indent value from writer
     * in the builder's pending lists.
     */
    public static void importListPropertiesWithStyle(TreeBuilder builder, KeyWriter writer) {
        importListProperties(builder.getFontTable(), writer);
        // An indent value of 0 is never recorded; only a nonzero value reaches the pending list
        // set.
        if (writer.getIndent() != 0) {
            Strings.recordListId(builder.pendingLists, writer.getIndent());
        }
    }
}
