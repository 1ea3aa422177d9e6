/*
 * Writes a sector-allocation table after the output's current data and reads it back. writeIndex
 * takes the entries from the superclass digest, appends them, and appends one marker word per
 * table sector. It then lists consecutive sector numbers: up to 109 go in the header area at
 * offset 76, and the rest go in chained sectors of 127 entries plus a link word. The count, the
 * first chained sector and the number of chained sectors go into indexInfo. writeData depends on
 * those three indexInfo values: it rebuilds the sector list from them and then appends 128 values
 * from each listed sector.
 */
package app.core;

public final class CffIndexWriter extends IndexedDigest {
    public OutputSink output;
    public IndexInfo indexInfo;

    public final void writeIndex() {
        ByteBuffer2 entries = super.digest();
        BigEndianWriter writer = new BigEndianWriter(this.output);
        writer.encoding = CodePageEncoding.getUnicodeEncoding();
        // The first listed sector number is the sector at the current position, taken before the
        // entries are written. Every number written to the list later counts up from this value.
        long sector = doc.util.Strings.sectorOf(this.output.position(), true);
        int entryCount = this.buffer.size;
        // The table sectors also need entries of their own, so they are added to the count before
        // dividing by 128 entries per sector. For example, 1000 entries need 8 sectors; 1000 + 8 =
        // 1008 still fits in 8 sectors.
        int tableSectors = MathUtil.ceilDiv(MathUtil.ceilDiv(entryCount, 128) + entryCount, 128);
        this.output.write(entries.getBytes(), 0, (int)entries.size());

        for(int i = 0; i < tableSectors; ++i) {
            writer.writeInt((int)4294967293L);
        }

        // For example, total 15000 gives 118 sectors. Subtracting 109 leaves 9, which fits in one
        // extra sector of 127. The recount is ceilDiv(15001, 128) = 118.
        int total = entryCount + tableSectors;
        int sectorCount = MathUtil.ceilDiv(total, 128);
        // more than 109 entries need extra sectors beyond the header
        if (sectorCount > 109) {
            sectorCount -= 109;
            int extraSectors = MathUtil.ceilDiv(sectorCount, 127);

            for(int i = 0; i < extraSectors; ++i) {
                writer.writeInt((int)4294967293L);
            }

            for(int i = 0; i < extraSectors; ++i) {
                writer.writeInt((int)4294967292L);
            }

            sectorCount = MathUtil.ceilDiv(total + extraSectors, 128);
        }

        this.indexInfo.count = sectorCount;
        doc.util.Strings.padSector(writer);
        BigEndianWriter listWriter = new BigEndianWriter(this.output);
        listWriter.encoding = CodePageEncoding.getUnicodeEncoding();
        // The end position is saved so that, after the list is written into the header area,
        // output goes back to where appending continues.
        long end = this.output.position();
        // the header holds the first 109 entries at offset 76
        this.output.seek(76L);
        int headerCount = Math.min(sectorCount, 109);

        for(int i = 0; i < headerCount; ++i) {
            // The sector number is masked to its low 32 bits before it is narrowed to an int.
            listWriter.writeInt((int)(sector & 4294967295L));
            ++sector;
        }

        doc.util.Strings.padSector(listWriter);
        this.output.seek(end);
        int remaining = sectorCount - headerCount;
        if (remaining > 0) {
            // The first chained sector is the one at the current end of output. writeData starts
            // reading the chained list from here.
            this.indexInfo.dataOffset = doc.util.Strings.sectorOf(this.output.position(), true);
            this.indexInfo.chunkCount = 0;

            while(remaining > 0) {
                // 127 entries per sector leave the last of the 128 four-byte slots free for the
                // link word.
                int chunk = Math.min(remaining, 127);

                for(int i = 0; i < chunk; ++i) {
                    listWriter.writeInt((int)(sector & 4294967295L));
                    ++sector;
                }

                doc.util.Strings.padSector(listWriter);
                remaining -= chunk;
                ++this.indexInfo.chunkCount;
                // Stepping back four bytes puts the writer on the last word of the sector it just
                // filled, so the link or end marker overwrites that word.
                this.output.seek(this.output.position() - 4L);
                if (remaining > 0) {
                    // The link is the index of the sector that holds the current position, plus
                    // one, so the next chunk goes in the sector that follows.
                    listWriter.writeInt((int)((doc.util.Strings.sectorOf(this.output.position(), true) & 4294967295L) + 1L & 4294967295L));
                } else {
                    listWriter.writeInt((int)4294967294L);
                }
            }
        } else {
            // With 109 or fewer sectors no chained list exists, so the same marker used at the end
            // of a chain is stored instead of a sector index.
            this.indexInfo.dataOffset = 4294967294L;
            this.indexInfo.chunkCount = 0;
        }

    }

    public final void writeData() {
        OutputSink sink = this.output;
        IndexInfo info = this.indexInfo;
        // All three values come from indexInfo, so writeData needs the values writeIndex stored or
        // an equivalent IndexInfo.
        int count = info.count;
        long sector = info.dataOffset;
        int chunks = info.chunkCount;
        ByteBuffer2 entries = new ByteBuffer2(0);
        byte[] block = new byte[512];
        sink.seek(76L);
        // Each header entry is four bytes. A count of 118 reads 109 × 4 = 436 bytes here; the
        // other 9 come from the chained sectors.
        int headerBytes = Math.min(count, 109) * 4;
        sink.read(block, 0, headerBytes);
        entries.write(block, 0, headerBytes);

        for(int i = 0; i < chunks; ++i) {
            sink.seek(doc.util.Strings.sectorOffset(sector, true));
            sink.read(block, 0, 512);
            // Only 508 bytes, that is 127 entries, are kept per chained sector; the link word is
            // read separately below.
            entries.write(block, 0, 508);
            // the last four bytes of a sector link to the next one
            sector = block[508] & 255 | (block[509] & 255) << 8 | (block[510] & 255) << 16 | (block[511] & 255) << 24;
        }

        IndexedDigest table = new IndexedDigest(entries);
        byte[] sectorBytes = new byte[512];
        DataReader reader = new DataReader(new ByteBuffer2(sectorBytes), CodePageEncoding.getUnicodeEncoding());

        // The counter is compared as an unsigned 32-bit value against the sector count, so it
        // visits each collected entry once.
        for(long entry = 0L; (4294967295L & entry) < (long)this.indexInfo.count; ++entry) {
            this.output.seek(doc.util.Strings.sectorOffset(table.valueAt(entry), true));
            this.output.read(sectorBytes, 0, 512);
            // The reader reuses the same 512-byte buffer for every sector, so its position is
            // reset before each batch of 128 values.
            reader.source.seek(0L);

            for(int i = 0; i < 128; ++i) {
                this.append(reader.readValue());
            }
        }

    }

    public CffIndexWriter(OutputSink sink, IndexInfo info) {
        this.output = sink;
        this.indexInfo = info;
    }
}
