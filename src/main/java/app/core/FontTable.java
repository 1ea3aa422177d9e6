package app.core;

import java.util.ArrayList;

/**
 * One section of an OLE property set: its format id, the code page of its strings and its
 * properties, each an id with a value and, in a section with a dictionary, a name. Values are
 * Short, Integer, Boolean, Double, String, CalendarSource, byte[] and arrays of these.
 */
public final class FontTable {
    public static final ByteStream SUMMARY_TYPE = new ByteStream("f29f85e0-4ff9-1068-ab91-08002b27b3d9");
    public static final ByteStream DOC_TYPE = new ByteStream("d5cdd502-2e9c-101b-9397-08002b2cf9ae");
    public static final ByteStream CUSTOM_TYPE = new ByteStream("d5cdd505-2e9c-101b-9397-08002b2cf9ae");
    /**
     * The section of user-defined properties always carries a name dictionary.
     */
    public static final ByteStream DICTIONARY_ID = CUSTOM_TYPE;
    /**
     * The heading of the document title among the heading pairs.
     */
    public static final String TITLE_TYPE = "Title";

    public ByteStream fmtid;
    public int codePage = 1200;
    public byte flags;
    public AttributeList attributes = new AttributeList();

    /**
     * A new, empty section; its strings are written as UTF-16.
     */
    public FontTable(ByteStream fmtid, byte flags) {
        this.fmtid = fmtid;
        this.flags = flags;
    }

    /**
     * Reads the section at the reader's position: its size, the property ids with their offsets
     * from the section start, the code page (id 1), the dictionary (id 0) and then the values.
     */
    public FontTable(ByteStream fmtid, DataReader reader) {
        this.fmtid = fmtid;
        this.codePage = 1252;
        OutputSink stream = reader.stream;
        long start = stream.getPosition();
        reader.readInt();
        int count = reader.readInt();
        int[] ids = new int[count];
        long[] offsets = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = reader.readInt();
            offsets[i] = reader.readUInt();
        }
        for (int i = 0; i < count; i++) {
            if (ids[i] == 1) {
                stream.seek(start + offsets[i]);
                this.codePage = ((Number) readValue(reader, this.codePage)).intValue() & 0xFFFF;
            }
        }
        ArrayList<Integer> nameIds = new ArrayList<Integer>();
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            if (ids[i] == 0) {
                stream.seek(start + offsets[i]);
                int entries = reader.readInt();
                for (int e = 0; e < entries; e++) {
                    nameIds.add(reader.readInt());
                    names.add(readDictionaryName(reader, this.codePage));
                }
            }
        }
        for (int i = 0; i < count; i++) {
            if (ids[i] == 0) {
                continue;
            }
            stream.seek(start + offsets[i]);
            int nameIndex = nameIds.indexOf(ids[i]);
            this.attributes.items.add(new TaggedValue(ids[i], nameIndex >= 0 ? names.get(nameIndex) : null, readValue(reader, this.codePage)));
        }
    }

    static CodePageEncoding encodingOf(int codePage) {
        return codePage == 1200 ? CodePageEncoding.getUnicodeEncoding() : CodePageEncoding.getEncodingByCodePage(codePage);
    }

    static String readDictionaryName(DataReader reader, int codePage) {
        int length = reader.readInt();
        if (codePage == 1200) {
            byte[] bytes = reader.readBytes(length * 2);
            // Unicode names are padded to a multiple of four bytes.
            if ((length * 2) % 4 != 0) {
                reader.readBytes(4 - (length * 2) % 4);
            }
            return trimNull(encodingOf(codePage).getString(bytes, 0, bytes.length));
        }
        byte[] bytes = reader.readBytes(length);
        return trimNull(encodingOf(codePage).getString(bytes, 0, bytes.length));
    }

    static String trimNull(String text) {
        int end = text.indexOf('\0');
        return end >= 0 ? text.substring(0, end) : text;
    }

    /**
     * A typed value: its 16-bit type, two bytes of padding and the value.
     */
    static Object readValue(DataReader reader, int codePage) {
        int type = reader.readUShort();
        reader.readUShort();
        if ((type & 0x1000) != 0) {
            int count = reader.readInt();
            int itemType = type & 0xFFF;
            Object[] items = itemType == 30 || itemType == 31 ? new String[count] : new Object[count];
            for (int i = 0; i < count; i++) {
                items[i] = itemType == 12 ? readValue(reader, codePage) : readScalar(reader, itemType, codePage);
            }
            return items;
        }
        return readScalar(reader, type, codePage);
    }

    static Object readScalar(DataReader reader, int type, int codePage) {
        switch (type) {
            case 0:
            case 1:
                return null;
            case 2:
                return reader.readShort();
            case 3:
            case 22:
                return reader.readInt();
            case 19:
            case 23:
                return (int) reader.readUInt();
            case 4:
                return (double) reader.readFloat();
            case 5:
                return Double.longBitsToDouble(reader.readInt64());
            case 11:
                return reader.readShort() != 0;
            case 16:
            case 17:
                return (int) reader.readByte();
            case 18:
                return reader.readUShort();
            case 20:
            case 21:
                return reader.readInt64();
            case 30: {
                int length = reader.readInt();
                byte[] bytes = reader.readBytes(length);
                skipPadding(reader, length);
                return trimNull(encodingOf(codePage).getString(bytes, 0, bytes.length));
            }
            case 31: {
                int length = reader.readInt() * 2;
                byte[] bytes = reader.readBytes(length);
                skipPadding(reader, length);
                return trimNull(CodePageEncoding.getUnicodeEncoding().getString(bytes, 0, bytes.length));
            }
            case 64: {
                // 0 is the date that was never set (written for CalendarSource.ZERO).
                long fileTime = reader.readInt64();
                return fileTime == 0L ? CalendarSource.ZERO : CalendarSource.fromFileTime(fileTime);
            }
            case 65:
            case 71: {
                int length = reader.readInt();
                byte[] bytes = reader.readBytes(length);
                skipPadding(reader, length);
                return bytes;
            }
            default:
                throw new IllegalStateException("Unsupported property type " + type + ".");
        }
    }

    static void skipPadding(DataReader reader, int length) {
        if (length % 4 != 0) {
            reader.readBytes(4 - length % 4);
        }
    }

    static void pad(BigEndianWriter writer, int length) {
        for (int i = length % 4; i != 0 && i < 4; i++) {
            writer.writeByte((byte) 0);
        }
    }

    /**
     * A dictionary name: its length (in characters for UTF-16, in bytes otherwise, with the
     * terminating zero) and its text.
     */
    public static void writeString(BigEndianWriter writer, String name, int codePage) {
        byte[] bytes = encodingOf(codePage).getBytes(name + "\0");
        writer.writeInt(codePage == 1200 ? bytes.length / 2 : bytes.length);
        writer.writeBytes(bytes);
        if (codePage == 1200) {
            pad(writer, bytes.length);
        }
    }

    /**
     * A value with its type when withType is set (the items of a vector of strings go without),
     * padded to four bytes.
     */
    public static void writeValue(BigEndianWriter writer, Object value, int codePage, boolean withType) {
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            boolean strings = value instanceof String[];
            writeType(writer, strings ? 0x101E : 0x100C, withType);
            writer.writeInt(items.length);
            for (Object item : items) {
                writeValue(writer, item, codePage, !strings);
            }
        } else if (value instanceof Short) {
            writeType(writer, 2, withType);
            writer.writeShort((Short) value);
            writer.writeShort((short) 0);
        } else if (value instanceof Integer) {
            writeType(writer, 3, withType);
            writer.writeInt((Integer) value);
        } else if (value instanceof Boolean) {
            writeType(writer, 11, withType);
            writer.writeShort((short) ((Boolean) value ? -1 : 0));
            writer.writeShort((short) 0);
        } else if (value instanceof Number) {
            writeType(writer, 5, withType);
            long bits = Double.doubleToLongBits(((Number) value).doubleValue());
            writer.writeInt((int) bits);
            writer.writeInt((int) (bits >>> 32));
        } else if (value instanceof String) {
            writeType(writer, 30, withType);
            byte[] bytes = encodingOf(codePage).getBytes(value + "\0");
            writer.writeInt(bytes.length);
            writer.writeBytes(bytes);
            pad(writer, bytes.length);
        } else if (value instanceof CalendarSource) {
            writeType(writer, 64, withType);
            // A date before 1601, such as the unset ZERO, has no file time and is written as 0.
            long fileTime = Math.max(0L, ((CalendarSource) value).getTicks() - CalendarSource.FILE_TIME_OFFSET);
            writer.writeInt((int) fileTime);
            writer.writeInt((int) (fileTime >>> 32));
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            writeType(writer, 65, withType);
            writer.writeInt(bytes.length);
            writer.writeBytes(bytes);
            pad(writer, bytes.length);
        } else if (value == null) {
            writeType(writer, 0, withType);
        } else {
            throw new IllegalArgumentException("Unsupported property value " + value.getClass().getName() + ".");
        }
    }

    static void writeType(BigEndianWriter writer, int type, boolean withType) {
        if (withType) {
            writer.writeShort((short) type);
            writer.writeShort((short) 0);
        }
    }
}
