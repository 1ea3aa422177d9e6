/*
 * Packs named byte tables into one container: a 44-byte header, one 20-byte directory slot per
 * table, then the table data, each block padded to four bytes. writeFile collects tables in
 * entries. writeTo lays them out in iteration order, seeking back and forth on the sink so each
 * slot and data block is written as it is reached and the header last. onPageCount sets chunkSize,
 * which goes into the header and into the FontWriter used for the head table.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

import doc.util.Strings;

public final class ArchiveWriter implements OutputSink2
{
    public int chunkSize;
    public OrderedCollection entries;

    public ArchiveWriter()
    {
        chunkSize = 65536;
        entries = new OrderedCollection(true);
    }

    @Override
    public final void writeTo(OutputSink sink)
    {
        CffOutput output = new CffOutput(sink);
        // Space is reserved by seeking past it: with n entries the directory starts 44 bytes in
        // and data starts 44 + 20n bytes in, so 3 tables put the first data byte 104 bytes after
        // headerOffset.
        long headerOffset = sink.position();
        sink.seek(44L + headerOffset);
        long directoryOffset = sink.position();
        sink.seek(this.entries.count * 20 + directoryOffset);
        long dataOffset = sink.position();

        Iterator iterator = this.entries.iterator();

        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String tag = (String)entry.getKey();
            byte[] table = (byte[])entry.getValue();

            if ("head".equals(tag))
            {
                // Bytes 8 to 11 are zeroed in the stored array itself, so the checksum below and
                // the whole-font sum both see them as zero.
                table[8] = 0;
                table[9] = 0;
                table[10] = 0;
                table[11] = 0;
            }

            // Rounds the length up to a multiple of four for the word sum, so 13 bytes become 16
            // and 16 stay 16; the extra bytes are zero.
            byte[] padded = new byte[(int)(table.length + 3 & 0xfffffffcL)];
            System.arraycopy(table, 0, padded, 0, table.length);
            int checksum = Fingerprint.sumWords(padded);

            if ("head".equals(tag))
            {
                // The head table carries the checksum adjustment of the whole font.
                int blockSize = chunkSize;
                FontWriter fontWriter = new FontWriter();
                fontWriter.blockSize = blockSize;
                Iterator innerIterator = this.entries.iterator();

                while (innerIterator.hasNext())
                {
                    Map.Entry innerEntry = (Map.Entry)innerIterator.next();
                    String innerTag = (String)innerEntry.getKey();
                    byte[] innerTable = (byte[])innerEntry.getValue();
                    // For head this is table, the same array zeroed above, so the adjustment is
                    // summed over a font whose adjustment bytes are empty.
                    byte[] written = "head".equals(innerTag) ? table : innerTable;
                    fontWriter.map.put(innerTag, written);
                }

                byte[] adjustment = Strings.intToBytes((int)(0xffffffffL & 2981146554L - Fingerprint.sumWords(fontWriter.toBytes())));
                table[8] = adjustment[3];
                table[9] = adjustment[2];
                table[10] = adjustment[1];
                table[11] = adjustment[0];
            }

            byte[] stored = Strings.compress(table, 1);

            // The compressed form is kept only when strictly smaller; otherwise the raw table is
            // stored and both lengths in the slot match.
            if (stored.length >= table.length)
            {
                stored = table;
            }

            sink.seek(directoryOffset);

            // Each character becomes one byte, so a tag must be four characters for the slot to
            // stay 20 bytes: tag, offset, stored length, original length, checksum.
            for (int i = 0; i < tag.length(); i++)
            {
                output.writeByte((byte)tag.charAt(i));
            }

            output.writeInt((int)dataOffset);
            output.writeInt(stored.length);
            output.writeInt(table.length);
            output.writeInt(checksum);
            directoryOffset += 20L;
            sink.seek(dataOffset);
            output.stream.target.write(stored, 0, stored.length);
            Strings.padTo(output.stream.target, 4);
            dataOffset = sink.position();
        }

        sink.seek(headerOffset);
        // Header signature "wOFF".
        output.writeInt(2001684038);
        output.writeInt(chunkSize);
        output.writeInt((int)output.stream.target.size());
        output.writeShort(entries.count);
        output.writeShort(0);
        // Adds 12, then 16 per table, then each table length rounded up to four, so tables of 13
        // and 8 bytes give 12 + 32 + 16 + 8 = 68.
        int totalSize = entries.count * 16 + 12;

        Iterator sizeIterator = entries.iterator();

        while (sizeIterator.hasNext())
        {
            totalSize += (int)(((byte[])((Map.Entry)sizeIterator.next()).getValue()).length + 3 & 0xfffffffcL);
        }

        output.writeInt(totalSize);
        // Two shorts, 1 and 0, then five zero ints bring the header to exactly 44 bytes.
        output.writeShort(1);
        output.writeShort(0);
        output.writeInt(0);
        output.writeInt(0);
        output.writeInt(0);
        output.writeInt(0);
        output.writeInt(0);
    }

    @Override
    public final void onPageCount(int value)
    {
        chunkSize = value;
    }

    @Override
    public final void writeFile(String name, byte[] data)
    {
        entries.put(name, data);
    }
}
