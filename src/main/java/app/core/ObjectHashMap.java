/*
 * Hash map built from parallel arrays. buckets holds each bucket's first entry index (-1 for
 * none), next chains entries that share a bucket, and hashes, keys and values hold each entry's
 * data at that same index. The first put allocates the arrays with a size from
 * MathUtil.nextPrimeAtLeast. A full table is regrown to a prime at least twice count, and every
 * chain is rebuilt. Slots come from the freeHead list while freeCount is positive, and otherwise
 * are appended at count. Null keys are rejected.
 */
package app.core;

import doc.util.Strings;

/**
 * Maps keys of type Object to values of type Object.
 */
public final class ObjectHashMap {
    public int[] buckets;
    public int count;
    public int freeCount;
    public int freeHead;
    /**
     * Stored hash codes have the sign bit cleared, so hash % length is always a valid non-negative
     * bucket.
     */
    public int[] hashes;
    public Object[] keys;
    public int modCount;
    public int[] next;
    public Object[] values;

    /**
     * Allocates nothing; tables wait for the first put.
     */
    public ObjectHashMap() {
        Strings.checkNonNegative(0, "capacity");
    }

    /**
     * A key that is absent and a key mapped to null both return null. A null key throws. The
     * cached hash is compared before equals, so most non-matching entries skip the equals call.
     * Example: hash 23 with 7 buckets starts at bucket 2.
     */
    public final Object get(final Object o) {
        if (o != null) {
            int index = -1;
            if (this.buckets != null) {
                final int n = o.hashCode() & Integer.MAX_VALUE;
                for (int i = this.buckets[n % this.buckets.length]; i >= 0; i = this.next[i]) {
                    if (this.hashes[i] == n) {
                        if (this.keys[i].equals(o)) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            if (index >= 0) {
                return this.values[index];
            }
            return null;
        }
        throw new NullPointerException("key");
    }

    /**
     * When b is true, an existing key throws; when false, its value is replaced in place. Either
     * way a match ends the call inside the chain walk, and reaching the end of the chain falls
     * through to insertion.
     */
    public final void put(final Object o, final Object value, final boolean b) {
        if (o != null) {
            if (this.buckets == null) {
                final int nextPrimeAtLeast = MathUtil.nextPrimeAtLeast(0);
                final int[] buckets = new int[nextPrimeAtLeast];
                for (int i = 0; i < nextPrimeAtLeast; ++i) {
                    buckets[i] = -1;
                }
                this.buckets = buckets;
                this.hashes = new int[nextPrimeAtLeast];
                this.next = new int[nextPrimeAtLeast];
                this.keys = new Object[nextPrimeAtLeast];
                this.values = new Object[nextPrimeAtLeast];
                this.freeHead = -1;
            }
            final int n = o.hashCode() & Integer.MAX_VALUE;
            int entry = this.buckets[n % this.buckets.length];
            while (true) {
                while (entry >= 0) {
                    if (this.hashes[entry] == n && this.keys[entry].equals(o)) {
                        if (b) {
                            throw new IllegalStateException("A value with the specified key has already been added.");
                        }
                        this.values[entry] = value;
                        ++this.modCount;
                    }
                    else {
                        entry = this.next[entry];
                        continue;
                    }
                    return;
                }
                int count;
                if (this.freeCount > 0) {
                    count = this.freeHead;
                    this.freeHead = this.next[count];
                    --this.freeCount;
                }
                else {
                    // After regrowth every entry is re-bucketed by its stored hash. Each one is
                    // pushed onto the front of its chain, so chains end up in descending index
                    // order.
                    if (this.count == this.hashes.length) {
                        final int nextPrimeAtLeast2 = MathUtil.nextPrimeAtLeast(this.count * 2);
                        final int[] buckets2 = new int[nextPrimeAtLeast2];
                        for (int j = 0; j < nextPrimeAtLeast2; ++j) {
                            buckets2[j] = -1;
                        }
                        final int[] hashes = new int[nextPrimeAtLeast2];
                        System.arraycopy(this.hashes, 0, hashes, 0, this.count);
                        final int[] next = new int[nextPrimeAtLeast2];
                        final Object[] keys = new Object[nextPrimeAtLeast2];
                        System.arraycopy(this.keys, 0, keys, 0, this.count);
                        final Object[] values2 = new Object[nextPrimeAtLeast2];
                        System.arraycopy(this.values, 0, values2, 0, this.count);
                        for (int k = 0; k < this.count; ++k) {
                            final int bucket = hashes[k] % nextPrimeAtLeast2;
                            next[k] = buckets2[bucket];
                            buckets2[bucket] = k;
                        }
                        this.buckets = buckets2;
                        this.hashes = hashes;
                        this.next = next;
                        this.keys = keys;
                        this.values = values2;
                    }
                    count = this.count;
                    ++this.count;
                }
                // The bucket is recomputed here because a regrowth may have changed the table
                // length since the lookup above.
                final int[] buckets3 = this.buckets;
                final int bucket = n % buckets3.length;
                this.hashes[count] = n;
                // The new entry is linked in at the front of its bucket's chain.
                this.next[count] = buckets3[bucket];
                this.keys[count] = o;
                this.values[count] = value;
                buckets3[bucket] = count;
                ++this.modCount;
                return;
            }
        }
        throw new NullPointerException("key");
    }
}
