/*
 * Chunks sit under a SparseIndex: a lookup searches the index keys for the chunk, converts the
 * position with toRelative, searches that chunk, and converts back with toAbsolute. insert keeps
 * each index key at its chunk's highest absolute key and splits a chunk that already holds 512
 * entries. size serves as the change counter that SparseIntMapIterator snapshots, and
 * writeExternal emits the index entries and each chunk's relative keys in the order readExternal
 * reads them back.
 */
package d.f.b.e.sparse;

import doc.util.Strings;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

// Sorted map from non-negative int keys to values, held in chunks; each chunk stores its keys
// relative to the last key of the chunk before it.
public final class SparseIntMap implements Externalizable, Serializable {
    /**
     * Raised by insert only when the position lies below the current highest key; iterators
     * compare it with their snapshot to detect changes.
     */
    public int size;
    public SparseIndex index = new SparseIndex();

    /**
     * Returns the absolute key in the slot the two searches land on for position, or -1 when the
     * index search lands at count; a chunk search landing at the chunk's count throws through
     * checkElementIndex.
     */
    public final int keyAt(int position) {
        Strings.checkArgument(position >= 0, "position");

        int elemIndex = this.index.findIndex(position);
        if (elemIndex < this.index.count) {
            Serializable element = this.index.elementAt(elemIndex);
            Strings.assertNotNull(element);
            SparseChunk chunk = (SparseChunk) element;

            int chunkOffset = this.index.toRelative(elemIndex, position);
            int idx = chunk.findIndex(chunkOffset);
            Strings.checkElementIndex(idx, chunk.count);
            return this.index.toAbsolute(elemIndex, chunk.keys[idx]);
        }
        return -1;
    }

    public final void insert(Object value, int position) {
        Serializable serializable = (Serializable) value;
        Strings.checkArgument(position >= 0, "position");

        if (position < this.index.lastKey()) {
            ++this.size;
        }

        SparseIndex index = this.index;

        if (index.count <= 0) {
            throw new IllegalStateException();
        }
        int elemIndex = index.findIndex(position);
        // When the search lands at count, the last chunk takes the position, and its index key is
        // raised at the end of the method.
        if (elemIndex == index.count) {
            --elemIndex;
        }

        // Example on an empty map: chunk 0 is keyed Integer.MIN_VALUE, toRelative leaves position
        // 5 as 5, the key goes into slot 0, and the index key becomes 5.
        SparseChunk chunk = (SparseChunk) index.elementAt(elemIndex);
        int chunkOffset = index.toRelative(elemIndex, position);
        // An existing key is overwritten in place even in a full chunk, so only a new key reaches
        // the split below.
        if (chunk.count >= 512) {
            int idx = chunk.findIndex(chunkOffset);
            if (!(idx < chunk.count && chunk.keys[idx] == chunkOffset)) {
                // A full chunk gets a new key: split it, or open a new last chunk past the highest key.
                int maxIndex = index.lastKey();
                int insertIndex = elemIndex + 1;
                SparseChunk newChunk = new SparseChunk();

                if (position <= maxIndex) {
                    // The index slot opens before the split so a failure can be undone: each catch
                    // removes that slot again and rethrows.
                    index.insertGap(insertIndex, 1);
                    try {
                        chunk.splitAndInsert(chunkOffset, serializable, newChunk);
                    } catch (Error e) {
                        index.insertGap(insertIndex + 1, -1);
                        throw e;
                    } catch (RuntimeException e) {
                        index.insertGap(insertIndex + 1, -1);
                        throw e;
                    }
                    // The split can change the lower chunk's last key, so both index keys are
                    // recomputed; newChunk's relative keys rest on the new keys[elemIndex].
                    index.keys[elemIndex] = index.toAbsolute(elemIndex, chunk.lastKey());
                    index.values[insertIndex] = newChunk;
                    index.keys[insertIndex] = index.toAbsolute(insertIndex, newChunk.lastKey());
                    return;
                }
                // A new chunk past the highest key must go at the end of the index; any other
                // position is rejected.
                if (insertIndex != index.count) {
                    throw new IllegalStateException();
                }
                // shiftTail grows the arrays but leaves count alone, so the new chunk is filled in
                // before count is set.
                int newCount = index.shiftTail(insertIndex, 1);

                // newChunk has two slots, enough for this single append; its key is stored
                // relative to the previous chunk's highest key.
                newChunk.append(index.toRelative(insertIndex, position), serializable);
                index.values[insertIndex] = newChunk;
                index.keys[insertIndex] = index.toAbsolute(insertIndex, newChunk.lastKey());

                index.count = newCount;
                return;
            }
        }

        // Non-split path: a new key opens a gap at idx, while an existing key is simply
        // overwritten.
        int idx = chunk.findIndex(chunkOffset);
        int newCount = -1;
        if (!(idx < chunk.count && chunk.keys[idx] == chunkOffset)) {
            // count is set only after the slot is written, since shiftTail just returns the new
            // value.
            newCount = chunk.shiftTail(idx, 1);
        }

        chunk.values[idx] = serializable;
        chunk.keys[idx] = chunkOffset;
        if (newCount != -1) {
            chunk.count = newCount;
        }

        // Keeps the index key at the chunk's highest absolute key, which later index searches and
        // toRelative depend on.
        if (position > index.keys[elemIndex]) {
            index.keys[elemIndex] = position;
        }

    }

    /**
     * Returns the key just before the slot position lands on: the previous slot in the same chunk,
     * otherwise the previous chunk's index key, which is already absolute; -1 when neither exists.
     */
    public final int lowerKey(int position) {
        Strings.checkArgument(position >= 0, "position");

        int elemIndex = this.index.findIndex(position);
        if (elemIndex < this.index.count) {
            Serializable element = this.index.elementAt(elemIndex);
            Strings.assertNotNull(element);
            SparseChunk chunk = (SparseChunk) element;
            int chunkOffset = this.index.toRelative(elemIndex, position);
            int idx = chunk.findIndex(chunkOffset);
            Strings.checkElementIndex(idx, chunk.count);
            if (idx > 0) {
                return this.index.toAbsolute(elemIndex, chunk.keys[idx - 1]);
            }
        }

        if (elemIndex > 0) {
            SparseChunk element = (SparseChunk) this.index.elementAt(elemIndex - 1);
            if (element.count > 0) {
                return this.index.keys[elemIndex - 1];
            }
        }

        return -1;
    }

    /**
     * Returns the value in the slot the searches land on without comparing that slot's key to
     * position; null when either search lands at its count.
     */
    public final Object valueAt(int position) {
        Strings.checkArgument(position >= 0, "position");

        int elemIndex = this.index.findIndex(position);
        Serializable result = null;
        if (elemIndex < this.index.count) {
            SparseChunk chunk = (SparseChunk) this.index.elementAt(elemIndex);
            int chunkIndex = chunk.findIndex(this.index.toRelative(elemIndex, position));
            if (chunkIndex < chunk.count) {
                result = (Serializable) chunk.values[chunkIndex];
            }
        }
        return result;
    }

    @Override
    public final void readExternal(ObjectInput ois) throws IOException, ClassNotFoundException {
        // Reads the layout writeExternal produces; capacity rounds count up to even, so 3 gives 4
        // and 4 stays 4.
        int count = ois.readInt();
        int capacity = (count - 1 + 2) / 2 * 2;
        Serializable[] values = new Serializable[capacity];
        int[] keys = new int[capacity];
        for (int i = 0; i < count; i++) {
            int key = ois.readInt();
            int cnt = ois.readInt();
            // Each chunk is sized to its entry count, so the appends never outgrow it, and the
            // keys arrive already relative.
            SparseChunk chunk = new SparseChunk(cnt);
            for (int j = 0; j < cnt; j++) {
                chunk.append(ois.readInt(), (Serializable) ois.readObject());
            }

            keys[i] = key;
            values[i] = chunk;
        }
        // A stream with no chunks leaves the seeded index from the constructor in place.
        if (count > 0) {
            index.keys = keys;
            index.values = values;
            index.count = count;
        }
    }

    @Override
    public final void writeExternal(ObjectOutput oos) throws IOException {
        // Writes the chunk count, then for each chunk its absolute index key, its entry count and
        // its relative key and value pairs; readExternal depends on this exact order.
        int count = this.index.count;
        oos.writeInt(count);

        for (int i = 0; i < count; i++) {
            oos.writeInt(this.index.keys[i]);
            SparseChunk chunk = (SparseChunk) this.index.elementAt(i);
            int cnt = chunk.count;
            oos.writeInt(cnt);

            for (int j = 0; j < cnt; j++) {
                oos.writeInt(chunk.keys[j]);
                oos.writeObject(chunk.elementAt(j));
            }
        }
    }

    /**
     * Only the position is checked here; the iterator constructor locates the starting slot.
     */
    public final SparseIntMapIterator listIterator(int position) {
        Strings.checkArgument(position >= 0);
        return new SparseIntMapIterator(this, position);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists every slot of the first chunk's key array up to the array length, so unused
        // capacity is printed as well.
        int[] items = ((SparseNodeBase) this.index.values[0]).keys;
        for (int i = 0; i < items.length; i++) {
            builder.append("index ");
            builder.append(i);
            builder.append(" = ");
            builder.append(items[i]);
            builder.append("\n");
        }

        return builder.toString();
    }
}
