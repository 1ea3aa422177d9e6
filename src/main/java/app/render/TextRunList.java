/*
 * Keeps seven per-subdocument text compilers, indexed 0 to 6, and merges their tables into
 * document-wide ones. beginSubdoc and endSubdoc push and pop a stack whose top is the current
 * compiler, which currentCp, record, getCurrentIndex and tableDepth read, so a subdocument must be
 * begun before those are called. layoutRuns closes each run's tables and copies their entries into
 * hMetrics, vMetrics, connectionSet and lineSet, shifting positions by the lengths of the runs
 * before them.
 */
package app.render;

import app.core.ReverseStack;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextRunList extends ArrayList {

    public BookmarkTable hMetrics;

    /**
     * Its top is the current compiler; current returns null when the top is not a TextCompiler,
     * and the accessors built on it then throw NullPointerException.
     */
    public ReverseStack stack = new ReverseStack();

    public BinTableBuilder vMetrics;

    public SmartTagStore connectionSet;

    public FieldCodeSet lineSet;

    public TextRunList() {
        this.hMetrics = new BookmarkTable();
        this.vMetrics = new BinTableBuilder();
        this.connectionSet = new SmartTagStore();
        this.lineSet = new FieldCodeSet();
        // beginSubdoc and subdoc depend on each run's index matching its list position.
        for (int index = 0; index <= 6; index++) {
            add(new TextCompiler(index));
        }
    }

    public final TextCompiler current() {
        Object top = this.stack.peek();
        return (TextCompiler) ((!TextCompiler.class.isInstance(top)) ? null : top);
    }

    public final TextCompiler subdoc(int index) {
        Object item = super.get(index);
        return (TextCompiler) ((!TextCompiler.class.isInstance(item)) ? null : item);
    }

    public final int currentCp() {
        return current().length();
    }

    public final int getCurrentIndex() {
        return current().columns;
    }

    /**
     * The value is appended to the current run's hashTable at that run's current length.
     */
    public final void record(PlcfEntry value) {
        current().hashTable.appendItem(currentCp(), value);
    }

    /**
     * Sum of every run's buffer length, the document-wide character count that layoutRuns uses as
     * a closing position.
     */
    public final int totalLength() {
        int total = 0;
        for (TextCompiler run : (Iterable<TextCompiler>) this) {
            total += run.buffer.length();
        }
        return total;
    }

    public final void layoutRuns() {
        int totalLength = totalLength();
        // Each stringTable is closed at its own run's length and each hashTable at the document
        // total: buffers of 10 and 5 close at 10 and 5 versus 15 and 15.
        for (TextCompiler run11 : (Iterable<TextCompiler>) this) {
            run11.stringTable.positions.add(run11.buffer.length());
            run11.hashTable.positions.add(totalLength);
        }
        // Offsets start at 2048 and grow by two per buffer character, so with those buffers the
        // second run starts at 2068.
        int length = 2048;
        for (TextCompiler run10 : (Iterable<TextCompiler>) this) {
            run10.stringTable.offsetAll(length);
            run10.offsetTable.offsetAll(length);
            length = length + (run10.buffer.length() * 2);
        }
        int sizeOffset = 0;
        for (TextCompiler run9 : (Iterable<TextCompiler>) this) {
            // Start and end entries of each groupTable go to hMetrics at their position plus the
            // lengths of earlier runs, so an entry at 3 in the second run lands at 13.
            BookmarkTable target0 = this.hMetrics;
            BookmarkTable source0 = run9.groupTable;
            for (int index = 0; index < source0.startTable.itemCount(); index++) {
                int position = source0.getStartIndex(index);
                NamedIntRange start = source0.getStartEntry(index);
                target0.addStartEntry(position + sizeOffset, start.name, start.end);
            }
            for (int index = 0; index < source0.endTable.itemCount(); index++) {
                target0.addEndEntry(source0.getEndIndex(index) + sizeOffset, ((NamedValue2) source0.endTable.items.get(index)).name);
            }
            sizeOffset = sizeOffset + run9.buffer.length();
        }
        // column indices of each run are shifted past the highest column of the previous runs
        int nextColumn = 0;
        int sizeBase = 0;
        for (TextCompiler run5 : (Iterable<TextCompiler>) this) {
            BinTableBuilder target1 = this.vMetrics;
            BinTableBuilder table = run5.indexTable;
            int maxColumn = nextColumn;
            for (int index = 0; index < table.bookmarkStarts.count(); index++) {
                int level2 = table.bookmarkStarts.getIndex(index);
                ColumnInfo start = (ColumnInfo) table.bookmarkStarts.items.get(index);
                // The += changes the run's own entries too. A run without entries still advances
                // nextColumn by one; if run 0's highest column is 2, run 1 starts at 3.
                maxColumn = Math.max(maxColumn, start.columnIndex += nextColumn);
                target1.addBookmarkStart(level2 + sizeBase, start);
            }
            for (int index2 = 0; index2 < table.bookmarkEnds.count(); index2++) {
                int level3 = table.bookmarkEnds.getIndex(index2);
                NumberedElement end = (NumberedElement) table.bookmarkEnds.items.get(index2);
                maxColumn = Math.max(maxColumn, end.count += nextColumn);
                target1.addBookmarkEnd(level3 + sizeBase, end);
            }
            nextColumn = maxColumn + 1;
            sizeBase = sizeBase + run5.buffer.length();
        }
        int offset2 = 0;
        for (TextCompiler run4 : (Iterable<TextCompiler>) this) {
            SmartTagStore target = this.connectionSet;
            SmartTagStore source = run4.rangeTable;
            // fontOffset is the target's font count before this run and is added to each font
            // value and to each entry's first field; entries land at their position plus earlier
            // runs' lengths, and source objects are changed in place.
            int fontOffset = target.fontTable.size();
            for (int index3 = 0; index3 < source.paragraphTable.count(); index3++) {
                target.fontTable.add(source.fontTable.get(index3) + fontOffset);
                IntTriple entry = (IntTriple) source.paragraphTable.get(index3);
                entry.first = entry.first + fontOffset;
                int level4 = source.paragraphTable.getIndex(index3);
                target.paragraphTable.set(level4 + offset2, entry);
                IndexTable left = source.getSmartTag(index3);
                // The smart tag's count is switched from a source tag index to the id of the
                // matching uri and tag in the target, and its key and value string indexes are
                // remapped into the target's string table.
                ContentIdentifier item = (ContentIdentifier) source.smartTagMap.get(left.count);
                left.count = target.getOrCreateTag(item.uri, item.tag).id;
                Strings.appendRecord(target.smartTags, left);
                for (int index4 = 0; index4 < left.keys.length; index4++) {
                    String k = source.getString(left.keys[index4]);
                    left.keys[index4] = target.getStringIndex(k);
                    String v = source.getString(left.values[index4]);
                    left.values[index4] = target.getStringIndex(v);
                }
            }
            for (int index5 = 0; index5 < source.characterTable.count(); index5++) {
                ShortPair entry2 = (ShortPair) source.characterTable.get(index5);
                entry2.first = entry2.first + fontOffset;
                int level5 = source.characterTable.getIndex(index5);
                target.characterTable.set(level5 + offset2, entry2);
            }
            offset2 = offset2 + run4.buffer.length();
        }
        SmartTagStore target2 = this.connectionSet;
        int totalLength2 = totalLength();
        // Only when fonts were merged are both tables closed at the document length and their
        // counts recomputed.
        if (target2.fontTable.size() != 0) {
            target2.paragraphTable.positions.add(totalLength2);
            target2.characterTable.positions.add(totalLength2);
            int paragraphCount = target2.paragraphTable.count();
            // third counts the pairs of j-th paragraph and j-th character positions that are empty
            // or hold this paragraph's position, checking pairs in order and stopping after the
            // first one that starts past it.
            for (int index6 = 0; index6 < paragraphCount; index6++) {
                int level6 = target2.paragraphTable.getIndex(index6);
                IntTriple item2 = (IntTriple) target2.paragraphTable.get(index6);
                item2.third = 0;
                for (int index7 = 0; index7 < paragraphCount; index7++) {
                    int level7 = target2.paragraphTable.getIndex(index7);
                    int level8 = target2.characterTable.getIndex(index7);
                    if ((level7 == level8 ? 1 : 0) != 0 || (level6 >= level7 && level6 < level8 ? 1 : 0) != 0) {
                        item2.third++;
                    }
                    if (level7 > level6) {
                        break;
                    }
                }
            }
            int characterCount = target2.characterTable.count();
            // second counts the non-empty pairs that hold this character entry's position, with
            // the same early stop.
            for (int index8 = 0; index8 < characterCount; index8++) {
                int level9 = target2.characterTable.getIndex(index8);
                ShortPair item3 = (ShortPair) target2.characterTable.get(index8);
                item3.second = 0;
                for (int index9 = 0; index9 < characterCount; index9++) {
                    int level10 = target2.paragraphTable.getIndex(index9);
                    int level11 = target2.characterTable.getIndex(index9);
                    if ((level10 == level11 ? 1 : 0) == 0 && (level9 >= level10 && level9 < level11 ? 1 : 0) != 0) {
                        item3.second++;
                    }
                    if (level10 > level9) {
                        break;
                    }
                }
            }
        }
        int sizeOffset2 = 0;
        for (TextCompiler run3 : (Iterable<TextCompiler>) this) {
            FieldCodeSet target3 = this.lineSet;
            FieldCodeSet source2 = run3.keyTable;
            if (source2.values.size() != 0) {
                // Each key string gets a new FormatHolder at its position shifted by earlier runs,
                // and the string is appended to the target's values.
                for (int index10 = 0; index10 < source2.values.size(); index10++) {
                    int level12 = source2.items.getIndex(index10);
                    target3.items.set(level12 + sizeOffset2, new FormatHolder());
                    Strings.appendRecord(target3.values, source2.getString(index10));
                }
            }
            sizeOffset2 = sizeOffset2 + run3.buffer.length();
        }
        FieldCodeSet target5 = this.lineSet;
        int totalLength3 = totalLength();
        // The closing position is added only when some key was merged.
        if (target5.values.size() != 0) {
            target5.items.positions.add(totalLength3);
        }
    }

    /**
     * Calls nest: endSubdoc pops back to the run that was current before, so each begin needs one
     * matching end.
     */
    public final void beginSubdoc(int index) {
        this.stack.push(subdoc(index));
    }

    public final void endSubdoc() {
        this.stack.pop();
    }

    public final int tableDepth() {
        return current().state;
    }

    public final BookmarkTable getHMetrics() {
        return this.hMetrics;
    }

    public final BinTableBuilder getVMetrics() {
        return this.vMetrics;
    }

    public final SmartTagStore getConnectionSet() {
        return this.connectionSet;
    }

    public final FieldCodeSet getLineSet() {
        return this.lineSet;
    }
}
