/*
 * Holds the parsed metrics, flags and table references of one font, and derives values from them:
 * a file name, a PostScript-style name, em-scaled lengths and glyph-id strings. supportsCodePoint
 * maps a code point through the UnicodeRanges tables to a bit in the four Unicode range fields.
 * createVariant picks a GlyphWidthProvider from the cff flag and the caller's options.
 */
package app.core;

import doc.util.Strings;

public final class Font {

    /**
     * The four fields hold range bits 0-31, 32-63, 64-95 and 96 upward; supportsCodePoint reads
     * only the low 32 bits of each.
     */
    public long unicodeRange1;

    public long unicodeRange2;

    public long unicodeRange3;

    public long unicodeRange4;

    /** Entry 6 of the name table (the PostScript name); null when the font has none. */
    public String version;

    public String family;

    public String style;

    public boolean italic;

    public boolean bold;

    public int weightClass;

    public boolean symbolic;

    public boolean fixedPitch;

    public FontSource source;

    public boolean cff;

    public int unitsPerEm;

    public int ascender;

    public int descender;

    public int lineGap;

    public int capHeight;

    public int xHeight;

    public int numGlyphs;

    public boolean loaded;

    public IntTriple glyphWidths;

    public IntTriple glyphOutlines;

    public IntTriple glyphMetrics;

    public boolean hasGlyphNames;

    public boolean hasKerning;

    public float scale;

    public String cachedName;

    public GlyphMapper cmap;

    public EncodingTable encoding;

    public boolean active = true;

    /** Set on a font handed out in place of whatever font was asked for (DefaultFontProvider). */
    public boolean fallback;

    /** Whether the CFF program is CID-keyed (its top DICT has an ROS entry). */
    public boolean cidFont;

    /** The bounding box of all glyphs from the head table, in font units. */
    public short xMin;

    public short yMin;

    public short xMax;

    public short yMax;

    /** The OS/2 table's average character width, in font units. */
    public short avgCharWidth;

    /** The OS/2 table's default character, drawn for characters the font lacks. */
    public int defaultChar;

    /** Whether the weight class is 600 or less. */
    public boolean lightWeight;

    /**
     * Joins the parts with "-". A null part adds nothing but keeps its separator, so {"Bold",
     * null, "400"} gives "Bold--400".
     */
    public static String joinNonNull(final String[] lhs) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0, end = lhs.length; i < end; i++) {
            final String s = lhs[i];
            if (!(s == null)) {
                sb.append(s);
            }
            if (i < (end - 1)) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    /**
     * A FileSource yields its own path. Any other source gets a name built from a 16-byte buffer
     * holding the family hash, the weight class and the style hash, with its last four bytes left
     * zero. That name ends in otf for CFF fonts and ttf otherwise.
     */
    public final String getFileName() {
        if ((source == null)) {
            return null;
        }
        if (source instanceof FileSource) {
            return ((FileSource) source).path;
        }
        final byte[] buf = new byte[16];
        ArrayUtils.writeIntLe(family.hashCode(), buf, 0);
        ArrayUtils.writeIntLe(weightClass, buf, 4);
        ArrayUtils.writeIntLe(style.hashCode(), buf, 8);
        return MessageFormatter.format("{0}.{1}", new ByteStream(buf).format("D"), cff ? "otf" : "ttf");
    }

    public final boolean supportsCodePoint(final int utf32Char) {
        long bitmap1 = unicodeRange1;
        long bitmap2 = unicodeRange2;
        long bitmap3 = unicodeRange3;
        long bitmap4 = unicodeRange4;
        final int[] unicodeRanges = UnicodeRanges.unicodeRanges;

        // unicodeRanges holds start/end pairs, so a hit at index idx belongs to range idx/2.
        final int idx = ArrayUtils.binarySearchInt(unicodeRanges, unicodeRanges.length, utf32Char);
        int bitIdx;
        if (idx >= 0) {
            bitIdx = UnicodeRanges.unicodeRangeIndex[idx / 2];
        } else {
            // An odd insertion point lies between a start and its end. An even one counts as
            // outside only when a gap separates it from the previous entry. With pairs
            // {32,126,160,255}, code 200 gives point 3, which selects range 1. Code 140 gives
            // point 2, and because 160-126 > 1 it is outside.
            if (idx < 0) {
                final int insertAt = ~idx;
                if (insertAt < UnicodeRanges.unicodeRanges.length) {
                    // an even insertion point after a gap between two ranges lies outside of them
                    final boolean outsideRange = ((insertAt % 2) == 0) && insertAt > 0 && UnicodeRanges.unicodeRanges[insertAt] - UnicodeRanges.unicodeRanges[insertAt - 1] > 1;

                    bitIdx = outsideRange ? -1 : UnicodeRanges.unicodeRangeIndex[insertAt / 2];
                } else {
                    // A code point past the last entry maps to no range, so the method returns
                    // false.
                    bitIdx = -1;
                }
            } else {
                bitIdx = -1;
            }
        }

        if (bitIdx != -1) {
            long subrange;

            // The bit index selects a field and is rebased into it; for example, bit 57 tests bit
            // 25 of unicodeRange2.
            if (bitIdx < 32) {
                subrange = bitmap1;
            } else if (bitIdx < 64) {
                subrange = bitmap2;
                bitIdx -= 32;
            } else if (bitIdx < 96) {
                subrange = bitmap3;
                bitIdx -= 64;
            } else {
                subrange = bitmap4;
                bitIdx -= 96;
            }

            long mask = ((1L << bitIdx) & 0xffffffffL);

            if ((subrange & 0xffffffffL & mask) == mask) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each code point that the cmap maps to a glyph is replaced by that glyph id, written as a
     * code point; unmapped characters pass through unchanged. cmap must be set.
     */
    public final String toGlyphString(final String lhs) {
        final StringBuilder result = new StringBuilder();
        final CharIterator chars = new CharIterator(lhs);
        while (chars.hasNext()) {
            int ch = (Integer) chars.next();
            final Glyph g = cmap.findGlyph(ch);
            if (g != null) {
                ch = g.glyphId;
            }
            result.append(Strings.codePointToString(ch));
        }
        return result.toString();
    }

    /**
     * allowEmbed is passed as allowCompression, so true yields the full font and false a subset
     * with no hint removal or glyph replacement.
     */
    public final GlyphWidthProvider createGlyphSource(final boolean allowEmbed) {
        return createVariant(allowEmbed, false, false);
    }

    public final String getPostScriptName() {
        // The name is built from style, family and weight class, for example "Bold-Sans-700", and
        // is reused while cachedName stays non-empty.
        if (!StringUtil.isNotEmpty(cachedName)) {
            cachedName = joinNonNull(new String[]{ style, family, FormatUtils.formatPlainInt(weightClass) });
        }
        return cachedName;
    }

    /**
     * Converts font units to size units. With unitsPerEm 2048 and fontSize 12, v = 1024 gives 1024
     * / (2048/12) = 6. A unitsPerEm of 0 yields infinity or NaN.
     */
    public final float toEm(final float v, final float fontSize) {
        return (v / ((float) unitsPerEm / fontSize));
    }

    /**
     * allowCompression wins and returns the full font whatever the outline type. Otherwise CFF
     * fonts go to FontSetEmbedder, which receives only replaceMissingGlyphs, and other fonts go to
     * FontSubsetter, which receives only removeHints.
     */
    public final GlyphWidthProvider createVariant(final boolean allowCompression, final boolean replaceMissingGlyphs, final boolean removeHints) {
        if (allowCompression) {
            return new TrueTypeFullFont(this);
        }
        if (cff) {
            return new FontSetEmbedder(this, replaceMissingGlyphs);
        }
        return new FontSubsetter(this, removeHints);
    }
}
