/*
 * Writes one font resource to the delegate's seekable output stream: a six-byte header slot, the
 * font id, eight flag bits, a name, one outline stream per glyph, then a glyph table with metrics
 * and widths. Offsets and lengths are only known after the content is written, so the method
 * reserves zeroed slots, writes the data, seeks back to fill them and then seeks to the end again.
 * The delegate supplies the font id, the glyph table from getEntry, and the bit, byte and tag
 * writers, which all share one output stream.
 */
package app.core;


public final class GlyphStreamWriter extends ReferenceHolder {

    public GlyphStreamWriter(DestinationWriter p) {
        super(p);
    }

    public void writeFont(Font font) {

        // entryPos marks where the reserved header starts; the final resource size is measured
        // from here, minus the six header bytes.
        long entryPos = delegate.writer.output.stream.position();

        // Six bytes reserved for the resource header, written at the end
        delegate.writer.output.stream.write(new byte[6], 0, 6);

        // Font ID
        delegate.writer.writeShort(delegate.getFontId(font));

        // Eight flag bits written as fixed values; only the last call passes true as its second
        // argument.
        delegate.writer.writeBit(true, false);
        delegate.writer.writeBit(false, false);
        delegate.writer.writeBit(true, false);
        delegate.writer.writeBit(false, false);
        delegate.writer.writeBit(true, false);
        delegate.writer.writeBit(true, false);
        delegate.writer.writeBit(false, false);
        delegate.writer.writeBit(false, true);

        delegate.writer.writeByte(0x0);

        // Font Name
        String fontName = MessageFormatter.concat(font.style, "_AW");
        // A length byte comes first, then one byte per char; each char is cast to byte, so only
        // its low eight bits are kept.
        delegate.writer.writeByte((byte)fontName.length() & 0xFF);
        for (int i = 0; i < fontName.length(); i++) {
            delegate.writer.writeByte((byte)fontName.charAt(i) & 0xff);
        }

        GlyphIndexTable table = delegate.getEntry(font);
        delegate.writer.writeShort((short)table.getSortedGlyphIds().length);

        // Glyph Streams Begin

        long headerPos = delegate.writer.output.stream.position();

        // One zero int slot per glyph is reserved at headerPos; after all streams are written,
        // each slot is overwritten with that glyph stream's offset from headerPos.
        int[] glyphStreamPositions = new int[table.getSortedGlyphIds().length];
        for (int i = 0; i < glyphStreamPositions.length; i++) {
            delegate.writer.output.writeInt(0x0);
        }

        // One more slot after the offsets; it later receives the total length from headerPos to
        // the end of the last glyph stream.
        long sectionEndPos = delegate.writer.output.stream.position();
        delegate.writer.output.writeInt(0x0);

        GlyphSection section = new GlyphSection(delegate);

        for (int i = 0; i < table.getSortedGlyphIds().length; i++) {

            // Offsets are relative to headerPos, so even the first glyph's offset counts the
            // offset slots and the length slot written before it.
            glyphStreamPositions[i] = (int) (delegate.writer.output.stream.position() - headerPos);

            int gid = table.getSortedGlyphIds()[i];
            // Glyph 0x20 writes the same two 4-bit fields as other glyphs, but its section is
            // opened and closed with no path in it.
            if (gid != 0x20) {

                PixelScaleHolder g = table.getGlyph(gid);

                delegate.writer.writeBits(1, 4, false);
                delegate.writer.writeBits(0, 4, false);

                section.begin();
                PathBuilder2.buildPath(g, true).accept(new ContourPathWriter(section));
                section.end();
            }
            else {

                // Code 0x20 gets an empty outline
                delegate.writer.writeBits(1, 4, false);
                delegate.writer.writeBits(0, 4, false);

                section.begin();
                section.end();
            }
        }

        // This length starts at headerPos, so it includes the offset table and the length slot as
        // well as every glyph stream.
        int sectionLength = (int)(delegate.writer.output.stream.position() - headerPos);

        delegate.writer.output.stream.seek(sectionEndPos);
        delegate.writer.output.writeInt(sectionLength);

        delegate.writer.output.stream.seek(headerPos);
        for (int i = 0; i < glyphStreamPositions.length; i++) {
            delegate.writer.output.writeInt(glyphStreamPositions[i]);
        }

        // Seeks with mode 2 after patching the slots, so the glyph table is appended after the
        // streams instead of overwriting the offsets.
        delegate.writer.output.stream.seek(0x0L, 2);

        // Glyph Streams End

        // Glyph Table Begin

        for (int i = 0; i < table.getSortedGlyphIds().length; i++) {
            // Glyph ids are written in the same sorted order as the streams, so the n-th id
            // matches the n-th offset.
            delegate.writer.writeShort((short)table.getSortedGlyphIds()[i]);
        }

        // Three metric values scaled against 1024; the second metric is written twice.
        delegate.writer.writeShort(table.scaleWidth(table.font.glyphMetrics.first, 1024.0f));
        delegate.writer.writeShort(table.scaleWidth(table.font.glyphMetrics.second, 1024.0f));
        delegate.writer.writeShort(table.scaleWidth(table.font.glyphMetrics.second, 1024.0f));

        for (int i = 0; i < table.getSortedGlyphIds().length; i++) {
            short width = table.getWidth(table.getSortedGlyphIds()[i]);
            delegate.writer.writeShort(width);
        }
        // Four zero values per glyph, then a closing zero short.
        for (int i = 0; i < table.getSortedGlyphIds().length; i++) {
            delegate.writer.writeQuad(0x0, 0x0, 0x0, 0x0);
        }
        delegate.writer.writeShort(0x0);

        // Glyph Table End

        delegate.writer.output.stream.seek(0x0, 2);

        // Update Font Resource Header
        long writerPos = delegate.writer.output.stream.position();

        // The size leaves out the six reserved header bytes; writeTagAndLength with tag 0x4b fills
        // that slot at entryPos, then the output seeks back to the end.
        int resourceSize = (int)(writerPos - entryPos - 6);
        delegate.writer.output.seek((int)entryPos, 0);
        delegate.writer.writeTagAndLength(0x4b, resourceSize);
        delegate.writer.output.seek(0, 2);
    }
}
