package app.core;

import java.util.Arrays;

/**
 * Glyph names and the code-to-glyph pairs of a font subset, for the CMaps and Type 42 fonts
 * written from it.
 */
public final class GlyphList {
    /**
     * The entries of a code-to-glyph table as (code, glyph) pairs, ordered by glyph.
     */
    public static IntPair[] sortedEntries(EncodingTable table) {
        IntPair[] pairs = new IntPair[table.size];
        for (int i = 0; i < table.size; i++) {
            pairs[i] = new IntPair(table.keyAt(i), ((Number) table.valueAt(i)).intValue());
        }
        Arrays.sort(pairs);
        return pairs;
    }

    /**
     * The Adobe glyph list name of a character, uniXXXX (or uXXXXX) for one that the list lacks,
     * and .notdef for code 0.
     */
    public static String glyphName(int code) {
        if (code == 0) {
            return ".notdef";
        }
        String name = org.apache.pdfbox.pdmodel.font.encoding.GlyphList.getAdobeGlyphList().codePointToName(code);
        if (name == null || ".notdef".equals(name)) {
            return code <= 0xFFFF ? String.format("uni%04X", code) : String.format("u%X", code);
        }
        return name;
    }
}
