/*
 * Checks whether a stream holds a header whose type field reads "BOOKMOBI". It reads the fields
 * before that field in order and keeps the type string.
 */
package app.render;

import app.core.CalendarSource;
import app.core.ByteSource;

public final class MobiHeaderReader {

    public static CalendarSource EPOCH = new CalendarSource(1970, 1, 1);

    public long[] recordOffsets;
    public String type;

    public static CalendarSource toDate(ByteSource reader) {
        // Adds the unsigned 32-bit value read to EPOCH, passing 1000 as the second argument of
        // add.
        return EPOCH.add(reader.readUInt32(), 1000);
    }

    public final boolean isValidHeader(ByteSource reader) {
        long available = reader.stream.source.length() - reader.stream.source.position();
        // With fewer than 68 bytes left it returns false before reading anything. Otherwise the
        // reader is left past the type field whatever the result.
        if (available < 68) {
            return false;
        }

        // 32-character title; trailing NUL characters are cut off
        char[] title_raw = reader.readChars(32);
        int len = title_raw.length - 1;

        while (len >= 0) {
            if (title_raw[len] != 0) {
                break;
            }
            len--;
        }
        new String(title_raw, 0, len + 1);

        reader.readUInt16();
        reader.readUInt16();

        toDate(reader);
        toDate(reader);
        toDate(reader);

        reader.readUInt32();
        reader.readUInt32();
        reader.readUInt32();

        char[] type_bytes = reader.readChars(8);
        type = new String(type_bytes);

        return "BOOKMOBI".equals(type);
    }
}
