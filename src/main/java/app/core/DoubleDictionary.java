/*
 * Maps object keys to double values with a chained hash table held in parallel arrays. Slot i
 * holds hashCodes[i], keys[i] and values[i], and nextIndex[i] links it to the next slot in its
 * bucket; buckets holds each chain's head, and -1 ends a chain. insert allocates the arrays on
 * first use, grows them when full and puts new slots at the front of their chain, while findIndex
 * and get walk a chain. Every insert bumps version, and the key iterator checks version so it
 * stops once the dictionary changes.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

public final class DoubleDictionary
{
	public KeyCollection keyCollection;
	public int version;
	public int count;
	public int freeList;
	public int freeCount;
	public int[] buckets;
	public int[] hashCodes;
	public int[] nextIndex;
	public Object[] keys;
	public double[] values;
        
        /**
         * Returns the slot index for key, or -1 when the key is absent or nothing has been
         * inserted yet. The masked hash picks a bucket, and the chain is followed through
         * nextIndex until -1. A slot matches only when its stored hash and equals both agree. A
         * null key throws NullPointerException.
         */
        public final int findIndex(Object key)
	{
		int result, index;

		if(key == null)
			throw new NullPointerException("key");

		if(this.buckets != null)
		{
			index = key.hashCode();
			// Clearing the sign bit keeps the remainder non-negative: a hashCode of -5 becomes
			// 2147483643, which always gives a valid bucket.
			result = index & 0x7FFFFFFF;
			for(index = this.buckets[result % this.buckets.length]; index >= 0; index = this.nextIndex[index])
				if(this.hashCodes[index] == result && this.keys[index].equals(key))
					return index;
		}
		
		return -1;
	}

        /**
         * With throwOnExisting set, an existing key raises IllegalStateException and nothing
         * changes; otherwise its value is replaced in place. A new key takes a free-list slot
         * while freeCount is positive, or else the slot at count, growing every array first when
         * count has reached their length.
         */
        public final void insert(Object key, double value, boolean throwOnExisting)
	{
		int hashCode, newsize, index, freeList;

		if(key == null)
			throw new NullPointerException("key");

		if(this.buckets == null)
		{
			this.buckets = new int[newsize = MathUtil.nextPrimeAtLeast(0)];
			DoubleDictionary.fillEmpty(this.buckets);

			this.hashCodes = new int[newsize];
			this.nextIndex = new int[newsize];
			this.keys = new Object[newsize];
			this.values = new double[newsize];
			this.freeList = -1;
		}

		hashCode = key.hashCode();
		hashCode = hashCode & 0x7FFFFFFF;
		index = this.buckets[hashCode % this.buckets.length];

		while(index >= 0)
		{
			if(this.hashCodes[index] == hashCode && this.keys[index].equals(key))
			{
				if(throwOnExisting)
					throw new IllegalStateException("A value with the specified key has already been added.");
				else
					this.values[index] = value;
				
				this.version++;
				return;
			}

			index = this.nextIndex[index];
		}

		if(this.freeCount > 0)
		{
			freeList = this.freeList;
			this.freeList = this.nextIndex[freeList];
			this.freeCount--;
		}
		else
		{
			if(this.count == this.hashCodes.length)
			{
				newsize = MathUtil.nextPrimeAtLeast(this.count * 2);
				int[] newbuckets = new int[newsize];
                                
				DoubleDictionary.fillEmpty(newbuckets);

				int[] newhashCodes = new int[newsize];
				System.arraycopy(this.hashCodes, 0, newhashCodes, 0, this.count);

				int[] newnextIndex = new int[newsize];

				Object[] newkeys = new Object[newsize];
				System.arraycopy(this.keys, 0, newkeys, 0, this.count);

				double[] newvalues = new double[newsize];
				System.arraycopy(this.values, 0, newvalues, 0, this.count);

	                        // rebuild the bucket chains for the new size
	                        for (int nbi = 0; nbi < count; nbi++)
				{
		                    // The bucket depends on the table length, so chains must be rebuilt;
		                    // slots 0 to count-1 are each pushed onto the front of their new
		                    // bucket, which leaves higher indices first in a chain.
		                    int idx = newhashCodes[nbi] % newsize;
		                    newnextIndex[nbi] = newbuckets[idx];
		                    newbuckets[idx] = nbi;
				}

	                        this.buckets = newbuckets;
	                        this.hashCodes = newhashCodes;
	                        this.nextIndex = newnextIndex;
	                        this.keys = newkeys;
	                        this.values = newvalues;

			}
			
			freeList = this.count;
			this.count++;
		}
		
		// The bucket is read again because growing may have replaced buckets and moved hashCode to
		// a different bucket.
		index = this.buckets[hashCode % this.buckets.length];
		this.hashCodes[freeList] = hashCode;
		this.nextIndex[freeList] = index;
		this.keys[freeList] = key;
		this.values[freeList] = value;
		this.buckets[hashCode % this.buckets.length] = freeList;
		this.version++;
	}

	public static void fillEmpty(int[] array)
	{
		for(int index = 0; index < array.length; index++)
			array[index] = -1;
	}
        
        public DoubleDictionary()
	{
		Strings.checkNonNegative(0, "capacity");
		
	}

	// a missing key yields -Double.MAX_VALUE
	public final double get(Object key)
	{
		int index = this.findIndex(key);
		if(index >= 0)
			return this.values[index];
		
		return -Double.MAX_VALUE;
	}
	
	public static final class DictionaryCursor
	{
		public DoubleDictionary dictionary;
		public int expectedVersion;
		public int position;
		
		public DictionaryCursor(DoubleDictionary d)
		{
			this.dictionary = d;
			this.expectedVersion = d.version;
			this.position = -1;
		}
	}
	
	public static final class KeyCollection implements Iterable
	{
		public KeyCollection(DoubleDictionary dictionary)
		{
			this.dictionary = dictionary;
		}
		
		public final Iterator iterator()
		{
			return new KeyIterator(this.dictionary);
		}
		
		/**
		 * Walks slots in index order, not by bucket. hasNext does the advancing and next only
		 * reads the current slot, so each next must follow exactly one hasNext: a second hasNext
		 * skips a key. Calling next before the first hasNext, or after the end, throws
		 * IllegalStateException.
		 */
		public static final class KeyIterator implements Iterator
		{
			public KeyIterator(DoubleDictionary d)
			{
				this.cursor = new DictionaryCursor(d);
			}
			
			// advances the cursor to the next used slot
			@Override
			public final boolean hasNext()
			{
				if(this.cursor.expectedVersion != this.cursor.dictionary.version)
					throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
				
				while(true)
				{
					DictionaryCursor cursor;
					int position;
					cursor = this.cursor;
					position = cursor.position;
					cursor.position = position + 1;
					if(position + 1 >= this.cursor.dictionary.count)
						break;
					// A slot is reported only when its stored hash is zero or more; insert always
					// stores a masked hash, which is never negative.
					if(this.cursor.dictionary.hashCodes[this.cursor.position] >= 0)
						return true;
				}
				
				this.cursor.position = -1;
				return false;
			}
			
			@Override
			public final Object next()
			{
				if(this.cursor.position == -1)
					throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
				return this.cursor.dictionary.keys[this.cursor.position];
			}
			
			@Override
			public final void remove()
			{
				throw new UnsupportedOperationException();
			}
			
			public DictionaryCursor cursor;
		}
		
		public DoubleDictionary dictionary;
	}
}
