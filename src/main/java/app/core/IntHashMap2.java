/*
 * Maps int keys to objects using separate chaining stored in parallel arrays indexed by slot.
 * buckets holds the first slot of each chain, and nextIndex links the slots within a chain.
 * nextIndex also links freed slots into a free list, which adds reuse before taking new slots. A
 * freed slot is marked by a hash of -1, so the enumerator can skip it while walking slots in
 * order. Adds, removes and clears bump modCount, which makes an enumeration in progress fail fast.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

public final class IntHashMap2
{
	/**
	 * Walks slots 0 to usedSlots - 1 in order and stops at live ones; index -1 means it is not
	 * positioned on an entry.
	 */
	public static final class EntryEnumerator
	{
		public IntHashMap2 map;
		public int expectedModCount;
		public int index;

		public EntryEnumerator(IntHashMap2 map)
		{
			this.map = map;
			this.expectedModCount = map.modCount;
			this.index = -1;
		}

		public final boolean moveNext()
		{
			if (this.expectedModCount != this.map.modCount)
			{
				throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
			}

			for (; ++index < this.map.usedSlots; )
			{
				if (this.map.hashes[index] >= 0)
					return true;
			}

			// After the last entry the index returns to -1, so currentValue throws until moveNext
			// succeeds again.
			this.index = -1;
			return false;
		}

		public final Object currentValue()
		{
			if (this.index == -1)
			{
				throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
			}

			return this.map.values[this.index];
		}
	}

	/**
	 * Despite its name, this view yields the stored values in slot order.
	 */
	public static final class KeySet implements Iterable
	{
		public IntHashMap2 map;

		public KeySet(IntHashMap2 map)
		{
			this.map = map;
		}

		@Override
		public final Iterator iterator()
		{
			return new ValueIterator(this.map);
		}

		/**
		 * hasNext advances the enumerator and next only reads it, so each next must follow a
		 * hasNext; two nexts in a row return the same value.
		 */
		public static final class ValueIterator implements Iterator
		{
			public EntryEnumerator enumerator;

			public ValueIterator(IntHashMap2 map)
			{
				if (map == null)
					throw null;

				this.enumerator = new EntryEnumerator(map);
			}

			@Override
			public final boolean hasNext()
			{
				return this.enumerator.moveNext();
			}

			@Override
			public final Object next()
			{
				return this.enumerator.currentValue();
			}

			@Override
			public final void remove()
			{
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * For each bucket, the first slot of its chain, or -1 when the bucket is empty.
	 */
	public int[] buckets;
	/**
	 * For each slot, the key with its sign bit cleared, or -1 once remove has freed the slot.
	 */
	public int[] hashes;
	public int[] nextIndex;
	public int[] keys;
	public Object[] values;
	/**
	 * Slots handed out so far; slots at or above this index have never held an entry.
	 */
	public int usedSlots;
	public int modCount;
	public int freeHead;
	public int freeCount;

	public IntHashMap2()
	{
		this(0);
	}

	public IntHashMap2(int capacity)
	{
		Strings.checkNonNegative(capacity, "capacity");

		if (capacity > 0)
			this.setCapacity(capacity);
	}

	public static void fillEmpty(int[] array)
	{
		int i, j;
		for (i = 0, j = array.length; i < j; ++i)
			array[i] = -1;
	}

	public static boolean isNull(Object o)
	{
		return o == null ? true : o.equals((Object) null);
	}

	public final int indexOf(int key)
	{
		if (this.buckets != null)
		{
			// Clearing the sign bit keeps the modulo non-negative. Key -5 gives 2147483643, which
			// with 7 buckets lands in bucket 4, while key 5 lands in bucket 5. Keys that share a
			// masked hash are told apart by the full key compare.
			int hash = 0x7FFFFFFF & key;
			for (int i = this.buckets[hash % this.buckets.length]; i >= 0; i = this.nextIndex[i])
			{
				if (this.hashes[i] == hash)
				{
					if (keysEqual(this.keys[i], key))
						return i;
				}
			}
		}
		return -1;
	}

	public final boolean containsKey(int key)
	{
		return indexOf(key) >= 0;
	}

	public static boolean keysEqual(int a, int b)
	{
		return a == b;
	}

	public final Object get(int key)
	{
		int i = indexOf(key);
		if (i >= 0)
		{
			return this.values[i];
		}

		return null;
	}

	/**
	 * <summary>
	 * Adds a key/value pair to the <see cref="IntHashMap2"/>.
	 * </summary>
	 * <param name="key">
	 * The key of the element to add.
	 * </param>
	 * <param name="value">
	 * The value of the element to add.
	 * </param>
	 */
	public final void add(int key, Object value)
	{
		addEntry(key, value, true);
	}

	/**
	 * <summary>
	 * Removes all elements from the <see cref="IntHashMap2"/>.
	 * </summary>
	 */
	public final void clear()
	{
		// A map with no slots handed out needs no work; otherwise only the used range of each slot
		// array is reset, and capacity is kept.
		if (this.usedSlots == 0)
		{
			return;
		}

		fillEmpty(this.buckets);
		Strings.clearRange(this.hashes, 0, this.usedSlots);
		Strings.clearRange(this.nextIndex, 0, this.usedSlots);
		Strings.clearRange(this.keys, 0, this.usedSlots);
		Strings.clearValues(this.values, this.usedSlots);

		this.freeHead = -1;
		this.usedSlots = 0;
		this.freeCount = 0;
		++this.modCount;
	}

	/**
	 * <summary>
	 * Returns a view that iterates over the stored values.
	 * </summary>
	 */
	public final Iterable values()
	{
		if (this.keySet == null)
			this.keySet = new KeySet(this);
		return this.keySet;
	}

	/**
	 * <summary>
	 * Removes the element with the specified key from the
	 * <see cref="IntHashMap2"/>.
	 * </summary>
	 * <param name="key">
	 * The key of the element to remove.
	 * </param>
	 * <returns>
	 * <c>true</c> if the element is successfully removed; otherwise,
	 * <c>false</c>.
	 * </returns>
	 */
	public final boolean remove(int key)
	{
		if (this.buckets != null)
		{
			int hash = 0x7FFFFFFF & key, bucket;
			bucket = hash % this.buckets.length;
			int last = -1;
			for (int i = this.buckets[bucket]; i >= 0; last = i, i = this.nextIndex[i])
			{
				if (this.hashes[i] == hash && keysEqual(this.keys[i], key))
				{
					// The slot is unlinked by pointing either the bucket or the previous slot past
					// it.
					if (last < 0)
					{
						this.buckets[bucket] = this.nextIndex[i];
					}
					else
					{
						this.nextIndex[last] = this.nextIndex[i];
					}

					// The slot is marked free and pushed onto the free list, where addEntry reuses
					// it.
					hashes[i] = -1;
					nextIndex[i] = this.freeHead;
					keys[i] = 0;
					values[i] = null;
					this.freeHead = i;
					++this.freeCount;
					++this.modCount;
					return true;
				}
			}
		}
		return false;
	}

	public final void setCapacity(int capacity)
	{
		// Capacity is rounded up by MathUtil.nextPrimeAtLeast, and the buckets and every slot
		// array get that same length.
		this.buckets = new int[capacity = MathUtil.nextPrimeAtLeast(capacity)];
		fillEmpty(this.buckets);
		this.hashes = new int[capacity];
		this.nextIndex = new int[capacity];
		this.keys = new int[capacity];
		this.values = new Object[capacity];
		this.freeHead = -1;
	}

	public final void addEntry(int key, Object value, boolean writeOnce)
	{
		int i, num = 0x7FFFFFFF & key;
		if (this.buckets == null)
		{
			this.setCapacity(0);
		}

		// Looks for an existing slot with this key first; a hit either throws when writeOnce is
		// true or replaces the value.
		i = this.buckets[num % this.buckets.length];
		while (i >= 0)
		{
			if (this.hashes[i] == num && keysEqual(this.keys[i], key))
				break;
			i = nextIndex[i];
		}

		if (i < 0)
		{
			int num2;
			// Freed slots are reused first, taken from the head of the free list.
			if (this.freeCount > 0)
			{
				num2 = this.freeHead;
				this.freeHead = this.nextIndex[num2];
				--this.freeCount;
			}
			else
			{
				// Growth happens only when no slots are free, so every slot below usedSlots is
				// live and its stored hash is valid for rehashing; the new size is at least twice
				// the old count.
				if (usedSlots == hashes.length)
				{
					int capacity = MathUtil.nextPrimeAtLeast(usedSlots << 1);

					int[] buckets0 = new int[capacity];
					fillEmpty(buckets0);
					int[] hashes = new int[capacity];
					System.arraycopy(this.hashes, 0, hashes, 0, this.usedSlots);

					int[] nextIndex = new int[capacity];
					int[] keys = new int[capacity];
					System.arraycopy(this.keys, 0, keys, 0, this.usedSlots);

					Object[] values = new Object[capacity];
					System.arraycopy(this.values, 0, values, 0, this.usedSlots);

					// Bucket positions depend on capacity, so the chains are rebuilt; slot numbers
					// stay the same, keeping each key, value and hash at its old index.
					for (num2 = 0; num2 < this.usedSlots; ++num2)
					{
						int slot = hashes[num2] % capacity;
						nextIndex[num2] = buckets0[slot];
						buckets0[slot] = num2;
					}

					this.buckets = buckets0;
					this.hashes = hashes;
					this.nextIndex = nextIndex;
					this.keys = keys;
					this.values = values;
				}
				num2 = usedSlots++;
			}

			// Computed after any resize so the new length is used; the new slot becomes the head
			// of its chain.
			int bucket = num % this.buckets.length;
			this.hashes[num2] = num;
			this.nextIndex[num2] = this.buckets[bucket];
			this.keys[num2] = key;
			this.values[num2] = value;
			this.buckets[bucket] = num2;
		}
		else
		{
			if (writeOnce)
			{
				throw new IllegalStateException("A value with the specified key has already been added.");
			}

			this.values[i] = value;
		}

		// Also bumped on overwrite, so an enumeration fails after a value is replaced.
		++this.modCount;
	}

	/**
	 * <summary>
	 * Sets a key/value pair of the <see cref="IntHashMap2"/>. Then
	 * the value associated with specified <paramref name="key"/> is overwritten.
	 * </summary>
	 * <param name="key">
	 * The key of the element to get or set.
	 * </param>
	 */
	public final void put(int key, Object value)
	{
		addEntry(key, value, false);
	}

	// Callers use these names for addEntry; writeOnce true throws on a key already present.
	public final void put(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }
	public final void add(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }
	public final void putEntry(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }
	public final void putStringEntry(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }
	public final void putReverse(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }
	public final void putCode(int key, Object value, boolean writeOnce) { addEntry(key, value, writeOnce); }

	public final int size()
	{
		return usedSlots - freeCount;
	}

	public KeySet keySet;
}
