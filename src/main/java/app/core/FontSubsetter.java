/*
 * Builds a subset of a TrueType font holding only the glyphs requested through mapGlyph, which
 * gives each source glyph a new index in order of first use. encode reopens the font source,
 * rebuilds the glyph data through TrueTypeFontWriter, and copies the metadata and hinting tables.
 * createNode reads outlines for the mapped glyphs. skip and decode pass the same inputs to
 * FontParser.subsetFont, each with a different writer. Every output method reads glyphIndexMap as
 * it stands when called, so glyphs mapped later are not in that output.
 */
package app.core;

public final class FontSubsetter extends GlyphWidthProvider {
    public EncodingTable glyphIndexMap;
    public boolean retainHints;

    @Override
    public final boolean isCompact() {
        return false;
    }

    @Override
    public final void skip(OutputSink dstStream) {
        FontParser fontParser = new FontParser();

        fontParser.subsetFont(context, widthCache, glyphIndexMap, dstStream, new FontWriter(), retainHints);
    }

    @Override
    public final void decode(OutputSink dstStream) {
        FontParser fontParser = new FontParser();

        // Same call as skip apart from the writer: ArchiveWriter here, FontWriter there.
        // retainHints is passed through in both.
        fontParser.subsetFont(context, widthCache, glyphIndexMap, dstStream, new ArchiveWriter(), retainHints);
    }

    @Override
    public final void encode(OutputSink dstStream) {
        FontParser fontParser = new FontParser();

        Font font = context;
        EncodingTable glyphs = widthCache;
        EncodingTable glyphIndexMap = this.glyphIndexMap;

        if (font == null) {
            throw new NullPointerException("font");
        }
        if (glyphIndexMap == null) {
            throw new NullPointerException("oldToNewGlyphIndexes");
        }
        if (dstStream == null) {
            throw new NullPointerException("dstStream");
        }

        // The stream is closed in the finally block, so a parse failure partway through still
        // releases the source.
        OutputSink sourceReader = font.source.openStream();

        try {
            fontParser.reader = new FontFile2(sourceReader);

            // load the correct font -- e.g. a TrueType collection mights contain many
            fontParser.selectTtcFont(font.style);

            TableDirectory tables = fontParser.readPost();

            TrueTypeFontWriter finalFont = new TrueTypeFontWriter(font, tables, glyphs);
            finalFont.fontRevision = fontParser.reader.header.version;

            // Glyph data is rebuilt from the mapping. Then the metadata tables are copied, and so
            // are the fpgm, prep and "cvt " hinting tables, the last tag padded with a space to
            // four characters. retainHints is not consulted on this path.
            fontParser.subsetGlyphs(glyphs, glyphIndexMap, finalFont);
            // metadata tables
            fontParser.copyMetaTables(finalFont, false);
            // (script) tables
            fontParser.copyTable(finalFont, "fpgm");
            fontParser.copyTable(finalFont, "prep");
            fontParser.copyTable(finalFont, "cvt ");

            finalFont.writeTo(dstStream);
        } finally {
            if (sourceReader != null) {
                sourceReader.close();
            }
        }
    }

    @Override
    public final IntHashMap2 createNode(GlyphRequest request) {
        FontParser fontParser = new FontParser();

        Font font = context;
        EncodingTable glyphIndexMap = this.glyphIndexMap;
        int now = font.unitsPerEm;

        if (font == null) {
            throw new NullPointerException("font");
        }
        if (glyphIndexMap == null) {
            throw new NullPointerException("oldToNewGlyphIndexes");
        }

        OutputSink sourceReader = font.source.openStream();

        try {
            fontParser.reader = new FontFile2(sourceReader);

            // load the correct font -- e.g. a TrueType collection mights contain many
            fontParser.selectTtcFont(font.style);

            // indexToLocFormat from the head table tells GlyphLoader how wide the loca offsets
            // are. It needs this before readLocations can find each glyph in glyf.
            FontTables tables = fontParser.readHead();

            GlyphLoader reader = new GlyphLoader(fontParser.reader.data, tables.getIndexToLocFormat());

            Fingerprint indexToLocaTab = fontParser.getTable("loca");
            Fingerprint glyfTable = fontParser.getTable("glyf");
            reader.readLocations(indexToLocaTab);

            IntHashMap2 glyphOutlines = new IntHashMap2(0);
            EncodingTable sortedGlyphIds = GlyphLoader.sortGlyphIds(glyphIndexMap);
            for (int j = 0; j < sortedGlyphIds.size; j++) {
                PixelScaleHolder glyphOutline = new PixelScaleHolder(now);

                reader.readGlyph((Integer) sortedGlyphIds.valueAt(j), glyfTable, glyphOutline, null);

                // Outlines are keyed by position in the sorted id list, 0 to n-1, not by glyph id.
                // Each holder is built with the font's unitsPerEm.
                glyphOutlines.addEntry(j, glyphOutline, false);
            }
            return glyphOutlines;
        } finally {
            if (sourceReader != null) {
                sourceReader.close();
            }
        }
    }

    @Override
    public final int mapGlyph(int char3) {
        // A known glyph returns its existing new index; an unseen one gets the current map size.
        // Indices are therefore dense and follow first use: mapping 65, 70, then 65 again yields
        // 0, 1, 0.
        if (glyphIndexMap.indexOfKey(char3) >= 0) {
            return (Integer) glyphIndexMap.get(char3);
        }
        EncodingTable map = glyphIndexMap;
        int newFontGlyphIdx = map.size;
        map.append(char3, newFontGlyphIdx);
        return newFontGlyphIdx;
    }

    public FontSubsetter(Font font, boolean keepUndefined) {
        super(font);

        glyphIndexMap = new EncodingTable();
        retainHints = keepUndefined;

        cacheDefaultWidth();
    }
}
