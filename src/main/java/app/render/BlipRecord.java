/*
 * Reads and writes a record whose body is a fixed header (version, instance, a 16-byte uid, size,
 * counts, offset and four flag bytes), optionally followed by nested picture records. readBody
 * reads the header fields in a fixed order, then reads nested records until the record's declared
 * length is used up. writeBody writes the header first, then the picture data. It then seeks back
 * and rewrites the header, because refCount is replaced by the value the picture write returns.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public final class BlipRecord extends BinaryRecord4 {
    public BlipRecord()
    {
        super(61447, 2);
    }

    public int version;

    public int instance;

    public byte[] uid;
    public int blipSize;

    public int refCount;

    public int markerValue;

    public long fileOffset;

    public int usageFlags;
    public int nameLength;
    public int flags;


    public int tagFlags;


    public boolean hasBlipData;
    public PictureData2 blipData;

    @Override
    public final void readBody(DataReader sub)
    {
        final int start_pos = (int)(sub.stream.getPosition());

        // The record length from the header marks where this body ends; the nested-record loop
        // below stops there.
        final int endPos = start_pos + this.headerInfo.length;

        // Masking with 255 keeps each byte in 0..255 instead of sign-extending, so 0xFF reads as
        // 255, not -1.
        this.version = sub.readByte() & 255;
        this.instance = sub.readByte() & 255;
        this.uid = sub.readBytes(16);
        this.blipSize = sub.readShort();
        this.refCount = sub.readInt();
        this.markerValue = sub.readInt();
        // Held in a long so the full unsigned 32-bit range fits.
        this.fileOffset = sub.readUnsignedInt();
        this.usageFlags = sub.readByte() & 255;

        this.nameLength = sub.readByte() & 255;
        this.flags = sub.readByte() & 255;
        this.tagFlags = sub.readByte() & 255;

        // Any nonzero name length aborts the read, since no name bytes are consumed before the
        // nested records.
        if (this.nameLength > 0) throw new IllegalStateException("Found a BLIP with a name and this is not yet supported.");

        // Each pass replaces blipData, so only the last nested record is kept. A nested record
        // that is not a PictureData2 fails the cast.
        while (sub.stream.getPosition() < endPos) {
            hasBlipData = true;

            BinaryRecord4 rec = ChartWriter.readOfficeArtRecord(sub, this.header);

            this.blipData = (PictureData2)rec;
        }
    }

    @Override
    public final void writeBody(BigEndianWriter nw)
    {
        // Position before the header, so the header can be overwritten once refCount is known.
        int marker = (int)nw.stream.getPosition();
        writeHeader(nw);

        if (hasBlipData) {
            // The header written just above still holds the old refCount; the rewrite below
            // replaces it in place. This works because the header is always 36 bytes with a
            // 16-byte uid: 1+1+16+2+4+4+4+1+1+1+1.
            refCount = blipData.write(nw);

            int endPos = (int)nw.stream.getPosition();

            // Write header again, now that the blip data has been written.
            nw.stream.seek(marker);
            writeHeader(nw);
            // Returns to the end of the picture data so later writes do not overwrite it.
            nw.stream.seek(endPos);
        }
    }

    public final void writeHeader(BigEndianWriter nw)
    {
        nw.writeByte((byte)version);
        nw.writeByte((byte)instance);
        nw.writeBytes(uid);
        nw.writeShort((short)blipSize);
        nw.writeInt(refCount);
        nw.writeInt(markerValue);
        // Keeps the low 32 bits; a fileOffset of 0xFFFFFFFF becomes int -1 and is written as four
        // 0xFF bytes.
        nw.writeInt((int)(fileOffset & 4294967295l));
        nw.writeByte((byte)usageFlags);
        nw.writeByte((byte)nameLength);
        nw.writeByte((byte)flags);
        nw.writeByte((byte)tagFlags);
    }
}
