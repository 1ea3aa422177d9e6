/*
 * An int-to-int hash map that chains entries through parallel arrays. table holds the first entry
 * index of each bucket, or -1 when the bucket is empty. next links entries in a bucket, and hashes
 * stores each key's non-negative hash. Capacities are primes from MathUtil.nextPrimeAtLeast. A
 * missing key reads as Integer.MIN_VALUE.
 */
package app.core;

import doc.util.Strings;

public final class IntHashMap {
	public int[] keys;

	public int[] values;

	public int[] hashes;

	public int[] next;

	public int[] table;

	public int modCount;

	public int freeList;

	public int freeCount;

	public int size;

	public IntHashMap() {
		Strings.requireNonNegative(0, "capacity");
	}

	public IntHashMap(int capacity) {
		Strings.requireNonNegative(capacity, "capacity");
		if (capacity > 0)
			allocate(capacity);
	}

	public static boolean isEmptyKey(int key) {
		return key == Integer.MIN_VALUE;
	}

	public final int findIndex(int key) {
		if (this.table == null)
			return -1;
		// Clearing the sign bit keeps the bucket index non-negative; key -1 hashes to 2147483647.
		int hash = Integer.MAX_VALUE & key;
		for (int i = this.table[hash % this.table.length]; i >= 0; i = this.next[i]) {
			if (this.hashes[i] == hash && keysEqual(this.keys[i], key))
				return i;
		}
		return -1;
	}

	public final void putInternal(int key, int value, boolean throwOnDuplicate) {
		if (this.table == null)
			allocate(0);
		int hashMask = Integer.MAX_VALUE & key;
		int i = this.table[hashMask % this.table.length];
		while (i >= 0) {
			if (this.hashes[i] == hashMask && keysEqual(this.keys[i], key)) {
				// With throwOnDuplicate false an existing key's value is overwritten in place;
				// with true the map is left unchanged and an exception is thrown.
				if (throwOnDuplicate)
					throw new IllegalStateException("A value with the specified key has already been added.");
				this.values[i] = value;
				this.modCount++;
				return;
			}
			i = this.next[i];
		}
		// Slots on the free list are reused before the arrays grow.
		if (this.freeCount > 0) {
			int index = this.freeList;
			this.freeList = this.next[index];
			this.freeCount--;
			i = index;
		} else {
			// When every slot is used, the arrays grow to the next prime at or above twice the
			// size. All chains are then rebuilt from the stored hashes, since bucket indexes
			// depend on the table length.
			if (this.size == this.hashes.length) {
				int newSize = MathUtil.nextPrimeAtLeast(this.size * 2);
				int[] newTable = new int[newSize];
				fillEmpty(newTable);
				int[] newHashes = new int[newSize];
				System.arraycopy(this.hashes, 0, newHashes, 0, this.size);
				int[] newNext = new int[newSize];
				int[] newKeys = new int[newSize];
				System.arraycopy(this.keys, 0, newKeys, 0, this.size);
				int[] newValues = new int[newSize];
				System.arraycopy(this.values, 0, newValues, 0, this.size);
				for (int m = 0; m < this.size; m++) {
					int k = newHashes[m] % newSize;
					newNext[m] = newTable[k];
					newTable[k] = m;
				}
				this.table = newTable;
				this.hashes = newHashes;
				this.next = newNext;
				this.keys = newKeys;
				this.values = newValues;
			}
			i = this.size++;
		}
		// The bucket is computed after any growth so it matches the current table length.
		int slot = hashMask % this.table.length;
		this.hashes[i] = hashMask;
		this.next[i] = this.table[slot];
		this.keys[i] = key;
		this.values[i] = value;
		this.table[slot] = i;
		this.modCount++;
	}

	public static void fillEmpty(int[] array) {
		int i = 0;
		int length = array.length;
		while (i < length) {
			array[i] = -1;
			i++;
		}
	}

	public static boolean keysEqual(int first, int second) {
		return (first == second);
	}

	public final int get(int key) {
		int index = findIndex(key);
		// A stored value of Integer.MIN_VALUE cannot be told apart from a missing key.
		return (index >= 0) ? this.values[index] : Integer.MIN_VALUE;
	}

	public final int getSize() {
		// size counts every slot ever used, so slots on the free list are subtracted.
		return this.size - this.freeCount;
	}

	public final void allocate(int capacity) {
		int primeCapacity = MathUtil.nextPrimeAtLeast(capacity);
		this.table = new int[primeCapacity];
		fillEmpty(this.table);
		this.hashes = new int[primeCapacity];
		this.next = new int[primeCapacity];
		this.keys = new int[primeCapacity];
		this.values = new int[primeCapacity];
		this.freeList = -1;
	}
}
