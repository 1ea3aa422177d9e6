/*
 * Holds the character formatting of one text run. Static defaults are read once from CssStyle raw
 * values, and the constructor copies them into each new instance. Fields then change through
 * setters that call checkNotCached first. Flag bits 64 and 128 switch size() and getStyleFlags()
 * to a compact pair of fields. intern swaps an uncached instance for an equal one already in the
 * owner's internTable, which depends on equals and computeHash covering the same values.
 * getRenderedFont and getGlyphRun build ScaledFont objects from glyphRun on first use and keep
 * them, and createRenderer and buildCharFormat turn the fields into keyed StyleWrapper properties.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.MathUtil2;
import app.core.ScaledFont;
import app.core.TextUtil;
import doc.util.Strings;

/**
 * Character formatting for one run. Setters call checkNotCached before writing. equals and
 * computeHash compare effective values (size(), getStyleFlags() and the defaulted getters), so equal
 * instances can be interned per owner document.
 */
public final class CharacterProperties extends CachedHashable {
    /**
     * Shared by every instance; cacheFont creates it on first use, and only when flag bit 2048 is
     * set.
     */
    public static FontCache sharedCache;
    public static String defaultName = CssStyle.getPrimaryFontName();
    public static String defaultLabel = "";
    public static String defaultAltName = null;
    /**
     * Static defaults are evaluated once, at class initialization; each cast to Integer or DrColor
     * throws ClassCastException if the raw value has another type.
     */
    public static int defaultSpacingBefore = DateParseHelper.toScaled500(((Integer) CssStyle.getRawValue(0xbe)).intValue());
    public static int defaultSpacingAfter = DateParseHelper.toScaled500(((Integer) CssStyle.getRawValue(0x15e)).intValue());
    public static int defaultAlignment = ((Integer) CssStyle.getRawValue(0xdc)).intValue();
    public static int defaultFlagsLow = 0;
    public static int defaultFlagsHigh = 0;
    public static DrColor defaultColor = (DrColor) CssStyle.getRawValue(0xa0);
    public static int defaultIndentLeft = 0;
    public static int defaultIndentRight = 0;
    public static int defaultIndentFirst = 0;
    public static int defaultTabCount = 0;
    public static boolean defaultVisible = false;
    public static boolean defaultBold = false;
    public static boolean defaultItalic = false;
    public static boolean defaultUnderline = false;
    public static boolean defaultStrike = false;
    public static boolean defaultCompact = false;
    public static boolean defaultHidden = CssStyle.getRawValue(0x10c) == BoolExpression.TRUE_VALUE;
    /**
     * Stored negated, after the same toScaled500 scaling as the spacing defaults.
     */
    public static int defaultFontSize = -DateParseHelper.toScaled500(((Integer) CssStyle.getRawValue(0xc8)).intValue());
    public static int defaultLineSpacing = ((Integer) CssStyle.getRawValue(0x8c)).intValue();
    public static DrColor defaultHighlight = (DrColor) CssStyle.getRawValue(0x1c2);
    public static DrColor defaultBackground = (DrColor) CssStyle.getRawValue(20);
    public static LevelFormat defaultBorder = new LevelFormat(null);
    public static BorderStyle2 defaultBorderStyle = BorderStyle2.DEFAULT;
    public static int defaultWidth = ((Integer) CssStyle.getRawValue(0x122)).intValue();
    /**
     * Multiplied by 50 here and divided by 50 in createRenderer, so a raw value of 24 becomes 1200
     * and is written back as 24.
     */
    public static int defaultHeight = ((Integer) CssStyle.getRawValue(150)).intValue() * 50;
    public static boolean defaultKeepNext = CssStyle.getRawValue(0x14a) == BoolExpression.TRUE_VALUE;
    public static int defaultOpacity = ((Integer) CssStyle.getRawValue(0x2d)).intValue();
    public static boolean defaultLocked = false;
    public static boolean defaultShadow = false;
    public static boolean defaultOutline = false;
    public static IntPair2 defaultShading = IntPair2.INVALID;
    /**
     * Filled once by getRenderedFont and reused afterwards.
     */
    public ScaledFont cachedFont;
    public int index;
    public int depth;
    public StyleWrapper fontHolder;
    public StyleWrapper fontHolderAlt;
    public StyleBlock shadowSpec;
    /**
     * Filled once by getGlyphRun and reused afterwards.
     */
    public ScaledFont cachedRun;
    public String name;
    public String displayName;
    public String altName;
    /**
     * Divided by 1000 wherever a float point size is built; read through size(), which substitutes
     * sizeCompact in compact mode.
     */
    public int size;
    public int sizeCompact;
    public int lineHeight;
    public int indentLeft;
    public int indentRight;
    public DrColor color;
    public DrColor background;
    public int alignment;
    public int decoration;
    public int spacingBefore;
    public int spacingAfter;
    public int lineSpacing;
    public int tabCount;
    public DrColor highlight;
    public DrColor shading;
    public int width;
    public int height;
    public int opacity;
    public LevelFormat border;
    public BorderStyle2 style;
    // Fit text: the width the group of runs fits into (item1) and the group's id (item2), or
    // IntPair2.INVALID when the run is not fitted (see SiblingRange).
    public IntPair2 shadingStyle;
    /**
     * Bit set read by the getters: 1 isVisible, 4 isUnderlined, 64 isCompact, 128 isHidden and
     * isCompactFlag, 1024 passed to createScaledFont, 2048 enables the shared cache, 8192
     * direction.
     */
    public int flags;
    public FontResolver glyphRun;
    /**
     * The east Asian language of the run (key 390) as a Windows locale id, which the line break
     * rules read; 0 when none is set.
     */
    public int languageId;
    /**
     * The East Asian layout of the run (property 780), or null when none is set. Its vertical
     * setting is mirrored in flag bit 16384, so equal flags keep such runs apart when interned.
     */
    public ShapeInfo textFlow;

    /**
     * Transparent colors pass through unchanged; any other color is rebuilt with alpha 255 and the
     * same red, green and blue.
     */
    public static DrColor opaqueColor(DrColor c) {
        return c.isTransparent() ? c : (c.isTransparent() ? c:new DrColor(255, c.red(), c.green(), c.blue()));
    }

    /**
     * Null throws IllegalArgumentException. An instance with no owner, or one already cached, is
     * returned as is. Otherwise the first instance with a given value becomes the canonical one,
     * and callers must continue with the returned object.
     */
    public static CharacterProperties intern(CharacterProperties src) {
        if (src == null) {
            throw new IllegalArgumentException("src");
        } else {
            Document2 owner = src.owner;

            if (owner != null && !src.cached) {
                CharacterProperties canon = (CharacterProperties) owner.internTable.get(src);

                if (canon == null) {
                    // Stored as both key and value, so a later equal instance looks up and
                    // receives this one.
                    src.owner.internTable.put(src, src);
                } else {
                    src = canon;
                }
            }

            return src;
        }
    }

    /**
     * Null throws NullPointerException. The copy shares owner and glyphRun, and name and
     * displayName go through the setters, so they are trimmed again. Colors pass through
     * opaqueColor, except shading, which is copied as is. Border and style are copied from the
     * defaulted getters, so a null field becomes a copy of the default. altName, opacity,
     * shadowSpec and shadingStyle keep the constructor defaults.
     */
    public static CharacterProperties copy(CharacterProperties pr) {
        if (pr == null) {
            throw new NullPointerException("pr");
        } else {
            CharacterProperties r = new CharacterProperties(pr.owner, pr.glyphRun);

            r.setName(pr.name);
            r.setDisplayName(pr.displayName);
            int value = pr.size;

            r.checkNotCached();
            r.size = value;
            value = pr.sizeCompact;
            r.checkNotCached();
            r.sizeCompact = value;
            value = pr.indentLeft;
            r.checkNotCached();
            r.indentLeft = value;
            value = pr.indentRight;
            r.checkNotCached();
            r.indentRight = value;
            value = pr.lineHeight;
            r.checkNotCached();
            r.lineHeight = value;
            DrColor c = pr.color;

            r.checkNotCached();
            r.color = opaqueColor(c);
            c = pr.background;
            r.checkNotCached();
            r.background = opaqueColor(c);
            value = pr.alignment;
            r.checkNotCached();
            r.alignment = value;
            value = pr.decoration;
            r.checkNotCached();
            r.decoration = value;
            value = pr.spacingBefore;
            r.checkNotCached();
            r.spacingBefore = value;
            value = pr.spacingAfter;
            r.checkNotCached();
            r.spacingAfter = value;
            value = pr.lineSpacing;
            r.checkNotCached();
            r.lineSpacing = value;
            value = pr.tabCount;
            r.checkNotCached();
            r.tabCount = value;
            c = pr.highlight;
            r.checkNotCached();
            r.highlight = opaqueColor(c);
            c = pr.shading;
            r.checkNotCached();
            r.shading = c;
            LevelFormat _border = LevelFormat.copyOf(pr.getBorderFormat());

            r.checkNotCached();
            r.border = _border;
            BorderStyle2 _style = BorderStyle2.copyOf(pr.getStyle());

            r.checkNotCached();
            r.style = _style;
            value = pr.index;
            r.checkNotCached();
            r.index = value;
            value = pr.depth;
            r.checkNotCached();
            r.depth = value;
            value = pr.languageId;
            r.checkNotCached();
            r.languageId = value;
            value = pr.width;
            r.checkNotCached();
            r.width = value;
            value = pr.height;
            r.checkNotCached();
            r.height = value;
            // flags and textFlow are assigned without checkNotCached, and the copy shares the same
            // textFlow object.
            r.flags = pr.flags;
            r.textFlow = pr.textFlow;
            return r;
        }
    }

    /**
     * Built once and kept; later field changes do not rebuild it here. Example: size() 12000 gives
     * 12 points. A nonzero decoration makes it 7.8, and alignment 2 on top of that makes it 6.24,
     * before scaleFactor and the rounding to half points.
     */
    public final ScaledFont getRenderedFont() {
        if (this.cachedFont == null) {
            float size = this.size() / 1000F;
            if (this.decoration != 0) {
                size *= 0.65F;
            }

            if (2 == this.alignment) {
                size *= 0.8F;
            }

            // Applies scaleFactor, rounds through toScaled500 and then divides by 1000 again,
            // giving the final point size.
            size = DateParseHelper.toScaled500((float) MathUtil2.scaleFactor(size)) / 1000F;
            int styleBits = this.getStyleFlags();
            // When compact bit 64 and bit 256 are both set and bold bit 2 is on, only the adjusted
            // styleBits loses bit 2; createScaledFont still receives the unadjusted flags as well.
            if ((this.isCompact() && (this.flags & 256) != 0) && ((this.getStyleFlags() & 2) != 0)) {
                styleBits ^= 2;
            }

            this.cachedFont = this.glyphRun.createScaledFont(this.name, size, this.getStyleFlags(), styleBits, (this.flags & 1024) != 0);
            this.cacheFont(this.cachedFont, size);
        }

        return this.cachedFont;
    }

    /**
     * Every reference whose value field is read here (color, background, highlight, shading) must
     * be non-null. The field set matches the comparisons in equals, including the effective size()
     * and getStyleFlags().
     */
    @Override
    public final void computeHash() {
        this.mixObject(this.name);
        this.mixObject(this.displayName);
        this.mixObject(this.altName);
        this.hash(this.color.value);
        this.hash(this.background.value);
        this.hash(this.alignment);
        this.hash(this.decoration);
        this.hash(this.spacingBefore);
        this.hash(this.spacingAfter);
        this.hash(this.lineSpacing);
        this.hash(this.tabCount);
        this.hash(this.highlight.value);
        this.hash(this.shading.value);
        this.hash(this.width);
        this.hash(this.height);
        this.hash(this.opacity);
        this.hash(this.getStyle().hashCode());
        this.hash(this.getBorderFormat().hashCode());
        this.hash(this.index);
        this.hash(this.depth);
        this.hash(this.languageId);
        this.hash(this.lineHeight);
        this.hash(this.flags);
        this.hash(this.size());
        this.hash(this.getStyleFlags());
        this.mixObject(this.getShadow());
        this.hash(this.shadingStyle.hashCode());
    }

    /**
     * Starts from createRenderer and then writes shading to key 20. It copies the border format's
     * primary color, secondary color and bits into the frames, and the style's line width, line
     * style, color, margin, rounded and inset values into the tabs.
     */
    public final StyleWrapper buildCharFormat(int _width) {
        StyleWrapper props = this.createRenderer(_width);
        DrColor borderColor = this.shading;
        props.container.setAt(20, borderColor);
        RangeInfo shd = props.getFrames();
        DrColor primary = this.getBorderFormat().primary;
        // Each direct field write is preceded by resolveInherited or detach on the object just
        // fetched; adding a field needs the same sequence.
        shd.resolveInherited();
        shd.primaryColor = primary;
        shd = props.getFrames();
        primary = this.getBorderFormat().secondary;
        shd.resolveInherited();
        shd.secondaryColor = primary;
        shd = props.getFrames();
        int bits = this.getBorderFormat().bits;
        shd.resolveInherited();
        shd.ownLevel = bits;
        props.getTabs().setWidth(this.getStyle().lineWidth, true);
        props.getTabs().setStyleIndex(this.getStyle().lineStyle);
        BorderFormat border = props.getTabs();
        borderColor = this.getStyle().color;

        border.detach();
        border.color = borderColor;
        props.getTabs().setSpacing(this.getStyle().margin, true);
        border = props.getTabs();
        boolean shadow = this.getStyle().rounded;

        border.detach();
        border.shadow = shadow;
        border = props.getTabs();
        boolean hidden = this.getStyle().inset;

        border.detach();
        border.hidden = hidden;
        return props;
    }

    /**
     * Reads the raw size field rather than size(), so compact mode does not change the value
     * written here.
     */
    public final StyleWrapper createRenderer(int _width) {
        StyleWrapper props = new StyleWrapper(new CssStyle(), null);

        props.setFontName(this.name);
        props.setSpaceBefore((float) this.size / 1000F);
        props.setBorderNode(this.color);
        int flags = this.getStyleFlags();
        // Bits 1 and 2 of the effective style flags become keys 60 and 70.
        props.setFlagProp(60, (flags & 1) != 0);
        props.setFlagProp(70, (this.getStyleFlags() & 2) != 0);
        props.setFlagProp(130, isVisible());
        props.setUnderline(this.tabCount);
        DrColor borderColor = this.highlight;
        props.container.setAt(450, borderColor);
        // lineSpacing is divided by 1000 and converted to half points for key 200.
        double spacing = (double) ((float) this.lineSpacing / 1000F);

        props.container.setAt(200, DateParseHelper.toHalfPoints(spacing));
        int halves = this.alignment;
        // Alignment 1 sets key 120 and alignment 2 sets key 110; any other value leaves both
        // false.
        boolean on = halves == 1;

        props.setFlagProp(120, on);
        on = this.alignment == 2;
        props.setFlagProp(110, on);
        on = this.decoration == 1;
        props.setKeepLines(on);
        on = this.decoration == 2;
        props.setKeepNext(on);
        on = this.spacingAfter == 1;
        props.setFlagProp(80, on);
        on = this.spacingAfter == 2;
        props.setFlagProp(300, on);
        on = this.spacingBefore == 1;
        props.setFlagProp(170, on);
        on = this.spacingBefore == 2;
        props.setFlagProp(180, on);
        // spacingBefore works as a mask here. A value of 4 sets only key 90, 8 sets only key 100,
        // and 12 sets both.
        on = this.spacingBefore == 4 || this.spacingBefore == 12;
        props.setFlagProp(90, on);
        on = this.spacingBefore == 8 || this.spacingBefore == 12;
        props.setFlagProp(100, on);
        props.container.setAt(290, _width);
        // Integer division, so a height of 1230 writes 24.
        halves = this.height / 50;
        props.container.setAt(150, halves);
        return props;
    }

    /**
     * Null gives false. Shadows must match, then the rendered sizes and font families must match.
     * Both getRenderedFont calls build and cache fonts as a side effect.
     */
    public final boolean sameFontAs(CharacterProperties prev) {
        if (prev == null) {
            return false;
        } else {
            return !Strings.equal(this.getShadow(), prev.getShadow()) ? false : MathUtil.isEqualDouble(this.getRenderedFont().size, prev.getRenderedFont().size) && Strings.equal(this.getRenderedFont().font.family, prev.getRenderedFont().font.family);
        }
    }

    /**
     * Does nothing unless flag bit 2048 is set, in which case it creates the shared FontCache the
     * first time.
     */
    public final void cacheFont(ScaledFont font, float size) {
        if ((this.flags & 2048) != 0) {
            if (CharacterProperties.sharedCache == null) {
                CharacterProperties.sharedCache = new FontCache();
            }

            String familyName = font.font.family;
        }

    }

    /**
     * Fields take the static defaults in declaration order; background starts as DrColor.black,
     * and defaultBackground goes to shading. The default booleans are packed into flags, so with
     * only defaultHidden and defaultKeepNext true, flags starts as 128 | 4096 = 4224.
     */
    public CharacterProperties(Document2 core, FontResolver glyphResolver) {
        super(core);
        this.name = CharacterProperties.defaultName;
        this.displayName = CharacterProperties.defaultLabel;
        this.altName = CharacterProperties.defaultAltName;
        this.size = CharacterProperties.defaultSpacingBefore;
        this.sizeCompact = CharacterProperties.defaultSpacingAfter;
        this.lineHeight = CharacterProperties.defaultAlignment;
        this.indentLeft = CharacterProperties.defaultFlagsLow;
        this.indentRight = CharacterProperties.defaultFlagsHigh;
        this.color = CharacterProperties.defaultColor;
        this.background = DrColor.black;
        this.alignment = CharacterProperties.defaultIndentLeft;
        this.decoration = CharacterProperties.defaultIndentRight;
        this.spacingBefore = CharacterProperties.defaultIndentFirst;
        this.spacingAfter = CharacterProperties.defaultTabCount;
        this.lineSpacing = CharacterProperties.defaultFontSize;
        this.tabCount = CharacterProperties.defaultLineSpacing;
        this.highlight = CharacterProperties.defaultHighlight;
        this.shading = CharacterProperties.defaultBackground;
        this.width = CharacterProperties.defaultWidth;
        this.height = CharacterProperties.defaultHeight;
        this.opacity = CharacterProperties.defaultOpacity;
        this.border = CharacterProperties.defaultBorder;
        this.style = CharacterProperties.defaultBorderStyle;
        this.shadingStyle = CharacterProperties.defaultShading;
        int value = CharacterProperties.defaultVisible ? 1 : 0;

        if (CharacterProperties.defaultBold) {
            value |= 2;
        }

        if (CharacterProperties.defaultItalic) {
            value |= 4;
        }

        if (CharacterProperties.defaultUnderline) {
            value |= 8;
        }

        if (CharacterProperties.defaultStrike) {
            value |= 512;
        }

        if (CharacterProperties.defaultCompact) {
            value |= 64;
        }

        if (CharacterProperties.defaultHidden) {
            value |= 128;
        }

        if (CharacterProperties.defaultLocked) {
            value |= 256;
        }

        if (CharacterProperties.defaultShadow) {
            value |= 1024;
        }

        if (CharacterProperties.defaultOutline) {
            value |= 2048;
        }

        this.flags = CharacterProperties.defaultKeepNext ? value | 4096 : value;
        this.glyphRun = glyphResolver;
    }

    public final boolean isCompactFlag() {
        return (this.flags & 128) != 0;
    }

    /**
     * Returns indentLeft normally, and indentRight when bit 64 or bit 128 is set; flags of 128
     * therefore select indentRight.
     */
    public final int getStyleFlags() {
        return !this.isCompact() && !this.isCompactFlag() ? this.indentLeft : this.indentRight;
    }

    /**
     * The same switch as getStyleFlags: size normally, and sizeCompact when bit 64 or bit 128 is
     * set.
     */
    public final int size() {
        return !this.isCompact() && !this.isCompactFlag() ? this.size : this.sizeCompact;
    }

    public final LevelFormat getBorderFormat() {
        return this.border == null ? LevelFormat.defaultInstance : this.border;
    }

    public final boolean isCompact() {
        return (this.flags & 64) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        // The cast relies on isEqualTo rejecting other types. The fields compared here must match
        // those mixed in computeHash.
        if (obj == this) {
            return true;
        } else if (!this.isEqualTo(obj)) {
            return false;
        } else {
            CharacterProperties other = (CharacterProperties) obj;
            // Style and border are compared through their defaulted getters, so a null style
            // equals one set to BorderStyle2.DEFAULT.
            return Strings.equal(this.name, other.name) && Strings.equal(this.displayName, other.displayName) && Strings.equal(this.altName, other.altName) && Strings.equal(this.color, other.color) && Strings.equal(this.background, other.background) && this.alignment == other.alignment && this.decoration == other.decoration && this.spacingBefore == other.spacingBefore && this.spacingAfter == other.spacingAfter && this.flags == other.flags && this.lineSpacing == other.lineSpacing && this.tabCount == other.tabCount && Strings.equal(this.highlight, other.highlight) && Strings.equal(this.shading, other.shading) && this.width == other.width && this.height == other.height && this.opacity == other.opacity && this.getStyle().equals(other.getStyle()) && Strings.equal(this.getBorderFormat(), other.getBorderFormat()) && this.size() == other.size() && this.lineHeight == other.lineHeight && this.getStyleFlags() == other.getStyleFlags() && this.index == other.index && this.depth == other.depth && this.languageId == other.languageId && Strings.equal(this.getShadow(), other.getShadow()) && IntPair2.equalTo(this.shadingStyle, other.shadingStyle);
        }
    }

    public final int getLanguageId() {
        return languageId;
    }

    public final int getIndex() {
        return this.index;
    }

    @Override
    public final int hashCode() {
        // Delegates to CachedHashable, which is fed by computeHash.
        return super.hashCode();
    }

    public final boolean isUnderlined() {
        // Bit 4 is the bit the constructor sets from defaultItalic and setMarked sets or clears.
        return (this.flags & 4) != 0;
    }

    public final boolean isHidden() {
        // Shares bit 128 with isCompactFlag, so a hidden run also reads the compact size and style
        // flags.
        return (this.flags & 128) != 0;
    }

    public final boolean isVisible() {
        return (this.flags & 1) != 0;
    }

    /**
     * The run's East Asian layout; a run without one flows horizontally.
     */
    public final ShapeInfo getTextFlow() {
        return this.textFlow != null ? this.textFlow : ShapeInfo.HORIZONTAL;
    }

    /**
     * The reading order of the run (property 265): 1 right to left, 0 left to right, kept in flag
     * bit 8192.
     */
    public final int getDirection() {
        return (this.flags & 8192) != 0 ? 1 : 0;
    }

    public final void setDisplayName(String displayName) {
        this.checkNotCached();
        // Stored after Strings.trimFontName, so equality sees the trimmed name.
        this.displayName = Strings.trimFontName(displayName);
    }

    public final void setName(String name) {
        this.checkNotCached();
        this.name = Strings.trimFontName(name);
    }

    public final void setCompactFlag(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 128);
    }

    public final void setBold(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 2);
    }

    public final void setCompact(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 64);
    }

    public final void setVisible(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 1);
    }

    /**
     * Hidden text: bit 1, which createRenderer writes as key 130 and the layout hides unless marks
     * are shown (the bit isVisible reads).
     */
    public final void setHidden(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 1);
    }

    /**
     * The revision marks that dim a span when revisions are shown darkened: bits 4 and 0x10 (seen
     * in the plain view) and 8 and 0x20 (seen when inverted).
     */
    public final void setMarked(boolean on) {
        this.checkNotCached();
        // Turning the mark off clears all four bits at once, including bit 4, which isUnderlined
        // reads.
        this.setFlag(on, 4 | 8 | 0x10 | 0x20);
    }

    public final void setStrike(boolean on) {
        this.checkNotCached();
        this.setFlag(on, 512);
    }

    /**
     * Performs no cached check itself, so any caller outside the setters must call checkNotCached
     * first.
     */
    public final void setFlag(boolean on, int mask) {
        this.flags = on ? this.flags | mask : this.flags & ~mask;
    }

    public final StyleBlock getShadow() {
        return this.shadowSpec == null ? StyleBlock.EMPTY : this.shadowSpec;
    }

    public final ScaledFont getGlyphRun() {
        // Returns null while glyphRun is null. Otherwise it tries altName first and falls back to
        // name when altName is null or yields no font; the result is built once.
        if (this.cachedRun == null && this.glyphRun != null) {
            float size = this.size() / 1000F;
            if (this.altName != null) {
                this.cachedRun = this.glyphRun.createFont(this.altName, size, this.getStyleFlags());
            }

            if (this.cachedRun == null) {
                this.cachedRun = this.glyphRun.createFont(this.name, size, this.getStyleFlags());
            }

            this.cacheFont(this.cachedRun, size);
        }

        return this.cachedRun;
    }

    public final BorderStyle2 getStyle() {
        return this.style == null ? BorderStyle2.DEFAULT : this.style;
    }
}
