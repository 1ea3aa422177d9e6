/*
 * Parses a binary property stream and stores the results on a MailMergeSettings object. read saves
 * its four arguments in fields, reads a header record located through the Fib table sets, then
 * walks the operation records found through slot20 of the 2002 table set. readHeader, readSize and
 * readString all read through the saved reader field, so read must set the fields before any of
 * them runs. Operation records carry strings, integers or nested item lists; unknown operations
 * are skipped by their declared size.
 */
package app.render;

import java.util.ArrayList;

import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.StringUtil;

/** Reads document property records from a {@link DataReader} and
 *  populates a corresponding {@link MailMergeSettings} object, using the
 *  supplied {@link StringTable2} for name lookups. */
public final class StyleReader {

    /**
     * Shared state set by read; every helper reads from wherever this reader's stream currently
     * stands.
     */
    public DataReader reader;
    public Fib target;
    public StringTable2 palette;
    public MailMergeSettings styles;

    /** Reads the header record and the property records referenced by
     *  {@code target}. */
    public final void read(DataReader reader, Fib target, StringTable2 palette, MailMergeSettings styles) {
        this.reader = reader;
        this.target = target;
        this.palette = palette;
        this.styles = styles;

        // Read the header record from whichever table set has one.
        IntPair4 sedRef = target.tableSet2002.slot19;
        // The 2002 slot is preferred; sedRef is reassigned to the 97 slot only when the 2002
        // length is zero, and the header is read only if the chosen slot has a nonzero length.
        if (sedRef.second > 0 || (sedRef = target.tableSet97.ruleSlotS).second > 0) {
            readHeader(sedRef);
        }

        // A zero-length slot20 means there are no operation records, so parsing ends after the
        // header.
        IntPair4 grpprlRef = target.tableSet2002.slot20;
        if (grpprlRef.second == 0) {
            return;
        }
        reader.stream.seek(grpprlRef.first);
        int end = grpprlRef.first + grpprlRef.second;

        int op;
        while (reader.stream.position() < end) {
            // Each record is a short op and a short size; a size of -1 is an escape, and the real
            // size follows as an int, so sizes too big for a short can be stored.
            op = reader.readShort();
            int size = reader.readShort();

            if (size == -1) {
                size = reader.readInt();
            }
            reader.stream.position();

            switch (op) {
                case 0:
                    styles.properties.setAlias(readString(size));
                    break;
                case 1:
                    styles.properties.setDescription(readString(size));
                    break;
                case 2:
                    styles.properties.setTitle(readString(size));
                    break;
                case 16:
                    styles.properties.level = reader.readInt();
                    break;
                case 17:
                    styles.properties.textChar = (char) reader.readShort();
                    break;
                case 18:
                    styles.properties.isVisibleStyle = reader.readInt() != 0;
                    break;
                // List header: two skipped shorts, an int item count, a skipped short, then a tail
                // size using the same -1 escape to an int; the tail value is not used.
                case 21: {
                    reader.stream.position();
                    reader.readShort();
                    reader.readShort();

                    int itemCount = reader.readInt();
                    reader.readShort();

                    int tailSize = reader.readShort();
                    if (tailSize == -1) {
                        reader.readInt();
                    }

                    reader.stream.position();

                    // Each item is a run of sub-records (short subOp, short subSize) ended by
                    // subOp 0; subSize sets the integer width for readSize, and unknown sub-ops
                    // are skipped by subSize bytes.
                    for (int i = 0; i < itemCount; i++) {
                        Settings item = new Settings();

                        loop:
                        for (;;) {
                            short subOp = reader.readShort();
                            int subSize = reader.readShort();

                            switch (subOp) {
                                case 0:
                                    break loop;
                                case 1:
                                    item.visible = readSize(subSize) != 0;
                                    break;
                                case 2:
                                    item.count = readSize(subSize);
                                    break;
                                case 3:
                                    item.index = reader.readInt();
                                    break;
                                case 4:
                                    item.payload = reader.readBytes(subSize);
                                    break;
                                default:
                                    reader.readBytes(subSize);
                                    break;
                            }
                        }

                        // Skip entries without an index and payload.
                        if (item.index == 0 && item.payload == null) {
                            continue;
                        }
                        styles.properties.paragraphProps.addItem(item);
                    }

                    reader.stream.position();
                } break;

                case 22: {
                    reader.stream.position();
                    reader.readShort();
                    reader.readShort();

                    int itemCount = reader.readInt();
                    reader.readShort();

                    int tailSize = reader.readShort();
                    if (tailSize == -1) {
                        reader.readInt();
                    }

                    reader.stream.position();

                    for (int idx = 0; idx < itemCount; idx++) {
                        FormatSettings item = new FormatSettings();

                        loop:
                        for (;;) {
                            short subOp = reader.readShort();
                            int subSize = reader.readShort();

                            switch (subOp) {
                                case 0:
                                    break loop;
                                case 1:
                                    // Sub-op 1 works as a check: any value other than 1 stops
                                    // parsing with IllegalStateException.
                                    if (readSize(subSize) != 1) {
                                        throw new IllegalStateException("xxx");
                                    }
                                    break;
                                case 2:
                                    item.setSuffix(readString(subSize));
                                    break;
                                case 3:
                                    // The stored string is read only to advance the stream; the
                                    // prefix comes from fieldNames by the entry's position idx,
                                    // with an empty string as the default.
                                    readString(subSize);
                                    item.setPrefix(MailMergeNames.fieldNames.get(idx, ""));
                                    break;
                                case 4:
                                    item.setIndex(readSize(subSize));
                                    break;
                                default:
                                    reader.readBytes(subSize);
                                    break;
                            }
                        }

                        // An entry without a suffix (null or empty) gets version zero but is still
                        // added.
                        if (StringUtil.isNullOrEmpty(item.suffix)) {
                            item.version = 0;
                        }
                        styles.properties.charProps.addColumn(item);
                    }
                    reader.stream.position();
                } break;

                default:
                    reader.readBytes(size);
                    break;
            }

            reader.stream.position();
        }

        reader.stream.position();
    }

    /** Parses the header record at {@code fcRef} and applies its flags,
     *  names and strings to {@link #styles}. */
    public final void readHeader(IntPair4 fcRef) {
        int start = fcRef.first;
        int len = fcRef.second;

        if (len == 0) {
            return;
        }
        reader.stream.seek(start);
        final int end = start + len;

        // First flag word: 0x02 and 0x04 mark whether the first and second headers apply, bits 3
        // to 6 give revision, a clear bit 10 means hidden, and the top three bits give index. For
        // example, 0x2006 gives both headers, revision 0, hidden true and index 1.
        short sed = reader.readShort();
        boolean hasFirst = (sed & 0x02) != 0;
        boolean hasSecond = (sed & 0x04) != 0;

        styles.revision = (sed & 0x0078) >> 3;
        styles.hidden = (sed & 0x0400) == 0;
        styles.index = (sed & 0xE000) >> 13;

        int secondIndex = reader.readByte() & 0xFF;
        int firstIndex = reader.readByte() & 0xFF;
        styles.majorVersion = reader.readInt();

        // Both StyleNode records are always read so the stream stays in step; the index bytes only
        // choose which record supplies each set of values, and an index of 2 or more skips that
        // set.
        StyleNode[] headers = {new StyleNode(reader), new StyleNode(reader)};

        if (hasFirst && firstIndex < headers.length) {
            StyleNode h = headers[firstIndex];
            styles.pageCount = h.type;
            styles.setSubject(palette.lookupName(h.third));
            styles.readOnly = h.flagB;

            if (styles.pageCount == 0) {
                styles.fontSize = h.first;
                styles.lineSpacing = h.second;
            }
        }
        if (hasSecond && secondIndex < headers.length) {
            StyleNode h = headers[secondIndex];
            styles.setKeywords(palette.lookupName(h.third));

            // This test sees pageCount as set by the first header above, or its earlier value when
            // that header was not applied.
            if (styles.pageCount == 0) {
                styles.marginSize = h.first;
                styles.columns = h.second;
            }
        }

        // Second flag word: bit 0 is trusted, bits 1 and 2 plus one give minorVersion (1 to 4),
        // and locked holds when neither 0x10 nor 0x80 is set. For example, 0x0005 gives trusted,
        // minorVersion 3 and locked.
        sed = reader.readShort();

        styles.trusted = (sed & 0x0001) != 0;
        styles.minorVersion = ((sed & 0x0006) >> 1) + 1;

        boolean unencrypted = (sed & 0x0010) != 0;
        boolean encrypted = (sed & 0x0080) != 0;
        styles.locked = !(unencrypted || encrypted);

        short count = reader.readShort();
        short categorySize = reader.readShort();
        styles.setCategory(WordStringCodec.readUnicode(reader, categorySize));

        if (count != 0) {
            // Description fields.
            ArrayList<String> items = new ArrayList<>();
            int l = end - (int) reader.stream.position();
            new StringListWriter(items).readEntries(reader, (int) reader.stream.position(), l);

            // Entry 1 is not used; author, comments and title come from entries 0, 2 and 3 when
            // they exist.
            if (items.size() > 0) styles.setAuthor   (items.get(0));
            if (items.size() > 2) styles.setComments (items.get(2));
            if (items.size() > 3) styles.setTitle    (items.get(3));
        }

        // If bytes remain before end, a trailing int replaces the revision decoded from the flag
        // word.
        if (reader.stream.position() < end) {
            int revision = reader.readInt();
            styles.revision = revision;
        }

        reader.stream.position();
    }

    /**
     * Reads an integer of size bytes: a 1-byte value is read unsigned, widths 2 and 4 use the
     * reader's short and int reads, and any other width throws.
     */
    public final int readSize(int size) {
        switch (size) {
            case 1:
                return reader.readByte() & 0xFF;
            case 2:
                return reader.readShort();
            case 4:
                return reader.readInt();
        }
        throw new IllegalStateException("Unexpected integer size.");
    }

    /**
     * length counts bytes, not characters; the bytes are decoded with CodePageEncoding's Unicode
     * encoding.
     */
    public final String readString(int length) {
        return CodePageEncoding.getUnicodeEncoding().decodeToString(reader.readBytes(length));
    }
}
