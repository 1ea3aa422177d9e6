/*
 * Turns a StyleWrapper's text attributes into CSS properties. buildTextStyle fills a scratch
 * CssBuilder from the attributes, using resolveFontFamily when a FontTable is given. It then adds
 * each rule of the static defaultStyle whose property the attributes left unset, applies the
 * extraFlags overrides last, and copies the result into the caller's builder. resolveColor is an
 * instance helper: it reads one color attribute and, when that is transparent, blends a fallback
 * from the style's shading through the TransformStack passed to the constructor.
 */
package app.render;

import app.core.DrColor;

public final class ColorResolver {
    public TextSegment docInfo;
    public LineSplitter cache = null;
    public TransformStack fontTable;

    /**
     * Attribute 450 must be a non-null DrColor. A transparent value falls back to a blend of the
     * style's shading (160).
     */
    public final DrColor resolveColor(StyleWrapper style) {
        DrColor color = (DrColor) style.getValue(450);
        if (color.isTransparent()) {
            color = this.fontTable.blendColor(style.getShadingNode());
        }

        return color;
    }

    public ColorResolver(TransformStack fontTable) {
        this.fontTable = fontTable;
    }

/** Builds resolved text styling by merging text formatting, fonts, and colors into a CssBuilder. */
    public static CssBuilder defaultStyle;

    /** Resolve a font family name, returning a generic font family keyword if possible. */
    public static String resolveFontFamily(String name, FontTable table) {
        String family = null;
        ContentInfo fontEntry = table.findByName(name);
        if (fontEntry != null) {
            // Font entries with depth 1 to 5 map to a generic family keyword. Any other depth, or
            // no entry at all, leaves family null and falls through to the name-based lookup.
            switch (fontEntry.depth) {
                case 1: family = "serif"; break;
                case 2: family = "sans-serif"; break;
                case 3: family = "monospace"; break;
                case 4: family = "cursive"; break;
                case 5: family = "fantasy"; break;
            }
        }
        if (family == null) family = FontFamilies.lookupFamily(name);
        // When neither the table nor FontFamilies knows the name, serif is the fallback, so the
        // method never returns null.
        return family != null ? family : "serif";
    }

    public static void buildTextStyle(CssBuilder target, StyleWrapper attrs, int startOffset, int extraFlags, FontTable fontTable, ColorMap colorMap) {
        double spacing;
        CssBuilder tmp = new CssBuilder();
        // Complex-script text (right-to-left, or flag 268) takes its size, bold and italic from
        // different attributes than other text.
        boolean complexFont = attrs.isRightToLeft() || attrs.hasFlag(268);
        String facename = attrs.getTextByIndex(startOffset);
        if (fontTable != null) {
            // With a table, setFontFamily gets both the face name and a generic keyword; without
            // one, it gets only the face name.
            tmp.setFontFamily(facename, resolveFontFamily(facename, fontTable));
        } else {
            tmp.setFontFamily(facename);
        }

        spacing = complexFont ? attrs.getSpaceAfter() : attrs.getSpaceBefore();
        // A non-zero outline level scales the size by two thirds, so 12 becomes 8.
        if (attrs.getOutlineLevel() != 0) spacing = spacing * 0.6666666666666666;
        tmp.setUnitProperty("font-size", spacing, 4);

        boolean bold = complexFont ? attrs.hasFlag(250) : attrs.isBold();
        if (bold) tmp.setStringProperty("font-weight", "bold");
        boolean italic = complexFont ? attrs.hasFlag(260) : attrs.isItalic();
        if (italic) tmp.setStringProperty("font-style", "italic");
        if (attrs.isSmallCaps()) tmp.setStringProperty("font-variant", "small-caps");
        if (attrs.isAllCaps()) tmp.setStringProperty("text-transform", "uppercase");

        // Decorations are gathered through list.indexOf: line-through for single or double strike,
        // underline when getLineSpacing is non-zero, and none only when the count is still zero
        // afterwards.
        SelectorList list = new SelectorList();
        boolean strike = attrs.isStrikeThrough() || attrs.isDoubleStrikeThrough();
        if (strike) list.indexOf(CssValue.lineThrough);
        if (attrs.getLineSpacing() != 0) list.indexOf(CssValue.underline);
        if (list.getCount() == 0) list.indexOf(CssValue.none);
        tmp.setTextDecorationList(list);

        double letterSpacing = attrs.getSpacing();
        if (letterSpacing != 0.0) tmp.setUnitProperty("letter-spacing", letterSpacing, 4);
        // spacing is reused here for the vertical offset. A non-zero value takes precedence over
        // the sub and super flags.
        spacing = attrs.getLeftMargin();
        if (spacing != 0.0) {
            tmp.setUnitProperty("vertical-align", spacing, 4);
        } else if (attrs.isSubscript()) {
            tmp.setStringProperty("vertical-align", "sub");
        } else if (attrs.isSuperscript()) {
            tmp.setStringProperty("vertical-align", "super");
        }

        if (colorMap != null) {
            // Text color is set only when a ColorMap is supplied; otherwise the black from
            // defaultStyle fills it in below.
            tmp.setColorProperty("color", colorMap.resolveAgainstWhite(attrs.getShadingNode()));
        }

        if (attrs.isHidden()) {
            tmp.setStringProperty("display", "none");
        }

        // A non-transparent border node becomes the background color; otherwise ChartWriter
        // derives the background from the frames.
        if (!attrs.getBorderNode().isTransparent()) {
            tmp.setColorProperty("background-color", attrs.getBorderNode());
        } else {
            ChartWriter.writeBackgroundColor(attrs.getFrames(), tmp);
        }

        BorderStyleHelper.writeBorders(attrs.getTabs(), tmp);

        // Fill in defaults for every property not set above
        for (StyleRule rule : (Iterable<StyleRule>) defaultStyle) {
            // A default is added only when getProperty finds nothing under the rule's describe()
            // key. So anything set above, including by the background and border writers, wins
            // over defaultStyle.
            if (tmp.getProperty(rule.describe()) == null) {
                tmp.properties.add(rule);
            }
        }

        // The extraFlags overrides come after the defaults so they replace them rather than yield
        // to them: bit 4 clears decoration, bit 1 resets the border, and bit 2 forces a
        // transparent background.
        if ((extraFlags & 4) != 0) {
            CssValue[] values = {CssValue.none};
            SelectorList tempList = new SelectorList();
            doc.util.Strings.addAll(tempList.items, values);
            tmp.setTextDecorationList(tempList);
        }
        if ((extraFlags & 1) != 0) tmp.setBorder(CssValue.none, CssValue.medium, CssValue.transparent);
        if ((extraFlags & 2) != 0) {
            tmp.properties.remove("background-color");
            tmp.setStringProperty("background-color", "transparent");
        }

        // target is touched only here, in one step, after all merging is done.
        target.properties.putAll(tmp.properties);
    }

    static {
        // Built once at class load, defaultStyle is the fallback for what buildTextStyle leaves
        // unset: black text, inline display, Times New Roman at size 10, normal style, variant,
        // weight and letter spacing, no transform, baseline alignment, no decoration, no border
        // and a transparent background.
        defaultStyle = new CssBuilder();
        defaultStyle.setColorProperty("color", DrColor.black);
        defaultStyle.setStringProperty("display", "inline");
        defaultStyle.setFontFamily(new String[]{"Times New Roman"});
        defaultStyle.setUnitProperty("font-size", 10.0, 4);
        defaultStyle.setStringProperty("font-style", "normal");
        defaultStyle.setStringProperty("font-variant", "normal");
        defaultStyle.setStringProperty("font-weight", "normal");
        defaultStyle.setStringProperty("letter-spacing", "normal");
        defaultStyle.setStringProperty("text-transform", "none");
        defaultStyle.setStringProperty("vertical-align", "baseline");
        CssValue[] values = {CssValue.none};
        SelectorList temp = new SelectorList();
        doc.util.Strings.addAll(temp.items, values);
        defaultStyle.setTextDecorationList(temp);
        defaultStyle.setBorder(CssValue.none, CssValue.medium, CssValue.transparent);
        defaultStyle.setStringProperty("background-color", "transparent");
    }
}
