/*
 * Top level of SparseIntMap: keys[i] is the highest absolute key in chunk i, and chunk i stores
 * its keys relative to keys[i - 1].
 */
package d.f.b.e.sparse;

public final class SparseIndex extends SparseNodeBase {
    public SparseIndex() {
        SparseChunk chunk = new SparseChunk();
        this.keys[0] = Integer.MIN_VALUE;
        this.values[0] = chunk;
        this.count = 1;
    }

    /**
     * Example: with keys[0] = 100, key 5 in chunk 1 is absolute 105; chunk 0 keys pass through
     * unchanged.
     */
    public final int toAbsolute(int i, int offset) {
        return i > 0 ? offset + this.keys[i - 1] : offset;
    }

    public final int toRelative(int i, int offset) {
        return i > 0 ? offset - this.keys[i - 1] : offset;
    }
}
