/*
 * Builds the document's font table from an RTF font table group and decodes any embedded font
 * data. The reader calls onBegin for each control word, onUpdate and onEnd at cursor positions,
 * and onFinish at the end; all of them fill the shared fontBuilder for the current font. startFont
 * flushes the previous font before starting a new one, and flushFont registers a finished font in
 * engine.fontTable under fontIndex. onFinish flushes the last font, then maps each entry of the
 * engine's fontIndexes.fontMap to a ThemeFont on the run properties.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.EncodingTable;
import app.core.FontUtils;
import app.core.MessageFormatter;
import app.core.StringUtil;
import doc.util.Strings;

public final class FontTableHandler extends ChartHandler {
    /**
     * The order of these words matters: onBegin switches on the position indexOf returns, so "\f"
     * is case 0 and "\fdbminor" is case 9.
     */
    public static final AttributeSet2 controlWords;

    static {
        controlWords = new AttributeSet2("\\f", "\\fcharset", "\\fnil", "\\froman", "\\fswiss", "\\fmodern",
                "\\fscript", "\\fdecor", "\\fprq", "\\fdbminor");
    }

    /**
     * Stays -1 until the first font number is read; flushFont registers nothing while it is
     * negative.
     */
    public int fontIndex;
    public ContentInfo fontBuilder;
    /**
     * Set by "\fdbminor" and cleared by the next addFontName call, so it affects only the next
     * font name.
     */
    public boolean substituteTimes;

    public FontTableHandler(RtfReader engine) {
        super(engine);
        this.fontIndex = -1;
        this.fontBuilder = new ContentInfo();
        this.substituteTimes = false;
    }

    /**
     * Cursor 6 first turns on embedTrueTypeFonts and then falls through to return this handler, as
     * cursors 3 to 5 do; any other cursor gets null.
     */
    @Override
    public final ChartHandler createChild(PairValue2 cursor) {
        switch (cursor.value) {
            case 6: {
                this.engine.docModel.settings.embedTrueTypeFonts = true;
            }
            case 3:
            case 4:
            case 5: {
                return this;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public final void onUpdate(TokenReader reader) {
        if (this.getCursor().value == 3) {
            this.startFont(reader);
        }
    }

    @Override
    public final void onBegin(TokenReader reader) {
        // A word not in controlWords gives an index outside 0 to 9 and goes to the default branch,
        // which calls markDirty.
        switch (controlWords.indexOf(reader.getString())) {
            case 0: {
                this.startFont(reader);
                return;
            }
            case 1: {
                this.fontBuilder.setType(reader.parseInt()); // "\fcharset"
                return;
            }
            case 2: {
                this.fontBuilder.depth = 0; // "\fnil"
                return;
            }
            case 3: {
                this.fontBuilder.depth = 1; // "\froman"
                return;
            }
            case 4: {
                this.fontBuilder.depth = 2; // "\fswiss"
                return;
            }
            case 5: {
                this.fontBuilder.depth = 3; // "\fmodern"
                return;
            }
            case 6: {
                this.fontBuilder.depth = 4; // "\fscript"
                return;
            }
            case 7: {
                this.fontBuilder.depth = 5; // "\fdecor"
                return;
            }
            case 8: {
                this.fontBuilder.priority = reader.parseInt(); // "\fprq"
                return;
            }
            case 9: {
                this.substituteTimes = true; // "\fdbminor"
                return;
            }
            default: {
                super.markDirty(reader);
            }
        }
    }

    /**
     * The previous font is flushed before fontBuilder is replaced, or it would be lost. The new
     * font starts with type 1, which flushFont later replaces with a code page derived from the
     * name unless a "\fcharset" word sets another type first.
     */
    public final void startFont(TokenReader s) {
        this.flushFont();
        this.fontBuilder = new ContentInfo();
        this.fontIndex = s.parseInt();
        this.fontBuilder.setType(1);
    }

    public final void flushFont() {
        // A font with no number yet or with an empty name is dropped, not registered.
        if (this.fontIndex >= 0 && StringUtil.isNotEmpty(this.fontBuilder.name)) {
            final ContentInfo fontInfo = this.fontBuilder;
            if (fontInfo.getType() == 1) {
                fontInfo.setType(FontUtils.codePageOf(fontInfo.name));
            }
            this.engine.fontTable.add(this.fontIndex, fontInfo);
        }
    }

    @Override
    public final void onEnd(TokenReader s) {
        switch (this.getCursor().value) {
            // In this case an empty builder text adds no name, while case 3 below adds the name
            // unconditionally.
            case 2: {
                if (this.fontBuilder != null && !StringUtil.isNullOrEmpty(s.getBuilderText())) {
                    this.addFontName(s);
                    break;
                }
                break;
            }
            case 3: {
                this.addFontName(s);
                return;
            }
            case 4: {
                this.fontBuilder.setTitle(s.getBuilderText());
                return;
            }
            case 5: {
                // Only a value of exactly 10 bytes becomes the signature; any other length is
                // ignored.
                final byte[] value = s.toBytes();
                if (value.length == 10) {
                    this.fontBuilder.setSignature(value);
                    break;
                }
                break;
            }
            case 6: {
                final LayoutConfig config = this.engine.docModel.settings;
                // Reset first so the flag ends true only if at least one decoded font below is
                // bold; empty data leaves it false.
                config.embeddedFontFlag = false;
                // Hex text of consecutive embedded fonts, each starting with its own byte length.
                int n = s.builder.length();
                int next;
                for (int i = 0; i < n; i = next) {
                    if (i + 8 > n) {
                        throw new IllegalArgumentException("Invalid embedded font data.");
                    }
                    // The first 8 hex characters give the record's byte length, and doubling it
                    // gives its length in hex characters. The count includes those 8 characters,
                    // so a header that reads 50 covers 100 characters and the next record starts
                    // at i + 100. A long is used so the doubling cannot overflow.
                    final long fontLen = (long) Strings.toInt(StringUtil.hexToBytes(s.builder.substring(i, i + 8)), 0) * 2;
                    // Rejects a record shorter than its own header and one that runs past the end
                    // of the text.
                    if (fontLen < 8 || i + fontLen > n) {
                        throw new IllegalArgumentException("Invalid embedded font data.");
                    }
                    final int globalLen = (int) fontLen;
                    next = globalLen + i;
                    final byte[] font = StringUtil.hexToBytes(s.builder.substring(i, next));
                    // At least 86 bytes are needed before the 16-bit value at byte 82 can be used.
                    if (font.length < 86) {
                        throw new IllegalArgumentException("Invalid embedded font data.");
                    }
                    // The name's length field sits 86 bytes past the value at byte 82. For
                    // example, a value of 10 puts the length at bytes 96 and 97 and the name from
                    // byte 98. A negative 16-bit value is caught by the check below.
                    final int offset = Strings.readInt16(font, 82) + 84 + 2;
                    if (offset < 0 || offset + 2 > font.length) {
                        throw new IllegalArgumentException("Invalid embedded font data.");
                    }
                    final int length = Strings.readInt16(font, offset) & 65535;
                    if (offset + 2 + length > font.length) {
                        throw new IllegalArgumentException("Invalid embedded font data.");
                    }
                    final String styleName = CodePageEncoding.getUnicodeEncoding().getString(font, offset + 2, length & 65535);
                    // Trailing NUL characters are cut and the name is lowercased before the
                    // lookup, so the style map keys must be lowercase.
                    final String name = MessageFormatter.trimEnd(styleName, '\0').toLowerCase();
                    final Object styleObj = FontStyleNames.styleMap.getValue(name);
                    if (styleObj == null) {
                        throw new IllegalArgumentException(MessageFormatter.format("Unknown embedded font style name: {0}.", name));
                    }
                    int style = (Integer) styleObj;
                    // Bit 0 of the 32-bit value at byte 12 marks the font as bold.
                    final boolean bold = (Strings.readUInt32(font, 12) & 0xffffffffL & 1L) != 0x0L;
                    if (bold) {
                        config.embeddedFontFlag = true;
                    }
                    this.fontBuilder.addEntry(font, 0, style, bold);
                }
                break;
            }
        }
    }

    @Override
    public final void onFinish() {
        // The last font in the table is flushed here, because no later startFont call will flush
        // it.
        if (this.getCursor().value == 2) {
            this.flushFont();
            RtfReader engine = this.engine;
            StyleWrapper attributes = new StyleWrapper(engine.docModel.layoutCache.runProps, engine.docModel);
            attributes.setFontName(engine.getFontName(engine.fontIndexes.defaultFontIndex));
            EncodingTable fonts = this.engine.fontIndexes.fontMap;
            for (int i = 0; i < fonts.count; i++) {
                int key = fonts.keyAt(i);
                String name = this.engine.getFontName((Integer) fonts.get(key));
                attributes.container.setAt(key, new ThemeFont(name));
                // Key 235 gets extra handling. If its font name does not match the document's
                // default font name, compatibility flag 65 is cleared.
                if (key == 235 && !StringUtil.matchesName(this.engine.docModel.getDefaultFontName(), name)) {
                    this.engine.docModel.settings.compatibility.setFlag65(false);
                }
            }
        }
    }

    public final void addFontName(TokenReader scanner) {
        // A name that is only ";" is ignored, so the font keeps its current name.
        if (!";".equals(scanner.builder.toString())) {
            final ContentInfo builder = this.fontBuilder;
            String name = scanner.toText();
            // The substitution applies only when the current fontIndex equals the fontMap entry
            // for key 235.
            if (this.substituteTimes && "Times New Roman".equals(name)) {
                Object fontIndex = this.engine.fontIndexes.fontMap.get(235);
                if (fontIndex != null && this.fontIndex == ((Integer) fontIndex).intValue()) {
                    name = "MS Mincho";
                }
            }
            this.substituteTimes = false;
            builder.setName(name);
        }
    }
}
