/*
 * Reads and writes one 128-byte entry of a structured storage directory. The reading constructor
 * fills the fields in stream order and stops early on a short name block, a name length over 64,
 * an entry of type 0, or too few trailing bytes, leaving the remaining fields at their defaults.
 * write() emits the fields back, with the name in the Unicode encoding padded to 64 bytes. The
 * other two constructors build fresh entries with every link set to 0xFFFFFFFF.
 */
package app.core;

import doc.util.Strings;

public final class DirectoryEntry {
    public String name;
    public int objectType;
    public int colorFlag;
    public long leftSibling;
    public long rightSibling;
    public long childId;
    public ByteStream clsid;
    public long createdTime;
    public long modifiedTime;
    public long startSector;
    public long size;
    public long reserved;
    public boolean isRoot;

    public DirectoryEntry(DataReader reader) {
        int start = (int) reader.stream.getPosition();
        byte[] nameData = reader.readBytes(64);
        if (nameData.length < 64) {
            return;
        }
        // The stored length is in bytes and counts the two-byte terminator; above 64 the rest of
        // the entry is left unread.
        int len = reader.readShort() & 0xFFFF;
        if (len > 64) {
            return;
        }
        String name;
        if (len <= 0) {
            name = null;
        } else {
            if (len > nameData.length) {
                throw new IllegalStateException("The structured storage seems to be corrupt.");
            }
            CodePageEncoding enc = CodePageEncoding.getUnicodeEncoding();
            // len - 2 drops the terminator: a 10-character name is stored with length 22 and
            // decoded from 20 bytes.
            name = enc.getString(nameData, 0, len - 2);
        }
        this.name = name;
        objectType = reader.readByte() & 255;
        if (objectType == 0) {
            // Skip the rest of the unused 128-byte entry
            reader.stream.seek(start + 128);
            return;
        }
        colorFlag = reader.readByte() & 255;
        leftSibling = reader.readUInt32();
        rightSibling = reader.readUInt32();
        childId = reader.readUInt32();
        clsid = new ByteStream(reader.readBytes(16));
        startSector = reader.readUInt32();
        createdTime = reader.readLong();
        // The last fields are read only when 20 more bytes remain; otherwise modifiedTime, size
        // and reserved stay 0.
        if (Strings.canRead(reader, 20)) {
            modifiedTime = reader.readLong();
            size = reader.readUInt32();
            reserved = reader.readUInt32() & 0xFFFFFFFFL;
            reader.skipReserved();
        }
    }

    public final void write(BigEndianWriter out) {
        byte[] data = new byte[64];
        int i;
        if (StringUtil.isNotEmpty(name)) {
            CodePageEncoding unicode = CodePageEncoding.getUnicodeEncoding();
            byte[] encoded = unicode.getBytes(name);
            // 62 bytes leave room for the two-byte terminator inside the 64-byte name field.
            if (encoded.length > 62) {
                throw new IllegalStateException(MessageFormatter.format("The name '{0}' is too long for writing to structured storage.", name));
            }
            System.arraycopy(encoded, 0, data, 0, encoded.length);
            // The stored length includes the terminator, whose bytes are already zero in data: 62
            // bytes of name give a length of 64.
            i = encoded.length + 2;
        } else {
            i = 0;
        }
        out.stream.write(data, 0, data.length);
        out.writeShort((short) (i));
        out.writeByte((byte) objectType);
        out.writeByte((byte) colorFlag);
        out.writeInt((int) (leftSibling & 0xFFFFFFFF));
        out.writeInt((int) (rightSibling & 0xFFFFFFFF));
        out.writeInt((int) (childId & 0xFFFFFFFF));
        byte[] cls = clsid.toByteArray();
        out.stream.write(cls, 0, cls.length);
        out.writeInt((int) (startSector & 0xFFFFFFFF));
        out.writeLong(createdTime);
        out.writeLong(modifiedTime);
        out.writeInt((int) (size & 0xFFFFFFFF));
        out.writeInt((int) (reserved));
        out.writeInt(0);
    }

    public DirectoryEntry() {
        objectType = 0;
        colorFlag = 1;
        // 4294967295 is 0xFFFFFFFF, the value given to both sibling links and the child link of a
        // new entry.
        leftSibling = 4294967295L;
        rightSibling = 4294967295L;
        childId = 4294967295L;
        this.clsid = ByteStream.EMPTY;
    }

    public DirectoryEntry(String name, boolean isRoot, ByteStream clsid) {
        this();
        this.name = name;
        // Root entries get type 5 and size 0xFFFFFFFF; all other entries get type 1 and size 0.
        objectType = !isRoot ? 1 : 5;
        this.clsid = clsid;
        size = isRoot ? 4294967295L : 0L;
    }
}
