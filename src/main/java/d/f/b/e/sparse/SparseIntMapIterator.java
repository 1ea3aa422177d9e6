/*
 * Walks a SparseIntMap's values in key order, tracking the chunk in elemIndex and the slot inside
 * it in innerIndex. The owner's size is copied at construction, and each traversal call compares
 * it again, throwing ConcurrentModificationException once the map has moved on. Only forward and
 * backward traversal is supported; the index and mutating methods always throw.
 */
package d.f.b.e.sparse;

import doc.util.Strings;
import java.io.Serializable;
import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class SparseIntMapIterator implements ListIterator {
    public final SparseIntMap owner;
    public int expectedModCount;
    public int elemIndex;
    public int innerIndex;

    public SparseIntMapIterator(SparseIntMap owner, int startIndex) {
        this.owner = owner;
        expectedModCount = owner.size;
        // Starts at the slot the searches give for startIndex; when the index search lands at
        // count, elemIndex stays at count and hasNext is false.
        int found = owner.index.findIndex(startIndex);
        elemIndex = found;
        if (found < owner.index.count) {
            SparseChunk chunk = (SparseChunk) owner.index.elementAt(found);
            innerIndex = chunk.findIndex(owner.index.toRelative(elemIndex, startIndex));
            Strings.checkElementIndex(innerIndex, chunk.count);
        }
    }

    @Override
    public final boolean hasNext() {
        checkForComodification();
        // Nothing remains once elemIndex has passed the last chunk; next keeps this true by moving
        // on after the last slot of each chunk.
        return elemIndex < owner.index.count;
    }

    @Override
    public final boolean hasPrevious() {
        checkForComodification();
        return innerIndex > 0 || elemIndex > 0 && ((SparseChunk) this.owner.index.elementAt(0)).count > 0;
    }

    @Override
    public final Object next() {
        checkForComodification();
        Strings.checkElementIndex(this.elemIndex, this.owner.index.count);
        SparseChunk chunk = (SparseChunk) this.owner.index.elementAt(this.elemIndex);
        Serializable result = chunk.elementAt(this.innerIndex);

        // Stepping off a chunk's end moves to slot 0 of the next chunk, so innerIndex is 0
        // whenever elemIndex reaches count.
        if (++this.innerIndex == chunk.count) {
            ++this.elemIndex;
            this.innerIndex = 0;
        }

        return result;
    }

    @Override
    public final Object previous() {
        checkForComodification();
        SparseChunk chunk;
        int i;
        // Within a chunk, step back one slot; otherwise move to the previous chunk's last slot,
        // with NoSuchElementException at the first chunk and RuntimeException if that chunk is
        // empty.
        if (this.innerIndex > 0) {
            i = this.innerIndex - 1;
            this.innerIndex = i;
            chunk = (SparseChunk) owner.index.elementAt(this.elemIndex);
        } else {
            if (this.elemIndex <= 0) {
                throw new NoSuchElementException();
            }
            i = this.elemIndex - 1;
            this.elemIndex = i;

            chunk = (SparseChunk) this.owner.index.elementAt(i);
            i = chunk.count;
            if (i <= 0) {
                throw new RuntimeException();
            }

            i -= 1;
            this.innerIndex = i;
        }

        return chunk.elementAt(i);
    }

    public final void checkForComodification() {
        if (this.expectedModCount != this.owner.size) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int nextIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int previousIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
