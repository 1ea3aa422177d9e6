package app.core;

public final class CffIndexWriter extends IndexedDigest {
    public OutputSink output;
    public IndexInfo indexInfo;

    /**
     * Appends the collected entries, then one marker entry per 128-entry sector the table itself
     * occupies. For example, 1000 entries need ceil((8 + 1000) / 128) = 8 such sectors.
     */
    public final void writeIndex() {
        ByteBuffer2 var1 = super.digest();
        BigEndianWriter var2 = new BigEndianWriter(this.output);
        var2.encoding = CodePageEncoding.getUnicodeEncoding();
        long var3 = doc.util.Strings.sectorOf(this.output.position(), true);
        int var5 = this.buffer.size;
        int var6 = MathUtil.ceilDiv(MathUtil.ceilDiv(var5, 128) + var5, 128);
        this.output.write(var1.getBytes(), 0, (int)var1.size());

        for(int var7 = 0; var7 < var6; ++var7) {
            var2.writeInt((int)4294967293L);
        }

        int var8 = var5 + var6;
        int var9 = MathUtil.ceilDiv(var8, 128);
        // more than 109 entries need extra sectors beyond the header
        if (var9 > 109) {
            var9 -= 109;
            // Each extra sector holds 127 entries, because its last slot links onward.
            int var10 = MathUtil.ceilDiv(var9, 127);

            for(int var11 = 0; var11 < var10; ++var11) {
                var2.writeInt((int)4294967293L);
            }

            for(int var11 = 0; var11 < var10; ++var11) {
                var2.writeInt((int)4294967292L);
            }

            // This recount includes the extra sectors, since they also take table space.
            var9 = MathUtil.ceilDiv(var8 + var10, 128);
        }

        this.indexInfo.count = var9;
        doc.util.Strings.padSector(var2);
        BigEndianWriter var12 = new BigEndianWriter(this.output);
        var12.encoding = CodePageEncoding.getUnicodeEncoding();
        long var13 = this.output.position();
        // the header holds the first 109 entries at offset 76
        this.output.seek(76L);
        int var15 = Math.min(var9, 109);

        for(int var16 = 0; var16 < var15; ++var16) {
            var12.writeInt((int)(var3 & 4294967295L));
            ++var3;
        }

        doc.util.Strings.padSector(var12);
        // Returns to the end so that overflow sectors are appended after the existing data.
        this.output.seek(var13);
        int var17 = var9 - var15;
        if (var17 > 0) {
            this.indexInfo.dataOffset = doc.util.Strings.sectorOf(this.output.position(), true);
            this.indexInfo.chunkCount = 0;

            while(var17 > 0) {
                int var18 = Math.min(var17, 127);

                for(int var19 = 0; var19 < var18; ++var19) {
                    var12.writeInt((int)(var3 & 4294967295L));
                    ++var3;
                }

                doc.util.Strings.padSector(var12);
                var17 -= var18;
                ++this.indexInfo.chunkCount;
                // Steps back over the sector's last slot to replace it with either the next
                // sector's link or the end marker.
                this.output.seek(this.output.position() - 4L);
                if (var17 > 0) {
                    var12.writeInt((int)((doc.util.Strings.sectorOf(this.output.position(), true) & 4294967295L) + 1L & 4294967295L));
                } else {
                    var12.writeInt((int)4294967294L);
                }
            }
        } else {
            this.indexInfo.dataOffset = 4294967294L;
            this.indexInfo.chunkCount = 0;
        }

    }

    /**
     * Reverses writeIndex. It reads the header entries, follows the chain of overflow sectors
     * keeping 508 bytes from each, then loads 128 values from every listed sector.
     */
    public final void writeData() {
        OutputSink var1 = this.output;
        IndexInfo var2 = this.indexInfo;
        int var3 = var2.count;
        long var4 = var2.dataOffset;
        int var6 = var2.chunkCount;
        ByteBuffer2 var7 = new ByteBuffer2(0);
        byte[] var8 = new byte[512];
        var1.seek(76L);
        int var10 = Math.min(var3, 109) * 4;
        var1.read(var8, 0, var10);
        var7.write(var8, 0, var10);

        for(int var9 = 0; var9 < var6; ++var9) {
            var1.seek(doc.util.Strings.sectorOffset(var4, true));
            var1.read(var8, 0, 512);
            var7.write(var8, 0, 508);
            // the last four bytes of a sector link to the next one
            var4 = var8[508] & 255 | (var8[509] & 255) << 8 | (var8[510] & 255) << 16 | (var8[511] & 255) << 24;
        }

        IndexedDigest var16 = new IndexedDigest(var7);
        byte[] var11 = new byte[512];
        DataReader var12 = new DataReader(new ByteBuffer2(var11), CodePageEncoding.getUnicodeEncoding());

        // The mask keeps the counter compared as unsigned.
        for(long var13 = 0L; (4294967295L & var13) < (long)this.indexInfo.count; ++var13) {
            this.output.seek(doc.util.Strings.sectorOffset(var16.valueAt(var13), true));
            this.output.read(var11, 0, 512);
            var12.source.seek(0L);

            for(int var15 = 0; var15 < 128; ++var15) {
                this.append(var12.readValue());
            }
        }

    }

    public CffIndexWriter(OutputSink var1, IndexInfo var2) {
        this.output = var1;
        this.indexInfo = var2;
    }
}
