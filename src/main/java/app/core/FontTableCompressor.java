/*
 * Rebuilds a font from a packed form. rebuildFont parses the font, reads the glyph count from maxp
 * and the metric count from hhea, builds a GlyphTable from hmtx, and passes each table into a
 * FontWriter. A table's position in TABLE_ORDER picks its treatment: index 0 goes through
 * rebuildHdmxTable, 1 through compressGlyfTable, 2 through decodeDeltaCoords and 4 to
 * BrushWriter.convertFontTables. Indexes 3 and 5 are skipped in the loop, and every other table is
 * copied. Two of the decoders read deltas as a unary magnitude plus a sign bit through
 * MsbBitReader.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

public final class FontTableCompressor
{
    /**
     * Lookup list whose positions select the branches in rebuildFont; reordering the names in the
     * static block changes which decoder each table gets.
     */
    public static final AttributeSet2 TABLE_ORDER;
    
    /**
     * Decodes a packed table into an HdmxTable. Strings.computeDelta predicts each width from the
     * record, the glyph's metric entry and maxWidth, and a signed unary value from the bit stream
     * corrects it. glyphCount sets both format and the length of every record's width array, so
     * the data must have been packed for the same glyph count.
     */
    public static byte[] rebuildHdmxTable(final byte[] array, final int glyphCount, final int maxWidth, final GlyphTable glyphTable) {
        final ByteBuffer2 byteBuffer2 = new ByteBuffer2(array);
        try {
            final DataReader dataReader = new DataReader(byteBuffer2);
            final int version = Strings.swapInt(dataReader.readInt());
            final int maskedVersion = version & 0xFFFF;
            // A low version half of 0xFFFF skips decoding and hands the raw bytes to resizeTable
            // with a second argument of 0.
            if (maskedVersion == 65535) {
                return Strings.resizeTable(array, 65535 - maskedVersion);
            }
            final HdmxTable hdmxTable = new HdmxTable();
            hdmxTable.version = version;
            hdmxTable.format = (glyphCount & 0xFFFF);
            final int recordCount = Strings.swapInt(dataReader.readInt()) & 0xFFFF;
            // This value is read only to consume it; recordSize is recomputed before serializing.
            hdmxTable.recordSize = Strings.readSize(dataReader.readLong());
            hdmxTable.records = new HdmxRecord[recordCount];
            // The first pass reads each record's two header bytes and allocates its widths. The
            // bit stream for all widths follows these headers, so every header is read before the
            // bit reader is created.
            int i = 0;
            while (i < (recordCount & 0xFFFF)) {
                final byte pixelSize = (byte)dataReader.readUnsignedByte();
                final byte recordMaxWidth = (byte)dataReader.readUnsignedByte();
                final HdmxRecord hdmxRecord = new HdmxRecord();
                hdmxRecord.pixelSize = pixelSize;
                hdmxRecord.maxWidth = recordMaxWidth;
                hdmxRecord.widths = new byte[glyphCount];
                hdmxTable.records[i] = hdmxRecord;
                ++i;
            }
            final MsbBitReader msbBitReader = new MsbBitReader(byteBuffer2, false);
            for (int record = 0; record < (recordCount & 0xFFFF); ++record) {
                for (int j = 0; j < hdmxTable.format; ++j) {
                    final int delta = Strings.computeDelta(hdmxTable.records[record], glyphTable.getEntry(j), maxWidth);
                    // unary-coded magnitude followed by a sign bit
                    int correction = 0;
                    // Each 1 bit adds one to the magnitude and the first 0 bit ends it; a sign bit
                    // follows only when the magnitude is nonzero. Example: bits 1 1 0 then sign 1
                    // give -2, while a lone 0 bit gives 0 and reads nothing more.
                    while (msbBitReader.readBit()) {
                        correction = (short)(++correction);
                    }
                    if (correction > 0 && msbBitReader.readBit()) {
                        correction = (short)(correction * -1);
                    }
                    // Only the low 8 bits of the predicted width plus the correction are kept.
                    hdmxTable.records[record].widths[j] = (byte)(delta + correction);
                }
            }
            // A record is a pixel size byte, a max width byte and one width byte per glyph, hence
            // format + 2, rounded by ceilToMultiple with 4.
            hdmxTable.recordSize = MathUtil.ceilToMultiple(hdmxTable.format + 2, 4);
            return hdmxTable.toByteArray();
        }
        finally {
            // The input buffer is closed on every exit, including the early resizeTable return.
            byteBuffer2.close();
        }
    }
    
    /**
     * Expands a packed table. The version, group count and ratio count are rewritten as shorts and
     * ratioCount * 6 raw bytes are copied. Each group's entries are then rebuilt from three signed
     * unary deltas into (length, flags, kind) triples. Each group gets a fresh MsbBitReader,
     * created after that group's count and two scale values are read.
     */
    public static byte[] compressGlyfTable(final byte[] array) {
        final ByteBuffer2 byteBuffer2 = new ByteBuffer2(array);
        try {
            final DataReader dataReader = new DataReader(byteBuffer2);
            final ByteBuffer2 output = new ByteBuffer2(0);
            try {
                final int swappedVersion = Strings.swapInt(dataReader.readInt());
                final int version = swappedVersion & 0xFFFF;
                // Versions 0xFFFF and 0xFFFE skip decoding and pass 0 or 1 respectively to
                // resizeTable.
                if (version == 65535 || version == 65534) {
                    return Strings.resizeTable(array, 65535 - version);
                }
                final BigEndianWriter bigEndianWriter = new BigEndianWriter(output);
                final int swappedGroupCount = Strings.swapInt(dataReader.readInt());
                final int swappedRatioCount = Strings.swapInt(dataReader.readInt());
                bigEndianWriter.writeShort((short)Strings.swapInt(version));
                final int groupCount = swappedGroupCount & 0xFFFF;
                bigEndianWriter.writeShort((short)Strings.swapInt(groupCount));
                final int ratioCount = swappedRatioCount & 0xFFFF;
                bigEndianWriter.writeShort((short)Strings.swapInt(ratioCount));
                // The ratio block is copied unchanged, for example 4 ratios give 4 * 3 * 2 = 24
                // bytes.
                final byte[] bytes = dataReader.readBytes(ratioCount * 3 * 2);
                final int length = bytes.length;
                bigEndianWriter.sink.writeBytes(bytes, 0, length);
                for (int i = 0; i < groupCount; ++i) {
                    final int entryCount = Strings.swapInt(dataReader.readInt()) & 0xFFFF;
                    final short maxScale = Strings.swapShort(dataReader.readShort());
                    final short minScale = Strings.swapShort(dataReader.readShort());
                    final RecordHeader[] records = new RecordHeader[entryCount];
                    final MsbBitReader msbBitReader = new MsbBitReader(byteBuffer2, false);
                    int index = 0;
                    while (index < (entryCount & 0xFFFF)) {
                        records[index] = new RecordHeader();
                        // each delta is a unary-coded magnitude followed by a sign bit
                        int glyphDelta = 0;
                        while (msbBitReader.readBit()) {
                            glyphDelta = (short)(++glyphDelta);
                        }
                        if (glyphDelta > 0 && msbBitReader.readBit()) {
                            glyphDelta = (short)(glyphDelta * -1);
                        }
                        // The second and third deltas use the same unary-then-sign code as the
                        // first. All three are read for one entry before the next entry starts.
                        short maxDelta = 0;
                        while (msbBitReader.readBit()) {
                            maxDelta = ++maxDelta;
                        }
                        if (maxDelta > 0 && msbBitReader.readBit()) {
                            maxDelta *= -1;
                        }
                        int minDelta = 0;
                        while (msbBitReader.readBit()) {
                            minDelta = (short)(++minDelta);
                        }
                        if (minDelta > 0 && msbBitReader.readBit()) {
                            minDelta = (short)(minDelta * -1);
                        }
                        // The length is predicted as index + 8 and corrected by glyphDelta: entry
                        // 0 with delta 0 gets 8, and entry 3 with delta -1 gets 10.
                        records[index].length = ((index + 8) & 0xFFFF) + glyphDelta;
                        // Scales the 16-bit length by maxScale / 2048, where the added 1024 rounds
                        // to nearest for non-negative products, then adds maxDelta. Example:
                        // length 8 and maxScale 1024 give 9216 / 2048 = 4.
                        records[index].flags = (short)(((records[index].length & 0xFFFF) * maxScale + 1024) / 2048 + maxDelta);
                        // Same formula with minScale, negated before minDelta is added; length 8
                        // and minScale 1024 give -4 + minDelta.
                        records[index].kind = (short)(-((records[index].length & 0xFFFF) * minScale + 1024) / 2048 + minDelta);
                        ++index;
                    }
                    // Each group is written as its count, the low bytes of its first and last
                    // lengths, and then every triple as three shorts.
                    bigEndianWriter.writeShort((short)Strings.swapInt(entryCount));
                    final byte firstEntry = (byte)(records[0].length & 0xFFFF);
                    // Single bytes go through the writer's shared scratch array straight to the
                    // sink.
                    final byte[] scratch = bigEndianWriter.scratch;
                    scratch[0] = firstEntry;
                    bigEndianWriter.sink.writeBytes(scratch, 0, 1);
                    final byte lastEntry = (byte)(records[entryCount - 1].length & 0xFFFF);
                    final byte[] scratch2 = bigEndianWriter.scratch;
                    scratch2[0] = lastEntry;
                    bigEndianWriter.sink.writeBytes(scratch2, 0, 1);
                    for (int j = 0; j < entryCount; ++j) {
                        final RecordHeader recordHeader = records[j];
                        bigEndianWriter.writeShort((short)Strings.swapInt(recordHeader.length & 0xFFFF));
                        bigEndianWriter.writeShort(Strings.swapShort(recordHeader.flags));
                        bigEndianWriter.writeShort(Strings.swapShort(recordHeader.kind));
                    }
                }
                return output.toByteArray();
            }
            finally {
                output.close();
            }
        }
        finally {
            byteBuffer2.close();
        }
    }
    
    /**
     * Rebuilds a whole font; array2 and array3 are used only by BrushWriter.convertFontTables for
     * the index-4 table. head is parsed first, and the same object is passed to the converters and
     * then serialized as the final head entry.
     */
    public static byte[] rebuildFont(final byte[] array, final byte[] array2, final byte[] array3) {
        final ByteBuffer2 byteBuffer2 = new ByteBuffer2(array);
        try {
            final FontFile2 fontFile = new FontFile2(byteBuffer2);
            fontFile.parse();
            fontFile.selectTable("head");
            final FontTables headTable = FontTables.read(fontFile.data);
            fontFile.selectTable("maxp");
            final ByteSource source = fontFile.source;
            // maxp starts with a 32-bit version and the glyph count, which feeds both GlyphTable
            // and the hdmx rebuild.
            final long version = source.readUnsignedInt();
            final int glyphCount = source.readUnsignedShort();
            // Version 0x10000 skips its thirteen extra 16-bit fields and then falls through to the
            // shared 0x5000 path. Any other version throws.
            switch ((int)(version & 0xFFFFFFFFL)) {
                default: {
                    throw new UnsupportedOperationException("Unsupported maximum profile version.");
                }
                case 65536: {
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                    source.readUnsignedShort();
                }
                case 20480: {
                    fontFile.selectTable("hhea");
                    final ByteSource source2 = fontFile.source;
                    // hhea must be version 0x10000. The fifteen reads that follow only skip fields
                    // to reach the horizontal metric count.
                    if ((source2.readUnsignedInt() & 0xFFFFFFFFL) != 0x10000L) {
                        throw new UnsupportedOperationException("Unsupported font head version.");
                    }
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readUnsignedShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    source2.readShort();
                    final int metricCount = source2.readUnsignedShort();
                    fontFile.selectTable("hmtx");
                    final ColorRef source3 = fontFile.data;
                    // Both counts are limited to 16 bits; rebuildHdmxTable reads this table's
                    // entries when it predicts widths.
                    final GlyphTable glyphTable = new GlyphTable(source3, metricCount & 0xFFFF, glyphCount & 0xFFFF);
                    final int count = fontFile.header.version;
                    final FontWriter fontWriter = new FontWriter();
                    // The writer's block size is taken from fontFile.header.version.
                    fontWriter.blockSize = count;
                    final Iterator<Fingerprint> iterator = fontFile.tables.valueIterable().iterator();
                    while (iterator.hasNext()) {
                        final Fingerprint entry = iterator.next();
                        // Labels missing from TABLE_ORDER fall to default and are copied
                        // unchanged, like any index without its own case.
                        switch (FontTableCompressor.TABLE_ORDER.indexOf(entry.label)) {
                            default: {
                                fontWriter.map.insert(entry.label, fontFile.getTable(entry.label));
                                continue;
                            }
                            case 5:
                            case 3: {
                                // head is added last; loca is not copied
                                continue;
                            }
                            case 4: {
                                BrushWriter.convertFontTables(fontWriter, fontFile.getTable(entry.label), array2, array3, headTable);
                                continue;
                            }
                            case 1: {
                                fontWriter.map.insert(entry.label, compressGlyfTable(fontFile.getTable(entry.label)));
                                continue;
                            }
                            case 2: {
                                fontWriter.map.insert(entry.label, decodeDeltaCoords(fontFile.getTable(entry.label)));
                                continue;
                            }
                            case 0: {
                                // unitsPerEm from head is passed as maxWidth to the width
                                // predictor.
                                fontWriter.map.insert(entry.label, rebuildHdmxTable(fontFile.getTable(entry.label), glyphCount, headTable.unitsPerEm, glyphTable));
                                continue;
                            }
                        }
                    }
                    // head is inserted only here, after every other table has gone through the
                    // writer.
                    fontWriter.map.insert("head", headTable.toBytes());
                    return fontWriter.toBytes();
                }
            }
        }
        finally {
            byteBuffer2.close();
        }
    }
    
    /**
     * Decodes count variable-length deltas into a running 16-bit total and writes each total as
     * two bytes, so the output is count * 2 bytes. The count is the first input int masked to 16
     * bits, and no version check is made.
     */
    public static byte[] decodeDeltaCoords(final byte[] array) {
        final ByteBuffer2 byteBuffer2 = new ByteBuffer2(array);
        try {
            final DataReader dataReader = new DataReader(byteBuffer2);
            final int count = Strings.swapInt(dataReader.readInt()) & 0xFFFF;
            final ByteBuffer2 output = new ByteBuffer2(count * 2);
            try {
                CodePageEncoding.getUnicodeEncoding();
                final byte[] buffer = new byte[16];
                short value = 0;
                for (int i = 0; i < count; ++i) {
                    // variable-length delta: one byte, two bytes, or an explicit 16-bit value
                    int delta = dataReader.readUnsignedByte();
                    // Bytes 0 to 237 are the delta itself. 248 to 255 give (b - 247) * 238 plus
                    // the next byte, so 248 then 10 gives 248. 239 to 247 give the negated (b -
                    // 239) * 238 plus the next byte, so 239 then 5 gives -5 and 240 then 5 gives
                    // -243. 238 is followed by an explicit short.
                    if (delta >= 238) {
                        if (delta >= 248 && delta <= 255) {
                            delta = (delta - 248 + 1) * 238 + (short)dataReader.readUnsignedByte();
                        }
                        else if (delta >= 239 && delta <= 247) {
                            delta = -((delta - 239) * 238 + (short)dataReader.readUnsignedByte());
                        }
                        else {
                            delta = Strings.swapShort(dataReader.readShort());
                        }
                    }
                    // The total wraps like a 16-bit integer: 32767 plus 1 gives 32768, which
                    // becomes -32768.
                    final int sum = value + delta;
                    value = (short)((sum < -32768) ? (sum + 65536) : ((sum > 32767) ? (sum - 65536) : sum));
                    final short swapped = Strings.swapShort(value);
                    // The bytes of the swapped value are written low byte first.
                    buffer[0] = (byte)swapped;
                    buffer[1] = (byte)(swapped >> 8);
                    output.writeBytes(buffer, 0, 2);
                }
                return output.toByteArray();
            }
            finally {
                output.close();
            }
        }
        finally {
            byteBuffer2.close();
        }
    }
    
    static {
        // Positions here are the case labels in rebuildFont: hdmx 0, VDMX 1, cvt 2, loca 3, glyf
        // 4, head 5.
        TABLE_ORDER = new AttributeSet2("hdmx", "VDMX", "cvt ", "loca", "glyf", "head");
    }
}
