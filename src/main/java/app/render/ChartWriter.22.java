package app.render;

import app.core.DrColor;
import app.core.MarkupWriter;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

public final class ChartWriter {

    public static boolean writeRunProperties(CssStyle props,
                                             IndexedStore2 owner,
                                             boolean writeStyle,
                                             boolean paraMark,
                                             boolean fullBlock,
                                             StyleHost writerCtx,
                                             boolean isDeletedRun) {
        boolean isOoxml = writerCtx.isOoxml();
        boolean preserveSize = isOoxml && writerCtx.getTargetLevel() == 2;
        FontMap fontMap = writerCtx.getStyle().buildFontMap();
        String rStyleName = null;
        boolean oMath = false;
        Object bold = null;
        int count = 0;
        ThemeFont hAnsiFont = null;
        ThemeFont eastAsiaFont = null;
        ThemeFont csFont = null;
        String hintValue = null;
        ThemeFont asciiFont = null;
        Object boldCs = null;
        Object italic = null;
        Object italicCs = null;
        Object caps = null;
        Object smallCaps = null;
        Object strike = null;
        Object doubleStrike = null;
        Object outline = null;
        Object shadow = null;
        Object emboss = null;
        Object imprint = null;
        Object noProof = null;
        Object snapToGrid = null;
        Object vanish = null;
        Object webHidden = null;
        Object color = null;
        Object themeColor = null;
        Object themeShade = null;
        Object themeTint = null;
        Object spacing = null;
        Object textWidth = null;
        Object kern = null;
        Object position = null;
        Object size = null;
        Object sizeCs = null;
        String highLightColor = null;
        String underline = null;
        String underlineColor = null;
        Border border = null;
        Shading shading = null;
        Object fitText = null;
        String textEffect = null;
        String vertAlign = null;
        Object rtl = null;
        Object complexScript = null;
        String emphasis = null;
        String hyphenation = null;
        String lang = null;
        String langEastAsia = null;
        String langBidi = null;
        ShapeInfo asianLayout = null;
        Object specVanish = null;
        // Each attribute is first collected into a local and written later in a fixed order, so
        // the output order does not depend on the order of keys in props.
        for (int i = 0; i < props.attributeCount(); i++) {
            int type = props.getKey(i);
            Object typeValue = props.getValue(i);
            count++;
            switch (type) {
                case 10:
                    specVanish = acceptVisitor(typeValue, owner, type);
                    continue;
                case 12:
                    // Counted only for a deleted run or a Footer owner. Nothing is stored; the
                    // case only decides whether the attribute keeps the block from being empty.
                    if (!isDeletedRun && !(owner instanceof Footer)) {
                        break;
                    }
                    continue;
                case 14:
                    if (!isDeletedRun && !(owner instanceof Footer)) {
                        break;
                    }
                    continue;
                case 20:
                    highLightColor = ColorUtil.highlightName((DrColor) typeValue, isOoxml);
                    continue;
                case 50:
                    // When writeStyle is false, the style attribute is not counted and no w:rStyle
                    // is written.
                    if (writeStyle) {
                        rStyleName = writerCtx.getStyleName((Integer) typeValue);
                        continue;
                    }
                    rStyleName = null;
                    break;
                case 60:
                    bold = acceptVisitor(typeValue, owner, type);
                    continue;
                case 70:
                    italic = acceptVisitor(typeValue, owner, type);
                    continue;
                case 80:
                    strike = acceptVisitor(typeValue, owner, type);
                    continue;
                case 90:
                    outline = acceptVisitor(typeValue, owner, type);
                    continue;
                case 100:
                    shadow = acceptVisitor(typeValue, owner, type);
                    continue;
                case 110:
                    smallCaps = acceptVisitor(typeValue, owner, type);
                    continue;
                case 120:
                    caps = acceptVisitor(typeValue, owner, type);
                    continue;
                case 130:
                    vanish = acceptVisitor(typeValue, owner, type);
                    continue;
                case 132:
                    webHidden = acceptVisitor(typeValue, owner, type);
                    continue;
                case 140:
                    underline = ColorUtil.underlineName((Integer) typeValue, isOoxml);
                    continue;
                case 150:
                    spacing = typeValue;
                    continue;
                case 160:
                    color = typeValue;
                    continue;
                case 170:
                    emboss = acceptVisitor(typeValue, owner, type);
                    continue;
                case 180:
                    imprint = acceptVisitor(typeValue, owner, type);
                    continue;
                case 190:
                    size = typeValue;
                    continue;
                case 200:
                    position = typeValue;
                    continue;
                case 210:
                    vertAlign = ColorUtil.vertAlignName((Integer) typeValue);
                    continue;
                case 220:
                    kern = typeValue;
                    continue;
                case 230:
                    asciiFont = (ThemeFont) typeValue;
                    // The font is kept either way. In the non-OOXML format, a theme-defined font
                    // is not counted, but it is still resolved through fontMap when w:rFonts is
                    // written.
                    if (!isOoxml && asciiFont.isThemeDefined()) {
                        break;
                    }
                    continue;
                case 235:
                    eastAsiaFont = (ThemeFont) typeValue;
                    if (!isOoxml && eastAsiaFont.isThemeDefined()) {
                        break;
                    }
                    continue;
                case 240:
                    hAnsiFont = (ThemeFont) typeValue;
                    if (!isOoxml && hAnsiFont.isThemeDefined()) {
                        break;
                    }
                    continue;
                case 250:
                    boldCs = acceptVisitor(typeValue, owner, type);
                    continue;
                case 260:
                    italicCs = acceptVisitor(typeValue, owner, type);
                    continue;
                case 265:
                    rtl = acceptVisitor(typeValue, owner, type);
                    continue;
                case 268:
                    complexScript = acceptVisitor(typeValue, owner, type);
                    continue;
                case 270:
                    csFont = (ThemeFont) typeValue;
                    if (!isOoxml && csFont.isThemeDefined()) {
                        break;
                    }
                    continue;
                case 290:
                    textWidth = typeValue;
                    continue;
                case 300:
                    doubleStrike = acceptVisitor(typeValue, owner, type);
                    continue;
                case 310:
                    textEffect = ColorUtil.effectName((Integer) typeValue, isOoxml);
                    continue;
                case 330:
                    snapToGrid = acceptVisitor(typeValue, owner, type);
                    continue;
                case 340:
                    langBidi = ColorUtil.langName((Integer) typeValue, isOoxml);
                    // An id with no language name is not counted. The empty name is still passed
                    // on, where the attribute write receives no text for it.
                    if (!StringUtil.hasText(langBidi)) {
                        break;
                    }
                    continue;
                case 350:
                    sizeCs = typeValue;
                    continue;
                case 360:
                    border = (Border) typeValue;
                    // An empty border is not counted but is still passed to writeChild below.
                    if (border.isEmpty()) {
                        break;
                    }
                    continue;
                case 370:
                    shading = (Shading) typeValue;
                    if (shading.isEmpty()) {
                        break;
                    }
                    continue;
                case 380:
                    lang = ColorUtil.langName((Integer) typeValue, isOoxml);
                    if (!StringUtil.hasText(lang)) {
                        break;
                    }
                    continue;
                case 390:
                    langEastAsia = ColorUtil.langName((Integer) typeValue, isOoxml);
                    if (!StringUtil.hasText(langEastAsia)) {
                        break;
                    }
                    continue;
                case 400:
                    hintValue = ColorUtil.hintName((Integer) typeValue, isOoxml);
                    continue;
                case 440:
                    noProof = acceptVisitor(typeValue, owner, type);
                    continue;
                case 450:
                    underlineColor = ColorFormat.toHex((DrColor) typeValue);
                    continue;
                case 460:
                    // Hyphenation is kept only for the non-OOXML format. In OOXML it is uncounted.
                    if (!isOoxml) {
                        hyphenation = ColorUtil.hyphenRule((Integer) typeValue);
                        continue;
                    }
                    break;
                case 500:
                    // The theme color parts are kept only for OOXML. Elsewhere they are uncounted
                    // and only the plain color value is written.
                    if (isOoxml) {
                        themeColor = typeValue;
                        continue;
                    }
                    break;
                case 510:
                    if (isOoxml) {
                        themeShade = typeValue;
                        continue;
                    }
                    break;
                case 520:
                    if (isOoxml) {
                        themeTint = typeValue;
                        continue;
                    }
                    break;
                case 521:
                    // Counted in OOXML without keeping a value, so these keys only affect whether
                    // the block is empty.
                    if (!isOoxml) {
                        break;
                    }
                    continue;
                case 522:
                    if (!isOoxml) {
                        break;
                    }
                    continue;
                case 523:
                    if (!isOoxml) {
                        break;
                    }
                    continue;
                case 760:
                    oMath = true;
                    continue;
                case 770:
                    emphasis = ColorUtil.emphasisName((Integer) typeValue, isOoxml);
                    continue;
                case 780:
                    asianLayout = (ShapeInfo) typeValue;
                    continue;
                // These keys count as written, but their values are not copied here. The OOXML
                // block near the end reads them straight from props with getOwn.
                case 810:
                case 815:
                case 820:
                case 825:
                case 830:
                case 835:
                case 840:
                case 850:
                case 855:
                case 860:
                case 865:
                case 870:
                case 10010:
                    continue;
                case 880:
                    fitText = typeValue;
                    continue;
                default:
                    break;
            }
            // Attributes that are not written are not counted.
            count--;
        }
        if (count == 0 && !fullBlock) {
            return false;
        }
        PropWriter he = writerCtx.getWriter();
        // This method opens w:rPr, and also w:pPr for a paragraph mark, but never closes either of
        // them on return.
        if (paraMark) {
            he.openElement("w:pPr");
        }
        he.openElement("w:rPr");
        // Insertion and deletion marks are written only for a Footer owner outside a deleted run.
        // They must precede the other children of w:rPr.
        if (!isDeletedRun && owner instanceof Footer) {
            if (props.hasInsertion()) {
                he.writeInsDel(props.getInsertionInfo(), writerCtx.getCount());
            }
            if (props.hasDeletion()) {
                he.writeInsDel(props.getDeletionInfo(), writerCtx.getCount());
            }
        }
        he.writeNonEmptyVal("w:rStyle", rStyleName);
        // Used below as the east-Asian language attribute name for the non-OOXML format.
        String str7 = "w:fareast";
        if (isOoxml) {
            he.writeIfTrue("w:oMath", oMath);

            // writeAttributesIfAny returns true only when it wrote something. The close call is
            // guarded by that result so an element is closed only if it was opened.
            boolean result = he.writeAttributesIfAny(
                    "w:rFonts",
                    "w:ascii",
                    getTextIfPresent(asciiFont),
                    "w:eastAsia",
                    getTextIfPresent(eastAsiaFont),
                    "w:hAnsi",
                    getTextIfPresent(hAnsiFont),
                    "w:asciiTheme",
                    getNameOrNull(asciiFont),
                    "w:eastAsiaTheme",
                    getNameOrNull(eastAsiaFont),
                    "w:hAnsiTheme",
                    getNameOrNull(hAnsiFont),
                    "w:cs",
                    getTextIfPresent(csFont),
                    "w:cstheme",
                    getNameOrNull(csFont),
                    "w:hint",
                    hintValue);

            if (result) {
                he.closeElement(false);
            }
        } else {
            boolean result = he.writeAttributesIfAny(
                    "w:rFonts",
                    "w:ascii",
                    ThemeFont.resolveName(asciiFont, fontMap),
                    "w:fareast",
                    ThemeFont.resolveName(eastAsiaFont, fontMap),
                    "w:h-ansi",
                    ThemeFont.resolveName(hAnsiFont, fontMap),
                    "w:cs",
                    ThemeFont.resolveName(csFont, fontMap),
                    "w:hint",
                    hintValue);

            if (result) {
                he.closeElement(false);
            }
        }

        // The writes from here to the end emit the children of w:rPr in this sequence, so
        // reordering them changes the output element order.
        he.writeValue("w:b", bold);

        he.writeValue(isOoxml ? "w:bCs" : "w:b-cs", boldCs);
        he.writeValue("w:i", italic);
        he.writeValue(isOoxml ? "w:iCs" : "w:i-cs", italicCs);
        he.writeValue("w:caps", caps);
        he.writeValue("w:smallCaps", smallCaps);
        he.writeValue("w:strike", strike);
        he.writeValue("w:dstrike", doubleStrike);
        he.writeValue("w:outline", outline);
        he.writeValue("w:shadow", shadow);
        he.writeValue("w:emboss", emboss);
        he.writeValue("w:imprint", imprint);
        he.writeValue("w:noProof", noProof);
        he.writeValue("w:snapToGrid", snapToGrid);
        he.writeValue("w:vanish", vanish);
        he.writeValue("w:webHidden", webHidden);
        if (isOoxml) {

            boolean result = he.writeAttributesIfAny(
                    "w:color",
                    "w:val",
                    color,
                    "w:themeColor",
                    themeColor,
                    "w:themeShade",
                    themeShade,
                    "w:themeTint",
                    themeTint);
            if (result) {
                he.closeElement(false);
            }
        } else {
            he.writeValue("w:color", color);
        }
        he.writeValue("w:spacing", spacing);

        // With preserveSize (OOXML at target level 2), the width is written as a percentage
        // string. Otherwise the raw value goes through writeValue.
        if (textWidth != null && preserveSize) {
            he.writeNonEmptyVal("w:w", PropWriter.percentString(((Integer) textWidth).intValue()));
        } else {
            he.writeValue("w:w", textWidth);
        }

        he.writeValue("w:kern", kern);
        he.writeValue("w:position", position);
        he.writeValue("w:sz", size);
        he.writeValue(isOoxml ? "w:szCs" : "w:sz-cs", sizeCs);
        he.writeValue("w:highlight", highLightColor);

        if (he.writeAttributesIfAny("w:u", "w:val", underline, "w:color", underlineColor)) {
            he.closeElement(false);
        }
        he.writeNonEmptyVal("w:effect", textEffect);
        he.writeChild("w:bdr", border);
        he.writeShading(shading);
        // The fitText value is read as a GridPoint: row becomes w:val and column becomes w:id.
        if (fitText != null) {

            boolean result = he.writeAttributesIfAny(
                    "w:fitText",
                    "w:val", ((GridPoint) fitText).row,
                    "w:id", ((GridPoint) fitText).column);
            if (result) {
                he.closeElement(false);
            }
        }
        he.writeNonEmptyVal("w:vertAlign", vertAlign);
        he.writeValue("w:rtl", rtl);
        he.writeValue("w:cs", complexScript);
        he.writeNonEmptyVal("w:em", emphasis);
        // The condition reduces to !isOoxml && writeAttributesIfAny(...). Short-circuiting means
        // w:hyphen is never attempted in OOXML, so a hyphenation value there is dropped.
        if (!(isOoxml || !he.writeAttributesIfAny("w:hyphen", "w:val", null, "w:rule", hyphenation))) {
            he.closeElement(false);
        }

        if (he.writeAttributesIfAny(
                "w:lang",
                "w:val",
                lang,
                isOoxml ? "w:eastAsia" : str7,
                langEastAsia,
                "w:bidi",
                langBidi)) {
            he.closeElement(false);
        }
        // writeAttributesIfAny is only reached for a non-null layout, so there is no attribute
        // write when asianLayout is null.
        if (asianLayout != null && he.writeAttributesIfAny(
                isOoxml ? "w:eastAsianLayout" : "w:asianLayout",
                "w:id",
                asianLayout.id,
                "w:vert",
                asianLayout.vertical,
                isOoxml ? "w:vertCompress" : "w:vert-compress",
                asianLayout.verticalCompress,
                "w:combine",
                asianLayout.combine,
                isOoxml ? "w:combineBrackets" : "w:combine-brackets",

                ColorUtil.joinValues(asianLayout.combineBrackets)))
            he.closeElement(false);

        he.writeValue("w:specVanish", specVanish);
        if (isOoxml) {
            // In OOXML, writerCtx is assumed to be a TextContext. Any other StyleHost throws a
            // ClassCastException here.
            TextContext ctx = (TextContext) writerCtx;

            // The w14 text effects are skipped entirely at target level 0.
            if (ctx.getTargetLevel() != 0) {
                PropWriter hc1 = writerCtx.getWriter();

                Object effect810 = props.getOwn(810);
                if (!isNullOrTerminator(effect810)) {
                    writeSection((ShadowProps) effect810, ctx, true);
                }

                Object effect815 = props.getOwn(815);
                if (!isNullOrTerminator(effect815)) {
                    writeOuterShadow((ShapeProperties5) effect815, ctx, true);
                }

                Object effect820 = props.getOwn(820);
                if (!isNullOrTerminator(effect820)) {
                    writeReflection((MatrixState) effect820, ctx, true);
                }

                Object effect825 = props.getOwn(825);
                if (!isNullOrTerminator(effect825)) {
                    writeOutline("w14:textOutline", (ChartStyle) effect825, ctx);
                }

                Object effect830 = props.getOwn(830);
                if (!isNullOrTerminator(effect830)) {
                    hc1.openElement("w14:textFill");
                    writeDmlFill((ChartData) effect830, ctx, true);
                    hc1.closeElement(false);
                }

                Object effect835 = props.getOwn(835);
                if (!isNullOrTerminator(effect835)) {
                    writeNotice((ElementProperties) effect835, ctx, true);
                }

                Object effect840 = props.getOwn(840);
                if (!isNullOrTerminator(effect840)) {
                    writeProps3d((Shape3DProps) effect840, ctx, true);
                }

                Object ligatures = props.getOwn(850);
                if (ligatures != null) {
                    hc1.writeNonEmptyVal("w14:ligatures", JcValues.ligaturesName((Integer) ligatures));
                }

                Object numForm = props.getOwn(855);
                if (numForm != null) {
                    hc1.writeNonEmptyVal("w14:numForm", JcValues.numFormName((Integer) numForm));
                }

                Object numSpacing = props.getOwn(860);
                if (numSpacing != null) {
                    hc1.writeNonEmptyVal("w14:numSpacing", JcValues.numSpacingName((Integer) numSpacing));
                }

                Object rawMarkup = props.getOwn(865);
                if (rawMarkup != null) {
                    hc1.writeRaw((String) rawMarkup, false);
                }

                // contains is checked first because an absent key would leave nothing for the
                // Boolean cast to read.
                if (props.contains(870)) {
                    hc1.writeBoolVal("w14:cntxtAlts", (Boolean) props.getOwn(870));
                }
            }
        }

        if (!isOoxml) {

            he.writeValue("wx:font", null);
            if (he.writeAttributesIfAny("wx:sym", "wx:font", null, "wx:char", null)) {
                he.closeElement(false);
            }
        }

        return true;
    }

    /**
     * Returns null when the layout has no style sheet. For style type 0 and ids 190 or 350
     * (written as w:sz and w:szCs above), a table style may take over. Its own value is tried
     * first, then its table property, then the style defaults. Otherwise, or when all of those are
     * null, the default style's own lookup decides.
     */
    public static Object resolveStyleProperty(LayoutState layout, int propId) {
        Footer footer = layout.getStyleSheet();
        Object result = null;
        if (footer == null) {
            return null;
        }
        FieldOptions options = footer.getDefaultStyle();
        if (options.styleType == 0 && (propId == 190 || propId == 350)) {
            Context4 context = footer.getContext();
            Table table = footer.getTable();
            if (table != null) {
                FieldOptions ownStyle = footer.getDefaultStyle();
                Class<TableStyles> styleClass = TableStyles.class;
                FieldOptions tableStyleOpt = context.styles.findById(table.getStyleId(), false);
                TableStyles tableStyle = styleClass.isInstance(tableStyleOpt) ? (TableStyles) tableStyleOpt : null;
                if (tableStyle != null) {
                    // The table style only applies when the own style explicitly holds the value
                    // 24 for this id. Any other value, or no value at all, skips it.
                    if (canApplyTableStyleFont(context, tableStyle) && ownStyle.runProps.contains(propId) &&
                            ((Integer) ownStyle.runProps.get(propId)).intValue() == 24) {

                        Object ownValue = tableStyle.runProps.getOwn(propId);
                        result = ownValue == null ? tableStyle.getTableProperty(propId, false) : ownValue;
                        if (result == null) {
                            result = context.styles.defaults.get(propId);
                        }
                    }
                }
            }
            if (result != null) {
                return result;
            }
        }

        return options.getProperty(propId, false);
    }

    /**
     * Only styles that carry a revision are touched. The revision's properties are replaced by the
     * expansion at 33 (paragraph) or 17 (run) merged with the expansion at 1.
     */
    public static void normalizeFrameSizes(FieldOptions style) {
        if (style.paragraphProps.getRevision() != null) {
            PropList baseProps = style.expandParagraphProps(1);
            TextPropertyBag expanded = style.expandParagraphProps(33);
            // Key 1000 is dropped from both expansions before merging, so it never reaches the
            // revision's paragraph properties.
            baseProps.remove(1000);
            expanded.remove(1000);
            expanded.merge(baseProps, -1);
            style.paragraphProps.getRevision().properties.clear();
            style.paragraphProps.getRevision().properties.addAll(expanded);
        }
        if (style.runProps.getRevision() != null) {
            PropList baseProps = style.expandRunProps(1);
            CssStyle expanded = style.expandRunProps(17);
            // Key 50, the run style id in writeRunProperties, is dropped from both expansions, so
            // the revision never carries a run style.
            baseProps.remove(50);
            expanded.remove(50);
            expanded.merge(baseProps, -1);
            style.runProps.getRevision().properties.clear();
            style.runProps.getRevision().properties.addAll(expanded);
        }
    }

    /**
     * In mode 0, the node's own width is used alone only for a frame of kind 16 whose block has no
     * parent and whose node is not fixed. Otherwise the wider of layout and node wins, e.g. layout
     * 500 and node 300 give 500.
     */
    public static int computeMinWidth(LayoutNode5 node, FlowBoxNode box) {
        int useOwnWidth;
        LayoutRef ref = (LayoutRef) box.layout;
        switch (ref.mode) {
            case 0:
                int minWidth = node.getWidth();
                if (((FloaterNode) box.owner).frame.getKind() == 16 && ((BlockLayoutNode) box.block).parent == null && !node.isFixed()) {
                    useOwnWidth = 1;
                } else {
                    useOwnWidth = 0;
                }
                return useOwnWidth == 0 ? Math.max(((LayoutRef) box.layout).width, minWidth) : minWidth;
            case 1:
                // In mode 1, the block's indent is subtracted from the layout width, e.g. 500 - 40
                // = 460. A node of type 8 is used itself; any other node is cast to AxisNode and
                // its inner block is used.
                return ref.width - ((BlockLayoutNode) (node.getNodeType() != 8 ? ((AxisNode) node).getInner() : node)).getIndent();
            default:
                return node.getWidth();
        }
    }

    public static void writeIfPresent(Document2 document, PropWriter writer, boolean flag, String tag) {
        FrameSet frames = document.frameSet;
        // A null frameset and one with no items both write nothing.
        if (frames != null && frames.items.getCount() != 0) {
            writeFrameset(writer, document.frameSet, flag, true, tag);
        }
    }

    public static void writeBackground(StoryHolder background, TextContext context) {
        MarkupWriter writer = context.writer;
        writer.openElement("dgm:bg");
        // A fill of type 6 is not written, but the effect list always is.
        if (background.getFill().getFillType() != 6) {
            writeDmlFill(background.getFill(), context, false);
        }
        writeEffectList(background.effects, context, false);
        writer.closeElement(false);
    }

    public static void writeFieldMove(WriterContext writerContext, LevelNode levelNode, int moveKind) {
        Node3 node = levelNode.getNode();
        int level = levelNode.level;

        NameOrIndexMatcher matcher = new NameOrIndexMatcher(level, true);
        node.accept(matcher);

        String name = matcher.matchedNode.name;
        RtfBuilder builder = writerContext.textState;

        // An empty or missing name writes no group at all. moveKind 1 selects mvtol, and any other
        // kind selects mvfml.
        if (StringUtil.hasText(name)) {
            builder.openGroup();
            builder.writeControlWord(moveKind == 1 ? "\\*\\mvtol" : "\\*\\mvfml");
            builder.writeEscaped(name, false, false);
            builder.writeCloseBrace();
        }
    }

    public static void writeShape3D(String prefix, Shape3DProps props, TextContext te2, boolean force) {
        // A null props always writes nothing. An empty props is written only when force is set.
        if (props == null) return;
        if (!force && props.isEmpty) return;

        // The w14 prefix produces w14:props3d. Any other prefix produces prefix:sp3d.
        String tag = MessageFormatter.format("{0}:{1}", prefix, "w14".equals(prefix) ? "props3d" : "sp3d");
        DocumentWriter o = te2.writer;
        o.openElement(tag);
        o.writeDoubleValue(NamespaceUris.prefixedName(prefix, "extrusionH"), props.extrusionHeight);
        o.writeDoubleValue(NamespaceUris.prefixedName(prefix, "contourW"), props.contourWidth);
        String materialName = NamespaceUris.prefixedName(prefix, "prstMaterial");
        int material = props.material;
        o.writeTriple(materialName, ColorConverter.presets.getName(material, ""), "warmMatte");

        o.writeDoubleValue(NamespaceUris.prefixedName(prefix, "z"), props.z);

        writePresetGeometry(prefix, "bevelT", props.bevelTop, o);
        writePresetGeometry(prefix, "bevelB", props.bevelBottom, o);

        FillStyle extrusionColor = props.extrusionColor;
        if (extrusionColor != null) {
            String colorTag = MessageFormatter.format("{0}:extrusionClr", prefix);
            te2.writer.openElement(colorTag);
            writeColorChoice(prefix, extrusionColor, te2);
            te2.writer.closeElement(false);
        }
        FillStyle contourColor = props.contourColor;
        if (contourColor != null) {
            String colorTag = MessageFormatter.format("{0}:contourClr", prefix);
            te2.writer.openElement(colorTag);
            writeColorChoice(prefix, contourColor, te2);
            te2.writer.closeElement(false);
        }
        // Extensions are always written with the "a" prefix, whatever prefix the element uses.
        ChartExtensionWriter.writeExtensions("a", null, props.extensions, te2);
        o.closeElement(false);
    }

    /**
     * Both nodes are flagged with 1024 before any test. False comes back only when a is deferred,
     * b is not hidden, and b either has type code 25604 or a level other than 2.
     */
    public static boolean isCompatibleRun(LayoutNode7 a, LayoutNode7 b) {
        a.node.markFlag(1024);
        b.node.markFlag(1024);
        if (a.isDeferred()) {
            boolean currentIsFollow = !b.style.hidden;
            if (currentIsFollow) {
                b.node.markFlag(1024);
                boolean currentShouldLink = b.getTypeCode() != 25604 && b.style.level == 2;
                if (!currentShouldLink) return false;
            }
        }
        return true;
    }

    public static double toDoubleOrZero(StyleValue value) {
        if (value == null) return 0.0d;
        double a = CssValues.toDouble(value.rule);
        // Negative Double.MAX_VALUE from the conversion is treated like a missing value and mapped
        // to 0, the same as a null input.
        return MathUtil.areEqual(a, -1.7976931348623157E308d) ? 0.0d : a;
    }

    public static String extractText(Node node) {
        // Kind 6 contributes no text itself. It only matters for the spacing rule between siblings
        // below.
        if (XmlUtils.isNodeType(6, node)) {
            return "";
        }
        if (XmlUtils.isNodeType(4, node)) {
            return ((Text) node).getData();
        }

        if (XmlUtils.isNodeType(1, node)) {
            Element element = (Element) node;
            StringBuilder text = new StringBuilder();
            Node prev = null;
            for (int i1 = 0; i1 < element.getChildNodes().getLength(); i1++) {
                Node child = element.getChildNodes().item(i1);
                String childText = extractText(child);

                // Children that produce empty text are skipped entirely and leave prev unchanged,
                // so they never cause a separator.
                if (MessageFormatter.isEmptyText(childText)) continue;
                if (prev != null) {
                    // Adjacent elements are separated by a space.
                    if (XmlUtils.isNodeType(1, child)) {
                        text.append(' ');
                    }
                    if (XmlUtils.isNodeType(4, child)) {
                        // For a text child after an element, the walk follows last children while
                        // they are elements. A space is added only if that chain reaches a kind 6
                        // node.
                        boolean addSpace = false;
                        while ((prev = prev.getLastChild()) != null) {
                            if (XmlUtils.isNodeType(6, prev)) {
                                addSpace = true;
                                break;
                            }
                            if (!XmlUtils.isNodeType(1, prev)) {
                                break;
                            }
                        }

                        if (addSpace) {
                            text.append(' ');
                        }
                    }
                }

                if (childText != null) {
                    text.append(childText);
                }
                // Only element children are remembered. A text child resets prev, so two adjacent
                // text children are joined with no space.
                prev = Element.class.isInstance(child) ? (Element) child : null;
            }
            return text.toString();
        }
        if (XmlUtils.isNodeType(10, node)) {
            Attr attr = (Attr) node;
            return attr.getNodeValue();
        }
        // Any other node kind yields an empty string.
        MessageFormatter.format("Unexpected node type: {0}.", node.getNodeType());
        return "";
    }
}
