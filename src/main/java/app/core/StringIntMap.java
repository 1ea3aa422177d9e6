/*
 * Maps string keys to int values in a chained hash table built from parallel arrays sized to a
 * prime. buckets holds each slot's first entry index or -1, next links entries within a slot, and
 * hashes, keys and values hold each entry's data at the same index. put adds, overwrites or
 * rejects; findEntry walks one chain; get returns Integer.MIN_VALUE for an absent key, which
 * isMissing tests. A map built with capacity 0 keeps its arrays null until the first put.
 */
package app.core;

import doc.util.Strings;

public final class StringIntMap {
    public int[] buckets;
    /**
     * Count of reusable slots chained from freeList through next; put takes one of these before
     * using a new slot.
     */
    public int freeCount;
    public int freeList;
    public int[] hashes;
    public boolean ignoreCase;
    public String[] keys;
    public int[] next;
    /**
     * Increased on each insert or overwrite.
     */
    public int modCount = 0;
    /**
     * Number of slots ever used; size subtracts the free ones.
     */
    public int count = 0;
    public int[] values;

    /**
     * A stored value of Integer.MIN_VALUE also reads as missing.
     */
    public static boolean isMissing(int i) {
        return i == Integer.MIN_VALUE;
    }

    public StringIntMap(boolean z) {
        this(0);
        // z true keeps keys case-sensitive; false makes hashing and comparison ignore case.
        this.ignoreCase = !z;
    }

    public StringIntMap(int i) {
        Strings.checkNonNegative(i, "capacity");
        if (i > 0) {
            initialize(i);
        }
    }

    public final void initialize(int i) {
        // Every bucket starts at -1, which means an empty chain.
        int nextPrimeAtLeast = MathUtil.nextPrimeAtLeast(i);
        int[] iArr = new int[nextPrimeAtLeast];
        this.buckets = iArr;
        for (int bucket = 0; bucket < nextPrimeAtLeast; bucket++) {
            iArr[bucket] = -1;
        }
        this.hashes = new int[nextPrimeAtLeast];
        this.next = new int[nextPrimeAtLeast];
        this.keys = new String[nextPrimeAtLeast];
        this.values = new int[nextPrimeAtLeast];
        this.freeList = -1;
    }

    public static void checkKey(String str) {
        if (str == null) {
            throw new NullPointerException("key");
        }
    }

    public final boolean keyEquals(String str, String str2) {
        return this.ignoreCase ? StringUtil.equalsIgnoreCase(str, str2) : str.equals(str2);
    }

    public final void add(String str, int i) {
        put(str, i, true);
    }

    // Callers use these names for put; z true throws on a key already present.
    public final void add(String str, int i, boolean z) { put(str, i, z); }
    public final void addEntry(String str, int i, boolean z) { put(str, i, z); }
    public final void putEntry(String str, int i, boolean z) { put(str, i, z); }
    public final void putIntEntry(String str, int i, boolean z) { put(str, i, z); }
    public final void putKeyword(String str, int i, boolean z) { put(str, i, z); }
    public final int indexOf(String str) { return findEntry(str); }

    public final boolean containsKey(String str) {
        return findEntry(str) >= 0;
    }

    public final int get(String str) {
        int findEntry = findEntry(str);
        return findEntry >= 0 ? this.values[findEntry] : Integer.MIN_VALUE;
    }

    /**
     * z true throws if the key already exists; false overwrites its value in place.
     */
    public final void put(String str, int i, boolean z) {
        int slot;
        checkKey(str);
        int[] iArr = this.buckets;
        if (iArr == null) {
            initialize(0);
        }
        int hashKey2 = hashKey(str);
        int[] iArr2 = this.buckets;
        // hashKey clears the sign bit, so the remainder is a valid index; for example, hash 20
        // with 7 buckets gives bucket 6.
        int length = hashKey2 % iArr2.length;
        for (int entry = iArr2[length]; entry >= 0; entry = this.next[entry]) {
            if (this.hashes[entry] == hashKey2 && keyEquals(this.keys[entry], str)) {
                if (!z) {
                    this.values[entry] = i;
                    this.modCount++;
                    return;
                }
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }
        int free = this.freeCount;
        if (free > 0) {
            slot = this.freeList;
            int[] iArr3 = this.next;
            this.freeList = iArr3[slot];
            this.freeCount = free - 1;
        } else {
            int used = this.count;
            int[] iArr4 = this.hashes;
            // When every slot is used, the arrays grow to the next prime at or above twice the
            // count and every entry is relinked, because bucket indexes depend on the array
            // length.
            if (used == iArr4.length) {
                int nextPrimeAtLeast = MathUtil.nextPrimeAtLeast(used * 2);
                int[] iArr5 = new int[nextPrimeAtLeast];
                for (int bucket = 0; bucket < nextPrimeAtLeast; bucket++) {
                    iArr5[bucket] = -1;
                }
                int[] iArr6 = new int[nextPrimeAtLeast];
                System.arraycopy(iArr4, 0, iArr6, 0, this.count);
                int[] iArr7 = new int[nextPrimeAtLeast];
                String[] strArr = new String[nextPrimeAtLeast];
                System.arraycopy(this.keys, 0, strArr, 0, this.count);
                int[] iArr8 = new int[nextPrimeAtLeast];
                System.arraycopy(this.values, 0, iArr8, 0, this.count);
                // Each entry is pushed onto the front of its new chain.
                for (int entry = 0; entry < this.count; entry++) {
                    int bucket = iArr6[entry] % nextPrimeAtLeast;
                    iArr7[entry] = iArr5[bucket];
                    iArr5[bucket] = entry;
                }
                this.buckets = iArr5;
                this.hashes = iArr6;
                this.next = iArr7;
                this.keys = strArr;
                this.values = iArr8;
            }
            slot = this.count;
            this.count = slot + 1;
        }
        // The bucket is recomputed because growth may have replaced buckets with a longer array.
        int[] iArr9 = this.buckets;
        int length2 = hashKey2 % iArr9.length;
        this.hashes[slot] = hashKey2;
        // The new entry goes to the head of its chain.
        this.next[slot] = iArr9[length2];
        this.keys[slot] = str;
        this.values[slot] = i;
        iArr9[length2] = slot;
        this.modCount++;
    }

    public final int size() {
        return this.count - this.freeCount;
    }

    public final int findEntry(String str) {
        checkKey(str);
        int[] iArr = this.buckets;
        if (iArr != null) {
            int hashKey = hashKey(str);
            for (int i = iArr[hashKey % iArr.length]; i >= 0; i = this.next[i]) {
                if (this.hashes[i] == hashKey && keyEquals(this.keys[i], str)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Masks the sign bit so that hashes are non-negative; with ignoreCase set, the hash has to
     * agree with equalsIgnoreCase.
     */
    public final int hashKey(String str) {
        return (this.ignoreCase ? Strings.hashIgnoreCase(str) : str.hashCode()) & Integer.MAX_VALUE;
    }
}
