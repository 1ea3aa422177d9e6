package app.core;

import doc.util.Strings;

/**
 * Chained hash map kept in parallel arrays. get returns Integer.MIN_VALUE for a missing key, so a
 * stored MIN_VALUE looks the same as absent.
 */
public final class StringIntMap {
    public int[] buckets;
    public int freeCount;
    public int freeList;
    public int[] hashes;
    public boolean ignoreCase;
    public String[] keys;
    public int[] next;
    public int modCount = 0;
    public int count = 0;
    public int[] values;

    public static boolean isMissing(int i) {
        return i == Integer.MIN_VALUE;
    }

    /**
     * z true means case-sensitive keys. With false, keys compare ignoring case.
     */
    public StringIntMap(boolean z) {
        this(0);
        this.ignoreCase = !z;
    }

    /**
     * Capacity 0 delays allocation until the first put.
     */
    public StringIntMap(int i) {
        Strings.checkNonNegative(i, "capacity");
        if (i > 0) {
            initialize(i);
        }
    }

    /**
     * Sizes round up to a prime. -1 marks an empty bucket and the end of a chain.
     */
    public final void initialize(int i) {
        int nextPrimeAtLeast = MathUtil.nextPrimeAtLeast(i);
        int[] iArr = new int[nextPrimeAtLeast];
        this.buckets = iArr;
        for (int i2 = 0; i2 < nextPrimeAtLeast; i2++) {
            iArr[i2] = -1;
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
     * With z true a duplicate key throws, and with false its value is overwritten. Slots on the
     * free list are reused before count grows.
     */
    public final void put(String str, int i, boolean z) {
        int i2;
        checkKey(str);
        int[] iArr = this.buckets;
        if (iArr == null) {
            initialize(0);
        }
        int hashKey2 = hashKey(str);
        int[] iArr2 = this.buckets;
        int length = hashKey2 % iArr2.length;
        for (int i3 = iArr2[length]; i3 >= 0; i3 = this.next[i3]) {
            if (this.hashes[i3] == hashKey2 && keyEquals(this.keys[i3], str)) {
                if (!z) {
                    this.values[i3] = i;
                    this.modCount++;
                    return;
                }
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }
        int i4 = this.freeCount;
        if (i4 > 0) {
            i2 = this.freeList;
            int[] iArr3 = this.next;
            this.freeList = iArr3[i2];
            this.freeCount = i4 - 1;
        } else {
            int i5 = this.count;
            int[] iArr4 = this.hashes;
            // When full, the arrays grow to a prime at least twice count. All chains are rebuilt
            // because the bucket index depends on the array length.
            if (i5 == iArr4.length) {
                int nextPrimeAtLeast = MathUtil.nextPrimeAtLeast(i5 * 2);
                int[] iArr5 = new int[nextPrimeAtLeast];
                for (int i6 = 0; i6 < nextPrimeAtLeast; i6++) {
                    iArr5[i6] = -1;
                }
                int[] iArr6 = new int[nextPrimeAtLeast];
                System.arraycopy(iArr4, 0, iArr6, 0, this.count);
                int[] iArr7 = new int[nextPrimeAtLeast];
                String[] strArr = new String[nextPrimeAtLeast];
                System.arraycopy(this.keys, 0, strArr, 0, this.count);
                int[] iArr8 = new int[nextPrimeAtLeast];
                System.arraycopy(this.values, 0, iArr8, 0, this.count);
                for (int i7 = 0; i7 < this.count; i7++) {
                    // hashKey keeps hashes non-negative, so the remainder is a valid index.
                    int i8 = iArr6[i7] % nextPrimeAtLeast;
                    iArr7[i7] = iArr5[i8];
                    iArr5[i8] = i7;
                }
                this.buckets = iArr5;
                this.hashes = iArr6;
                this.next = iArr7;
                this.keys = strArr;
                this.values = iArr8;
            }
            i2 = this.count;
            this.count = i2 + 1;
        }
        int[] iArr9 = this.buckets;
        // Recomputed here because a resize may have replaced the bucket array.
        int length2 = hashKey2 % iArr9.length;
        this.hashes[i2] = hashKey2;
        // The new entry is linked at the head of its chain.
        this.next[i2] = iArr9[length2];
        this.keys[i2] = str;
        this.values[i2] = i;
        iArr9[length2] = i2;
        this.modCount++;
    }

    /**
     * count never shrinks, so free-list slots are subtracted from it.
     */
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
     * Clearing the sign bit keeps the modulo non-negative. For example, -5 & MAX_VALUE =
     * 2147483643.
     */
    public final int hashKey(String str) {
        return (this.ignoreCase ? Strings.hashIgnoreCase(str) : str.hashCode()) & Integer.MAX_VALUE;
    }
}
