/*
 * Width provider for a TrueType font used whole: glyph ids map to themselves and simple subsetting
 * is refused. Output either copies the font's source stream or, when glyph names are present,
 * regenerates the font with FontParser. writeSubset parses font data, copies every table by tag
 * into an ArchiveWriter whose chunk size is set to the header version, and writes that archive to
 * the target.
 */
package app.core;

import doc.util.Strings;

import java.util.Iterator;
import java.util.Map;

public final class TrueTypeFullFont extends GlyphWidthProvider {
    public TrueTypeFullFont(final Font font) {
        super(font);
        // Runs after super so context is set. It fills widthCache from the cmap glyph cache,
        // mapping each glyph's charCode to its glyphId.
        this.cacheDefaultWidth();
        for (final Object entry : this.context.cmap.glyphCache.values()) {
            this.widthCache.put(((Glyph) entry).charCode, ((Glyph) entry).glyphId);
        }
    }

    public static void writeSubset(final OutputSink outputSink, final OutputSink outputSink2) {
        final FontFile2 fontFile2 = new FontFile2(outputSink);
        // parse must run before tables and header are read; each table's bytes are then fetched
        // again by its tag.
        fontFile2.parse();
        final int version = fontFile2.header.version;
        final ArchiveWriter archiveWriter = new ArchiveWriter();
        archiveWriter.chunkSize = version;
        final Iterator iterator = fontFile2.tables.iterator();
        while (iterator.hasNext()) {
            final String s = (String) ((Map.Entry) iterator.next()).getKey();
            final byte[] tableBytes = fontFile2.getTable(s);
            archiveWriter.entries.put(s, tableBytes);
        }
        archiveWriter.writeTo(outputSink2);
    }

    @Override
    public final boolean isCompact() {
        return true;
    }

    @Override
    public final void encode(final OutputSink outputSink) {
        throw new UnsupportedOperationException("True Type simple subset is not supported in PostScript use True Type Compact subset instead.");
    }

    @Override
    public final void decode(final OutputSink outputSink) {
        // With glyph names the font is first rebuilt into an in-memory buffer. The buffer is
        // rewound to 0 so writeSubset reads it from the start, and it is closed in finally even if
        // writing fails.
        if (this.context.hasGlyphNames) {
            final ByteBuffer2 byteSink2 = new ByteBuffer2(0);
            try {
                new FontParser().writeFont(super.context, byteSink2);
                byteSink2.seek(0L);
                writeSubset(byteSink2, outputSink);
            }
            finally {
                byteSink2.close();
            }
            return;
        }
        // Otherwise the original source stream is read and closed in finally; the null check
        // covers a stream that was not opened.
        final OutputSink openStream = super.context.source.openStream();
        try {
            writeSubset(openStream, outputSink);
        }
        finally {
            if (openStream != null) {
                openStream.close();
            }
        }
    }

    /**
     * Records a note and returns an empty map, because this class does not read glyph data.
     */
    @Override
    public final IntHashMap2 createNode(final GlyphRequest glyphRequest) {
        addNote(glyphRequest, "Parsing glyph data of full font is not supported.");
        return new IntHashMap2(0);
    }

    /**
     * Writes the whole font without the archive step: regenerated when glyph names are present,
     * otherwise a raw copy of the source stream.
     */
    @Override
    public final void skip(final OutputSink outputSink) {
        if (this.context.hasGlyphNames) {
            new FontParser().writeFont(super.context, outputSink);
            return;
        }
        final OutputSink openStream = super.context.source.openStream();
        try {
            Strings.copy(openStream, outputSink);
        }
        finally {
            if (openStream != null) {
                openStream.close();
            }
        }
    }

    @Override
    public final int mapGlyph(final int n) {
        return n;
    }
}
