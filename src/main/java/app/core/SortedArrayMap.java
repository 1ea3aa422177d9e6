/*
 * Keeps key-value pairs in two parallel arrays ordered by key, using the comparator when one is
 * set and the keys' natural Comparable ordering when it is null. Lookups binary-search the first
 * count keys. Inserts shift the tail right, doubling capacity when full. Removals shift it left
 * and null the freed slot. The KeySet and Values views and the entry iterator hold no copies: they
 * read count and the arrays on every call, so they reflect later changes, and every view mutator
 * throws UnsupportedOperationException.
 */
package app.core;

import doc.util.Strings;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SortedArrayMap<K, V> implements Iterable<KeyValuePair<K, V>>
{
	/**
	 * Number of live entries; only indices 0 to count-1 of keys and values hold data, and
	 * binarySearch is bounded by it.
	 */
	public int count;
	/**
	 * Cached keys view, created lazily by keySet().
	 */
	public SortedArrayMap<K, V>.KeySet keySet;
	/**
	 * Ordering used by binarySearch; null selects natural ordering, which requires keys to
	 * implement Comparable.
	 */
	public Comparator<? super K> comparator;
	/**
	 * Sorted keys, kept parallel to values so that keys[i] pairs with values[i]; slots at count
	 * and above are null or unused.
	 */
	public K[] keys;
	public V[] values;
	
	/**
	 * Starts with capacity 16 for both arrays and natural ordering.
	 */
	public SortedArrayMap() {
		this.comparator = null;
		this.keys = (K[])new Object[16];
        this.values = (V[])new Object[16];
	}
	
	/**
	 * Produces a leading line break, then one "key => value" line per entry in key order, each
	 * ended by CRLF; for {1 → "a"} the result is "\r\n1 => a\r\n".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

    	sb.append("\r\n");

    	Iterator<KeyValuePair<K, V>> enumerable = this.iterator();
    	while (enumerable.hasNext()) {
    		KeyValuePair<K, V> entry = enumerable.next();
    		sb.append(entry.key);
    		sb.append(" => ");
    		sb.append(entry.value);
    		sb.append("\r\n");
    	}

    	return sb.toString();
	}
	
	public final boolean containsKey(K key) {
		return this.indexOfKey(key) >= 0;
	}

	/**
	 * Returns null both for an absent key and for a key stored with a null value; use containsKey
	 * to tell them apart. A null key throws NullPointerException from indexOfKey.
	 */
	public final V get(K key) {
		int i = this.indexOfKey(key);
    	if (i < 0 || i >= this.count) {
    		return null;
    	}
    	return this.values[i];
	}
	
    public final boolean contains(K key) {
        return this.indexOfKey(key) >= 0;
    }
	
	/**
	 * Searches only a[0..length), so the null slots past the live entries are never compared. It
	 * returns the match index, or ~insertionPoint (always negative) when absent. For a = [10, 20,
	 * 30], length 3, value 25: mid 1 (20 < 25) sets lo = 2; mid 2 (30 > 25) sets hi = 1; the loop
	 * ends and ~2 = -3 is returned, from which callers recover slot 2.
	 */
	public static <T> int binarySearch(T[] a, int length, T value, Comparator<? super T> c) {
        assert a != null;
        assert length >= 0;
        assert a.length - 0 >= length;

        // Null comparator: each probed element is cast to Comparable and compared with the sought
        // value.
        if (c == null) { 
            assert a != null;
            assert length >= 0;
            assert a.length - 0 >= length;

            int lo = 0;
            int hi = 0 + length - 1;
            while (lo <= hi) {
                final int mid = (lo + hi) >> 1;
                final int order = ((Comparable<T>)a[mid]).compareTo(value);

                if (order < 0) {
                    lo = mid + 1;
                }else if (order > 0){
                    hi = mid - 1;
                }else{
                    return mid;
                }
            }
            // Bitwise complement encodes the insertion point so that slot 0 becomes -1 and stays
            // distinguishable from a hit.
            return ~lo;
        }

        // Comparator path, the same halving search using c.compare.
        int lo = 0;
        int hi = 0 + length - 1;
        while (lo <= hi)  {
            final int mid = (lo + hi) >> 1;
            final int order = c.compare(a[mid], value);

            if (order < 0) {
                lo = mid + 1;
            } else if (order > 0) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;

	}

	/**
	 * Collapses every miss to -1, discarding the insertion point; put and insert call binarySearch
	 * directly because they need that point.
	 */
	public final int indexOfKey(K key) {
		if (key == null) {
    		throw new NullPointerException("key");
    	}
    	int ret = SortedArrayMap.binarySearch(this.keys, this.count, key, this.comparator);
    	return ret >= 0 ? ret : -1;
	}

	/**
     * Removes the specified key from the map.
     * @param key The key of the element to remove.
     */
    public final void removeKey(K key) {
    	// An absent key is ignored rather than reported.
    	int index = this.indexOfKey(key);
    	if (index >= 0) {
    		this.removeAt(index);
    	}
    }
    
    /**
     * Removes the element at the specified index of the map.
     * @param index The zero-based index of the element to remove.
     */
    public final void removeAt(int index) {
    	if (index < 0 || index >= this.count) {
    		throw new IndexOutOfBoundsException("index");
    	}
    	// Decrement first so that count now indexes the last occupied slot. For count 4 and index
    	// 1, count becomes 3, elements 2..3 move to 1..2, and slot 3 is cleared.
    	this.count--;
    	if (index < this.count) {
    		System.arraycopy(this.keys, index + 1, this.keys, index, this.count - index);
    		System.arraycopy(this.values, index + 1, this.values, index, this.count - index);
    	}
    	// Clearing the vacated slot drops the array's reference to the removed key and value.
    	this.keys[this.count] = null;
    	this.values[this.count] = null;
    }

	public final int getCount() {
		return this.count;
	}
	
	/**
     * Sets the value of the element with the specified key. If the key is not present
     * an element is added.
     * @param key The key of the element.
     * @param value The value of the element.
     */
	public final void put(K key, V value) {
    	if (key == null) {
    		throw new NullPointerException("key");
    	}

        // A hit overwrites the value in place and keeps the key; a miss inserts at the decoded
        // insertion point, so keys stay unique and sorted.
        int index = SortedArrayMap.binarySearch(this.keys, this.count, key, this.comparator);

    	if (index >= 0) {
    		this.values[index] = value;
    	} else {
    		this.insertAt(~index, key, value);
    	}
	}

	@Override
	public Iterator<KeyValuePair<K, V>> iterator() {
		return new EntryIterator();
	}

    /**
     * Exposes the same cached Values object as valueIterable, typed as a Collection.
     */
    public final Collection<V> values() {
        return (Collection<V>) this.valueIterable();
    }

    /** The keys view, made on first use and then reused; it reads the live map. */
    public final KeySet keySet() {
        if (this.keySet == null)
            this.keySet = new KeySet(this);
        return this.keySet;
    }

    /**
     * Created lazily and cached, like keySet.
     */
    public final Iterable<V> valueIterable() {
        if (this.valueCollection == null)
            this.valueCollection = new Values(this);

        return this.valueCollection;
    }
    
    /**
     * Cached values view, created on first call to valueIterable.
     */
    public SortedArrayMap<K, V>.Values valueCollection;

	/**
     * Adds an element with the specified key and 
     * value into the map.
     * @param key The key of the element to add.
     * @param value The value of the element to add.
     */
    public final void insert(K key, V value) {
    	// Unlike put, a null key here is an IllegalArgumentException, and an existing key is
    	// rejected as a duplicate instead of overwritten.
    	if (key == null) {
    		throw new IllegalArgumentException("Key cannot be null");
    	}
    	int index = SortedArrayMap.binarySearch(this.keys, this.count, key, this.comparator);
    	if (index >= 0) {
    		throw new IllegalArgumentException("duplicate");
    	}
    	
    	// ~index turns the negative search result back into the slot that keeps keys sorted.
    	this.insertAt(~index, key, value);
    }

	/**
     * Returns the key of the element at the specified
     * index.
     * @param index The zero-based index of the element.
     * @return The key of the element at the specified index.
     */
    public final K keyAt(int index) {
    	// Bounds are checked against count, not array length, so spare capacity is never exposed.
    	if (index < 0 || index >= this.count) {
    		throw new IndexOutOfBoundsException("index");
    	}
    	return this.keys[index];
    }
        
    /**
     * Returns the value of the element at the specified
     * index.
     * @param index The zero-based index of the element.
     * @return The value of the element at the specified index.
     */
    public final V valueAt(int index) {
    	if (index < 0 || index >= this.count) {
    		throw new IndexOutOfBoundsException("index");
    	}
    	return this.values[index];
    }
    
    /**
     * Precondition: index must be the insertion point from binarySearch, between 0 and count; this
     * method shifts and stores without checking order or duplicates.
     */
    public final void insertAt(int index, K key, V value) {
    	// Grows only when full. With 16 slots and count 16, the new capacity is 32 (max of 32 and
    	// 17), and the first 16 entries of both arrays are copied over.
    	if (this.count == this.keys.length) {
    		int newValue = this.count + 1;
            int newCapacity = this.keys.length == 0 ? 16 : (this.keys.length << 1);
            newCapacity = newCapacity >= newValue ? newCapacity : newValue; // Max(newcapacity, newValue)
            if (newCapacity != this.keys.length) {
            	if (newCapacity < this.count) { // Throw when the array is shrinking to a size smaller than the current one
                    throw new IndexOutOfBoundsException("value");
                } else if (newCapacity > 0) {
                    Object[] newData = new Object[newCapacity];
                    Object[] newValues = new Object[newCapacity];
                	if (this.count > 0) {
                		System.arraycopy(this.keys, 0, newData, 0, this.count);
                		System.arraycopy(this.values, 0, newValues, 0, this.count);
                	}
                	this.keys = (K[])newData;
                	this.values = (V[])newValues;
                } else {
                	this.keys = (K[])new Object[16];
                	this.values = (V[])new Object[16];
                }
            } 
    	}
    	
    	// Opens a gap at index by moving the tail one slot right; for count 16 and index 5, eleven
    	// elements move from 5..15 to 6..16.
    	if (index < this.count) {
    		System.arraycopy(this.keys, index, this.keys, index + 1, this.count - index);
    		System.arraycopy(this.values, index, this.values, index + 1, this.count - index);
    	}
    	this.keys[index] = key;
    	this.values[index] = value;
    	this.count++;
    }
    
    /**
     * Read-only view of the values in key order; size, emptiness, search, arrays and iteration
     * read the map's fields directly.
     */
    public final class Values implements Collection<V> {

        public SortedArrayMap<K, V> map;

        public Values(SortedArrayMap<K, V> map) {
            this.map = map;
        }

        public final int size() {
            return this.map.count;
        }

        public final void clear() {
            throw new UnsupportedOperationException();
        }

        public final boolean contains(Object key) {
            // Looks only through the first count values, via Strings.indexOf.
            int index = Strings.indexOf(this.map.values, key, this.map.count);
            return index >= 0;
        }

        public final boolean containsAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final boolean isEmpty() {
            return this.map.count <= 0;
        }

        public final boolean remove(Object obj) {
            throw new UnsupportedOperationException();
        }

        public final boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final Object[] toArray() {
            Object[] array = new Object[this.map.count];
            System.arraycopy(this.map.values, 0, array, 0, this.map.count);
            return array;
        }

        public final <T> T[] toArray(T[] a) {
            // Reuses the caller's array when it holds count elements or more; otherwise
            // Arrays.copyOf makes one of exactly count length and the same component type.
            T[] array = a.length >= this.map.count ? a : Arrays.copyOf(a, this.map.count);
            System.arraycopy(this.map.values, 0, array, 0, this.map.count);
            return array;
        }

        public final boolean add(Object obj) {
            throw new UnsupportedOperationException();
        }

        public final boolean addAll(Collection<? extends V> c) {
            throw new UnsupportedOperationException();
        }

        public final Iterator<V> iterator() {
            return new ValueIterator();
        }
        
        /**
         * Index-based cursor starting at -1, so the first next() reads slot 0.
         */
        public final class ValueIterator implements Iterator<V> {

            public int index;
            
            public ValueIterator() {
                this.index = -1;
            }

            public final boolean hasNext() {
                // Reads count on each call, so values added or removed between calls change what
                // remains.
                return this.index + 1 < Values.this.map.count;
            }

            public final V next() {
                // Advance first, then validate; a call past the end throws NoSuchElementException
                // and leaves index past count.
                ++this.index;

                if (this.index >= Values.this.map.count) {
                    throw new NoSuchElementException("Iteration has no more elements.");
                }

                return Values.this.map.valueAt(this.index);
            }

            public final void remove() {
                throw new UnsupportedOperationException();
            }
            
        }

    }

	/**
	 * Read-only view of the keys in sorted order, backed by the map like Values.
	 */
	public final class KeySet implements Collection<K>{
		public SortedArrayMap<K, V> map;

        public KeySet(SortedArrayMap<K, V> map) {
            this.map = map;
        }

        public final int size() {
            return this.map.count;
        }

        public final void clear() {
            throw new UnsupportedOperationException();
        }

        @SuppressWarnings("unchecked")
		public final boolean contains(Object key) {
            // Delegates to binary search, so a null argument throws NullPointerException instead
            // of returning false.
            return this.map.indexOfKey((K)key) >= 0;
        }

        public final boolean containsAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final boolean isEmpty() {
            return this.map.count <= 0;
        }

        public final boolean remove(Object obj) {
            throw new UnsupportedOperationException();
        }

        public final boolean removeAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final boolean retainAll(Collection<?> c) {
            throw new UnsupportedOperationException();
        }

        public final <T> T[] toArray(T[] a) {
            // Same sizing rule as Values.toArray: the given array if big enough, otherwise a copy
            // of exactly count length.
            T[] array = a.length >= this.map.count ? a : Arrays.copyOf(a, this.map.count);
            System.arraycopy(this.map.keys, 0, array, 0, this.map.count);
            return array;
        }

        public final Object[] toArray() {
            Object[] array = new Object[this.map.count];
            System.arraycopy(this.map.keys, 0, array, 0, this.map.count);
            return array;
        }

        public final boolean add(Object obj) {
            throw new UnsupportedOperationException();
        }

        public final boolean addAll(Collection<? extends K> c) {
            throw new UnsupportedOperationException();
        }

        public final Iterator<K> iterator() {
            return new KeyIterator();
        }
        
        /**
         * Walks keys 0 to count-1 through keyAt, re-reading count on each call.
         */
        public final class KeyIterator implements Iterator<K> {

        	public int index;
        	
			public KeyIterator() {
				this.index = -1;
			}

			public final boolean hasNext() {
				return this.index + 1 < KeySet.this.map.count;
			}

			public final K next() {
				++this.index;
            	if (this.index >= KeySet.this.map.count) {
            		throw new NoSuchElementException("Iteration has no more elements.");
            	}
            	return KeySet.this.map.keyAt(this.index);
            }

			public final void remove() {
				throw new UnsupportedOperationException();				
			}
        	
        }
	}
	
	/**
	 * Raw Iterator that yields a new KeyValuePair for each index; iterator() hands it out as an
	 * Iterator of KeyValuePair.
	 */
	public final class EntryIterator implements Iterator {

		public int index;
		
		public EntryIterator() {
			this.index = -1;
		}

		public final boolean hasNext() {
			return this.index + 1 < SortedArrayMap.this.count;
		}

		@SuppressWarnings("unchecked")
		public final Object next() {
			++this.index;
        	if (this.index >= SortedArrayMap.this.count) {
        		throw new NoSuchElementException("Iteration has no more elements.");
        	}
        	
        	// The pair holds the key and value read at this moment; later changes to the map do
        	// not update it.
        	return new KeyValuePair<>(SortedArrayMap.this.keyAt(this.index),
        		SortedArrayMap.this.valueAt(this.index));
        }

		public final void remove() {
			throw new UnsupportedOperationException();				
		}
		
	}

}
