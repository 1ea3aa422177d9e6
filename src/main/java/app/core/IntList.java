/*
 * Growable list of primitive ints backed by an array plus a count, where only the first count
 * slots are live. add and insertAt call ensureCapacity before writing, and it grows the array by
 * doubling, starting at 4. Index checks are delegated to Strings helpers. equals, hashCode,
 * toString and toArray look only at live elements.
 */
package app.core;

import doc.util.Strings;

public class IntList {
    /**
     * Shared zero-length array, so a list made with no arguments allocates nothing until its first
     * add.
     */
    public static int[] EMPTY;

    static {
        EMPTY = new int[0];
    }

    public int[] values;
    public int count;

    public IntList() {
        this.values = IntList.EMPTY;
    }

    /**
     * Copies the caller's array, so later changes to that array do not reach the list, and count
     * starts at its length.
     */
    public IntList(final int[] values) {
        super();
        Strings.checkNotNull(values, "array");
        System.arraycopy(values, 0, this.values = new int[this.count = values.length], 0, values.length);
    }

    /**
     * Sets capacity only; count stays 0.
     */
    public IntList(final int n) {
        super();
        Strings.checkNonNegative(n, "capacity");
        this.values = new int[n];
    }

    public static IntList create() {
        return new IntList(16);
    }

    /**
     * The index is checked against count - 1, so slots past count are rejected rather than read,
     * even when the array is larger.
     */
    public final int get(final int n) {
        Strings.checkIndex(n, this.count - 1, "index");
        return this.values[n];
    }

    public void add(final int n) {
        this.ensureCapacity(this.count + 1);
        this.values[this.count++] = n;
    }

    public final void clear() {
        Strings.clear(this.values, 0, this.count);
        this.count = 0;
    }

    /**
     * When the array is too small, the new size is the larger of double the current length and
     * max. Example: length 4 and count 4, then add asks for 5, doubling gives 8, and the 4 live
     * values are copied into an 8-slot array. An empty array jumps straight to 4.
     */
    public final void ensureCapacity(int max) {
        if (this.values.length >= max) {
            return;
        }
        int n;
        if (this.values.length == 0) {
            n = 4;
        }
        else {
            n = this.values.length * 2;
        }
        max = Math.max(n, max);
        if (max != this.values.length) {
            Strings.checkNonNegative(max, "value");
            if (max >= this.count) {
                if (max > 0) {
                    final int[] values = new int[max];
                    if (this.count > 0) {
                        System.arraycopy(this.values, 0, values, 0, this.count);
                    }
                    this.values = values;
                    return;
                }
                this.values = IntList.EMPTY;
                return;
            }
            else {
                throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
            }
        }
    }

    public int size() {
        return this.count;
    }

    /**
     * Only an object of exactly class IntList can be equal, not a subclass. Lists are equal when
     * their sizes and each element in order match; spare capacity is ignored.
     */
    @Override
    public boolean equals(final Object o) {
        if (Strings.referenceEquals(null, o)) {
            return false;
        }
        if (Strings.referenceEquals(this, o)) {
            return true;
        }
        if (o.getClass() != IntList.class) {
            return false;
        }
        final IntList list = (IntList) o;
        if (Strings.referenceEquals(null, list)) {
            return false;
        }
        if (!Strings.referenceEquals(this, list)) {
            if (this.size() != list.size()) {
                return false;
            }
            for (int i = 0; i < this.size(); ++i) {
                if (this.get(i) != list.get(i)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Searches only the first count slots, so stale values in spare capacity are never found.
     * contains treats a negative result as absent.
     */
    public final int indexOf(final int n) {
        this.validateRange(0, this.count - 0);
        return Strings.indexOf(this.values, n, this.count - 0);
    }

    /**
     * Shifts elements n..count-1 right by one and writes 0 into the gap. n may equal count, which
     * appends a 0. Example: [5,7] with insertAt(1) becomes [5,0,7].
     */
    public final void insertAt(final int n) {
        Strings.checkIndex(n, this.count, "index");
        this.ensureCapacity(this.count + 1);
        if (n < this.count) {
            System.arraycopy(this.values, n, this.values, n + 1, this.count - n);
        }
        this.values[n] = 0;
        ++this.count;
    }

    /**
     * Requires n and length to be non-negative and n + length to be no more than count.
     */
    public final void validateRange(final int n, final int length) {
        Strings.checkNonNegative(n, "index");
        Strings.checkNonNegative(length, "count");
        if (n + length > this.count) {
            throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
        }
    }

    /**
     * count is lowered first, so count - n is exactly the tail after the removed block. Example:
     * [1,2,3,4,5] with removeRange(1,2) sets count to 3, copies 4 and 5 down to give [1,4,5], then
     * clears the two freed slots.
     */
    public final void removeRange(final int n, int length) {
        this.validateRange(n, length);
        if (length == 0) {
            return;
        }
        this.count -= length;
        if (n < this.count) {
            System.arraycopy(this.values, n + length, this.values, n, this.count - n);
        }
        Strings.clear(this.values, this.count, length);
    }

    /**
     * Example: [4,6,8] with removeAt(0) shifts 6 and 8 left, and 0 is written into the vacated
     * last slot.
     */
    public void removeAt(final int n) {
        Strings.checkIndex(n, this.count - 1, "index");
        --this.count;
        if (n < this.count) {
            System.arraycopy(this.values, n + 1, this.values, n, this.count - n);
        }
        this.values[this.count] = 0;
    }

    /**
     * Uses a 31-based polynomial over the live elements, consistent with equals. [1,2] gives
     * 31*(31*1+1)+2 = 994.
     */
    @Override
    public int hashCode() {
        int h = 1;
        for (int i = 0; i < this.count; ++i) {
            h = 31 * h + this.values[i];
        }
        return h;
    }

    /**
     * Swaps from both ends toward the middle; an odd-length list keeps its centre element in
     * place. [1,2,3] becomes [3,2,1].
     */
    public final void reverse() {
        final int n = 0;
        this.validateRange(0, this.count);
        if (this.values == null) {
            throw new NullPointerException("array");
        }
        if (this.count < 0) {
            throw new IllegalArgumentException("length");
        }
        if (this.values.length - 0 < this.count) {
            throw new IllegalArgumentException("length");
        }
        int last = 0 + this.count - 1;
        int first = n;
        while (first < last) {
            final int swapped = this.values[first];
            this.values[first] = this.values[last];
            this.values[last] = swapped;
            ++first;
            --last;
        }
    }

    /**
     * Joins the elements with single spaces, for example "1 2 3", and gives an empty string for an
     * empty list.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.count; ++i) {
            if (i != 0) {
                sb.append(" ");
            }
            sb.append(this.values[i]);
        }
        return sb.toString();
    }

    /**
     * Returns a new array of exactly count elements, without any spare capacity.
     */
    public final int[] toArray() {
        final int[] array = new int[this.count];
        System.arraycopy(this.values, 0, array, 0, this.count);
        return array;
    }

    /**
     * An empty list answers false before any search is made.
     */
    public final boolean contains(final int n) {
        return this.count != 0 && this.indexOf(n) >= 0;
    }

    /**
     * Only overwrites an existing index and never grows the list.
     */
    public final void set(final int n, final int value) {
        Strings.checkIndex(n, this.count - 1, "index");
        this.values[n] = value;
    }
}
