/*
 * Reads run-property elements from the builder's ElementReader and records each one as a numbered
 * key on a CssStyle, mostly through setOwn. applyRunProperties walks the children of rPr and hands
 * each to applyRunProperty, which looks the current element name up in RUN_PROPERTY_NAMES and
 * switches on its position. The same table supplies the attribute names that the nested loops for
 * u, hyphen, lang, asianLayout and rFonts compare against. Unknown attributes raise warning 14
 * through sendWarning. Elements with no case are skipped whole, unless the builder is streaming
 * and the name is one of six extra elements.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.StringUtil;

public final class RunPropertyParser {
    /**
     * A name's position in this list is the case number in every switch on
     * RUN_PROPERTY_NAMES.indexOf, for element names and attribute names (id, val, rule, bidi and
     * others) alike, so inserting or reordering entries changes which branch runs.
     */
    public static final AttributeSet2 RUN_PROPERTY_NAMES = new AttributeSet2("rStyle", "rFonts", "font", "b", "b-cs", "i", "i-cs", "caps", "smallCaps", "strike", "dstrike", "outline", "shadow", "emboss", "imprint", "noProof", "vanish", "snapToGrid", "webHidden", "color", "spacing", "w", "kern", "position", "sz", "sz-cs", "highlight", "u", "effect", "bdr", "shd", "fitText", "vertAlign", "rtl", "cs", "em", "hyphen", "lang", "asianLayout", "specVanish", "sym", "annotation", "gridSpan", "r", "br", "lit", "nor", "scr", "sty", "brk", "aln", "id", "vert", "vert-compress", "combine", "combine-brackets", "ascii", "h-ansi", "fareast", "hint", "val", "rule", "bidi");

    /**
     * Handles only the element the reader is on. Most simple cases store readNullableOnOff or
     * readValInt under a fixed key and return at once, so such an element writes exactly one key.
     */
    public static void applyRunProperty(TreeBuilder builder, CssStyle style) {
        ElementReader fontTable = builder.getFontTable();
        switch (RUN_PROPERTY_NAMES.indexOf(fontTable.getName())) {
            case 0:
                // rStyle: the val attribute is resolved through builder.findIndex with 10 as its
                // second argument, and the resulting index is stored under key 50.
                style.setOwn(50, builder.findIndex(fontTable.getAttribute("val", null), 10));
                return;
            case 1:
                applyFonts(fontTable, style);
                return;
            case 2:
                // font: returning here means the element is neither recorded nor passed to
                // skipElement in the default branch.
                return;
            case 3:
                style.setOwn(60, fontTable.readNullableOnOff());
                return;
            case 4:
                style.setOwn(250, fontTable.readNullableOnOff());
                return;
            case 5:
                style.setOwn(70, fontTable.readNullableOnOff());
                return;
            case 6:
                style.setOwn(260, fontTable.readNullableOnOff());
                return;
            case 7:
                style.setOwn(120, fontTable.readNullableOnOff());
                return;
            case 8:
                style.setOwn(110, fontTable.readNullableOnOff());
                return;
            case 9:
                style.setOwn(80, fontTable.readNullableOnOff());
                return;
            case 10:
                style.setOwn(300, fontTable.readNullableOnOff());
                return;
            case 11:
                style.setOwn(90, fontTable.readNullableOnOff());
                return;
            case 12:
                style.setOwn(100, fontTable.readNullableOnOff());
                return;
            case 13:
                style.setOwn(170, fontTable.readNullableOnOff());
                return;
            case 14:
                style.setOwn(180, fontTable.readNullableOnOff());
                return;
            case 15:
                style.setOwn(440, fontTable.readNullableOnOff());
                return;
            case 16:
                style.setOwn(130, fontTable.readNullableOnOff());
                return;
            case 17:
                style.setOwn(330, fontTable.readNullableOnOff());
                return;
            case 18:
                style.setOwn(132, fontTable.readNullableOnOff());
                return;
            case 19:
                // color: when val is absent, key 160 is left untouched rather than given a
                // default.
                String attribute = fontTable.getAttribute("val", null);
                if (attribute != null) {
                    style.setOwn(160, OfficeValueUtil.parseColor(attribute));
                    return;
                }
                return;
            case 20:
                style.setOwn(150, fontTable.readValInt());
                return;
            case 21:
                style.setOwn(290, fontTable.readValInt());
                return;
            case 22:
                style.setOwn(220, fontTable.readValInt());
                return;
            case 23:
                style.setOwn(200, fontTable.readValInt());
                return;
            case 24:
                style.setOwn(190, fontTable.readValInt());
                return;
            case 25:
                style.setOwn(350, fontTable.readValInt());
                return;
            case 26:
                style.setOwn(20, ColorUtil.parseHighlight(fontTable.getAttribute("val", null)));
                return;
            case 27:
                // u: each attribute is visited; color (position 19) sets key 450 and val (position
                // 60) sets key 140 through parseUnderline; any other attribute is warned about and
                // ignored.
                while (fontTable.hasNext()) {
                    int indexOf = RUN_PROPERTY_NAMES.indexOf(fontTable.getName());
                    if (indexOf != 19) {
                        if (indexOf != 60) {
                            fontTable.sendWarning(65536, 14, fontTable.getName());
                        } else {
                            style.setOwn(140, ColorUtil.parseUnderline(fontTable.readString()));
                        }
                    } else {
                        style.setOwn(450, OfficeValueUtil.parseColor(fontTable.readString()));
                    }
                }
                return;
            case 28:
                style.setOwn(310, ColorUtil.parseEffect(fontTable.getAttribute("val", null)));
                return;
            case 29:
                style.setOwn(360, fontTable.readBoolOrNull());
                return;
            case 30:
                style.setOwn(370, fontTable.readFontFormat());
                return;
            case 31:
                // fitText: a missing id becomes 0, and the GridPoint gets the val integer first
                // and the id second.
                int intAttribute = fontTable.getIntAttribute("id", 0);
                int readValInt = fontTable.readValInt();
                GridPoint gridPoint = new GridPoint(readValInt, intAttribute);
                style.setOwn(880, gridPoint);
                return;
            case 32:
                style.setOwn(210, ColorUtil.parseVertAlign(fontTable.getAttribute("val", null)));
                return;
            case 33:
                style.setOwn(265, fontTable.readNullableOnOff());
                return;
            case 34:
                style.setOwn(268, fontTable.readNullableOnOff());
                return;
            case 35:
                style.setOwn(770, ColorUtil.parseEmphasis(fontTable.getAttribute("val", null)));
                return;
            case 36:
                // hyphen: val (position 60) stores only its first character under key 470 and is
                // ignored when empty; rule (position 61) is mapped through ColorUtil.valueTable.
                while (fontTable.hasNext()) {
                    int indexOf2 = RUN_PROPERTY_NAMES.indexOf(fontTable.getName());
                    if (indexOf2 != 60) {
                        if (indexOf2 != 61) {
                            fontTable.sendWarning(65536, 14, fontTable.getName());
                        } else {
                            String rule = fontTable.readString();
                            int ruleValue;
                            // Positions 91 to 96 of valueTable become 1 to 6; any other string,
                            // including one absent from the table, yields 0, so key 460 is set
                            // whenever a rule attribute is present.
                            switch (ColorUtil.valueTable.indexOf(rule)) {
                                case 91:
                                    ruleValue = 1;
                                    break;
                                case 92:
                                    ruleValue = 2;
                                    break;
                                case 93:
                                    ruleValue = 3;
                                    break;
                                case 94:
                                    ruleValue = 4;
                                    break;
                                case 95:
                                    ruleValue = 5;
                                    break;
                                case 96:
                                    ruleValue = 6;
                                    break;
                                default:
                                    ruleValue = 0;
                                    break;
                            }
                            style.setOwn(460, Integer.valueOf(ruleValue));
                        }
                    } else if (StringUtil.isNotEmpty(fontTable.readString())) {
                        style.setOwn(470, Character.valueOf(fontTable.readString().charAt(0)));
                    }
                }
                return;
            case 37:
                // lang: found records whether any of fareast (position 58, key 390), val (60, key
                // 380) or bidi (62, key 340) was read; unknown attributes continue past the
                // assignment, so they never count.
                boolean found = false;
                while (fontTable.hasNext()) {
                    int indexOf3 = RUN_PROPERTY_NAMES.indexOf(fontTable.getName());
                    if (indexOf3 != 58) {
                        if (indexOf3 == 60) {
                            style.setOwn(380, ConnectorType.getColorValue(fontTable.readString()));
                        } else if (indexOf3 != 62) {
                            fontTable.sendWarning(65536, 14, fontTable.getName());
                            continue;
                        } else {
                            style.setOwn(340, ConnectorType.getColorValue(fontTable.readString()));
                        }
                    } else {
                        style.setOwn(390, ConnectorType.getColorValue(fontTable.readString()));
                    }
                    found = true;
                }
                // With no recognised attribute, key 380 still receives an explicit 0.
                if (!found) {
                    style.setOwn(380, Integer.valueOf(0));
                    return;
                }
                return;
            case 38:
                // asianLayout: the attributes fill one ShapeInfo that is stored under key 780 even
                // when none is present, in which case it keeps its default field values.
                ShapeInfo shapeInfo = new ShapeInfo();
                while (fontTable.hasNext()) {
                    switch (RUN_PROPERTY_NAMES.indexOf(fontTable.getName())) {
                        case 51:
                            shapeInfo.id = fontTable.readInt();
                            break;
                        case 52:
                            shapeInfo.vertical = fontTable.readBoolean();
                            break;
                        case 53:
                            shapeInfo.verticalCompress = fontTable.readBoolean();
                            break;
                        case 54:
                            shapeInfo.combine = fontTable.readBoolean();
                            break;
                        case 55:
                            shapeInfo.combineBrackets = ColorUtil.parseBrackets(fontTable.readString());
                            break;
                        default:
                            fontTable.sendWarning(65536, 14, fontTable.getName());
                            break;
                    }
                }
                style.setOwn(780, shapeInfo);
                return;
            case 39:
                style.setOwn(10, fontTable.readNullableOnOff());
                return;
            case 40:
                // sym: clearing the warning is the only action taken for this element.
                fontTable.clearWarning();
                return;
            case 41:
                // A w:annotation in run properties holds the formatting change's old properties.
                RevisionHandler.processRevisionChildren(builder, fontTable, "annotation", style, new CommentInfo(fontTable));
                return;
            case 42:
                Object sibling = builder.currentNode.findAncestorOfType(7);
                // The value is kept only when the nearest sibling of type 7 is an CellRef;
                // otherwise it is dropped.
                CellRef rtfWordHandler = sibling instanceof CellRef ? (CellRef) sibling : null;
                if (rtfWordHandler != null) {
                    rtfWordHandler.propertyStore.setOwn(3900, fontTable.readValInt());
                    return;
                }
                return;
            case 43:
                // r: handed to WordXmlReader.processSpacing with null as its second argument; the
                // style parameter is not passed on.
                WordXmlReader.processSpacing(builder, null);
                return;
            case 44:
                // br: the character returned by readBreakChar is appended to the reader's text
                // buffer instead of becoming a style key.
                fontTable.textBuffer.append(WordXmlReader.readBreakChar(fontTable, style));
                return;
            default:
                boolean handled = true;
                // lit, nor, scr, sty, brk and aln (positions 45 to 50) are honoured only while the
                // builder is streaming; in every other case handled ends false and the element is
                // skipped whole.
                if (builder.isStreaming()) {
                    ElementReader fontTable2 = builder.getFontTable();
                    switch (RUN_PROPERTY_NAMES.indexOf(fontTable2.getName())) {
                        case 45:
                            boolean readOnOffValue = fontTable2.readOnOffValue();
                            // lit and aln pass the read flag as both of setOrRemove's last two
                            // arguments.
                            style.setOrRemove(700, readOnOffValue, readOnOffValue);
                            break;
                        case 46:
                            style.setVisibility(fontTable2.readOnOffValue());
                            break;
                        case 47:
                            // scr falls back to 0 and sty to 2 when val is missing or not in the
                            // respective JcValues table.
                            style.setDisplay(JcValues.scriptValues.getIntOrDefault(fontTable2.getAttribute("val", null), 0));
                            break;
                        case 48:
                            style.setFloat(JcValues.styleValues.getIntOrDefault(fontTable2.getAttribute("val", null), 2));
                            break;
                        case 49:
                            style.setOrRemove(740, OmmlParser.readAlignment(fontTable2), true);
                            break;
                        case 50:
                            boolean readOnOffValue2 = fontTable2.readOnOffValue();
                            style.setOrRemove(750, readOnOffValue2, readOnOffValue2);
                            break;
                        default:
                            handled = false;
                            break;
                    }
                } else {
                    handled = false;
                }
                if (!handled) {
                    fontTable.skipElement();
                }
                break;
        }
    }

    public static void applyRunProperties(TreeBuilder builder, CssStyle style) {
        ElementReader fontTable = builder.getFontTable();
        // In a skipped context the element's warning is cleared and none of its children are
        // applied.
        if (builder.context.isSkipped()) {
            fontTable.clearWarning();
            return;
        }
        // Children are applied in document order, so a repeated element calls setOwn again for the
        // same key.
        while (fontTable.nextChildNamed("rPr", 0)) {
            applyRunProperty(builder, style);
        }
    }

    /**
     * rFonts: each recognised attribute is applied to the style; hint goes to key 400, and any
     * other attribute produces warning 14.
     */
    public static void applyFonts(ElementReader wordmlAttributeReader, CssStyle style) {
        while (wordmlAttributeReader.hasNext()) {
            int indexOf = RUN_PROPERTY_NAMES.indexOf(wordmlAttributeReader.getName());
            if (!(indexOf == 34 || indexOf == 56 || indexOf == 57 || indexOf == 58)) {
                if (indexOf != 59) {
                    wordmlAttributeReader.sendWarning(65536, 14, wordmlAttributeReader.getName());
                } else {
                    style.setOwn(400, ColorUtil.parseHint(wordmlAttributeReader.readString()));
                }
            } else {
                // The nested ternary maps cs (34) to 270, ascii (56) to 230, h-ansi (57) to 240,
                // and the remaining case, fareast (58), to 235; each value goes to applyBorder
                // with false as the last argument.
                OfficeValueUtil.applyBorder(style, indexOf != 34 ? indexOf != 56 ? indexOf != 57 ? 235 : 240 : 230 : 270, wordmlAttributeReader.readString(), false);
            }
        }
    }
}
