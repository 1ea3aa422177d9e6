/*
 * Loads, extends and writes back four tables whose offsets and byte lengths sit in
 * fib.tableSet2003 slots 06 to 09: level entries, a string list of overrides, and position tables
 * of bookmark starts and ends. The constructor reads each table at the offset its slot gives.
 * addBookmarkStart and addBookmarkEnd append entries. write emits the tables in slot order and
 * stores each new offset and length back into the same slot. Starts find their ends through
 * fontMap, which maps an end's count to its index in bookmarkEnds.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntBiMap;
import app.core.IntHashMap;
import app.core.StringUtil;
import doc.util.Strings;

public final class BinTableBuilder {

    public ShortIndexTable listLevels = new ShortIndexTable();
    public StringListWriter listOverrides = new StringListWriter(new java.util.ArrayList<String>());
    public Plcf bookmarkStarts = new Plcf(0); // ColumnInfo
    public Plcf bookmarkEnds = new Plcf(0); // NumberedElement
    /**
     * Keyed by NumberedElement.count, holding that end's index in bookmarkEnds.items; write looks
     * up each start's columnIndex here.
     */
    public IntHashMap fontMap = new IntHashMap();

    public BinTableBuilder(Fib fib, DataReader reader) {
        ShortIndexTable levels = this.listLevels;
        IntPair4 levels_block = fib.tableSet2003.slot06;

        if (levels_block.second != 0) {
            reader.stream.seek(levels_block.first);

            // The count is read as an unsigned 16-bit value. 65535 means the real count follows
            // through readLargeCount, and the same flag is passed to each readEntry.
            int count = reader.readShort() & 0xffff;
            boolean extended;
            if (count == 65535) {
                extended = true;
            } else {
                extended = false;
            }
            if (extended) {
                count = reader.readLargeCount();
            }
            reader.skipReserved();

            for (int i = 0; i < count; i++) {
                levels.readEntry(reader, extended);
            }
        }

        StringListWriter overrides = this.listOverrides;
        IntPair4 overrides_block = fib.tableSet2003.slot09;
        overrides.readEntries(reader, overrides_block.first, overrides_block.second);

        reader.stream.seek(fib.tableSet2003.slot08.first, 0);
        FixedArrayReader.readArray(reader, fib.tableSet2003.slot08.second, 0, new ImageListener(this), "Plcfbklprot");
        reader.stream.seek(fib.tableSet2003.slot07.first, 0);
        // Starts pass 6 as the third argument, which equals the 4-byte end index plus 2-byte flags
        // that write emits per start; the ends in slot08 carry no per-entry data there and pass 0.
        FixedArrayReader.readArray(reader, fib.tableSet2003.slot07.second, 6, new Labeler(this), "Plcfbkfprot");

        bookmarkStarts.itemCount();
        bookmarkEnds.itemCount();
        // After loading, Integer.MAX_VALUE is appended to each position list as a final position
        // beyond any real one.
        bookmarkStarts.positions.add(Integer.MAX_VALUE);
        bookmarkEnds.positions.add(Integer.MAX_VALUE);
    }

    /**
     * A labeled start gets its index in listOverrides.items plus 1. Otherwise its span is looked
     * up in charsetIds, with Integer.MIN_VALUE when absent. The id is appended in step with the
     * start.
     */
    public final void addBookmarkStart(int pos, ColumnInfo data) {
        int list_id;

        if (StringUtil.hasText(data.label)) {
            list_id = listOverrides.items.indexOf(data.label) + 1;
        } else {
            list_id = IntBiMap.lookupOrDefault(WordStringCodec.charsetIds._reverse, data.span,
                    Integer.MIN_VALUE);
        }

        // One id is appended to listLevels.entries for each start added here.
        listLevels.entries.add(list_id);
        Plcf starts = this.bookmarkStarts;
        starts.positions.add(pos);
        Strings.addItem(starts.items, data);
    }

    public final void addBookmarkEnd(int pos, NumberedElement data) {
        Plcf ends = this.bookmarkEnds;
        ends.positions.add(pos);
        int index = Strings.addItem(ends.items, data);
        // Registers this end under data.count, so that write can turn a start's matching
        // columnIndex into this index.
        fontMap.putInternal(data.count, index, true);
    }

    public final void write(Fib fib, BigEndianWriter writer, int text_length) {
        // With no level entries nothing is written, and every slot in the fib keeps its old offset
        // and length.
        if (listLevels.entries.size() == 0) {
            return;
        }

        bookmarkStarts.itemCount();
        bookmarkEnds.itemCount();

        fib.tableSet2003.slot06.first = (int) writer.stream.position();
        fib.tableSet2003.slot06.second = listLevels.writeEntry(writer, true);

        fib.tableSet2003.slot07.first = (int) writer.stream.position();
        IntPair4 pair = fib.tableSet2003.slot07;

        {
            // Layout is each start position as an int, then text_length as a closing position,
            // then per start a 4-byte end index and 2-byte flags. For 2 starts that is 3*4 + 2*6 =
            // 24 bytes, stored in slot07.second.
            int v = 0;
            if (bookmarkStarts.itemCount() != 0) {
                long mark = writer.stream.position();

                for (int i = 0; i < bookmarkStarts.itemCount(); i++) {
                    int s = bookmarkStarts.getPosition(i);
                    writer.writeInt(s);
                }
                writer.writeInt(text_length);

                for (int i = 0; i < bookmarkStarts.itemCount(); i++) {
                    ColumnInfo bookmark = (ColumnInfo) bookmarkStarts.items.get(i);
                    int id = bookmark.columnIndex;

                    int saved = fontMap.get(id);
                    // A start whose columnIndex matches no end's count is written with -1 as its
                    // end index.
                    if (IntHashMap.isEmptyKey(saved)) {
                        saved = -1;
                    }
                    writer.writeInt(saved);
                    writer.writeShort((short) bookmark.flags);
                }
                v = (int) (writer.stream.position() - mark);
            }

            pair.second = v;
        }

        fib.tableSet2003.slot08.first = (int) writer.stream.position();
        pair = fib.tableSet2003.slot08;

        {
            int v = 0;
            if (bookmarkEnds.itemCount() != 0) {
                long mark = writer.stream.position();

                for (int i = 0; i < bookmarkEnds.itemCount(); i++) {
                    int s = bookmarkEnds.getPosition(i);
                    writer.writeInt(s);
                }
                // Ends hold only positions plus text_length, so n ends take 4*(n+1) bytes. With
                // none, slot08 gets length 0 at the current offset.
                writer.writeInt(text_length);

                v = (int) (writer.stream.position() - mark);
            }

            pair.second = v;
        }

        fib.tableSet2003.slot09.first = (int) writer.stream.position();
        fib.tableSet2003.slot09.second = listOverrides.writeEntry(writer, false);
    }

    public BinTableBuilder() {
    }
}
