/*
 * Reads the attributes of an ODF style:paragraph-properties element and its tab-stops and drop-cap
 * children into a KeyWriter of numbered properties and into fields of a ParseState4.
 * readParagraphProperties first loops over the attributes: it handles breaks directly, offers
 * margin, border-spacing and padding attributes to FieldContext helpers, and maps the rest by
 * their index in PROPERTY_NAMES. It then resolves alignment and widow control, builds the four
 * borders through applyBorder and walks the child elements. Finally it merges the collected
 * properties into the state's pending properties. The border step depends on values the attribute
 * loop left in the state, and inheritedValue supplies the inherited left value that tab-stop
 * positions are measured from.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

/** Reads the attributes and child elements of a style:paragraph-properties element. */
public final class ParagraphPropertyReader {

    /**
     * The position of each name is the case label used in the switches below, so inserting or
     * reordering a name shifts every later case; for example "tab-stops" must stay at 37 and
     * "style-name" at 51. Indices 0 to 36 are paragraph attributes, 37 and 38 are child elements,
     * and 39 to 51 are attributes of those children.
     */
    public static final AttributeSet2 PROPERTY_NAMES = new AttributeSet2(new String[]{"auto-text-indent", "text-align-last", "text-align", "text-indent", "text-autospace", "page-number", "line-number", "number-lines", "master-page-name", "writing-mode", "line-height", "line-height-at-least", "keep-together", "keep-with-next", "background-color", "punctuation-wrap", "vertical-align", "snap-to-layout-grid", "hyphenation-ladder-count", "tab-stop-distance", "shadow", "widows", "orphans", "hyphenation-keep", "background-transparency", "border-line-width", "border-line-width-bottom", "border-line-width-left", "border-line-width-right", "border-line-width-top", "font-independent-line-spacing", "join-border", "justify-single-word", "line-break", "line-spacing", "register-true", "writing-mode-automatic", "tab-stops", "drop-cap", "type", "leader-style", "leader-text", "position", "char", "leader-type", "leader-text-style", "leader-width", "leader-color", "lines", "distance", "length", "style-name"});

    /** Returns the left value, following the parent style chain until a style sets it. */
    public static double inheritedValue(EntryIndex index, ParseState4 state) {
        // If this style's sheet has offsetX set, it is returned at once. Otherwise, when
        // valueThree names a parent, the parent is looked up by valueThree and valueOne and the
        // method recurses. If there is no parent, or it is not found, the unset offsetX of the
        // current state is returned.
        PositionInfo posInfo = state.listState.styleSheet;
        double d = posInfo.offsetX;
        if (posInfo.hasOffsetX) return d;
        if (!MessageFormatter.isNullOrEmpty(state.valueThree)) {
            ParseState4 parentState = (ParseState4) index.findEntry(state.valueThree, state.valueOne);
            if (parentState != null) d = inheritedValue(index, parentState);
        }
        return d;
    }

    public static void readParagraphProperties(FieldContext odfReader, ParseState4 state) {
        // Collects numbered properties for this element; it reaches the state only if at least one
        // attribute ends up set in it.
        KeyWriter p = new KeyWriter();
        // These two locals receive the widows and orphans counts (cases 21 and 22); each stays 0
        // when its attribute is absent.
        int frameWidth = 0;
        int frameHeight = 0;
        StyleCursor cursor = odfReader.xmlReader;
        String textAlign = null;
        String textAlignLast = null;
        boolean borderShadow = false;
        int j;
        boolean handled;
        String px;
        // Each pass handles one attribute for as long as skipXmlns reports another.
        while (cursor.skipXmlns()) {
            String attr1Name = cursor.getName();
            String attr1Value = cursor.getValue();
            if ("break-before".equals(attr1Name)) {
                // "page" sets 1060 and hasLink to true and "auto" sets both to false; any other
                // value leaves 1060 and hasLink unchanged.
                if ("page".equals(attr1Value)) {
                    p.setOwn(1060, Boolean.TRUE);
                    state.hasLink = true;
                }
                if ("auto".equals(attr1Value)) {
                    p.setOwn(1060, Boolean.FALSE);
                    state.hasLink = false;
                }
                // Every break-before value overwrites columnBreakBefore, so a later "page" clears
                // a column break that an earlier attribute set.
                state.columnBreakBefore = "column".equals(attr1Value);
                handled = true;
            } else if ("break-after".equals(attr1Name)) {
                state.pageBreakAfter = "page".equals(attr1Value);
                state.columnBreakAfter = "column".equals(attr1Value);
                handled = true;
            } else {
                handled = false;
            }
            if (!handled) {
                // The margin, border-spacing and padding helpers get the first chance at each
                // attribute. The name switch runs only when all three decline. Those helpers fill
                // listState, fontMap and counterState, which applyBorder reads after the loop.
                if (!FieldContext.readMargins(cursor, state.listState) && !FieldContext.readBorderSpacing(cursor, state.fontMap) && !FieldContext.readPaddingValues(cursor, state.counterState)) {
                    String text = cursor.getValue();
                    // Parsed for every attribute, although only cases 6, 21 and 22 use the number.
                    int i = cursor.readInt();
                    int marginWidth;
                    // Names that are not in the list fall to default and are reported. So do
                    // child-element and tab-stop names such as "type", whose indices are above 36.
                    switch (PROPERTY_NAMES.indexOf(cursor.getName())) {
                        case 0:
                            state.visible = "true".equals(text);
                            break;
                        case 1:
                            if (!"justify".equals(textAlignLast)) {
                                odfReader.warnUnsupportedValue("style:paragraph-properties", "fo:text-align-last", text);
                            }
                            textAlignLast = text;
                            break;
                        case 2:
                            textAlign = text;
                            break;
                        case 3:
                            // A percentage indent is reported but still passed to parseTwipsValue.
                            if (text.endsWith("%")) {
                                odfReader.warnUnsupportedValue("style:paragraph-properties", "fo:text-indent", "percent");
                            }
                            p.setFirstLineIndent(FieldUtils.parseTwipsValue(text));
                            break;
                        case 4:
                            p.setOwn(1240, Boolean.valueOf("ideograph-alpha".equals(text)));
                            break;
                        case 5:
                            if (!"auto".equals(text)) {
                                state.styleName = text;
                            }
                            break;
                        case 6:
                            state.depth = i;
                            break;
                        case 7:
                            // The stored flag is inverted: "true" stores false under 1130, and any
                            // other value stores true.
                            p.setOwn(1130, Boolean.valueOf(!"true".equals(text)));
                            break;
                        case 8:
                            // Only the first master-page-name is kept; a later one is ignored once
                            // valueTwo has text.
                            if (!StringUtil.hasText(state.valueTwo))
                                state.valueTwo = FieldUtils.unescapeIdentifier(text);
                            break;
                        case 9:
                            FrameShape frameState = state instanceof FrameShape ? (FrameShape) state : null;
                            // For a FrameShape, "tb-rl" sets 136 to 3 on the shape's own bag,
                            // creating the bag on first use. The same value is still reported as
                            // unsupported a few lines below.
                            if (frameState != null && "tb-rl".equals(text)) {
                                if (frameState.style == null) frameState.style = new PropertyBag2();
                                frameState.style.setOwn(136, 3);
                            }
                            // Values other than the rl and lr forms leave 1560 unset rather than
                            // false.
                            if ("rl-tb".equals(text) || "rl".equals(text)) p.setOwn(1560, Boolean.TRUE);
                            if ("lr-tb".equals(text) || "lr".equals(text)) p.setOwn(1560, Boolean.FALSE);
                            if ("tb".equals(text) || "page".equals(text) || "tb-rl".equals(text) || "tb-lr".equals(text))
                                odfReader.warnUnsupportedValue("style:paragraph-properties", "style:writing-mode", text);
                            break;
                        case 10:
                            // Any value other than "normal" is parsed as a width, and the kind is
                            // set to 2 for a percentage and 1 otherwise; for example "150%" gives
                            // kind 2. Case 11 below uses kind 0 with a twips value.
                            if (!"normal".equals(text)) {
                                marginWidth = FieldUtils.parseColumnWidth(text);
                                p.setFrameWidth(marginWidth);
                                p.setFrameHeight(text.endsWith("%") ? 2 : 1);
                            }
                            break;
                        case 11:
                            p.setFrameHeight(0);
                            p.setFrameWidth(FieldUtils.parseTwipsValue(text));
                            break;
                        case 12:
                            if ("always".equals(text)) p.setOwn(1040, Boolean.TRUE);
                            break;
                        case 13:
                            if ("always".equals(text)) p.setOwn(1050, Boolean.TRUE);
                            break;
                        case 14:
                            // "transparent" stores nothing. Other colours are combined through
                            // applyColor with any colour already held under 1460.
                            if (!"transparent".equals(text))
                                p.setOwn(1460, FieldUtils.applyColor(text, (RangeInfo) p.getRaw(1460)));
                            break;
                        case 15:
                            if ("simple".equals(text)) p.setOwn(1090, Boolean.FALSE);
                            break;
                        case 16:
                            // Index 2 is both the fallback and a "do not store" marker, so an
                            // unknown value and the entry at index 2 both leave 1510 unset.
                            j = ConnectorType.cellVerticalAligns.indexOfOrDefault(text, 2);
                            if (j != 2) p.setOwn(1510, Integer.valueOf(j));
                            break;
                        case 17:
                            if ("true".equals(text)) p.setOwn(1260, Boolean.TRUE);
                            break;
                        case 18:
                            if ("no-limit".equals(text)) p.setOwn(1410, Boolean.TRUE);
                            break;
                        case 19:
                            // The document-wide default tab stop is changed only while state.value
                            // is null.
                            if (state.value == null)
                                odfReader.document.settings.defaultTabStop = FieldUtils.parseTwipsValue(text);
                            break;
                        case 20:
                            borderShadow = FieldUtils.isVisibleBorder(text);
                            break;
                        case 21:
                            frameWidth = i;
                            break;
                        case 22:
                            frameHeight = i;
                            break;
                        case 23:
                        // These fourteen attributes are recognised but only reported as
                        // unsupported.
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
                        case 34:
                        case 35:
                        case 36:
                            odfReader.warnUnsupportedAttr(256, false, "style:paragraph-properties");
                            break;
                        default:
                            odfReader.warnUnexpectedTag("style:paragraph-properties", cursor.getName());
                            break;
                    }
                }
            }
        }
        int intValue;
        // Alignment is resolved after the loop so that text-align-last is known whichever
        // attribute came first. Indices 3 and 124 both give 2, 115 gives 1, 125 gives 3, and any
        // other index gives 0.
        if (textAlign != null) {
            if ("start".equals(textAlign))
                odfReader.warnUnsupportedValue("style:paragraph-properties", "fo:text-align", textAlign);
            j = ConnectorType.stringIndex.indexOf(textAlign);
            switch (j) {
                case 3:
                    intValue = 2;
                    break;
                case 115:
                    intValue = 1;
                    break;
                case 124:
                    intValue = 2;
                    break;
                case 125:
                    intValue = 3;
                    break;
                default:
                    intValue = 0;
                    break;
            }
            p.setPadding(intValue);
            // Setting 1020 to 4 for a justified last line needs text-align to be present as well.
            if ("justify".equals(textAlignLast)) p.setOwn(1020, 4);
        }
        LayoutConfig layoutSettings = odfReader.document.settings;
        boolean standardControl;
        // Both widows and orphans equal to 2.
        if (frameWidth == 2 && frameHeight == 2) {
            standardControl = true;
        } else {
            standardControl = false;
        }
        px = state.value;
        // For a named style other than "Standard", only 1470 may be set, and only when both counts
        // are 2. Otherwise document widowControl is turned off when either count is below 2 and on
        // when both are exactly 2. For example, widows 3 and orphans 2 leave it unchanged.
        if (px != null && !"Standard".equals(px)) {
            if (standardControl) p.setOwn(1470, Boolean.TRUE);
        } else if (frameWidth < 2 || frameHeight < 2) {
            layoutSettings.widowControl = false;
        } else if (standardControl) {
            layoutSettings.widowControl = true;
        }
        // The order is top, bottom, left, right. The top and bottom margins come from the
        // numbering min and max values, and the left and right margins from the style sheet's
        // offsets.
        applyBorder(p, 1350, 1200, state.fontMap.top, state.counterState.top, state.listState.numbering.minValue, state.listState.numbering.hasMin, borderShadow);
        applyBorder(p, 1370, 1220, state.fontMap.bottom, state.counterState.bottom, state.listState.numbering.maxValue, state.listState.numbering.hasMax, borderShadow);
        applyBorder(p, 1360, 1160, state.fontMap.left, state.counterState.left, state.listState.styleSheet.offsetX, state.listState.styleSheet.hasOffsetX, borderShadow);
        applyBorder(p, 1380, 1150, state.fontMap.right, state.counterState.right, state.listState.styleSheet.offsetY, state.listState.styleSheet.hasOffsetY, borderShadow);
        XmlReaderWrapper2 childReader = odfReader.xmlReader;
        // Child pass: only tab-stops and drop-cap are read; every other child element is skipped
        // whole.
        while (childReader.searchElement("paragraph-properties", 0)) {
            switch (PROPERTY_NAMES.indexOf(childReader.getName())) {
                case 37:
                    TabStops tabStops = new TabStops();
                    XmlReaderWrapper2 tabReader = odfReader.xmlReader;
                    String tabType;
                    String leaderStyle;
                    String leaderText;
                    while (tabReader.searchElement("tab-stops", 0)) {
                        if ("tab-stop".equals(tabReader.getName())) {
                            // Recomputed for each stop from the style chain. The stored width is
                            // the inherited value converted by cmToTwips plus the stop's own
                            // position in twips.
                            double leftMargin = inheritedValue(odfReader.styleRegistry, state);
                            LengthMeasure indentStore = new LengthMeasure();
                            XmlReaderWrapper2 xmlReader = odfReader.xmlReader;
                            // Reset for each stop so that values from the previous tab-stop do not
                            // carry over.
                            leaderText = "";
                            leaderStyle = "";
                            tabType = "";
                            String value;
                            while (xmlReader.skipXmlns()) {
                                value = xmlReader.getValue();
                                switch (PROPERTY_NAMES.indexOf(xmlReader.getName())) {
                                    case 39:
                                        tabType = value;
                                        break;
                                    case 40:
                                        leaderStyle = value;
                                        break;
                                    case 41:
                                        leaderText = value;
                                        break;
                                    case 42:
                                        int position = FieldUtils.parseTwipsValue(value);
                                        indentStore.width = FieldUtils.cmToTwips(leftMargin) + position;
                                        break;
                                    case 43:
                                    case 44:
                                    case 45:
                                    case 46:
                                    case 47:
                                        odfReader.warnUnsupportedAttr(256, false, "style:tab-stop");
                                        break;
                                    default:
                                        odfReader.warnUnexpectedTag("style:tab-stop", xmlReader.getName());
                                        break;
                                }
                            }
                            // The leader kind is set only when a leader style or leader text has
                            // content.
                            if (StringUtil.hasText(leaderStyle) || StringUtil.hasText(leaderText)) {
                                indentStore.flags = ConnectorType.getSeparatorType(leaderStyle, leaderText);
                            }
                            value = tabType;
                            int alignment = ConnectorType.stringIndex.indexOf(value);
                            // Index 3 gives 2, 115 gives 1 and 118 gives 3; any other index,
                            // including that of an unknown type, gives 0.
                            switch (alignment) {
                                case 3:
                                    alignment = 2;
                                    break;
                                case 115:
                                    alignment = 1;
                                    break;
                                case 118:
                                    alignment = 3;
                                    break;
                                default:
                                    alignment = 0;
                                    break;
                            }
                            indentStore.kind = alignment;
                            tabStops.addTabStop(indentStore);
                        } else {
                            tabReader.skipElement();
                        }
                    }
                    // Stored even when the list holds no stops, replacing any earlier 1140 value.
                    p.setOwn(1140, tabStops);
                    break;
                case 38:
                    XmlReaderWrapper2 dropCapReader = odfReader.xmlReader;
                    while (dropCapReader.skipXmlns()) {
                        switch (PROPERTY_NAMES.indexOf(dropCapReader.getName())) {
                            // "lines" is stored as an integer, "distance" in twips, and "length"
                            // either sets hidden for "word" or stores the number as level.
                            case 48:
                                p.setOwn(1450, dropCapReader.readInt());
                                break;
                            case 49:
                                intValue = FieldUtils.parseTwipsValue(dropCapReader.getValue());
                                p.setOwn(1500, intValue);
                                break;
                            case 50:
                                if ("word".equals(dropCapReader.getValue())) {
                                    state.hidden = true;
                                } else {
                                    state.level = dropCapReader.readInt();
                                }
                                break;
                            case 51:
                                odfReader.warnUnsupportedAttr(256, false, "style:drop-cap");
                                break;
                            default:
                                odfReader.warnUnexpectedTag("style:drop-cap", dropCapReader.getName());
                                break;
                        }
                    }
                    break;
                default:
                    childReader.skipElement();
                    break;
            }
        }
        // Nothing is merged when no property was set. The first reader's bag becomes pendingProps,
        // and later ones are copied into the bag already there.
        if (p.attributeCount() > 0) {
            KeyWriter existing = state.pendingProps;
            if (existing == null) {
                state.pendingProps = p;
            } else {
                p.copyTo(existing, null);
            }
        }
    }

    /**
     * A border format is built when a border is given or the padding is non-zero; for example, no
     * border with padding 0 stores nothing under borderId. The spacing is stored in twips only
     * when hasMargin is true, whatever the border.
     */
    public static void applyBorder(EntryVisitor bag, int borderId, int spacingId, BorderSpec border, double padding, double margin, boolean hasMargin, boolean shadow) {
        BorderFormat fmt;
        if (border != null || !MathUtil.isZero(padding)) {
            fmt = BorderSpec.createFormat(border, padding, false);
            fmt.detach();
            fmt.shadow = shadow;
            bag.setValue(borderId, fmt);
        }
        if (hasMargin) {
            bag.setValue(spacingId, FieldUtils.cmToTwips(margin));
        }
    }
}
