/*
 * Reads text-body markup (txSp, txBody, paragraphs, runs, fields, math, list styles and body
 * properties) from the cursor of a ReadContext into the render model. Most readers walk the
 * current element's attributes with hasMore, then its children with atElement or hasSibling. Each
 * name is looked up to its position in BODY_TAGS and the code switches on that number.
 * readTextShape calls readTextBody, which sends p to readParagraph, lstStyle to readListStyles and
 * bodyPr to readBodyProperties. Paragraphs go on through readTextElement, readParagraphProperties
 * and readRunProperties. Unknown names are reported, and unknown child elements are mostly skipped
 * as well.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteStream;
import app.core.MathUtil;
import app.core.StringUtil;
import app.util.Helpers;

public final class TextBodyReader extends TagMapper {
    /**
     * Set on the first prstTxWarp that readBodyProperties reads and kept from then on. Because it
     * is static, every reader and every document shares the one instance.
     */
    public static Tagged2 presetCache;
    /**
     * Every case number in this class is a position in this list: 0 is txBody, 3 is p, 39 is
     * defPPr, 40 to 48 are lvl1pPr to lvl9pPr, 56 is rPr, 101 is algn and 131 is spcPts. The list
     * holds both attribute and element names. Inserting, removing or reordering an entry shifts
     * the meaning of every case after it.
     */
    public static final AttributeSet2 BODY_TAGS = new AttributeSet2("txBody", "useSpRect", "xfrm", "p", "lstStyle", "bodyPr", "anchor", "anchorCtr", "bIns", "lIns", "tIns", "rIns", "forceAA", "fromWordArt", "rot", "numCol", "rtlCol", "spcCol", "compatLnSpc", "spcFirstLastPara", "horzOverflow", "upright", "vert", "vertOverflow", "wrap", "noAutofit", "normAutofit", "spAutoFit", "prstTxWarp", "scene3d", "sp3d", "extLst", "flatTx", "avLst", "pathLst", "gdLst", "ahLst", "path", "gd", "defPPr", "lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr", "lvl7pPr", "lvl8pPr", "lvl9pPr", "br", "fld", "r", "m", "pPr", "endParaRPr", "t", "rPr", "altLang", "b", "baseline", "bmk", "cap", "dirty", "err", "i", "kern", "kumimoji", "lang", "noProof", "normalizeH", "smtClean", "smtId", "spc", "strike", "sz", "u", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill", "ln", "highlight", "cs", "ea", "sym", "latin", "effectLst", "effectDag", "hlinkClick", "hlinkMouseOver", "uFill", "uFillTx", "uLn", "uLnTx", "rtl", "charset", "panose", "pitchFamily", "typeface", "algn", "defTabSz", "eaLnBrk", "hangingPunct", "fontAlgn", "indent", "latinLnBrk", "lvl", "marL", "marR", "defRPr", "lnSpc", "spcAft", "spcBef", "buAutoNum", "buBlip", "buChar", "buNone", "buClr", "buClrTx", "buFont", "buFontTx", "buSzPct", "buSzPts", "buSzTx", "tabLst", "tab", "pos", "blip", "spcPct", "spcPts");

    /**
     * Reads only the attributes of a font element (cs, ea, sym, latin or buFont). charset and
     * pitchFamily are read as ints into scale and size; panose and typeface are read as strings
     * into familyName and label. Any other attribute is reported and ignored, and fields with no
     * matching attribute keep TextProperty's defaults.
     */
    public static TextProperty readInsets(ElementReader reader) {
        TextProperty origin = new TextProperty();
        while (reader.hasMore()) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 97:
                    origin.scale = reader.readInt();
                    break;
                case 98:
                    origin.familyName = reader.getValue();
                    break;
                case 99:
                    origin.size = reader.readInt();
                    break;
                case 100:
                    origin.label = reader.getValue();
                    break;
                default:
                    reportUnexpectedTag(reader);
                    break;
            }
        }
        return origin;
    }

    public static NodeBase readSpacing(ElementReader reader, NamespaceContext2 nsCtx) {
        // The element name is captured first because currentName changes as the children are
        // visited, and hasSibling needs the name to know where this element ends. If several
        // spcPct or spcPts children appear, the last accepted one wins. With none, null is
        // returned and the caller stores that null.
        String tag = reader.currentName();
        NodeBase margin = null;
        while (reader.hasSibling(tag)) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            if (tagId != 130) {
                if (tagId != 131) {
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                } else {
                    // A missing val reads as -1. Only values of 0 or more replace the result, so a
                    // missing val keeps an earlier value, or null if there is none.
                    int value = reader.getIntAttr("val", -1);
                    if (value >= 0) {
                        margin = new PictureData(new Percentage(value));
                    }
                }
            } else {
                double percentage = PercentUtil.parseWithDefault(reader.getAttr("val", ""), 1.0d, nsCtx);
                margin = new ScalarValue(percentage);
            }
        }
        return margin;
    }

    /**
     * Routes each level child of lstStyle to its holder in the stack: defPPr (39) goes to root and
     * lvlNpPr goes to layers[N-1], so lvl3pPr (42) goes to layers[2]. Any other child is skipped,
     * and its continue bypasses readParagraphProperties, so no holder is touched for it.
     */
    public static void readListStyles(ReadContext ctx, LayerStack stack) {
        ElementCursor reader = ctx.currentContext;
        while (reader.atElement("lstStyle", 0)) {
            PropertyHolder ph;
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 39:
                    ph = stack.root;
                    break;
                case 40:
                    ph = stack.layers[0];
                    break;
                case 41:
                    ph = stack.layers[1];
                    break;
                case 42:
                    ph = stack.layers[2];
                    break;
                case 43:
                    ph = stack.layers[3];
                    break;
                case 44:
                    ph = stack.layers[4];
                    break;
                case 45:
                    ph = stack.layers[5];
                    break;
                case 46:
                    ph = stack.layers[6];
                    break;
                case 47:
                    ph = stack.layers[7];
                    break;
                case 48:
                    ph = stack.layers[8];
                    break;
                default:
                    reader.skipCurrent();
                    continue;
            }
            readParagraphProperties(ph, ctx);
        }
    }

    /**
     * Fills a LineStyle from a bodyPr element in two passes. The first pass reads its attributes
     * (anchor, insets, columns, rotation, overflow, wrap and the like). The second reads its child
     * elements (autofit choice, prstTxWarp, scene3d, sp3d, extLst). Enumerated strings go through
     * ColorConverter lookup tables with 0 passed as the default.
     */
    public static void readBodyProperties(ReadContext ctx, LineStyle target, NamespaceContext2 nsCtx) {
        CopyableStyle lineStyle;
        ElementCursor reader = ctx.currentContext;
        while (reader.hasMore()) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 6:
                    String annot = reader.getValue();
                    // anchor, vert and wrap feed the dedicated setters setRotation, setHeightUnit
                    // and setWidthUnit. The other attributes go into numbered slots through
                    // setProperty.
                    int rot = ColorConverter.anchorTypes.getIntOrDefault(annot, 0);
                    target.setRotation(rot);
                    break;
                case 7:
                    target.setProperty(1, reader.readBool());
                    break;
                case 8:
                    String bottomText = reader.getValue();
                    // Each inset is parsed as a measure, with unit code 9 passed through, and
                    // converted with MathUtil.toInt. It is then stored on the matching side of
                    // getGlowFormat(). The four inset cases differ only in which side they set.
                    double bottomInset = ElementReader.parseMeasureOrZero(bottomText, 9, nsCtx);
                    target.getGlowFormat().bottom = MathUtil.toInt(bottomInset);
                    break;
                case 9:
                    String leftText = reader.getValue();
                    double leftInset = ElementReader.parseMeasureOrZero(leftText, 9, nsCtx);
                    target.getGlowFormat().left = MathUtil.toInt(leftInset);
                    break;
                case 10:
                    String topText = reader.getValue();
                    double topInset = ElementReader.parseMeasureOrZero(topText, 9, nsCtx);
                    target.getGlowFormat().top = MathUtil.toInt(topInset);
                    break;
                case 11:
                    String rightText = reader.getValue();
                    double rightInset = ElementReader.parseMeasureOrZero(rightText, 9, nsCtx);
                    target.getGlowFormat().right = MathUtil.toInt(rightInset);
                    break;
                case 12:
                    boolean flag = reader.readBool();
                    target.setProperty(5, flag);
                    break;
                case 13:
                    boolean flag2 = reader.readBool();
                    target.setProperty(6, flag2);
                    break;
                case 14:
                    // rot is read as a double and wrapped in a Duration before it goes into slot
                    // 8.
                    double len5 = reader.readDouble();
                    target.setProperty(8, new Duration(len5));
                    break;
                case 15:
                    int numCol = reader.readInt();
                    // A column count of zero or less is forced to 1, so 0 and -3 both store 1.
                    // Positive counts are stored unchanged.
                    if (numCol <= 0) {
                        numCol = 1;
                    }
                    target.setProperty(3, numCol);
                    break;
                case 16:
                    boolean flag3 = reader.readBool();
                    // rtlCol is stored as an int, 1 for true and 0 for false, unlike the boolean
                    // slots set around it.
                    target.setProperty(4, flag3 ? 1 : 0);
                    break;
                case 17:
                    int off = reader.readInt();
                    target.setProperty(10, off);
                    break;
                case 18:
                    target.setProperty(15, reader.readBool());
                    break;
                case 19:
                    target.setProperty(2, reader.readBool());
                    break;
                case 20:
                    String v1 = reader.getValue();
                    int v2 = ColorConverter.horzOverflowTypes.getIntOrDefault(v1, 0);
                    target.setProperty(11, v2);
                    break;
                case 21:
                    target.setProperty(7, reader.readBool());
                    break;
                case 22:
                    String v3 = reader.getValue();
                    int v4 = ColorConverter.vertTypes.getIntOrDefault(v3, 0);
                    target.setHeightUnit(v4);
                    break;
                case 23:
                    String v5 = reader.getValue();
                    int v6 = ColorConverter.vertOverflowTypes.getIntOrDefault(v5, 0);
                    target.setProperty(12, v6);
                    break;
                case 24:
                    String v7 = reader.getValue();
                    int v8 = ColorConverter.wrapTypes.getIntOrDefault(v7, 0);
                    target.setWidthUnit(v8);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    break;
            }
        }
        // In this child pass, only the three autofit cases (noAutofit, normAutofit, spAutoFit)
        // leave the switch with break and reach the fillFormat assignment at the bottom. Every
        // other case ends in continue, so lineStyle is never read on those paths. A later autofit
        // child replaces an earlier one.
        while (reader.atElement("bodyPr", 0)) {
            int tagId2 = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId2) {
                case 25:
                    lineStyle = new PlainStyle();
                    break;
                case 26:
                    // normAutofit: fontScale is parsed with 1.0 passed as the default and stored
                    // as scaleX. lnSpcReduction goes through parseOrZero and is stored as offsetY.
                    ScaledBounds sb = new ScaledBounds();
                    lineStyle = sb;
                    String scaleStr = reader.getAttr("fontScale", "");
                    double firstVal = PercentUtil.parseWithDefault(scaleStr, 1.0d, nsCtx);
                    sb.scaleX = firstVal;
                    String offStr = reader.getAttr("lnSpcReduction", "");
                    double firstVal2 = PercentUtil.parseOrZero(offStr, nsCtx);
                    sb.offsetY = firstVal2;
                    break;
                case 27:
                    lineStyle = new DocumentPartBase();
                    break;
                case 28:
                    // The prst name picks an index from warpPresets, falling back to 1, on a fresh
                    // PropertyList that replaces reflectionFormat. The stored definition text for
                    // that name is then parsed into the format, followed by the element's own
                    // avLst.
                    String presetType = reader.getAttr("prst", "");
                    PropertyList prefixGroup = new PropertyList();
                    prefixGroup.index = ColorConverter.warpPresets.getIntOrDefault(presetType, 1);
                    target.reflectionFormat = prefixGroup;
                    if (presetCache == null) {
                        presetCache = new PresetWarpRegistry();
                    }
                    String fixed;
                    try {
                        // The preset definitions are loaded once and shared between threads.
                        if (PresetWarpRegistry.cache == null) {
                            synchronized (PresetWarpRegistry.lock) {
                                if (PresetWarpRegistry.cache == null) {
                                    PresetWarpRegistry.cache = PresetWarpRegistry.loadWarpDefinitions();
                                }
                            }
                        }
                        fixed = (String) PresetWarpRegistry.cache.get(presetType);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    // If no non-empty definition exists for the name, the preset parse is skipped,
                    // but the document's own avLst below is still read. The definition text gets
                    // its own ElementReader, which walks the children of an element named after
                    // the preset.
                    if (StringUtil.isNotEmpty(fixed)) {
                        ElementReader childReader = new ElementReader(fixed);
                        while (childReader.hasSibling(presetType)) {
                            int tagId3 = BODY_TAGS.indexOf(childReader.currentName());
                            switch (tagId3) {
                                case 33:
                                    PropertyList options = target.getReflectionFormat();
                                    // The preset's adjust values, guides and paths go into the
                                    // same getReflectionFormat() lists that the document's avLst fills
                                    // below. The preset passes true here, the document false.
                                    PresetGeometryParser.parseAdjustList(options.attributes.matrix, true, childReader, null);
                                    break;
                                case 34:
                                    // Each path child is parsed and appended to the warp's items.
                                    // A null result from parsePath is dropped rather than added.
                                    while (childReader.atElement("pathLst", 0)) {
                                        int tagId4 = BODY_TAGS.indexOf(childReader.currentName());
                                        switch (tagId4) {
                                            case 37:
                                                LayoutOptions layoutOptions = PathParser.parsePath(childReader, nsCtx);
                                                PropertyList warp = target.getReflectionFormat();
                                                if (layoutOptions != null) {
                                                    Helpers.addItem(warp.items, layoutOptions);
                                                }
                                                break;
                                            default:
                                                reportUnexpectedTag(childReader);
                                                childReader.skipCurrent();
                                                break;
                                        }
                                    }
                                    break;
                                case 35:
                                    while (childReader.atElement("gdLst", 0)) {
                                        int tgId = BODY_TAGS.indexOf(childReader.currentName());
                                        switch (tgId) {
                                            case 38:
                                                PropertyList options2 = target.getReflectionFormat();
                                                // Each gd child is parsed by parseGuide into the
                                                // same attribute matrix as the preset's adjust
                                                // values, passing true just as the preset's avLst
                                                // call does.
                                                PresetGeometryParser.parseGuide(false, options2.attributes.matrix, true, childReader, null);
                                                break;
                                            default:
                                                reportUnexpectedTag(childReader);
                                                childReader.skipCurrent();
                                                break;
                                        }
                                    }
                                    break;
                                case 36:
                                    reportUnsupportedTag(childReader);
                                    break;
                                default:
                                    reportUnexpectedTag(childReader);
                                    childReader.skipCurrent();
                                    break;
                            }
                        }
                    }
                    while (reader.atElement("prstTxWarp", 0)) {
                        int tgId2 = BODY_TAGS.indexOf(reader.currentName());
                        switch (tgId2) {
                            case 33:
                                PropertyList optionzz = target.getReflectionFormat();
                                PresetGeometryParser.parseAdjustList(optionzz.attributes.matrix, false, reader, null);
                                break;
                            default:
                                reportUnexpectedTag(reader);
                                reader.skipCurrent();
                                break;
                        }
                    }
                    continue;
                case 29:
                    // scene3d, sp3d and extLst are handed the whole ReadContext and stored on
                    // textFrame, shadowFormat and extensions. A repeated element overwrites the
                    // earlier result.
                    target.textFrame = Effect3dParser.parseScene3d(ctx, nsCtx);
                    continue;
                case 30:
                    target.shadowFormat = Effect3dParser.parseShape3d(ctx, nsCtx);
                    continue;
                case 31:
                    target.extensions = DrawingReader2.readDrawings(ctx);
                    continue;
                case 32:
                    reportUnsupportedTag(reader);
                    continue;
                default:
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                    continue;
            }
            target.fillFormat = lineStyle;
        }
    }

    /**
     * Walks the children of the element named parentTag. Each p is read by readParagraph and
     * attached to the target in the order met. lstStyle and bodyPr fill the target's relations and
     * settings in place, and bodyPr parsing receives ctx.sink as its namespace context.
     */
    public static void readTextBody(ReadContext ctx, RunList target, String parentTag) {
        ElementCursor reader = ctx.currentContext;
        while (reader.atElement(parentTag, 0)) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 3:
                    StyledNode2 para = readParagraph(ctx);
                    target.attachHandlers(para);
                    break;
                case 4:
                    LayerStack stack = target.getRelations();
                    readListStyles(ctx, stack);
                    break;
                case 5:
                    LineStyle box = target.getSettings();
                    readBodyProperties(ctx, box, ctx.sink);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                    break;
            }
        }
    }

    /**
     * Fills run properties from rPr, endParaRPr or defRPr: attributes first, then child elements
     * for fills, outline, highlight, fonts, effects, hyperlinks and underline options. Most values
     * go into fixed numbered slots through setProp; a few use dedicated setters. The element name
     * is captured before the attribute pass so that hasSibling can stop at its end.
     */
    public static void readRunProperties(StyledNode4 target, ReadContext ctx) {
        ElementCursor reader = ctx.currentContext;
        String tag = reader.currentName();
        NamespaceContext2 nsCtx = ctx.sink;
        while (reader.hasMore()) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 57:
                    int color = ColorUtil.parseColor(reader.getValue(), true);
                    target.setProp(0, color);
                    break;
                case 58:
                    boolean flag = reader.readBool();
                    target.setEnabled(flag);
                    break;
                case 59:
                    // baseline is parsed as a percentage through parseOrZero and stored as a
                    // double in slot 2.
                    double percentage = PercentUtil.parseOrZero(reader.getValue(), nsCtx);
                    target.setProp(2, percentage);
                    break;
                case 60:
                    String val = reader.getValue();
                    target.setProp(3, val);
                    break;
                case 61:
                    String val2 = reader.getValue();
                    int enumId = ColorConverter.capTypes.getIntOrDefault(val2, 0);
                    target.setAlign(enumId);
                    break;
                case 62:
                    boolean flag2 = reader.readBool();
                    target.setProp(5, flag2);
                    break;
                case 63:
                    boolean flag3 = reader.readBool();
                    target.setProp(6, flag3);
                    break;
                case 64:
                    boolean flag4 = reader.readBool();
                    target.setWrap(flag4);
                    break;
                case 65:
                    // kern and sz are read as plain ints and wrapped in a Percentage. spc is
                    // parsed as a measure with unit code 8 and converted to an int first, so an
                    // spc measure parsed as 120.0 is stored as Percentage(120).
                    int gradAngle = reader.readInt();
                    target.setProp(8, new Percentage(gradAngle));
                    break;
                case 66:
                    boolean flag5 = reader.readBool();
                    target.setProp(9, flag5);
                    break;
                case 67:
                    String col = reader.getValue();
                    int argb = ColorUtil.parseColor(col, true);
                    target.setProp(10, argb);
                    break;
                case 68:
                    boolean flag6 = reader.readBool();
                    target.setProp(11, flag6);
                    break;
                case 69:
                    boolean flag7 = reader.readBool();
                    target.setProp(12, flag7);
                    break;
                case 70:
                    boolean flag8 = reader.readBool();
                    target.setProp(13, flag8);
                    break;
                case 71:
                    int sizeVal = reader.readInt();
                    target.setProp(14, sizeVal);
                    break;
                case 72:
                    String strVal = reader.getValue();
                    double olen = ElementReader.parseMeasureOrZero(strVal, 8, nsCtx);
                    target.setProp(15, new Percentage(MathUtil.toInt(olen)));
                    break;
                case 73:
                    // strike and u go through lookup tables with 0 as the default, so an
                    // unrecognised value stores 0 instead of raising an error.
                    String widthStr = reader.getValue();
                    int widthEnum = ColorConverter.strikeTypes.getIntOrDefault(widthStr, 0);
                    target.setWidth(widthEnum);
                    break;
                case 74:
                    int gradAngleVal = reader.readInt();
                    target.setProp(17, new Percentage(gradAngleVal));
                    break;
                case 75:
                    String depthStr = reader.getValue();
                    int depthEnum = ColorConverter.underlineTypes.getIntOrDefault(depthStr, 0);
                    target.setDepth(depthEnum);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    break;
            }
        }
        while (reader.hasSibling(tag)) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 31:
                    target.setProp(34, DrawingReader2.readDrawings(ctx));
                    break;
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                    // All six fill elements (76 to 81, blipFill through solidFill) share slot 19,
                    // so a later fill replaces an earlier one. The cast requires ctx to be a
                    // WordBodyParser at runtime; any other ReadContext throws ClassCastException
                    // here, and in the effect cases below.
                    ChartData fillProps = FillParser.parseFillProperties((WordBodyParser) ctx);
                    target.setProp(19, fillProps);
                    break;
                case 82:
                    Object props = LineProperties.parse(ctx);
                    target.setProp(20, props);
                    break;
                case 83:
                    // Each colour choice under highlight is read in turn and overwrites slot 21,
                    // so the last choice wins.
                    while (reader.atElement("highlight", 0)) {
                        FillStyle highlight = ColorChoiceReader.readChoices(reader, nsCtx);
                        target.setProp(21, highlight);
                    }
                    break;
                // cs, ea, sym and latin all use readInsets and differ only in their slot: 25, 23,
                // 24 and 22.
                case 84:
                    TextProperty insetFill = readInsets(reader);
                    target.setProp(25, insetFill);
                    break;
                case 85:
                    TextProperty textPropTwo = readInsets(reader);
                    target.setProp(23, textPropTwo);
                    break;
                case 86:
                    TextProperty textPropThree = readInsets(reader);
                    target.setProp(24, textPropThree);
                    break;
                case 87:
                    TextProperty textPropFour = readInsets(reader);
                    target.setProp(22, textPropFour);
                    break;
                // effectLst and effectDag both land in extras and are told apart by the last flag
                // passed to parseEffectList. Whichever comes later replaces the other.
                case 88:
                    PathList2 effectList = EffectParser.parseEffectList((WordBodyParser) ctx, false, false);
                    target.extras = effectList;
                    break;
                case 89:
                    PathList2 effectDag = EffectParser.parseEffectList((WordBodyParser) ctx, false, true);
                    target.extras = effectDag;
                    break;
                case 90:
                    Object hyperlink = HyperlinkReader3.read(ctx);
                    target.setProp(26, hyperlink);
                    break;
                case 91:
                    Object hyperlink2 = HyperlinkReader3.read(ctx);
                    target.setProp(27, hyperlink2);
                    break;
                case 92:
                    // uFill keeps the last fill child it finds. If it has no fill child, null is
                    // stored in slot 29.
                    ChartData chartData = null;
                    ElementCursor r = ctx.currentContext;
                    while (r.atElement("uFill", 0)) {
                        int fillType = BODY_TAGS.indexOf(r.currentName());
                        switch (fillType) {
                            case 76:
                            case 77:
                            case 78:
                            case 79:
                            case 80:
                            case 81:
                                ChartData fill = FillParser.parseFillProperties((WordBodyParser) ctx);
                                chartData = fill;
                                break;
                            default:
                                reportUnexpectedTag(r);
                                r.skipCurrent();
                                break;
                        }
                    }
                    target.setProp(29, chartData);
                    break;
                // uFillTx, uLnTx and rtl are presence flags. The element alone stores TRUE in
                // slots 30, 32 and 33, without reading any value from it.
                case 93:
                    target.setProp(30, Boolean.TRUE);
                    break;
                case 94:
                    Object props2 = LineProperties.parse(ctx);
                    target.setProp(31, props2);
                    break;
                case 95:
                    target.setProp(32, Boolean.TRUE);
                    break;
                case 96:
                    target.setProp(33, Boolean.TRUE);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                    break;
            }
        }
    }

    /**
     * Fills a PropertyHolder from pPr, defPPr or lvlNpPr. Attributes come first: direction,
     * alignment, tab size, line breaking, font alignment, indent, level and margins. Children come
     * next: default run properties, the three spacings, bullet kind, colour, font and size, and
     * tab stops. Each tag has a fixed setProperty slot, such as marL in 8 and marR in 9.
     */
    public static void readParagraphProperties(PropertyHolder paraProps, ReadContext ctx) {
        NamedStyleRef brullet;
        ElementCursor reader = ctx.currentContext;
        String tag = reader.currentName();
        NamespaceContext2 nsCtx = ctx.sink;
        while (reader.hasMore()) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 96:
                    boolean flag2 = reader.readBool();
                    paraProps.setProperty(10, flag2);
                    break;
                case 101:
                    String value = reader.getValue();
                    // algn goes into setNumId with 0 as the lookup default. fontAlgn further down
                    // falls back to 3 when its value is unknown.
                    int numId = ColorConverter.alignTypes.getIntOrDefault(value, 0);
                    paraProps.setNumId(numId);
                    break;
                case 102:
                    // defTabSz is read as a length and stored as an int in slot 2. indent, marL
                    // and marR are read as plain ints.
                    double value2 = reader.readLength(nsCtx);
                    int el = MathUtil.toInt(value2);
                    paraProps.setProperty(2, el);
                    break;
                case 103:
                    boolean flag3 = reader.readBool();
                    paraProps.setProperty(3, flag3);
                    break;
                case 104:
                    boolean flag4 = reader.readBool();
                    paraProps.setProperty(5, flag4);
                    break;
                case 105:
                    String value3 = reader.getValue();
                    int alg = ColorConverter.fontAlignTypes.getIntOrDefault(value3, 3);
                    paraProps.setProperty(4, alg);
                    break;
                case 106:
                    int id = reader.readInt();
                    paraProps.setProperty(6, id);
                    break;
                case 107:
                    boolean flag5 = reader.readBool();
                    paraProps.setProperty(7, flag5);
                    break;
                case 108:
                    int lvl = reader.readInt();
                    paraProps.setLevelIndex(lvl);
                    break;
                case 109:
                    int val1 = reader.readInt();
                    paraProps.setProperty(8, val1);
                    break;
                case 110:
                    int val2 = reader.readInt();
                    paraProps.setProperty(9, val2);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    break;
            }
        }
        // In the child pass, only the four bullet kinds (buAutoNum, buBlip, buChar, buNone) end
        // with break and reach setProperty(15, brullet) at the bottom. Every other case uses
        // continue to skip that line, so brullet is read only after one of those four has assigned
        // it. The last bullet child wins.
        while (reader.hasSibling(tag)) {
            int tagId2 = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId2) {
                case 31:
                    paraProps.setProperty(20, DrawingReader2.readDrawings(ctx));
                    continue;
                case 111:
                    // dirty is set before the run properties are read, so it is true even when
                    // defRPr carries no attributes or children.
                    paraProps.dirty = true;
                    StyledNode4 props = paraProps.getOrCreateExtension();
                    readRunProperties(props, ctx);
                    continue;
                case 112:
                    // lnSpc, spcAft and spcBef all go through readSpacing, and each stores its
                    // result, possibly null, in slot 12, 13 or 14.
                    Object lineSpacing = readSpacing(reader, nsCtx);
                    paraProps.setProperty(12, lineSpacing);
                    continue;
                case 113:
                    Object spacing1 = readSpacing(reader, nsCtx);
                    paraProps.setProperty(13, spacing1);
                    continue;
                case 114:
                    Object spacing2 = readSpacing(reader, nsCtx);
                    paraProps.setProperty(14, spacing2);
                    continue;
                case 115:
                    NamedStyleRef namedStyle = new NamedStyleRef();
                    // buAutoNum: startAt defaults to 1 and goes into weight. An absent or unknown
                    // type maps to 11 and goes into state.
                    int autoStyle = reader.getIntAttr("startAt", 1);
                    namedStyle.weight = autoStyle;
                    String str = reader.getAttr("type", "");
                    int autoNumType = ColorConverter.autoNumTypes.getIntOrDefault(str, 11);
                    namedStyle.state = autoNumType;
                    brullet = namedStyle;
                    break;
                case 116:
                    NamedStyleRef styleRef = new NamedStyleRef();
                    // buBlip: a blip child is parsed by FillParser and sets state to 1. A buBlip
                    // with no blip child yields a NamedStyleRef with neither set.
                    while (ctx.currentContext.atElement("buBlip", 0)) {
                        int elType = BODY_TAGS.indexOf(ctx.currentContext.currentName());
                        switch (elType) {
                            case 129:
                                styleRef.owner = FillParser.parseBlip((WordBodyParser) ctx);
                                styleRef.state = 1;
                                break;
                            default:
                                reportUnexpectedTag(ctx.currentContext);
                                break;
                        }
                    }
                    brullet = styleRef;
                    break;
                case 117:
                    NamedStyleRef namedStyleTwo = new NamedStyleRef();
                    String bulletChar = reader.getAttr("char", "");
                    namedStyleTwo.setName(bulletChar);
                    brullet = namedStyleTwo;
                    break;
                case 118:
                    NamedStyleRef charStyle = new NamedStyleRef();
                    brullet = charStyle;
                    break;
                case 119:
                case 120:
                    // buClr and buClrTx share this path and both store a CachedPart in slot 17.
                    // Only buClr reads a colour into it, and only when a choice was found, so
                    // buClrTx stores a holder with no part.
                    CachedPart colorOrCached = new CachedPart();
                    if (BODY_TAGS.indexOf(reader.currentName()) == 119) {
                        FillStyle stylish = ColorChoiceReader.readChoices(reader, nsCtx);
                        if (stylish != null) {
                            colorOrCached.part = stylish;
                        }
                    }
                    paraProps.setProperty(17, colorOrCached);
                    continue;
                case 121:
                case 122:
                    // buFont reads its font attributes into the holder's container. buFontTx
                    // stores a holder whose container is not set.
                    ContainerHolder responses = new ContainerHolder();
                    if (BODY_TAGS.indexOf(reader.currentName()) == 121) {
                        TextProperty textPropTwo = readInsets(reader);
                        responses.container = textPropTwo;
                    }
                    paraProps.setProperty(18, responses);
                    continue;
                case 123:
                case 124:
                case 125:
                    // buSzPct is kind 2, with the parsed fraction multiplied by 100000, so 0.75
                    // becomes 75000 and a parser fallback of 1.0 becomes 100000. buSzPts is kind
                    // 1, with val taken as is and 1.0 as its default. buSzTx is kind 0, with value
                    // 0. All three end in slot 16.
                    int kind = 0;
                    double actualValue = 0.0d;
                    int elTypeTwo = BODY_TAGS.indexOf(reader.currentName());
                    switch (elTypeTwo) {
                        case 123:
                            kind = 2;
                            String spcPctStr = reader.getAttr("val", "");
                            double pct = PercentUtil.parseWithDefault(spcPctStr, 1.0d, nsCtx);
                            actualValue = pct * 100000.0d;
                            break;
                        case 124:
                            kind = 1;
                            double val = reader.getDoubleAttr("val", 1.0d);
                            actualValue = val;
                            break;
                        default:
                            kind = 0;
                            break;
                    }
                    SizedValue vs = new SizedValue(actualValue, kind);
                    paraProps.setProperty(16, vs);
                    continue;
                case 126:
                    // Each tab child starts with alignment 1 and position 0, and its algn and pos
                    // attributes then overwrite those. One LengthMeasure is added per tab. The
                    // TabStops goes into slot 19 even when tabLst had no tab children.
                    TabStops ac = new TabStops();
                    while (reader.atElement("tabLst", 0)) {
                        int el11 = BODY_TAGS.indexOf(reader.currentName());
                        switch (el11) {
                            case 127:
                                int val3 = 1;
                                int pos = 0;
                                while (reader.hasMore()) {
                                    int elTwoxType = BODY_TAGS.indexOf(reader.currentName());
                                    switch (elTwoxType) {
                                        case 101:
                                            String value4 = reader.getValue();
                                            int lval = TabAlignParser.parse(value4, nsCtx);
                                            val3 = lval;
                                            break;
                                        case 128:
                                            double val4 = reader.readLength(nsCtx);
                                            int v1 = MathUtil.toInt(val4);
                                            pos = v1;
                                            break;
                                        default:
                                            reportUnexpectedTag(reader);
                                            break;
                                    }
                                }
                                LengthMeasure tab = new LengthMeasure(pos, val3, 0);
                                ac.addTabStop(tab);
                                break;
                            default:
                                reportUnexpectedTag(reader);
                                break;
                        }
                    }
                    paraProps.setProperty(19, ac);
                    continue;
                default:
                    reportUnexpectedTag(reader);
                    continue;
            }
            paraProps.setProperty(15, brullet);
        }
    }

    /**
     * Builds one inline item from the current element: br becomes a LineBreak, fld a field, r a
     * TextRun and m a math node. Any other name is reported and skipped, and null is returned.
     * readParagraph calls this only for 49 to 52, so that branch is never reached from there.
     */
    public static ContentContainerBase readTextElement(ReadContext ctx) {
        ContentContainerBase container;
        int tagId = BODY_TAGS.indexOf(ctx.currentContext.currentName());
        switch (tagId) {
            case 49:
                container = new LineBreak();
                // A line break accepts only an rPr child, which is read into the break's own
                // properties.
                while (ctx.currentContext.atElement("br", 0)) {
                    int tagIdTwo = BODY_TAGS.indexOf(ctx.currentContext.currentName());
                    switch (tagIdTwo) {
                        case 56:
                            readRunProperties(container.getProperties(), ctx);
                            break;
                        default:
                            ElementReader reader = ctx.currentContext;
                            reportUnexpectedTag(reader);
                            reader.skipCurrent();
                            break;
                    }
                }
                break;
            case 50:
                ElementCursor reader2 = ctx.currentContext;
                StyleElement2 field = new StyleElement2();
                ByteStream id2 = ByteStream.EMPTY;
                String str = reader2.getAttr("id", null);
                if (StringUtil.isNotEmpty(str)) {
                    id2 = new ByteStream(str);
                }
                // The id attribute becomes a ByteStream only when it is non-empty; otherwise
                // ByteStream.EMPTY is kept. The type attribute goes into description.
                field.mode = id2;
                String fieldType = reader2.getAttr("type", "");
                field.description = fieldType;
                while (reader2.atElement("fld", 0)) {
                    int fldTagId = BODY_TAGS.indexOf(reader2.currentName());
                    switch (fldTagId) {
                        // Inside fld, pPr (53) is read into a PropertyHolder created on first use.
                        // endParaRPr (54) shares the default branch and is reported and skipped.
                        case 53:
                            if (field.styleDef == null) {
                                field.styleDef = new PropertyHolder();
                            }
                            readParagraphProperties(field.styleDef, ctx);
                            break;
                        case 54:
                        default:
                            reportUnexpectedTag(reader2);
                            reader2.skipCurrent();
                            break;
                        // Each t child's literal is appended to what getName() returns, so several
                        // t children are joined in the order they appear.
                        case 55:
                            String text = field.getName();
                            String litText = reader2.readLiteral();
                            String newText = text + litText;
                            field.name = newText;
                            break;
                        case 56:
                            StyledNode4 runProps = field.getProperties();
                            readRunProperties(runProps, ctx);
                            break;
                    }
                }
                container = field;
                break;
            case 51:
                ElementCursor reader3 = ctx.currentContext;
                TextRun run = new TextRun();
                // A run appends each t literal in the same way a field does, and reads its rPr
                // into the run's own properties.
                while (reader3.atElement("r", 0)) {
                    int tagId2 = BODY_TAGS.indexOf(reader3.currentName());
                    switch (tagId2) {
                        case 55:
                            String text2 = run.getText();
                            String litText2 = reader3.readLiteral();
                            String newText2 = text2 + litText2;
                            run.text = newText2;
                            break;
                        case 56:
                            StyledNode4 runProps2 = run.getProperties();
                            readRunProperties(runProps2, ctx);
                            break;
                        default:
                            reportUnexpectedTag(reader3);
                            reader3.skipCurrent();
                            break;
                    }
                }
                container = run;
                break;
            case 52:
                // Math is parsed through its own OMathHandler, whose cursor comes from
                // source.getFontTable(). Names are looked up in OMathHandler.mathTagNames, where
                // positions 0 and 1 are handled. If parsing leaves no root, a ChildContainerNode
                // around a ZeroWidthElement takes its place, so a node is always returned with
                // enabled set.
                OMathHandler mathCtx = new OMathHandler(ctx);
                while (mathCtx.source.getFontTable().atElement("m", 0)) {
                    int elThreeType = OMathHandler.mathTagNames.indexOf(mathCtx.source.getFontTable().currentName());
                    switch (elThreeType) {
                        case 0:
                            OmmlParser.readOMath(mathCtx);
                            break;
                        case 1:
                            OmmlParser.readMathParagraph(mathCtx);
                            break;
                        default:
                            ElementReader reader3x = mathCtx.source.getFontTable();
                            reportUnexpectedTag(reader3x);
                            reader3x.skipCurrent();
                            break;
                    }
                }
                ChildContainerNode mathNode = mathCtx.root;
                if (mathNode == null) {
                    ZeroWidthElement empty = new ZeroWidthElement();
                    mathNode = new ChildContainerNode(empty);
                }
                mathNode.enabled = true;
                container = mathNode;
                break;
            default:
                ElementReader reader = ctx.currentContext;
                reportUnexpectedTag(reader);
                reader.skipCurrent();
                container = null;
                break;
        }
        return container;
    }

    /**
     * Builds a paragraph from a p element. br, fld, r and m children become inline items added in
     * order. pPr fills the paragraph's line style, and endParaRPr fills its fill style through
     * readRunProperties.
     */
    public static StyledNode2 readParagraph(ReadContext ctx) {
        ElementCursor reader = ctx.currentContext;
        StyledNode2 para = new StyledNode2();
        while (reader.atElement("p", 0)) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 49:
                case 50:
                case 51:
                case 52:
                    ContentContainerBase el = readTextElement(ctx);
                    para.addChild(el);
                    break;
                case 53:
                    PropertyHolder paraProps = para.getLineStyle();
                    readParagraphProperties(paraProps, ctx);
                    break;
                case 54:
                    StyledNode4 runProps = para.getFillStyle();
                    readRunProperties(runProps, ctx);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                    break;
            }
        }
        return para;
    }

    /**
     * Entry point for a txSp element; it returns null without reading when the cursor is on any
     * other name. txBody goes through readTextBody with txBody as the parent tag. useSpRect is a
     * presence flag, and xfrm is read by TransformReader into colorState.
     */
    public static TextAttributes readTextShape(ReadContext ctx) {
        ElementCursor reader = ctx.currentContext;
        NamespaceContext2 nsCtx = ctx.sink;
        String tag = reader.currentName();
        if (!"txSp".equals(tag)) {
            return null;
        }
        TextAttributes shape = new TextAttributes();
        while (reader.atElement("txSp", 0)) {
            int tagId = BODY_TAGS.indexOf(reader.currentName());
            switch (tagId) {
                case 0:
                    RunList textBody = shape.getBody();
                    readTextBody(ctx, textBody, "txBody");
                    break;
                case 1:
                    shape.useShapeRect = true;
                    break;
                case 2:
                    shape.colorState = TransformReader.readTransform(reader, nsCtx);
                    break;
                default:
                    reportUnexpectedTag(reader);
                    reader.skipCurrent();
                    break;
            }
        }
        return shape;
    }
}
