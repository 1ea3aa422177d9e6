/*
 * A chained hash map from object keys to int values, kept in parallel arrays. buckets holds the
 * head entry of each chain, and next links the entries within a chain. insert adds or overwrites a
 * value; when full, it grows to a prime capacity near twice the count and rehashes from the stored
 * hash codes. get returns Integer.MIN_VALUE on a miss, so a stored MIN_VALUE cannot be told apart
 * from a missing key. Enumerator walks the slots in index order and throws once modCount has
 * changed.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

/**
 * Dictionary with members of type int and keys of type object.
 */
public final class ObjectIntMap {

	private static final int MinValue = Integer.MIN_VALUE;

	/**
	 * buckets[h % length] is the first entry index of that chain; -1 means the bucket is empty.
	 */
	public int[] buckets;
	public int[] hashCodes;
	/**
	 * next[i] is the following entry in i's chain, or -1 at the end; free slots are also linked
	 * through it.
	 */
	public int[] next;
	public Object[] keys;
	public int[] values;
	/**
	 * count is the number of slots ever used, so it can exceed the number of live keys.
	 */
	public int count;
	public int modCount;
	/**
	 * The head of the reusable slots, linked through next; freeCount gives the chain's length.
	 */
	public int freeList;
	public int freeCount;
	public KeyIterable keySet;

	public int findIndex(final Object key){
		if(key == null)
			throw new NullPointerException("key");

		if(this.buckets != null){
			// Masking clears the sign bit so the modulo is never negative; a hash of -5 becomes
			// 2147483643.
			final int hashCode = key.hashCode() & Integer.MAX_VALUE;
			for(int i = this.buckets[hashCode % this.buckets.length]; i >= 0; i = this.next[i]) {
				if(this.hashCodes[i] == hashCode && this.keys[i].equals(key))
					return i;
			}
		}
		return -1;
	}

	public void insert(final Object key, final int value, final boolean append) {
		if(key == null)
			throw new NullPointerException("key");

		if(this.buckets == null){
			// The arrays are allocated on the first insert, with the capacity set by
			// nextPrimeAtLeast(0).
			final int capacity = MathUtil.nextPrimeAtLeast(0);
			this.buckets = new int[capacity];
			fillWithMinusOne(this.buckets);
			this.hashCodes = new int[capacity];
			this.next = new int[capacity];
			this.keys = new Object[capacity];
			this.values = new int[capacity];
			this.freeList = -1;
		}

		final int hashCode = key.hashCode() & Integer.MAX_VALUE;
		int targetBucket = hashCode % this.buckets.length;
		boolean exists = false;
		for(int i = this.buckets[targetBucket]; i >= 0; i = this.next[i]){
			if(this.hashCodes[i] == hashCode && this.keys[i].equals(key)){
				if(append)
					throw new IllegalStateException("A value with the specified key has already been added.");

				exists = true;
				// From here, targetBucket holds the found entry's index rather than a bucket, for
				// the overwrite in the else branch.
				targetBucket = i;
				break;
			}
		}

		int index;
		if(!exists){
			if(this.freeCount > 0){
				index = this.freeList;
				this.freeList = this.next[index];
				this.freeCount--;
			}
			else{
				// The map grows only when every slot up to hashCodes.length is used and no slot is
				// free.
				if(this.count == this.hashCodes.length){
					final int capacity = MathUtil.nextPrimeAtLeast(this.count * 2);
					final int[] newBuckets = new int[capacity];
					fillWithMinusOne(newBuckets);
					final int[] newHashCodes = new int[capacity];
					System.arraycopy(this.hashCodes, 0, newHashCodes, 0, this.count);
					final int[] newNext = new int[capacity];
					final Object[] newKeys = new Object[capacity];
					System.arraycopy(this.keys, 0, newKeys, 0, this.count);
					final int[] newValues = new int[capacity];
					System.arraycopy(this.values, 0, newValues, 0, this.count);
					// Chains are rebuilt from the stored hash codes without calling hashCode
					// again; each new chain lists its entries in reverse index order.
					for(int i = 0; i < this.count; i++) {
						final int bucket = newHashCodes[i] % capacity;
						newNext[i] = newBuckets[bucket];
						newBuckets[bucket] = i;
					}
					this.buckets = newBuckets;
					this.hashCodes = newHashCodes;
					this.next = newNext;
					this.keys = newKeys;
					this.values = newValues;
				}
				index = this.count;
				this.count++;
				// The bucket is recomputed because growth may have changed the array length.
				targetBucket = hashCode % this.buckets.length;
			}
			this.hashCodes[index] = hashCode;
			// The new entry is pushed onto the head of its chain.
			this.next[index] = this.buckets[targetBucket];
			this.keys[index] = key;
			this.values[index] = value;
			this.buckets[targetBucket] = index;
		}
		else
			this.values[targetBucket] = value;

		this.modCount++;
	}

	public int get(final Object key){
		final int index = this.findIndex(key);
		if(index >= 0)
			return this.values[index];

		// A miss returns MIN_VALUE, which isMinInt detects.
		return MinValue;
	}

	public static boolean isMinInt(final int value) {
		return value == MinValue;
	}

	/**
	 * Whether value is the miss value, as isMinInt tells.
	 */
	public static boolean isValidIndex(final int value) {
		return isMinInt(value);
	}

	/**
	 * The entry index of key, or -1, as findIndex gives it.
	 */
	public int indexOf(final Object key) {
		return this.findIndex(key);
	}

	/**
	 * Stores the value for key, as insert does.
	 */
	public void markUsed(final Object key, final int value, final boolean append) {
		this.insert(key, value, append);
	}

	/**
	 * Sets every element of the array to -1.
	 */
	public static void fillWithMinusOne(final int[] array){
		for(int i = 0, count = array.length; i < count; i++)
			array[i] = -1;
	}

	public void clear(){
		// An empty map returns early, which also keeps a never-used map with null buckets from
		// being filled.
		if(this.count == 0)
			return;

		fillWithMinusOne(this.buckets);
		Strings.clearInts(this.hashCodes, 0, this.count);
		Strings.clearInts(this.next, 0, this.count);
		Strings.clearObjects(this.keys, this.count);
		Strings.clearInts(this.values, 0, this.count);
		this.freeList = -1;
		this.count = 0;
		this.freeCount = 0;
		// Raising modCount makes any live Enumerator throw on its next step.
		this.modCount++;
	}

	public static final class KeyIterable implements Iterable {

		public ObjectIntMap dictionary;

		public KeyIterable(final ObjectIntMap dictionary){
			this.dictionary = dictionary;
		}

		@Override
		public Iterator iterator() {
			return new KeyIterator(this.dictionary);
		}

		// Enumerates the keys of the dictionary.
		public static final class KeyIterator implements Iterator{

			public Enumerator enumerator;

			public KeyIterator(final ObjectIntMap dictionary) {
				if(dictionary == null)
					throw new NullPointerException();

				this.enumerator = new Enumerator(dictionary);
			}

			@Override
			public boolean hasNext() {
				// hasNext advances the enumerator, so calling it twice skips a key; next only
				// reads the current key.
				return this.enumerator.moveNext();
			}

			@Override
			public Object next() {
				return this.enumerator.current();
			}

			@Override
			public void remove(){
				throw new UnsupportedOperationException();
			}
		}
	}

	public static final class Enumerator{

		public int index;
		public ObjectIntMap dictionary;
		public int version;

		public Enumerator(final ObjectIntMap dictionary){
			this.dictionary = dictionary;
			this.version = dictionary.modCount;
			this.index = -1;
		}

		public boolean moveNext() {
			if (this.version != this.dictionary.modCount)
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");

			// Entries whose stored hash is negative are skipped.
			while ((this.index + 1) < this.dictionary.count) {
				this.index++;
				if (this.dictionary.hashCodes[this.index] >= 0)
					return true;
			}
			// Resetting index to -1 makes current throw after the end is reached.
			this.index = -1;
			return false;
		}

		public Object current(){
			if (this.index == -1)
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

			return this.dictionary.keys[this.index];
		}
	}

	public ObjectIntMap(){
		// Checks a constant capacity of 0; the arrays stay null until the first insert.
		Strings.checkNonNegative(0, "capacity");
	}
}
