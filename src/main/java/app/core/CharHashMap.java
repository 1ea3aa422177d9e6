/*
 * Maps char keys to objects using separate chaining kept in parallel arrays rather than in
 * per-entry objects. put allocates the arrays on its first call. It then reuses a slot from the
 * free list when one is recorded, or appends a slot, growing and rehashing when the slots run out.
 * get walks the same chain with the same hash, so the two must stay in step.
 */
package app.core;

import doc.util.Strings;

/**
 * A memory efficient char hashmap.
 */
public final class CharHashMap {

    /**
     * Holds the head slot index for each bucket, or -1 for an empty bucket; next holds the
     * following slot in the same chain, and -1 ends the chain.
     */
    public int[] buckets;
    public int[] next;
    public char[] keys;
    public Object[] values;
    public int[] hashes;
    /**
     * Slots 0 to slotCount - 1 have been handed out; freeHead and freeCount describe a list of
     * reusable slots threaded through next.
     */
    public int slotCount;
    public int freeHead;
    public int freeCount;

    public int size;

    public CharHashMap() {
        Strings.requireNonNegative(0, "capacity");

    }

    public final void put(char key, Object value, boolean mayExists) {
        if (buckets == null) {
            int bucketCount = MathUtil.nextPrimeAtLeast(0);
            final int[] newBuckets = new int[bucketCount];
            for (int i = 0; i < newBuckets.length; ++i) {
                newBuckets[i] = -1;
            }

            buckets = newBuckets;
            hashes = new int[bucketCount];
            next = new int[bucketCount];
            keys = new char[bucketCount];
            values = new Object[bucketCount];

            freeHead = -1;
        }

        // A char is never negative, so the hash equals the key's code; with 7 buckets, 'A' (65)
        // would land in bucket 65 % 7 = 2.
        int hashCode = key & 0x7fffffff;
        int bucket = hashCode % buckets.length;
        for (int i = buckets[bucket]; i >= 0; i = next[i]) {
            if (hashes[i] == hashCode && keys[i] == key) {
                // When mayExists is true, a duplicate key throws; otherwise the value is replaced
                // in place and size stays unchanged.
                if (mayExists) {
                    throw new IllegalStateException("A value with the specified key has already been added.");
                }

                values[i] = value;
                return;
            }
        }

        int index;
        if (freeCount > 0) {
            index = freeHead;
            freeHead = next[index];
            --freeCount;
        } else {
            if (slotCount == hashes.length) {
                final int min = MathUtil.nextPrimeAtLeast(slotCount * 2);

                final int[] newBuckets = new int[min];
                for (int i = 0; i < newBuckets.length; ++i) {
                    newBuckets[i] = -1;
                }

                final int[] newHashes = new int[min];
                System.arraycopy(hashes, 0, newHashes, 0, slotCount);

                final int[] newNext = new int[min];
                final char[] newKeys = new char[min];
                System.arraycopy(keys, 0, newKeys, 0, slotCount);

                final Object[] newValues = new Object[min];
                System.arraycopy(values, 0, newValues, 0, slotCount);

                // Chains are rebuilt from the stored hashes because each bucket is the hash modulo
                // the new length; the old next links would point into the wrong buckets.
                for (int i = 0; i < slotCount; ++i) {
                    int secondaryBucket = newHashes[i] % min;
                    newNext[i] = newBuckets[secondaryBucket];
                    newBuckets[secondaryBucket] = i;
                }

                buckets = newBuckets;
                hashes = newHashes;
                next = newNext;
                keys = newKeys;
                values = newValues;
            }

            index = slotCount;
            ++slotCount;
        }

        // The bucket is recomputed because growth may have changed buckets.length; the new slot
        // becomes the head of its chain.
        bucket = hashCode % buckets.length;
        hashes[index] = hashCode;
        next[index] = buckets[bucket];
        keys[index] = key;
        values[index] = value;
        buckets[bucket] = index;
        ++size;
    }

    public final Object get(char key) {
        int index = -1;

        if (buckets != null) {
            int hashCode = key & 0x7fffffff;
            for (int i = buckets[hashCode % buckets.length]; i >= 0; i = next[i]) {

                if (hashes[i] == hashCode && keys[i] == key) {
                    index = i;
                    break;
                }
            }
        }

        // A null result can mean either a missing key or a stored null value.
        return index >= 0 ? values[index] : null;
    }
}
