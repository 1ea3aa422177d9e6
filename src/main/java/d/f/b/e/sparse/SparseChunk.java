/*
 * Leaf node of SparseIntMap, whose insert splits a chunk once it holds 512 entries and still needs
 * a new key; splitAndInsert is the one operation it adds to the shared storage in SparseNodeBase.
 */
package d.f.b.e.sparse;

import java.io.Serializable;

public final class SparseChunk extends SparseNodeBase {
    public SparseChunk() {}

    public SparseChunk(int capacity) {
        super(capacity);
    }

    // Moves the upper half into newChunk (keys rebased on the last kept key) and inserts the value where it belongs.
    public final void splitAndInsert(int offset, Serializable value, SparseChunk newChunk) {
        // Both halves must end up non-empty, and halfCount - 1 must index a real key to serve as
        // offsetBase.
        if (count <= 1) {
            throw new IllegalStateException("At least two element.");
        }
        int relativeOffset = this.findIndex(offset);
        int total = this.count;
        int halfCount = total >> 1;
        int halfRemain = total - halfCount;
        int offsetBase = this.keys[halfCount - 1];
        // offset must not already be a key, which SparseIntMap.insert checks before calling.
        // Example: keys [1,3,6,9] give halfCount 2 and offsetBase 3; inserting 7 at index 3 leaves
        // this chunk [1,3] and newChunk [3,4,6], while inserting 2 at index 1 gives [1,2,3] and
        // [3,6].
        if (relativeOffset >= halfCount) {
            int halfRelativeOffset = relativeOffset - halfCount;
            newChunk.insertGap(0, halfRemain + 1);

            for (int i = 0; i < halfRelativeOffset; i++) {
                newChunk.keys[i] = this.keys[halfCount + i] - offsetBase;
            }

            System.arraycopy(this.values, halfCount, newChunk.values, 0, halfRelativeOffset);
            newChunk.keys[halfRelativeOffset] = offset - offsetBase;
            newChunk.values[halfRelativeOffset] = value;
            for (int j = halfRelativeOffset; j < halfRemain; ++j) {
                newChunk.keys[j + 1] = this.keys[j + halfCount] - offsetBase;
            }

            System.arraycopy(this.values, relativeOffset, newChunk.values, halfRelativeOffset + 1, this.count - relativeOffset);
            this.removeRange(halfCount, this.count);
            return;
        }
        // The new key belongs in the lower half: the upper half moves out first, and because the
        // insert lands below halfCount, this chunk's last key is still offsetBase, the base
        // newChunk's keys were rebased on.
        newChunk.insertGap(0, halfRemain);

        for (int i = 0; i < halfRemain; ++i) {
            newChunk.keys[i] = this.keys[halfCount + i] - offsetBase;
        }

        System.arraycopy(this.values, halfCount, newChunk.values, 0, halfRemain);
        this.removeRange(halfCount, this.count);
        this.insertGap(relativeOffset, 1);
        this.keys[relativeOffset] = offset;
        this.values[relativeOffset] = value;
    }
}
