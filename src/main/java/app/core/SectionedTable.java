package app.core;

import java.util.ArrayList;

/**
 * Writes a table made of subtables that a subclass supplies through getSubItems. writeTo first
 * renders each sub-item into its own buffer, so that every length is known before the directory
 * offsets are written. buildEntries turns the key/value pairs of table into a GlyphMapper, using
 * metrics from glyphTable and, when present, a source holder.
 */
public abstract class SectionedTable extends ByteWriter {

    public EncodingTable table;

    // Writes a header, a directory of (platform, encoding, offset) entries and then each sub-item's bytes.
    @Override
    public final void writeTo(CffOutput writer)
    {
        Filter[] items = getSubItems();
        ArrayList rendered = new ArrayList();
        for (int idx = 0; idx < items.length; idx++) {
            Filter item = items[idx];
            if (item == null) {
                // A null sub-item ends the write with a NullPointerException before anything
                // reaches writer.
                throw null;
            }
            ByteBuffer2 itemBuffer = new ByteBuffer2(0);
            byte[] writtenBytes = null;
            try {
                CffOutput itemWriter = new CffOutput(itemBuffer);
                item.writeTo(itemWriter);
                writtenBytes = itemBuffer.toByteArray();
            } finally {
                // The buffer is closed even when the item's writeTo throws.
                itemBuffer.close();
            }
            rendered.add(writtenBytes);
            rendered.size();
        }

        writer.writeShort(0);
        writer.writeShort(items.length);

        // The header takes 4 bytes and each directory entry 8 (two shorts and an int). With two
        // items of 10 and 20 bytes, the offsets written are 20 and 30.
        int offset = items.length * 8 + 4;
        for (int i = 0; i < items.length; i++) {
            writer.writeShort(items[i].platformId);
            writer.writeShort(items[i].encodingId);
            writer.writeInt(offset);
            byte[] rendered2 = (byte[]) rendered.get(i);
            offset += rendered2.length;
        }

        // The data is written in directory order, which keeps it in line with the offsets computed
        // above.
        for (int i = 0; i < items.length; i++) {
            writer.writeBytes((byte[]) rendered.get(i));
        }
    }

    public abstract Filter[] getSubItems();
    public abstract boolean isDirty();

    /**
     * Returns the first Windows entry (platform 3) with the given encoding id and subtable format,
     * or null if there is none.
     */
    public static CellInfo findEntry(CellInfo[] items, int encodingId, int format)
    {
        for (int i = 0; i < items.length; i++) {
            if (items[i].platformId == 3 && items[i].encodingId == encodingId && items[i].format == format) {
                return items[i];
            }
        }
        return null;
    }

    public final GlyphMapper buildEntries(GlyphTable glyphTable, GlyphTableHolder source, boolean vertical)
    {
        GlyphMapper mapper = new GlyphMapper(vertical);
        // Each key is used as the glyph's character code and each value as the font glyph index to
        // look up in glyphTable.
        for (int i = 0; i < table.size; i++) {
            int advance = table.keyAt(i);
            int fontGlyph = (Integer) table.valueAt(i);
            Version versionData = glyphTable.getEntry(fontGlyph);
            Glyph glyph;
            if (source != null) {
                ShortPair baseVector;
                if (fontGlyph < source.blocks.length) {
                    baseVector = source.blocks[fontGlyph];
                } else {
                    // Beyond the full entries: reuse the last first value and take the second from offsets.
                    ShortPair lastVector = source.blocks[source.blocks.length - 1];
                    // For example, with five blocks, glyph 7 reads offsets[2] and takes its first
                    // value from blocks[4].
                    short sideValue = source.offsets[fontGlyph - source.blocks.length];
                    baseVector = new ShortPair(lastVector.first, sideValue);
                }
                glyph = new Glyph(advance, fontGlyph, versionData.major, versionData.minor,
                        baseVector.first, baseVector.second);
            } else {
                // Without a source, both pairs of values come from the glyphTable entry.
                glyph = new Glyph(advance, fontGlyph, versionData.major, versionData.minor,
                        versionData.major, versionData.minor);
            }
            mapper.glyphCache.put(glyph.charCode, glyph, false);
            // If several entries have glyph id 0, the last one seen becomes the fallback.
            if (glyph.glyphId == 0) {
                mapper.fallbackGlyph = glyph;
            }
        }
        return mapper;
    }

    public SectionedTable(EncodingTable table, int height) {
        this.table = table;
        kind = height;
    }

    public int kind;
}
