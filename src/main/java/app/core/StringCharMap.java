/*
 * Maps string keys to char values with parallel arrays. buckets hold the head entry index of each
 * hash slot, or -1 when the slot is empty, and next links entries in the same slot. put creates
 * the arrays on first use, and it takes a freed entry slot when freeCount is positive before
 * taking a new one. When the arrays are full they grow to a prime at least twice the count, and
 * every entry is relinked. Keys match by stored hash and then by equals.
 */
package app.core;

import doc.util.Strings;

/**
 * Hash map from strings to chars using chained buckets and a free list.
 */
public final class StringCharMap {
    public int[] buckets;
    public int[] hashes;
    public String[] keys;
    public char[] values;
    public int[] next;
    public int count;
    public int freeList;
    public int freeCount;
    public int modCount;

    public StringCharMap() {
        // Checks a zero capacity; the arrays stay null until the first put.
        Strings.checkCapacity(0, "capacity");
    }

    public final void put(String key, char c, boolean add) {
        // Null keys are rejected before any array is created.
        if (key == null) {
            throw new NullPointerException("key");
        }
        if (this.buckets == null) {
            int size = MathUtil.nextPrimeAtLeast(0);
            this.buckets = new int[size];
            for (int i = 0; i < size; ++i) {
                this.buckets[i] = -1;
            }
            this.hashes = new int[size];
            this.next = new int[size];
            this.keys = new String[size];
            this.values = new char[size];
            this.freeList = -1;
        }
        // The sign bit is cleared so the modulo below is never negative; a hash of -5 becomes
        // 2147483643.
        int hash = key.hashCode() & Integer.MAX_VALUE;
        int entry = this.buckets[hash % this.buckets.length];
        while (true) {
            if (entry < 0) {
                int idx;
                if (this.freeCount > 0) {
                    idx = this.freeList;
                    this.freeList = this.next[idx];
                    --this.freeCount;
                } else {
                    // Grows only when every entry slot up to the array length is in use.
                    if (this.count == this.hashes.length) {
                        int newSize = MathUtil.nextPrimeAtLeast(this.count * 2);
                        int[] newBuckets = new int[newSize];
                        for (int j = 0; j < newSize; ++j) {
                            newBuckets[j] = -1;
                        }
                        int[] newHashes = new int[newSize];
                        System.arraycopy(this.hashes, 0, newHashes, 0, this.count);
                        int[] newNext = new int[newSize];
                        String[] newKeys = new String[newSize];
                        System.arraycopy(this.keys, 0, newKeys, 0, this.count);
                        char[] newValues = new char[newSize];
                        System.arraycopy(this.values, 0, newValues, 0, this.count);
                        for (int j = 0; j < this.count; ++j) {
                            // Stored hashes are reused, so no key is rehashed. Each entry is
                            // pushed onto the head of its new bucket's chain.
                            int bucket = newHashes[j] % newSize;
                            newNext[j] = newBuckets[bucket];
                            newBuckets[bucket] = j;
                        }
                        this.buckets = newBuckets;
                        this.hashes = newHashes;
                        this.next = newNext;
                        this.keys = newKeys;
                        this.values = newValues;
                    }
                    idx = this.count;
                    ++this.count;
                }
                // The bucket is recomputed here because the arrays may have just grown, which
                // changes the modulus.
                int bucket = hash % this.buckets.length;
                this.hashes[idx] = hash;
                // The new entry links to the old chain head and becomes the head.
                this.next[idx] = this.buckets[bucket];
                this.keys[idx] = key;
                this.values[idx] = c;
                this.buckets[bucket] = idx;
                break;
            }
            if (this.hashes[entry] == hash && this.keys[entry].equals(key)) {
                // With add true, a duplicate key throws before anything changes and modCount stays
                // the same. With add false, the value is replaced.
                if (add) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }
                this.values[entry] = c;
                break;
            }
            entry = this.next[entry];
        }
        // Counts both inserts and replacements.
        ++this.modCount;
    }
}
