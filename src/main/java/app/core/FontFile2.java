package app.core;

/**
 * A TrueType or OpenType font file read from a stream: the table directory at the current
 * position and each table by its tag. data and source read the same stream, so each one's reads
 * follow the other's seeks.
 */
public final class FontFile2 {
    public OutputSink stream;
    public ColorRef data;
    public ByteSource source;
    public Header header = new Header();
    public SortedArrayMap<String, Fingerprint> tables = new SortedArrayMap<String, Fingerprint>();

    /**
     * The offset table: version is the sfnt version (0x00010000 for TrueType outlines, 'OTTO'
     * for CFF), numTables the count of directory entries.
     */
    public static final class Header {
        public int version;
        public int numTables;
    }

    public FontFile2(OutputSink stream) {
        this.stream = stream;
        this.data = new ColorRef(stream);
        this.source = new ByteSource(stream);
    }

    /**
     * Reads the table directory at the start of the stream.
     */
    public final void parse() {
        this.stream.setPosition(0L);
        if (!this.isValid()) {
            throw new IllegalStateException("The file is not recognized as a TTF font.");
        }
    }

    /**
     * Reads the table directory at the current position, replacing the tables read before.
     */
    public final void readTableDirectory() {
        this.header.version = this.data.readInt();
        this.header.numTables = this.data.readUInt16();
        // searchRange, entrySelector and rangeShift follow from numTables.
        this.data.readUInt16();
        this.data.readUInt16();
        this.data.readUInt16();
        this.tables = new SortedArrayMap<String, Fingerprint>();
        for (int i = 0; i < this.header.numTables; i++) {
            Fingerprint entry = new Fingerprint();
            entry.label = new String(this.data.readChars(4));
            entry.count = this.data.readInt();
            entry.offset = this.data.readUInt32();
            entry.length = this.data.readUInt32();
            this.tables.put(entry.label, entry);
        }
    }

    /**
     * Reads the table directory at the current position; true when it is a font's: a known sfnt
     * version with at least one table, every table inside the stream.
     */
    public final boolean isValid() {
        try {
            this.readTableDirectory();
        } catch (RuntimeException e) {
            return false;
        }
        int version = this.header.version;
        if (version != 0x00010000 && version != 0x4F54544F && version != 0x74727565 || this.header.numTables == 0) {
            return false;
        }
        long length = this.stream.getLength();
        for (Fingerprint entry : this.tables.valueIterable()) {
            if (entry.offset + entry.length > length) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves both readers to the start of the table; throws when the font has no such table.
     */
    public final void selectTable(String tag) {
        Fingerprint entry = this.tables.get(tag);
        if (entry == null) {
            throw new IllegalStateException("Font table '" + tag + "' is not found.");
        }
        this.stream.setPosition(entry.offset);
    }

    /**
     * Moves both readers to the given offset from the start of the file.
     */
    public final void setOffset(long offset) {
        this.stream.setPosition(offset);
    }

    /**
     * The bytes of the table; throws when the font has no such table.
     */
    public final byte[] getTable(String tag) {
        this.selectTable(tag);
        return this.data.readBytes((int) this.tables.get(tag).length);
    }
}
