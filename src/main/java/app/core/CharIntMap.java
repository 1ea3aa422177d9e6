package app.core;

import doc.util.Strings;

/**
 * Hash map from int keys to char values; '\uffff' marks a missing key.
 */
public final class CharIntMap {
	public CharIntMap() {
		Strings.checkNonNegative(0, "capacity");
		
	}
	/**
	 * Stores the value for the key, replacing any previous value.
	 * @param key
	 * @param value
	 */
	public final void put(int key, char value) {

		if(buckets==null) {
			
			// Capacity starts at nextPrimeAtLeast(0). A bucket value of -1 means the bucket is
			// empty.
			int capacity = MathUtil.nextPrimeAtLeast(0);
			buckets = new int[capacity];
			for(int index = 0; index < capacity; ++index)
				buckets[index] = -1;
			keys = new int[capacity];
			next = new int[capacity];
			hashes = new int[capacity];
			chars = new char[capacity];
			freeHead = -1;
		}
	
		// Clearing the sign bit keeps the bucket index non-negative.
		int h = key & 0x7fffffff;
		int[] buckets = this.buckets;
		for(int entry = buckets[h % buckets.length]; entry >= 0; entry = next[entry]) {
			// Keys that differ only in the sign bit share a masked hash, so the original key must
			// match as well.
			if(keys[entry] != h || hashes[entry] != key)
				continue;
			chars[entry] = value;
			modCount += 1;
			return;
			
		}

		int slot;
		// Free-list slots are reused before the arrays grow.
		if(freeCount > 0) {
			slot = freeHead;
			freeHead = next[slot];
			--freeCount;
		}

		else  {
			if(size == keys.length) {
				// Growth picks a prime of at least twice the size; size 7 grows to at least 14.
				// Every entry is then rehashed by its masked hash.
				int newCapacity = MathUtil.nextPrimeAtLeast(size * 2);
				int[] newBuckets = new int[newCapacity];
				for(int index = 0; index < newCapacity; ++index)
					newBuckets[index] = -1;

				int[] newKeys = new int[newCapacity];
				System.arraycopy(keys, 0, newKeys, 0, size);

				int[] newNext = new int[newCapacity];
				int[] newHashes = new int[newCapacity];
				System.arraycopy(hashes, 0, newHashes, 0, size);
				char[] newChars = new char[newCapacity];
				System.arraycopy(chars, 0, newChars, 0, size);
				for(int index = 0; index < size; ++index) {				
					int bucket = newKeys[index] % newCapacity;
					newNext[index] = newBuckets[bucket];
					newBuckets[bucket] = index;
				}

				this.buckets = newBuckets;
				keys = newKeys;
				next = newNext;
				hashes = newHashes;
				chars = newChars;
			}
			slot = size;
			++size;
		}
		int[] currentBuckets;
		// The bucket is recomputed because growth may have replaced the array.
		int bucket = h % (currentBuckets = this.buckets).length;
		keys[slot] = h;
		next[slot] = currentBuckets[bucket];
		hashes[slot] = key;
		chars[slot] = value;
		// New entries go to the head of their bucket chain.
		currentBuckets[bucket] = slot;

		++modCount;
	}

	/**
	 * @param wurChar value returned by {@link #get(int)}
	 * @return true if the value marks a missing key
	 */
	public static boolean isNone(char wurChar) {
		return wurChar == '\uffff';
	}

  /**
   * @param key
   * @return the value stored for the key, or '\uffff' if there is none
   */
  public final char get(int key) {

    int[] buckets;
    int hash;
    int entry;
    
      if ((buckets = this.buckets) != null) {
        
        hash = key & 0x7fffffff;
        for (entry = (buckets[hash % this.buckets.length]); entry >= 0; entry = next[entry]) {
          if (keys[entry] == hash && hashes[entry] == key) {
            break;
          }

        }

      } else {
        entry = -1;
      }
      if (entry >= 0) {
        return chars[entry];
      }

      return '\uffff';
    
  }
  
  /**
   * First entry index of each bucket, -1 when empty
   */
  public int[] buckets;
  
  /**
   * Masked hash of each entry
   */
  public int[] keys;

  /**
   * Index of the next entry in the same bucket or in the free list
   */
  public int[] next;

  /**
   * Original key of each entry
   */
  public int[] hashes;

  /**
   * Value of each entry
   */
  public char[] chars;

  /**
   * Number of used slots
   */
  public int size;

  /**
   * Modification counter
   */
  public int modCount;

  /**
   * Number of slots in the free list
   */
  public int freeCount;

  /**
   * First slot of the free list, -1 when empty
   */
  public int freeHead;

  
}
