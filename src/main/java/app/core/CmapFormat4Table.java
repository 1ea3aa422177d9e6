/*
 * Parses and writes a TrueType/OpenType cmap subtable in format 4. read seeks to cellInfo.offset,
 * reads the header and the four segment arrays, and expands every segment into one code-to-glyph
 * entry per code in an EncodingTable. writeTo uses a simpler layout: one single-code segment per
 * entry, with glyphs reached only through idDelta, so its glyph id array is empty. The constructor
 * keeps only the entries that come before the first sentinel key.
 */
package app.core;

import doc.util.Strings;

public final class CmapFormat4Table extends Filter
{
    public int flags;
    
    public CmapFormat4Table(final int width, final int height, final EncodingTable table, final int flags) {
        super(width, height, copyUntilSentinel(table));
        this.flags = flags;
    }
    
    // Copies the entries of the table up to the first sentinel key.
    private static EncodingTable copyUntilSentinel(final EncodingTable table) {
        final EncodingTable t = new EncodingTable();
        for (int i = 0; i < table.size; ++i) {
            final int key;
            if (Strings.isSentinel(key = table.keyAt(i))) {
                break;
            }
            t.add(key, table.valueAt(i));
        }
        return t;
    }
    
    public static CmapFormat4Table read(final ColorRef reader, final CellInfo cellInfo) {
        final EncodingTable encodingTable = new EncodingTable();
        // The first uint16 is the format number; it is skipped, not checked.
        reader.input.stream.seek(cellInfo.offset);
        reader.readUInt16();
        final int length = reader.readUInt16() & 0xFFFF;
        final int flags = reader.readUInt16() & 0xFFFF;
        final int segCountX2 = reader.readUInt16() & 0xFFFF;
        // searchRange, entrySelector and rangeShift are skipped here; writeTo recomputes them from
        // the segment count.
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        final int[] endCodes = readUnsignedShorts(reader, segCountX2 / 2);
        reader.readUInt16();
        final int[] startCodes = readUnsignedShorts(reader, segCountX2 / 2);
        final int[] idDeltas = new int[segCountX2 / 2];
        for (int i = 0; i < segCountX2 / 2; ++i) {
            idDeltas[i] = reader.readInt16();
        }
        final int[] idRangeOffsets = readUnsignedShorts(reader, segCountX2 / 2);
        final int tableEnd = (int)cellInfo.offset + length;
        // The glyph id array fills the rest of the subtable: the remaining bytes divided by two,
        // clamped at zero. For offset 100, length 60 and position 140 after the arrays, that is
        // (160 - 140) / 2 = 10 ids.
        int glyphIdCount = Math.max(0, (tableEnd - (int)reader.input.stream.position()) / 2);
        // When the stream holds at least 4 bytes past the subtable end, two more uint16 values
        // past that end are read into glyphIds.
        if (tableEnd + 4 <= reader.input.stream.length()) {
            glyphIdCount += 2;
        }
        final int[] glyphIds = readUnsignedShorts(reader, glyphIdCount);
        for (int j = 0; j < segCountX2 / 2; ++j) {
            for (int k = startCodes[j]; k <= endCodes[j]; ++k) {
                int glyph = 0;
                if (k != 65535) {
                    if (idRangeOffsets[j] == 0) {
                        // Code 65535 never reaches this point and keeps glyph 0. Here the glyph is
                        // code plus delta kept to 16 bits: code 65 with delta -29 gives 36, and a
                        // result of 65535 is stored as 0.
                        glyph = (k + idDeltas[j] & 0xFFFF);
                        if (glyph == 65535) {
                            glyph = 0;
                        }
                    }
                    else if (idRangeOffsets[j] != 65535) {
                        // Turns the byte offset, counted from this segment's idRangeOffset slot,
                        // into an index into glyphIds by subtracting the slots left in that array.
                        // With 4 segments, segment 1, idRangeOffset 8, start 32 and code 34, this
                        // gives 2 + 4 - 4 + 1 = 3. An index outside glyphIds gives glyph 0.
                        final int glyphIndex = k - startCodes[j] + idRangeOffsets[j] / 2 - segCountX2 / 2 + j;
                        glyph = (glyphIndex >= 0 && glyphIndex < glyphIds.length) ? glyphIds[glyphIndex] : 0;
                        if (glyph != 0) {
                            glyph = (glyph + idDeltas[j] & 0xFFFF);
                        }
                    }
                }
                encodingTable.put(k, glyph);
            }
        }
        return new CmapFormat4Table(cellInfo.platformId, cellInfo.encodingId, encodingTable, flags);
    }
    
    public static int[] readUnsignedShorts(final ColorRef reader, final int count) {
        final int[] array = new int[count];
        for (int i = 0; i < count; ++i) {
            array[i] = (reader.readUInt16() & 0xFFFF);
        }
        return array;
    }
    
    @Override
    public final void writeTo(final CffOutput dataWriter) {
        dataWriter.output.flush();
        dataWriter.writeShort(4);
        // Format 4 needs a last segment ending at 65535, so one is appended when the table has no
        // such key.
        final boolean addSentinel = !this.table.containsKey(65535);
        final int segCount = this.table.size + (addSentinel ? 1 : 0);
        final int segCountX2 = segCount * 2;
        // searchRange is twice the largest power of two not above segCount. segCount is at least
        // 1, since an empty table gets the terminator segment. For segCount 5: searchRange 8,
        // entrySelector 2, rangeShift 10 - 8 = 2.
        final int searchRange = 2 << (int)Math.floor(Math.log(segCount) / Math.log(2.0));
        final double range = searchRange;
        final int entrySelector = (int)(Math.log(range / 2.0) / Math.log(2.0));
        final int rangeShift = segCountX2 - searchRange;
        final int[] endCodes = new int[segCount];
        final int[] startCodes = new int[segCount];
        final int[] idDeltas = new int[segCount];
        final int[] idRangeOffsets = new int[segCount];
        final int[] glyphIds = new int[0];
        // Each entry becomes a segment that starts and ends at its key, with idDelta equal to
        // value minus key and idRangeOffset left at 0. Key 65 with glyph 36 stores -29, which read
        // turns back into 36.
        for (int i = 0; i < this.table.size; ++i) {
            final EncodingTable table = this.table;
            final int key = table.keyAt(i);
            final int intValue = (int)this.table.valueAt(i);
            endCodes[i] = key;
            startCodes[i] = key;
            idDeltas[i] = intValue - key;
        }
        if (addSentinel) {
            endCodes[segCount - 1] = 65535;
            startCodes[segCount - 1] = 65535;
            // A delta of -65535 maps the terminator code to 65535 - 65535 = 0.
            idDeltas[segCount - 1] = -65535;
        }
        final CffOutput writer = dataWriter;
        // The length is seven uint16 header fields (14 bytes), four arrays of segCountX2 bytes
        // each, the 2-byte pad, and no glyph ids. For segCount 4 that is 14 + 32 + 2 = 48.
        writer.writeShort(14 + segCountX2 * 4 + 2 + 0);
        writer.writeShort(this.flags);
        writer.writeShort(segCountX2);
        writer.writeShort(searchRange);
        writer.writeShort(entrySelector);
        writer.writeShort(rangeShift);
        int j = 0;
        int[] current = endCodes;
        while (true) {
            // Writes the arrays in order: endCodes, then the zero pad and startCodes, then
            // idDeltas, then idRangeOffsets. At j = 3 no case matches, so idRangeOffsets is
            // written and the break leaves the loop. The empty glyph id array and the final flush
            // follow.
            while (j < 4) {
                pick: {
                    switch (j) {
                        case 0: {
                            current = endCodes;
                            break pick;
                        }
                        case 1: {
                            dataWriter.writeShort(0);
                            current = startCodes;
                            break pick;
                        }
                        case 2: {
                            current = idDeltas;
                            break pick;
                        }
                    }
                    current = idRangeOffsets;
                    if (true) {
                        writeInts(current, dataWriter);
                        break;
                    }
                }
                writeInts(current, dataWriter);
                ++j;
            }
            writeInts(glyphIds, dataWriter);
            dataWriter.output.flush();
            return;
        }
    }
    
    public static void writeInts(final int[] array, final CffOutput dataWriter) {
        for (final int value : array) {
            dataWriter.writeShort(value);
        }
    }
}
