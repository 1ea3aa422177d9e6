/*
 * Holds a PLCF table: an ascending list of positions and one item per range between neighbouring
 * positions, so n items added with handleSprm, put or addEntry use n+1 positions. handleSprm reads
 * each item from a DataReader by itemSize, while put, addEntry, appendItem and set store items
 * given to them. finish closes the table with Integer.MAX_VALUE, binarySearch, findIndex and
 * findIndexOrPrevious map a text position to the range holding it, and writeEntries emits all
 * positions and then all items through a BigEndianWriter.
 */
package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntList;
import app.core.PlcfCursor;
import doc.util.Strings;
import java.util.ArrayList;

public class Plcf implements SprmHandler
{
    public IntList positions;
    public ArrayList items;
    public int itemSize;
    
    @Override
    public final void handleSprm(final DataReader dataReader, final int start, final int end) {
        // Only the first entry records its start; later ones begin where the previous ended.
        // Entries (0,10) and (10,25) give positions 0, 10, 25.
        if (this.positionCount() == 0) {
            this.addPosition(start);
        }
        final Object item = this.readItem(dataReader);
        this.addPosition(end);
        Strings.addAndGetIndex(this.items, item);
    }
    
    public Plcf(final int itemSize) {
        this.positions = IntList.create();
        this.items = new ArrayList();
        this.itemSize = itemSize;
    }
    
    /**
     * itemSize 0 stores null items and 4 reads one int; any other size needs a subclass override.
     */
    public Object readItem(final DataReader dataReader) {
        switch (this.itemSize) {
            case 0: {
                return null;
            }
            case 4: {
                return dataReader.readInt();
            }
            default: {
                throw new IllegalStateException("You need to override this method to read PLCF data.");
            }
        }
    }
    
    public final void addPosition(final int position) {
        this.positions.add(position);
    }
    
    public final Object getItem(final int index) {
        return this.items.get(index);
    }
    
    public final int itemCount() {
        return this.items.size();
    }
    
    // The merging code reads the table under these names.
    public final int count() {
        return this.itemCount();
    }

    public final Object get(final int index) {
        return this.getItem(index);
    }

    public final int getIndex(final int index) {
        return this.getPosition(index);
    }

    /**
     * Adds an item read elsewhere over the range start to end, as handleSprm adds the items it
     * reads itself.
     */
    public final void put(final int start, final int end, final Object item) {
        if (this.positionCount() == 0) {
            this.addPosition(start);
        }
        this.addPosition(end);
        Strings.addAndGetIndex(this.items, item);
    }

    /**
     * Adds an item at a position, as appendItem does.
     */
    public final int set(final int position, final Object item) {
        return this.appendItem(position, item);
    }

    public final int positionCount() {
        return this.positions.size();
    }
    
    public final int lastPosition() {
        // An empty table reports 0.
        int value = 0;
        if (this.positions.size() > 0) {
            value = this.positions.get(this.positions.size() - 1);
        }
        return value;
    }
    
    /**
     * Called once a table is read: its last position, which closes the last entry, becomes
     * Integer.MAX_VALUE, so a reader walking the text never stops on it.
     */
    public final void finish() {
        // An empty table is left unchanged.
        if (this.itemCount() > 0) {
            this.positions.set(this.positions.size() - 1, Integer.MAX_VALUE);
        }
    }
    
    /**
     * Searches ranges from positions[mid] up to but not including positions[mid+1]; high starts at
     * size minus two because the last position opens no range. With positions 0, 10, 25, searching
     * 12 inexactly returns 1, while exactly it breaks and returns ~1, which is -2. Fewer than two
     * positions return ~0, which is -1.
     */
    public final int binarySearch(final int position, final boolean exactMatch) {
        int low = 0;
        int high = this.positions.size() - 1 - 1;
        while (low <= high) {
            // + binds tighter than >>, so this is (low + high) >> 1.
            final int mid = low + high >> 1;
            final int start = this.positions.get(mid);
            final int end = this.positions.get(mid + 1);
            if (position < start) {
                high = mid - 1;
            }
            else {
                if (position >= end) {
                    low = mid + 1;
                    continue;
                }
                if (position == start || !exactMatch) {
                    return mid;
                }
                break;
            }
        }
        return ~low;
    }
    
    public final void offsetAll(final int offset) {
        for (int i = 0; i < this.positionCount(); ++i) {
            // Each position is doubled before the offset is added: 10 with offset 3 becomes 23.
            final int newPosition = this.getPosition(i) * 2 + offset;
            final IntList positions = this.positions;
            // Index is bounds-checked against the last used slot before writing the raw array.
            Strings.checkIndex(i, positions.count - 1, "index");
            positions.values[i] = newPosition;
        }
    }
    
    public final int getPosition(final int index) {
        final IntList positions = this.positions;
        Strings.checkIndex(index, positions.count - 1, "index");
        return positions.values[index];
    }
    
    public final PlcfCursor entryAt(final int position) {
        // Linear scan for the first position at or past the given one: with 0, 10, 25, position 11
        // yields index 2 at 25; none found yields Integer.MAX_VALUE for both.
        for (int i = 0; i < this.positions.size(); ++i) {
            if (this.positions.get(i) >= position) {
                return new PlcfCursor(this, i, this.positions.get(i));
            }
        }
        return new PlcfCursor(this, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    public final int findIndex(final int position) {
        return this.binarySearch(position, true);
    }
    
    /**
     * Any miss falls back to the last range, index size minus two: with 0, 10, 25, position 30
     * gives 1. Fewer than two positions throw.
     */
    public final int findIndexOrPrevious(int index) {
        index = this.binarySearch(index, false);
        if (index < 0) {
            if (this.positions.size() <= 1) {
                throw new IllegalStateException("Cannot find an entry for the specified position in the PLCF.");
            }
            index = this.positions.size() - 2;
        }
        return index;
    }
    
    /**
     * Same as put, but returns the index Strings.addAndGetIndex gives the item.
     */
    public final int addEntry(final int start, final int end, final Object item) {
        if (this.positions.size() == 0) {
            this.addPosition(start);
        }
        this.addPosition(end);
        return Strings.addAndGetIndex(this.items, item);
    }
    
    /**
     * Adds one position per item with no separate start, unlike addEntry.
     */
    public final int appendItem(final int position, final Object item) {
        this.addPosition(position);
        return Strings.addAndGetIndex(this.items, item);
    }
    
    /**
     * Seeks to intPair4.first, then has FixedArrayReader read intPair4.second bytes using
     * itemSize, passing this table along.
     */
    public final void write(final DataReader dataReader, final IntPair4 intPair4) {
        dataReader.stream.seek(intPair4.first);
        FixedArrayReader.readArray(dataReader, intPair4.second, this.itemSize, this, this.getClass().getName());
    }
    
    @Override
    public String toString() {
        return this.positions.toString();
    }
    
    /**
     * Four bytes per position plus itemSize per item: 3 positions and 2 four-byte items give 20.
     */
    public final int byteSize() {
        return this.positionCount() * 4 + this.itemCount() * this.itemSize;
    }
    
    /**
     * An empty table writes nothing and returns 0; null items write no bytes, yet the return is
     * byteSize regardless.
     */
    public int writeEntries(final BigEndianWriter bigEndianWriter) {
        if (this.itemCount() == 0) {
            return 0;
        }
        final int itemCount = this.itemCount();
        for (int i = 0; i < this.positionCount(); ++i) {
            bigEndianWriter.writeInt(this.getPosition(i));
        }
        for (int j = 0; j < this.itemCount(); ++j) {
            if (this.getItem(j) != null) {
                if (this.getItem(j) instanceof Integer) {
                    bigEndianWriter.writeInt((Integer)this.getItem(j));
                }
                else {
                    // Items other than Integer must be RecordWriter, which writes itself.
                    if (!(this.getItem(j) instanceof RecordWriter)) {
                        throw new IllegalStateException("Cannot write PLCF item because it does not expose IWritable interface.");
                    }
                    ((RecordWriter)this.getItem(j)).writeTo(bigEndianWriter);
                }
            }
        }
        return this.byteSize();
    }
}
