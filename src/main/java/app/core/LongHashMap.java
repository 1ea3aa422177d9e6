/*
 * Maps long keys to one flag byte using parallel arrays. buckets holds the first entry index of
 * each chain, nextIndex links the chains, and hashes, keys and flags store the entries. put adds a
 * key and rejects duplicates, and indexOf returns the key's slot or -1. No storage exists until
 * the first put.
 */
package app.core;

import doc.util.Strings;

public final class LongHashMap {
    public int[] buckets;
    public long[] keys;
    public byte[] flags;
    public int[] nextIndex;
    public int[] hashes;
    public int count;
    public int freeHead;
    public int freeCount;
    public int usedSlots;
    public LongHashMap() {
        Strings.checkNonNegative(0, "capacity");
    }
    public void put(long key, byte newFlag) {
        if (this.buckets == null) {
            // Starts with the prime MathUtil.nextPrimeAtLeast returns for 0; -1 marks an empty
            // bucket and an empty free list.
            int primeNumber = MathUtil.nextPrimeAtLeast(0);
            int[] buckets = new int[primeNumber];
            for(int index = 0; index < buckets.length; ++index) {
                buckets[index] = -1;
            }
            this.buckets = buckets;
            this.hashes = new int[primeNumber];
            this.nextIndex = new int[primeNumber];
            this.keys = new long[primeNumber];
            this.flags = new byte[primeNumber];
            this.freeHead = -1;
        }

        // Only the low 32 bits of the key take part in the hash.
        long lowBits = 4294967295L & key;
        // The upper half of lowBits is zero, so the XOR leaves it unchanged. Clearing the sign bit
        // keeps the modulo non-negative. Keys that differ only in their upper 32 bits share a hash
        // and are told apart by comparing the full key.
        int hashCode = (int) (lowBits ^ lowBits >>> 32) & 0x7FFFFFFF;
        int targetBucket = hashCode % buckets.length;

        for(int index = buckets[targetBucket]; index >= 0; index = nextIndex[index]) {
            // A key that is already present throws instead of overwriting its flag.
            if (hashes[index] == hashCode && (keys[index] == key ? 1 : 0) != 0) {
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }

        int index;
        // Slots on the free list are reused before new ones are taken.
        if (freeCount > 0) {
            index = freeHead;
            freeHead = nextIndex[index];
            --freeCount;
        } else {
            if (usedSlots == hashes.length) {
                // When every slot is in use, the arrays grow to a prime at least twice the slot
                // count. Each entry is then relinked into the new buckets using its stored hash.
                int newSize = MathUtil.nextPrimeAtLeast(usedSlots * 2);
                int[] newBuckets = new int[newSize];

                int i;
                for(i = 0; i < newBuckets.length; ++i) {
                    newBuckets[i] = -1;
                }

                int[] newHashes = new int[newSize];
                System.arraycopy(hashes, 0, newHashes, 0, usedSlots);

                int[] newNextIndex = new int[newSize];
                long[] newKeys = new long[newSize];
                System.arraycopy(keys, 0, newKeys, 0, usedSlots);

                byte[] newFlags = new byte[newSize];
                System.arraycopy(flags, 0, newFlags, 0, usedSlots);

                for(i = 0; i < usedSlots; ++i) {
                    int bucket = newHashes[i] % newSize;
                    newNextIndex[i] = newBuckets[bucket];
                    newBuckets[bucket] = i;
                }

                buckets = newBuckets;
                hashes = newHashes;
                nextIndex = newNextIndex;
                keys = newKeys;
                flags = newFlags;
            }

            index = usedSlots++;
        }

        // Computed again because a resize may have changed the bucket count.
        targetBucket = hashCode % buckets.length;
        hashes[index] = hashCode;
        nextIndex[index] = buckets[targetBucket];
        keys[index] = key;
        flags[index] = newFlag;
        buckets[targetBucket] = index;
        ++count;
    }
    public int indexOf(long key) {
        if (buckets != null) {
            long lowBits = 4294967295L & key;
            int hashCode = 0x7FFFFFFF & (int) (lowBits ^ lowBits >>> 32);
            int bucket = hashCode % buckets.length;

            for(int index = buckets[bucket]; index >= 0; index = nextIndex[index]) {
                if (hashes[index] == hashCode && (keys[index] == key ? 1 : 0) != 0) {
                    return index;
                }
            }
        }

        return -1;
    }
}
