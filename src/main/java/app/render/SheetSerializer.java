/*
 * Writes a document's key bindings, comment bytes, shape names, their shared byte and string
 * tables, and its body data as one tagged binary block, and returns the block's length. serialize
 * writes nothing and returns 0 when the document has neither pictures nor extra content. Otherwise
 * it writes a start byte, then each non-empty section behind its own tag byte, then the relocated
 * body and an end byte. The sections fill stringList and byteTable as they go, so the indexes
 * written by earlier sections point into the two tables written after them. Neither list is ever
 * cleared, so entries remain in an instance between calls.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.ByteBuffer2;
import app.core.CodePageEncoding;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class SheetSerializer {
    public ArrayList stringList = new ArrayList();
    public ItemList17 byteTable = new ItemList17();
    public Document2 table;
    public BigEndianWriter output;

    public final int serialize(Document2 doc, BigEndianWriter writer) {
        if (!doc.hasPictures() && !doc.hasExtraContent()) {
            return 0;
        }
        this.table = doc;
        this.output = writer;
        // Position before the start byte; the difference to the final position is the returned
        // length, so positions 100 and 160 give 60.
        int startPosition = (int) writer.buffer.position();
        writer.writeByte((byte) -1);
        if (this.table.hasRevisions()) {
            this.output.writeByte((byte) 4);
            this.output.writeInt(this.table.revisionList.size());
            Iterator it = this.table.revisionList.iterator();
            while (it.hasNext()) {
                KeyBinding keyBinding = (KeyBinding) it.next();
                ArrayList arrayList = this.stringList;
                int start = keyBinding.kcmPrimary;
                // A kcmSecondary of 0 is written as 255.
                int end = keyBinding.kcmSecondary == 0 ? 255 : keyBinding.kcmSecondary;
                int mapType = keyBinding.kind;
                int kind = 3;
                int code;
                // Code layout by kind: 0 gives -1; 1 gives 0 with kind 3; 2 gives acdIndex <<
                // 16 | 3, so index 4 gives 262147. 3 packs swArg, fciIndex and a 1 bit; 4
                // packs the string-table index with 2; 5 writes wchCode with kind 1. Any other type
                // throws.
                if (mapType != 0) {
                    if (mapType == 1) {
                        code = 0;
                    } else if (mapType != 2) {
                        if (mapType != 3) {
                            if (mapType != 4) {
                                if (mapType != 5) {
                                    throw new IllegalStateException("Unknown keymap type.");
                                }
                                code = keyBinding.wchCode;
                                kind = 1;
                            } else {
                                code = (arrayList.size() << 16) | 2;
                                // The macro name's index is its position in stringList before the
                                // add, so the third name added gives 2 << 16 | 2 = 131074.
                                arrayList.add(keyBinding.macroName);
                                arrayList.size();
                                kind = 0;
                            }
                        } else {
                            code = ((keyBinding.swArg << 16) | (keyBinding.fciIndex << 3)) | 1;
                            kind = 0;
                        }
                    } else {
                        code = (keyBinding.acdIndex << 16) | 3;
                        kind = 0;
                    }
                } else {
                    code = -1;
                    kind = 0;
                }
                // Each binding record is 14 bytes: two zero shorts, then start, end and kind as
                // shorts, then the code as an int.
                this.output.writeShort((short) 0);
                this.output.writeShort((short) 0);
                this.output.writeShort((short) start);
                this.output.writeShort((short) end);
                this.output.writeShort((short) kind);
                this.output.writeInt(code);
            }
        }
        if (this.table.hasComments()) {
            this.output.writeByte((byte) 2);
            this.output.writeInt(this.table.commentList.size());
            Iterator it2 = this.table.commentList.iterator();
            while (it2.hasNext()) {
                TaggedBytes taggedBytes = (TaggedBytes) it2.next();
                boolean isEmpty = taggedBytes.tag == 0;
                int tag;
                int offset;
                // A tag of 0 writes offset 0 and flags 24576 (8192 | 16384) and stores no bytes.
                if (isEmpty) {
                    tag = 0;
                    offset = 0;
                } else {
                    tag = taggedBytes.tag;
                    // Otherwise the value's bytes go to byteTable, its index is written, and the
                    // flags are 32768 | 8192 | tag, so tag 5 at index 2 writes 2 and 40965. A tag
                    // of 8192 or more would share bits with those flags.
                    offset = this.byteTable.size();
                    Strings.addToList(this.byteTable.items, taggedBytes.value);
                }
                BigEndianWriter bigEndianWriter = this.output;
                bigEndianWriter.writeShort((short) offset);
                bigEndianWriter.writeShort((short) ((isEmpty ? 0 : 32768) | (tag | 0 | 8192 | (isEmpty ? 16384 : 0))));
            }
        }
        if (!(this.table.shapeList == null || this.table.shapeList.size() == 0)) {
            this.output.writeByte((byte) 1);
            this.output.writeInt(this.table.shapeList.size());
            Iterator it3 = this.table.shapeList.iterator();
            while (it3.hasNext()) {
                String name = (String) it3.next();
                int nameIndex = this.stringList.size();
                // stringList keeps the upper-cased name, while byteTable keeps the unchanged name
                // encoded with the default code page.
                Strings.addToList(this.stringList, name.toUpperCase());
                int dataIndex = this.byteTable.size();
                byte[] encoded = CodePageEncoding.toByteArray(CodePageEncoding.getDefaultEncoding().getCharset().encode(name));
                Strings.addToList(this.byteTable.items, encoded);
                // Each shape record is 24 bytes: two bytes, three shorts with 65535 as the last,
                // then four zero ints.
                this.output.writeByte((byte) 86);
                this.output.writeByte((byte) 0);
                this.output.writeShort((short) nameIndex);
                this.output.writeShort((short) dataIndex);
                this.output.writeShort((short) 65535);
                this.output.writeInt(0);
                this.output.writeInt(0);
                this.output.writeInt(0);
                this.output.writeInt(0);
            }
        }
        if (this.byteTable.size() != 0) {
            // Byte table layout: a 65535 short, the entry count and 2, then for each entry its
            // length halved, its bytes and a short 1. A 6-byte entry writes 3, and an odd length
            // rounds down, so 5 gives 2.
            this.output.writeByte((byte) 16);
            ItemList17 entries = this.byteTable;
            BigEndianWriter out = this.output;
            int count = entries.items.size();
            if (count != 0) {
                out.buffer.position();
                out.writeShort((short) 65535);
                out.writeShort((short) count);
                out.writeShort((short) 2);
                for (int n = 0; n < count; n++) {
                    byte[] entry = (byte[]) entries.items.get(n);
                    out.writeShort((short) (entry.length / 2));
                    out.buffer.writeBytes(entry, 0, entry.length);
                    out.writeShort((short) 1);
                }
                out.buffer.position();
            }
        }
        int stringCount = this.stringList.size();
        if (stringCount != 0) {
            this.output.writeByte((byte) 17);
            // The string count is cast to short; each string follows its running index and is
            // written through WordStringCodec with 255 as its limit.
            this.output.writeShort((short) stringCount);
            Iterator it4 = this.stringList.iterator();
            int index = 0;
            while (it4.hasNext()) {
                String str = (String) it4.next();
                this.output.writeShort((short) index);
                WordStringCodec.writeStringWithLength(str, 255, this.output, true, true);
                index++;
            }
        }
        TableWriter2 tableWriter2 = new TableWriter2();
        byte[] bodyData = this.table.bodyData;
        // Taken before the body is written, so it is the position at which the copy lands.
        int bodyOffset = (int) this.output.buffer.position();
        byte[] relocated = null;
        if (bodyData != null && bodyData.length != 0) {
            tableWriter2.writer = new DataReader(new ByteBuffer2(bodyData));
            tableWriter2.readTable();
            // The table is read from the original array while the offsets are patched in a copy,
            // using the position the copy will occupy in the output; a null or empty body writes
            // nothing here.
            relocated = new byte[bodyData.length];
            for (int k = 0; k < bodyData.length; k++) {
                relocated[k] = bodyData[k];
            }
            tableWriter2.patchOffsets(relocated, 0, bodyOffset);
        }
        if (relocated != null) {
            this.output.buffer.writeBytes(relocated, 0, relocated.length);
        }
        // The end byte goes through the writer argument, which is the same object as output.
        writer.writeByte((byte) 64);
        return ((int) writer.buffer.position()) - startPosition;
    }
}
