/*
 * Serializes mail-merge settings into two consecutive binary blocks: a fixed option block, whose
 * start and length go into slot19 of the Fib's tableSet2002, then a tagged record list for the
 * style properties, whose start and length go into slot20. writeDocument stores its arguments in
 * the fields first, and the helper methods rely on that, all writing to stream. Variable-length
 * records are written with a zero placeholder length that writeIntOffset or writeShortOffset later
 * fills by seeking back and returning to the end.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.CodePageEncoding;
import app.core.StringUtil;
import java.util.ArrayList;

/**
 * Writes a document's option block and its property records to a binary stream,
 * recording their offsets and lengths in the Fib.
 */
public final class BinaryWriter {
    /**
     * Set at the start of each writeDocument call; writeString, writeIntRecord and the offset
     * helpers read stream from here, so they must not run before it.
     */
    public MailMergeSettings source;
    public Fib styles;
    public StringTable2 fonts;
    public BigEndianWriter stream;

    /** Writes a single tagged string record, skipping empty strings and truncating long ones to 255 chars. */
    public void writeString(final int tag, final String s) {
        if (!StringUtil.hasText(s)) {
            return;
        }
        this.stream.writeShort((short) tag);
        final String value = (s.length() > 255) ? s.substring(0, 255) : s;
        // The length written next is the byte count of the encoded text, not its character count.
        final byte[] bytes = CodePageEncoding.getUnicodeEncoding().getBytes(value);
        this.stream.writeShort((short) bytes.length);
        this.stream.out.write(bytes, 0, bytes.length);
    }

    /** Patches a 16-bit length field at {@code fixupPos} with the distance from {@code base} to the current stream position. */
    public void writeShortOffset(final int fixupPos, final int base) {
        // Call only after the measured block is written: the current position marks its end, and
        // the stream is returned there so writing continues.
        final int end = (int) this.stream.out.position();
        this.stream.out.seek(fixupPos);
        // end minus base gives the body length, e.g. base 40 and end 58 write 18; the cast keeps
        // only the low 16 bits.
        this.stream.writeShort((short) (end - base));
        this.stream.out.seek(end);
    }

    /** Patches a 32-bit length field at {@code fixupPos} with the distance from {@code base} to the current stream position. */
    public void writeIntOffset(final int fixupPos, final int base) {
        final int end = (int) this.stream.out.position();
        this.stream.out.seek(fixupPos);
        this.stream.writeInt(end - base);
        this.stream.out.seek(end);
    }

    /** Writes the option block and the property records, storing their positions in the Fib. */
    public void writeDocument(final MailMergeSettings src, final Fib fib, final StringTable2 stringTable, final BigEndianWriter dest) {
        // When the settings are unset, nothing is written and the Fib slots are left as they were.
        if (src.isUnset()) {
            return;
        }
        this.source = src;
        this.styles = fib;
        this.fonts = stringTable;
        this.stream = dest;
        final MailMergeSettings c = src;
        // The option block's start is recorded in slot19 before any of its bytes; its length is
        // filled in once the block ends.
        fib.tableSet2002.slot19.first = (int) dest.out.position();
        final IntPair4 entry = this.styles.tableSet2002.slot19;
        final int startPos = (int) this.stream.out.position();

        final boolean hasSubject = StringUtil.hasText(c.subject);
        final boolean hasKeywords = StringUtil.hasText(c.keywords);
        // Bit 0 is always set, bits 1 and 2 flag subject and keywords, revision's low four bits go
        // in bits 3 to 6, 0x400 is set when not hidden, and index starts at bit 13. E.g. subject
        // only, revision 5, not hidden, index 0: 0x1|0x2|0x28|0x400 = 0x42B.
        final int flags = 0x1 | (hasSubject ? 0x2 : 0) | (hasKeywords ? 0x4 : 0) | ((c.revision & 0xF) << 3) | (c.hidden ? 0 : 0x400) | (c.index << 13);
        this.stream.writeShort((short) flags);
        this.stream.writeByte((byte) (hasKeywords ? 1 : 0));
        this.stream.writeByte((byte) 0);
        this.stream.writeInt(c.majorVersion);

        int subjectFlags = 0;
        int subjectPages = -1;
        int subjectFontSize = 0;
        int subjectSpacing = 0;
        // Defaults written when there is no subject: page count -1, which becomes the byte 0xFF,
        // and font id 65523.
        int subjectFont = 65523;
        if (hasSubject) {
            subjectFlags = (c.readOnly ? 0x1 : 0);
            subjectPages = c.pageCount;
            // The subject text is registered through fonts.addNamed and the returned id is written
            // instead of the text.
            subjectFont = this.fonts.addNamed(3, c.subject);
            // Font size and spacing are copied only when the page count is zero; otherwise they
            // stay 0.
            if (subjectPages == 0) {
                subjectFontSize = c.fontSize;
                subjectSpacing = c.lineSpacing;
            }
        }
        this.stream.writeByte((byte) subjectPages);
        this.stream.writeByte((byte) (0 | subjectFlags | 0 | 0 | 0));
        this.stream.writeShort((short) subjectFontSize);
        this.stream.writeShort((short) subjectSpacing);
        this.stream.writeShort((short) subjectFont);

        int keywordFlags = 0;
        int keywordPages = 0;
        int keywordFontSize = 0;
        int keywordSpacing = 0;
        int keywordFont = 65523;
        if (hasKeywords) {
            keywordFlags = (c.readOnly ? 0x1 : 0);
            keywordPages = c.pageCount;
            keywordFont = this.fonts.addNamed(3, c.keywords);
            if (keywordPages == 0) {
                // The keyword block repeats the subject layout but fills the size and spacing
                // slots from marginSize and columns, and its default page count is 0 rather than
                // -1.
                keywordFontSize = c.marginSize;
                keywordSpacing = c.columns;
            }
        }
        this.stream.writeByte((byte) keywordPages);
        this.stream.writeByte((byte) (0 | keywordFlags | 0 | 0 | 0));
        this.stream.writeShort((short) keywordFontSize);
        this.stream.writeShort((short) keywordSpacing);
        this.stream.writeShort((short) keywordFont);

        // Bit 7 is set when not locked, minorVersion minus one is shifted up from bit 1, and bit 0
        // marks trusted; unlocked, minorVersion 2 and untrusted give 0x82.
        final int metaFlags = (c.locked ? 0 : 0x80) | ((c.minorVersion - 1) << 1) | (c.trusted ? 1 : 0);
        this.stream.writeShort((short) metaFlags);
        this.stream.writeShort((short) 0x46A0);

        // The category is cut to 255 characters and preceded by its byte length; a missing
        // category is written as a zero length alone.
        if (StringUtil.hasText(c.category)) {
            final String category = (c.category.length() > 255) ? c.category.substring(0, 255) : c.category;
            this.stream.writeShort((short) WordStringCodec.byteLength(category));
            WordStringCodec.writeUnicodeChars(category, this.stream);
        }
        else {
            this.stream.writeShort((short) 0);
        }

        // Five strings go in this order, with empty strings in the second and fifth places.
        final ArrayList<String> testResults = new ArrayList<String>();
        testResults.add(c.author);
        testResults.add("");
        testResults.add(c.comments);
        testResults.add(c.title);
        testResults.add("");
        StringListWriter.measureList(this.stream, testResults);

        this.stream.writeInt(c.revision);

        // Closes the option block: its length is the number of bytes written since startPos.
        entry.second = (int) this.stream.out.position() - startPos;

        // The property records begin right after the option block.
        this.styles.tableSet2002.slot20.first = (int) this.stream.out.position();

        final StyleProperties sp = c.properties;
        this.writeString(0, sp.alias);
        this.writeString(1, sp.description);
        this.writeString(2, sp.title);
        this.writeIntRecord(16, sp.level);
        // Tag 17 is written by hand with a 2-byte length because textChar is written as 16 bits,
        // unlike the 4-byte value of writeIntRecord.
        this.stream.writeShort((short) 17);
        this.stream.writeShort((short) 2);
        this.stream.writeShort((short) sp.textChar);
        this.writeIntRecord(18, sp.isVisibleStyle ? 1 : 0);

        final ItemList4 fields = sp.paragraphProps;
        // The field list appears only when non-empty: tag 21 and -1, then a 32-bit length
        // placeholder at recordPosition.
        if (fields.getCount() != 0) {
            this.stream.writeShort((short) 21);
            this.stream.writeShort((short) (-1));
            final int recordPosition = (int) this.stream.out.position();
            this.stream.writeInt(0);
            final int countPosition = (int) this.stream.out.position();
            final int countValue = fields.getCount();
            this.stream.writeShort((short) 0);
            this.stream.writeShort((short) 4);
            this.stream.writeInt(countValue);
            this.stream.writeShort((short) 1);
            this.stream.writeShort((short) (-1));
            // A second 32-bit placeholder measures only the per-field entries that follow.
            final int nestedCountPosition = (int) this.stream.out.position();
            this.stream.writeInt(0);
            final int nestedStartPosition = (int) this.stream.out.position();
            // Each field is a run of sub-records ended by two zero shorts; the count record is
            // always written, while the hidden, index and payload records appear only when needed.
            for (final Settings field : fields) {
                if (!field.visible) {
                    this.stream.writeShort((short) 1);
                    this.stream.writeShort((short) 1);
                    this.stream.writeByte((byte) 0);
                }
                this.writeIntRecord(2, field.count);
                if (field.index != 0) {
                    this.writeIntRecord(3, field.index);
                }
                final byte[] tag = field.payload;
                if (tag != null) {
                    this.stream.writeShort((short) 4);
                    this.stream.writeShort((short) tag.length);
                    this.stream.out.write(tag, 0, tag.length);
                }
                this.stream.writeShort((short) 0);
                this.stream.writeShort((short) 0);
            }
            // Both lengths are patched after the loop: the outer one runs from countPosition to
            // the end, the nested one from nestedStartPosition.
            this.writeIntOffset(recordPosition, countPosition);
            this.writeIntOffset(nestedCountPosition, nestedStartPosition);
        }

        final ColumnList items = sp.charProps;
        // The column list mirrors the field list but uses 16-bit length placeholders, patched by
        // writeShortOffset.
        if (items.getCount() != 0) {
            this.stream.writeShort((short) 22);
            final int recordPosition = (int) this.stream.out.position();
            this.stream.writeShort((short) 0);
            final int countPosition = (int) this.stream.out.position();
            final int countValue = items.getCount();
            this.stream.writeShort((short) 0);
            this.stream.writeShort((short) 4);
            this.stream.writeInt(countValue);
            this.stream.writeShort((short) 1);
            final int nestedCountPosition = (int) this.stream.out.position();
            this.stream.writeShort((short) 0);
            final int nestedStartPosition = (int) this.stream.out.position();
            for (final FormatSettings item : items) {
                // Only items with version 0 get content records; any other item is written as a
                // bare terminator.
                if (item.version == 0) {
                    this.writeIntRecord(1, 1);
                    this.writeString(2, item.suffix);
                    this.writeString(3, item.prefix);
                    this.writeIntRecord(4, item.index);
                }
                this.stream.writeShort((short) 0);
                this.stream.writeShort((short) 0);
            }
            this.writeShortOffset(recordPosition, countPosition);
            this.writeShortOffset(nestedCountPosition, nestedStartPosition);
        }
        // slot20's length covers every property record written since its start.
        this.styles.tableSet2002.slot20.second = (int) this.stream.out.position() - this.styles.tableSet2002.slot20.first;
    }

    /** Emits a uniform 8-byte int record with the given tag and value. */
    public void writeIntRecord(final int tag, final int value) {
        this.stream.writeShort((short) tag);
        this.stream.writeShort((short) 4);
        this.stream.writeInt(value);
    }
}
