package app.core;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Maps character codes to cached glyphs. When a code has no glyph of its own, it tries code
 * substitutions from several character maps.
 */
public final class GlyphMapper {
    public IntHashMap2 glyphCache = new IntHashMap2(0);

    public ArrayList<GlyphData> substitutions;
    public Glyph fallbackGlyph;

    /**
     * Order matters, because each map is applied to every code found so far, including codes added
     * by earlier maps. The symbol encoding is added only for symbolic fonts, and SymbolCharMap
     * only on POSIX-like platforms.
     */
    public GlyphMapper(boolean symbolicFont) {
        substitutions = new ArrayList<>();

        doc.util.Strings.addItem(substitutions,
                new Windows1252Charset());
        doc.util.Strings.addItem(substitutions,
                new Windows1255Charset());
        if (symbolicFont) {
            doc.util.Strings.addItem(substitutions,
                    new SymbolEncoding2());
        }
        doc.util.Strings.addItem(substitutions,
                new StandardEncoding());
        if (PlatformInfo.isPosixLike()) {
            doc.util.Strings.addItem(substitutions, new SymbolCharMap());
        }
    }

    /**
     * Finds a glyph for a character code.
     *
     */
    public final Glyph findGlyph(int utf32) {
        // A direct cache hit skips all substitution work.
        Glyph glyph = (Glyph) glyphCache.get(utf32);

        if (glyph != null) {
            return glyph;
        }

        IntList codesToCheck = new IntList();
        codesToCheck.add(utf32);

        int index;

        // Find a code-to-code substitution.
        for (GlyphData mapping : substitutions) {
            GlyphSubstitution substitution = (GlyphSubstitution) mapping;
            if (substitution == null) {
                throw new NullPointerException();
            }

            // len is fixed before the loop, so codes added by this map are not mapped again by the
            // same map. Later maps still see them.
            int len = codesToCheck.size();

            for (int j = 0; j < len; j++) {
                int code = substitution.codeMap.get(codesToCheck.get(j));

                // Codes that map to the empty key are dropped.
                if (!IntHashMap.isEmptyKey(code)) {
                    codesToCheck.add(code);
                }
            }
        }

        // Search the glyph cache for the replacements.
        for (index = 0; index < codesToCheck.size(); index++) {
            glyph = (Glyph) glyphCache.get(codesToCheck.get(index));

            if (glyph != null) {
                return glyph;
            }
        }

        return null;
    }

    /**
     * Finds the cached glyph with the given glyph id, or the default glyph; the metafile players
     * turn glyph-index text back into characters with it.
     */
    public final Glyph findCachedGlyph(int code) {
        // A linear scan that matches on each glyph's glyph id, as the cache is keyed by character code.
        Iterator iterator = glyphCache.values().iterator();
        Glyph glyph;
        do {
            if (!iterator.hasNext()) {
                return defaultGlyph();
            }
            glyph = (Glyph) iterator.next();
        } while (glyph.glyphId != code);
        return glyph;
    }

    /**
     * Gets a value indicating the default glyph to use when no matching
     * glyph is found for a character.
     *
     * @return An instance of the Glyph class.
     */
    public final Glyph defaultGlyph() {
        Glyph fallbackGlyph = this.fallbackGlyph;
        if (fallbackGlyph != null) {
            return fallbackGlyph;
        }

        // With no fallbackGlyph set, the space glyph (0x20) is used. If even that is missing, this
        // throws.
        Glyph glyph = findGlyph(0x20);

        if (glyph == null) {
            throw new IllegalStateException("Cannot find a glyph for this character code.");
        }

        return glyph;
    }

    /**
     * Gets the glyph for a character code, or the default glyph.
     */
    public final Glyph getGlyph(int utf32) {
        Glyph glyph = findGlyph(utf32);
        if (glyph != null) {
            return glyph;
        }
        return defaultGlyph();
    }
}
