package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.SortedArrayMap;
import app.core.StringUtil;
import doc.util.Strings;

/**
 * Wraps an int-keyed store. Reads go through ChartWriter.resolveValue, and writes go straight into
 * the container.
 */
public class StyleWrapper implements IndexedSource, IndexedStore5 {
    public StyleCollection document;
    public TextStyleSet locale;
    public IndexedStore2 container;

    /**
     * doc is optional. When it is null, document and locale stay null, and setCharacterStyle then
     * throws NullPointerException.
     */
    public StyleWrapper(IndexedStore2 dictionary, Document3 doc) {
        this.container = dictionary;
        if (doc != null) {
            this.document = doc.layoutCache;
            this.locale = doc.createPrinter();
        }
    }

    /**
     * Writes the same name under keys 230, 270, 235 and 240; a null value is rejected before any
     * write.
     */
    public void setFontName(String value) {
        Strings.checkNotNull(value, "value");
        Strings.checkNotNull(value, "value");
        this.container.setAt(230, new ThemeFont(value));
        Strings.checkNotNull(value, "value");
        this.container.setAt(270, new ThemeFont(value));
        Strings.checkNotNull(value, "value");
        this.container.setAt(235, new ThemeFont(value));
        Strings.checkNotNull(value, "value");
        this.container.setAt(240, new ThemeFont(value));
    }

    public void setCharacterStyle(StyleNode4 value) {
        // The style must belong to this document and be of kind 2; only its primaryId is stored,
        // under key 50.
        if (value.getDocument() != this.document.owner) {
            throw new IllegalArgumentException("This style belongs to a different document.");
        } else if (value.kind != 2) {
            throw new IllegalArgumentException("This style is not a character style.");
        } else {
            this.container.setAt(50, Integer.valueOf(value.primaryId));
        }
    }

    public void setCharacterStyleById(int id) {
        StyleNode4 style = this.document.fetchStyleByIdentifier(id, true);
        if (style != null) {
            setCharacterStyle(style);
            return;
        }
        // An unknown id raises IllegalStateException rather than clearing the style.
        throw new IllegalStateException("Cannot find a style with this style identifier.");
    }

    /**
     * Key 210 holds the vertical alignment: 2 for subscript (setKeepNext), 1 for superscript
     * (setKeepLines), 0 for neither. Turning one on replaces the other. Turning it off writes 0
     * only when the other is not set, e.g. setKeepNext(false) leaves superscript intact.
     */
    public void setKeepNext(boolean value) {
        if (value || !isSuperscript()) {
            this.container.setAt(210, Integer.valueOf(value ? 2 : 0));
        }
    }

    public void setKeepLines(boolean value) {
        if (value || !isSubscript()) {
            this.container.setAt(210, Integer.valueOf(value ? 1 : 0));
        }
    }

    public final boolean hasFlag(int internalKey) {
        return ((BoolExpression) ChartWriter.resolveValue(this.container, internalKey)).booleanValue();
    }

    public final int getOutlineLevel() {
        return ((Integer) getValue(210)).intValue();
    }

    public int getLineSpacing() {
        return ((Integer) getValue(140)).intValue();
    }

    public void setUnderline(int value) {
        this.container.setAt(140, Integer.valueOf(value));
    }

    /**
     * 1 gives key 235, 2 gives 270, 3 gives 230, and any other id gives 240.
     */
    public final String getTextByIndex(int id) {
        if (id == 1) {
            return getSecondText();
        }
        if (id != 2) {
            return id != 3 ? getThirdText() : getFirstText();
        }
        return ThemeFont.resolveName(getValue(270), this.locale);
    }

    // Picks the font name by the kind of the run's first character
    public String getFontName() {
        TextSpan run = TextSpan.class.isInstance(this.container) ? (TextSpan) this.container : null;
        if (run != null && StringUtil.isNotEmpty(run.text)) {
            int kind = TextFormatUtils.classifyChar(run.text.charAt(0));
            if (kind == 1) {
                return getSecondText();
            }
            if (kind == 0) {
                // Kind 0 uses the second name only when key 400 holds 1. An empty run or a non-run
                // container uses the first name.
                Object o = this.container.getItem(400);
                if (o != null && ((Integer) o).intValue() == 1) {
                    return getSecondText();
                }
            }
        }
        return getFirstText();
    }

    public final int getFontStyle() {
        int style = 0;
        if (isBold()) {
            style = 0 | 1;
        }
        // Bit 1 is bold and bit 2 is italic, so both give 3.
        return isItalic() ? style | 2 : style;
    }

    /**
     * The language of a character category: 1 gives the east Asian language (key 390), 2 the
     * right-to-left one (340), and anything else the language of the text (380).
     */
    public final int getValueByIndex(int i) {
        if (i == 1) {
            return getRightIndent();
        }
        if (i != 2) {
            return getFirstIndent();
        }
        return getLeftIndent();
    }

    // The field and run writers read the font under these names.
    public final String getName() {
        return getFontName();
    }

    public final void setName(String value) {
        setFontName(value);
    }

    /** The font size in points (key 190). */
    public final double getSize() {
        return getSpaceBefore();
    }

    public final void setSize(double value) {
        setSpaceBefore(value);
    }

    public final String getAlignmentText() {
        return getFontName();
    }

    /** The language of a character category, as getValueByIndex gives it. */
    public final int getLanguage(int category) {
        return getValueByIndex(category);
    }

    public final Object getValue(int internalKey) {
        return ChartWriter.resolveValue(this.container, internalKey);
    }

    public final float getFontSize() {
        double s = getSpaceBefore();
        // Scaled to 0.62 for subscript or superscript, e.g. 24 becomes 14.88.
        if (isSubscript() || isSuperscript()) {
            s *= 0.6200000047683716d;
        }
        return (float) s;
    }

    public final int getStyleId() {
        Object ow = this.container.getItem(50);
        if (ow == null) {
            // Falls back to the CssStyle default when key 50 is not set directly.
            ow = CssStyle.getRawValue(50);
        }
        return ((Integer) ow).intValue();
    }

    public BorderFormat getTabs() {
        // Created on first use and stored, so later calls return the same object; getFrames works
        // the same way.
        BorderFormat ps = (BorderFormat) this.container.getItem(360);
        if (ps == null) {
            ps = new BorderFormat(this, 360);
            this.container.setAt(360, ps);
        }
        return ps;
    }

    public RangeInfo getFrames() {
        RangeInfo cm = (RangeInfo) this.container.getItem(370);
        if (cm == null) {
            cm = new RangeInfo(this, 370);
            this.container.setAt(370, cm);
        }
        return cm;
    }

    public StyleNode4 getCharacterStyle() {
        return this.document.getStyleOrFallback(getStyleId(), 10);
    }

    public String getFirstText() {
        return ThemeFont.resolveName(getValue(230), this.locale);
    }

    public String getSecondText() {
        return ThemeFont.resolveName(getValue(235), this.locale);
    }

    public String getThirdText() {
        return ThemeFont.resolveName(getValue(240), this.locale);
    }

    public double getLeftMargin() {
        // Stored value is halved, e.g. 24 gives 12; getSpacing divides by 20 instead, so 240 gives
        // 12.
        double floatVal = (double) ((Integer) getValue(200)).intValue();
        Double.isNaN(floatVal);
        return floatVal / 2.0d;
    }

    public double getSpaceBefore() {
        double floatVal = (double) ((Integer) getValue(190)).intValue();
        Double.isNaN(floatVal);
        return floatVal / 2.0d;
    }

    public double getSpaceAfter() {
        double floatVal = (double) ((Integer) getValue(350)).intValue();
        Double.isNaN(floatVal);
        return floatVal / 2.0d;
    }

    public double getSpacing() {
        double floatVal = (double) ((Integer) getValue(150)).intValue();
        Double.isNaN(floatVal);
        return floatVal / 20.0d;
    }

    public void setSpaceBefore(double value) {
        // Stored through toHalfPoints, the reverse of the halving in getSpaceBefore.
        this.container.setAt(190, DateParseHelper.toHalfPoints(value));
    }

    public void setSpaceAfter(double value) {
        this.container.setAt(350, DateParseHelper.toHalfPoints(value));
    }

    public boolean isRightToLeft() {
        return hasFlag(265);
    }

    public boolean isHidden() {
        return hasFlag(130);
    }

    /**
     * Hidden text is marked by a dotted line one point thick of its own, whatever its underline
     * type; the paragraph renderer keeps such runs apart from underlined ones.
     */
    public boolean isSolid() {
        return isHidden();
    }

    public boolean isSmallCaps() {
        return hasFlag(110);
    }

    public boolean isAllCaps() {
        return hasFlag(120);
    }

    public boolean isEngrave() {
        return hasFlag(180);
    }

    public boolean isHyphenated() {
        return hasFlag(110);
    }

    public boolean isEmboss() {
        return hasFlag(170);
    }

    /**
     * The language of the text (key 380), of right-to-left text (340) and of east Asian text
     * (390), as Windows locale ids.
     */
    public int getLocaleId() {
        return ((Integer) getValue(380)).intValue();
    }

    public int getLocaleIdBi() {
        return ((Integer) getValue(340)).intValue();
    }

    public int getLocaleIdFarEast() {
        return ((Integer) getValue(390)).intValue();
    }

    public boolean isDoubleStrikeThrough() {
        return hasFlag(300);
    }

    public boolean isShadow() {
        return hasFlag(100);
    }

    public boolean isBold() {
        return hasFlag(60);
    }

    public boolean isItalic() {
        return hasFlag(70);
    }

    public boolean isStrikeThrough() {
        return hasFlag(80);
    }

    /**
     * The text is struck through, once or twice, so a tab's fill must be written for the line to
     * show across it, as for an underline.
     */
    public boolean isSpaced() {
        return isStrikeThrough() || isDoubleStrikeThrough();
    }

    public boolean isSubscript() {
        return getOutlineLevel() == 2;
    }

    public boolean isSuperscript() {
        return getOutlineLevel() == 1;
    }

    public int getFirstIndent() {
        return ((Integer) getValue(380)).intValue();
    }

    public int getLeftIndent() {
        return ((Integer) getValue(340)).intValue();
    }

    public int getRightIndent() {
        return ((Integer) getValue(390)).intValue();
    }

    public final DrColor getShadingNode() {
        return (DrColor) getValue(160);
    }

    public final DrColor getBorderNode() {
        return (DrColor) getValue(20);
    }

    public final void setBorderNode(DrColor node) {
        // Writes key 160 and drops any entries under 500, 510 and 520.
        this.container.setAt(160, node);
        if (this.container.getItem(500) != null) {
            this.container.removeAt2(500);
        }
        if (this.container.getItem(510) != null) {
            this.container.removeAt2(510);
        }
        if (this.container.getItem(520) != null) {
            this.container.removeAt2(520);
        }
    }

    public final void setFlagProp(int id, boolean value) {
        this.container.setAt(id, BoolExpression.of(value));
    }

    /**
     * Removes the container's own value for the key, so it resolves from the styles again.
     */
    public final void clearAttribute(int key) {
        this.container.removeAt2(key);
    }

    /**
     * The name read by getFirstText (key 230).
     */
    public final void setAsciiName(String value) {
        Strings.checkNotNull(value, "value");
        this.container.setAt(230, new ThemeFont(value));
    }

    /**
     * The name read by getThirdText (key 240).
     */
    public final void setOtherName(String value) {
        Strings.checkNotNull(value, "value");
        this.container.setAt(240, new ThemeFont(value));
    }

    @Override
    @Deprecated
    public SortedArrayMap getLock() {
        // Always null. getAttr and removeValue read through getAt, while get reads through
        // getItem.
        return null;
    }

    @Override
    @Deprecated
    public Object get(int internalKey) {
        return this.container.getItem(internalKey);
    }

    @Deprecated
    public Object getAttr(int internalKey) {
        return this.container.getAt(internalKey);
    }

    @Override
    @Deprecated
    public Object removeValue(int internalKey) {
        return this.container.getAt(internalKey);
    }

    @Override
    @Deprecated
    public void setValue(int key, Object value) {
        this.container.setAt(key, value);
    }
}
