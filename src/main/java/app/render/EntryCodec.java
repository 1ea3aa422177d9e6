/*
 * Reads and writes a counted list of string entries in a big-endian layout: a count, a second
 * short, then one length-prefixed string per entry. readEntries parses the header and passes each
 * decoded string to onEntryRead. writeEntry writes the header and leaves the body to subclasses
 * through writeBody, getKind and getCount.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;

public abstract class EntryCodec {
    public final void readEntries(DataReader input, int offset, int length) {
        if (length == 0) {
            return;
        }
        input.stream.seek(offset);
        // A count of 65535 marks the wide form: the real count follows, and each entry then has a
        // 16-bit length instead of an 8-bit one.
        int count = input.readUShort() & 0xffff;
        boolean placeholderLength = count == 65535;
        if (placeholderLength) {
            count = input.readUShort() & 0xffff;
        }
        int placeholderIndex = input.readShort();
        // A zero count with a positive second field still reads one entry.
        if (count == 0 && placeholderIndex > 0) {
            count = 1;
        }
        // Before each entry the position is checked against offset + length, so a count larger
        // than the region stops reading once the region is used up.
        for(int pos = 0; pos < count && input.stream.getPosition() < offset + length; ++pos) {
            this.readEntry(input, placeholderLength);
        }
    }

    public final int writeEntry(BigEndianWriter output, boolean checkBounds) {
        int storedValue = this.getCount();
        // In default mode an empty list writes nothing and returns 0.
        if (storedValue == 0 && !checkBounds) {
            return 0;
        }
        long oldLength = output.stream.getPosition();
        // The 65535 marker is written first in every case, so a reader takes the wide path.
        output.writeShort((short)65535);
        if (checkBounds) {
            output.writeInt(storedValue);
        } else {
            output.writeShort((short)storedValue);
        }
        output.writeShort((short)this.getKind());
        this.writeBody(output);
        // Returns the number of bytes written, counted from the position before the marker.
        return (int)(output.stream.getPosition() - oldLength);
    }

    public static void writeString(String value, BigEndianWriter output) {
        WordStringCodec.writeStringWithLength(value, Integer.MAX_VALUE, output, true, false);
    }

    public abstract void writeBody(BigEndianWriter output);

    public final int writeDefault(BigEndianWriter output) {
        return this.writeEntry(output, false);
    }

    public final void readEntry(DataReader reader, boolean fallbackLength) {
        // The wide form reads a signed 16-bit length; the narrow form masks the byte, so 0xFF
        // reads as 255.
        int charCount = fallbackLength ? (int) reader.readShort() : reader.readByte() & 255;
        char[] bufferVal = WordStringCodec.readCharArray(reader, fallbackLength, charCount);
        String bufLen = new String(bufferVal);
        this.onEntryRead(bufLen, reader);
    }

    public abstract void onEntryRead(String value, DataReader reader);

    public abstract int getKind();

    public abstract int getCount();
}
