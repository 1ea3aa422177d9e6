/*
 * Writes a font table in two blocks of the table stream and records each block's offset and length
 * in tableSet97: the entries block in ruleSlotp and the embedded fonts block in ruleSlotJ0. Subset
 * font bytes go to a separate data stream, and each embedded descriptor records the data stream
 * offset of its bytes. Two values are written as placeholders and patched by seeking back: each
 * entry's length byte and the count of embedded fonts.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.StringUtil;

public final class TableWriter {
    /**
     * Zero-filled blocks written when an entry has no signature or extra data, so every entry
     * keeps the same header layout.
     */
    public static byte[] emptySignature = new byte[10];
    public static byte[] emptyExtraData = new byte[24];

    public static void writeTable(FontTable table, Fib streams, BigEndianWriter writer, BigEndianWriter dataWriter) {
        streams.tableSet97.ruleSlotp.first = (int) writer.stream.position();
        IntPair4 entriesRef = streams.tableSet97.ruleSlotp;
        int start = (int) writer.stream.position();
        writer.writeInt(table.getCount());
        for (ContentInfo info : table) {
            int entryStart = (int) writer.stream.position();
            writer.writeByte((byte) 0);
            // Packs priority into the low bits, enabled into bit 2 and depth from bit 4 up;
            // example: priority 1, enabled, depth 2 gives 1 | 4 | 32 = 37.
            writer.writeByte((byte) (info.priority | 0 | (info.enabled ? 4 : 0) | info.depth << 4));
            writer.writeShort((short) info.offset);
            writer.writeByte((byte) info.getType());
            // Name length plus one when a title follows the name, else 0.
            writer.writeByte((byte) (StringUtil.isNotEmpty(info.title) ? info.name.length() + 1 : 0));
            byte[] signature = info.signature;
            if (signature == null) {
                signature = emptySignature;
            }
            writer.writeBytes(signature);
            byte[] extraData = info.extraData;
            if (extraData == null) {
                extraData = emptyExtraData;
            }
            writer.writeBytes(extraData);
            WordStringCodec.writeUnicodeChars(info.name, writer);
            if (StringUtil.isNotEmpty(info.title)) {
                WordStringCodec.writeUnicodeChars(info.title, writer);
            }
            // go back and fill in the entry's length byte
            int entryEnd = (int) writer.stream.position();
            writer.stream.seek(entryStart, 0);
            // The length excludes the length byte itself: an entry of 41 bytes in all stores 40.
            writer.writeByte((byte) (entryEnd - entryStart - 1));
            writer.stream.seek(entryEnd, 0);
        }
        // Block length is the current position minus its start, so it covers the count int and
        // every entry.
        entriesRef.second = (int) writer.stream.position() - start;
        streams.tableSet97.ruleSlotJ0.first = (int) writer.stream.position();
        IntPair4 embeddedRef = streams.tableSet97.ruleSlotJ0;
        int embeddedStart = (int) writer.stream.position();
        // Header of the embedded block: a short 0, the count placeholder saved at countPosition,
        // the int 64 and the short 26.
        writer.writeShort((short) 0);
        long countPosition = writer.stream.position();
        writer.writeShort((short) 0);
        writer.writeInt(64);
        writer.writeShort((short) 26);
        int count = 0;
        // Writes one descriptor per non-null subset entry of each table item whose subset has font
        // data; the index written is the item's position in the table.
        for (int index = 0; index < table.getCount(); index++) {
            ContentInfo info = table.get(index);
            FontSubsetter2[] entries = info.getAnyEntries();
            if (entries != null) {
                for (FontSubsetter2 entry : entries) {
                    if (entry != null) {
                        FontSubsetter2 subset = entry.subsetFont(info.name);
                        int written;
                        byte[] fontData;
                        if (subset != null && (fontData = subset.fontData) != null) {
                            writer.writeInt((int) dataWriter.stream.position());
                            writer.writeShort((short) index);
                            writer.writeShort((short) entry.collectionIndex);
                            boolean keepNames = entry.keepNames;
                            // The all-ones value becomes -1 as an int; only entries with keepNames
                            // write the running count instead.
                            long ordinal = 4294967295L;
                            if (keepNames) {
                                ordinal = 0xffffffffL & count;
                            }
                            writer.writeInt((int) ordinal);
                            // Font bytes are appended after the offset already written, so that
                            // offset points at their start.
                            dataWriter.stream.write(fontData, 0, fontData.length);
                            written = 1;
                        } else {
                            written = 0;
                        }
                        // Only descriptors actually written are counted, so skipped entries do not
                        // shift later ordinals or the patched count.
                        if (written != 0) {
                            count++;
                        }
                    }
                }
            }
        }
        // After patching the count, the stream returns to the block's end so the length below is
        // measured from there.
        long end = writer.stream.position();
        writer.stream.seek(countPosition);
        writer.writeShort((short) count);
        writer.stream.seek(end);
        embeddedRef.second = (int) writer.stream.position() - embeddedStart;
    }
}
