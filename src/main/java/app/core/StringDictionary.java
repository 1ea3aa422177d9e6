/*
 * Stores entries in parallel arrays indexed by slot: hashCodes, nextIndex, keys and values.
 * buckets holds the head slot of each chain, or -1. Lookup, insert and remove all hash with
 * hashOf, pick a bucket by remainder and walk nextIndex. count is the high-water mark of slots
 * handed out, so live entries number count minus freeCount, and a hash code of -1 marks a freed
 * slot. Each change bumps modCount, which the Enumerator and the copy constructor check. The
 * arrays are created on the first insert.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;

/**
 * Hash table from strings to values, optionally ignoring key case. Entries of a bucket are
 * chained through {@code nextIndex}; removed slots form a free list headed by {@code freeListHead}.
 */
public final class StringDictionary {
   public boolean ignoreCase;
   public int[] buckets;
   public int[] hashCodes;
   /**
    * Next slot in the same chain, or -1 at its end; for freed slots it links the free list
    * instead.
    */
   public int[] nextIndex;
   /**
    * Slot at the head of the freed-slot list, or -1 when that list is empty.
    */
   public int freeListHead;
   public int freeCount;
   /**
    * Slots handed out so far, freed ones included; this is not the number of live entries.
    */
   public int count;
   public String[] keys;
   public Object[] values;
   /**
    * Incremented by each insert or overwrite, each successful removal and each clear of a
    * non-empty table.
    */
   public int modCount;
   public KeyCollection keyCollection;
   public ValueCollection valueCollection;

   /**
    * Walks slots 0 to count - 1 in order, skipping freed slots whose hash code is negative. A
    * position of -1 means not started or already finished.
    */
   public static final class Enumerator {
      public StringDictionary dictionary;
      public int expectedModCount;
      public int position;

      public Enumerator(StringDictionary dict) {
         this.dictionary = dict;
         this.expectedModCount = dict.modCount;
         this.position = -1;
      }

      public final boolean moveNext() {
         // Any change to the dictionary after this enumerator was created makes the next step
         // throw.
         if (this.expectedModCount != this.dictionary.modCount) {
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
         } else {
            do {
               ++this.position;
               if (this.position >= this.dictionary.count) {
                  // Resets to -1 at the end, so currentKey and currentValue throw afterwards.
                  this.position = -1;
                  return false;
               }
            } while (this.dictionary.hashCodes[this.position] < 0);

            return true;
         }
      }

      public final String currentKey() {
         if (this.position == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         } else {
            return this.dictionary.keys[this.position];
         }
      }

      public final Object currentValue() {
         if (this.position == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         } else {
            return this.dictionary.values[this.position];
         }
      }
   }
   public static final class KeyCollection implements Iterable {
      public StringDictionary dictionary;

      public KeyCollection(StringDictionary dict) {
         this.dictionary = dict;
      }

      @Override
      public final Iterator iterator() {
         return new KeyIterator(this.dictionary);
      }

      /**
       * hasNext advances the enumerator and next only reads the current key, so hasNext must be
       * called exactly once before each next. Calling it twice skips an entry, and calling next
       * twice returns the same key.
       */
      public static final class KeyIterator implements Iterator {
         public Enumerator enumerator;

         public KeyIterator(StringDictionary dict) {
            if (dict == null) {
               // Throwing null raises a NullPointerException.
               throw null;
            } else {
               this.enumerator = new Enumerator(dict);
            }
         }

         @Override
         public final boolean hasNext() {
            return this.enumerator.moveNext();
         }

         @Override
         public final Object next() {
            return this.enumerator.currentKey();
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      }
   }
   public static final class ValueCollection implements Iterable {
      public StringDictionary dictionary;

      public ValueCollection(StringDictionary dict) {
         this.dictionary = dict;
      }

      @Override
      public final Iterator iterator() {
         return new ValueIterator(this.dictionary);
      }

      /**
       * Follows the same protocol as KeyIterator: hasNext advances, and next reads the current
       * value.
       */
      public static final class ValueIterator implements Iterator {
         public Enumerator enumerator;

         public ValueIterator(StringDictionary dict) {
            if (dict == null) {
               throw null;
            } else {
               this.enumerator = new Enumerator(dict);
            }
         }

         @Override
         public final boolean hasNext() {
            return this.enumerator.moveNext();
         }

         @Override
         public final Object next() {
            return this.enumerator.currentValue();
         }

         @Override
         public final void remove() {
            throw new UnsupportedOperationException();
         }
      }
   }

   /**
    * Validates a zero capacity and allocates nothing; the arrays appear on the first insert.
    */
   public StringDictionary() {
      Strings.checkNonNegative(0, "capacity");
   }

   /**
    * Copies the live entries of source in slot order, presizing for count - freeCount entries.
    */
   public StringDictionary(StringDictionary source) {
      int capacity = source != null ? source.count - source.freeCount : 0;
      Strings.checkNonNegative(capacity, "capacity");
      if (capacity > 0) {
         this.initialize(capacity);
      }

      // Null is rejected only here, after its capacity has already been taken as 0.
      Strings.requireNonNull(source, "dictionary");
      int version = source.modCount;

      int i = -1;
      // Each pass finds the next live slot and copies it. A change to source during the copy ends
      // the loop and reaches the throw below.
      while (version == source.modCount) {
         boolean moveTo = false;

         while (++i < source.count) {
            if (source.hashCodes[i] >= 0) {
               moveTo = true;
               break;
            }
         }

         if (!moveTo) {
            return;
         }

         if (i == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         }

         String key = source.keys[i];
         if (i == -1) {
            throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
         }

         // The copy stays case-sensitive whatever the source's setting, because ignoreCase keeps
         // its default of false here. With errorIfExist set, a duplicate key throws.
         this.insert(key, source.values[i], true);
      }

      throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
   }

   /**
    * Passing false makes keys hash and compare ignoring case.
    */
   public StringDictionary(boolean caseSensitive) {
      this();
      this.ignoreCase = !caseSensitive;
   }

   public static void requireKey(String key) {
      if (key == null) {
         throw new NullPointerException("key");
      }
   }

   public static void fillWithMinusOne(int[] arr) {
      int i = 0;

      for (int n = arr.length; i < n; ++i) {
         arr[i] = -1;
      }

   }

   /**
    * Empties the table in place and keeps the array sizes. When count is 0 it does nothing, not
    * even bump modCount, which also covers a table whose arrays were never allocated.
    */
   public final void clear() {
      if (this.count != 0) {
         fillWithMinusOne(this.buckets);
         Strings.fillRange(this.hashCodes, 0, this.count);
         Strings.fillRange(this.nextIndex, 0, this.count);
         Strings.clearArray(this.keys, this.count);
         Strings.clearArray(this.values, this.count);
         this.freeListHead = -1;
         this.count = 0;
         this.freeCount = 0;
         ++this.modCount;
      }
   }

   public final boolean containsKey(String key) {
      return this.indexOf(key) >= 0;
   }

   public final Object getValue(String key) {
      int index = this.indexOf(key);
      // A stored null and a missing key both give null; containsKey tells them apart.
      return index >= 0 ? this.values[index] : null;
   }

   public final void initialize(int capacity) {
      // The requested capacity is rounded up with nextPrimeAtLeast, and every array gets that
      // size.
      capacity = MathUtil.nextPrimeAtLeast(capacity);
      this.buckets = new int[capacity];
      fillWithMinusOne(this.buckets);
      this.hashCodes = new int[capacity];
      this.nextIndex = new int[capacity];
      this.keys = new String[capacity];
      this.values = new Object[capacity];
      this.freeListHead = -1;
   }

   public final void put(String key, Object value) {
      this.insert(key, value, false);
   }

   /**
    * Walks the key's chain. A match throws when errorIfExist is set and otherwise overwrites the
    * value. A missing key takes a freed slot first, otherwise the next unused slot, growing the
    * arrays when all of them are used, and is linked at the head of its chain.
    */
   public final void insert(String key, Object value, boolean errorIfExist) {
      requireKey(key);
      if (this.buckets == null) {
         // The first insert allocates the arrays.
         this.initialize(0);
      }

      // targetIndex holds the non-negative hash, so the remainder is always a valid bucket.
      int targetIndex = this.hashOf(key);
      int targetBucket = targetIndex % this.buckets.length;
      int index = this.buckets[targetBucket];

      while (true) {
         if (index >= 0) {
            if (this.hashCodes[index] != targetIndex || !this.keysEqual(this.keys[index], key)) {
               index = this.nextIndex[index];
               continue;
            }

            if (errorIfExist) {
               throw new IllegalStateException("A value with the specified key has already been added.");
            }

            // An overwrite keeps the slot and its place in the chain, but modCount still changes.
            this.values[index] = value;
         } else {
            // The most recently freed slot is reused first.
            if (this.freeCount > 0) {
               index = this.freeListHead;
               this.freeListHead = this.nextIndex[index];
               --this.freeCount;
            } else {
               // Growth happens only when no slot is free and every slot is in use. For example, a
               // full table with count 7 grows to nextPrimeAtLeast(14) slots.
               if (this.count == this.hashCodes.length) {
                  int size = MathUtil.nextPrimeAtLeast(this.count * 2);

                  index = 0;
                  int[] buckets = new int[size];
                  fillWithMinusOne(buckets);
                  int[] hashCodes = new int[size];
                  System.arraycopy(this.hashCodes, 0, hashCodes, 0, this.count);
                  int[] nextIndex = new int[size];
                  String[] keys = new String[size];
                  System.arraycopy(this.keys, 0, keys, 0, this.count);
                  Object[] values = new Object[size];
                  System.arraycopy(this.values, 0, values, 0, this.count);

                  int elem;
                  int bucket;
                  // Rechains the copied slots by their stored hashes, so no key string is hashed
                  // again. Because growth only happens with no free slots, every slot copied here
                  // is live.
                  for (elem = this.count; index < elem; ++index) {
                     bucket = hashCodes[index] % size;
                     nextIndex[index] = buckets[bucket];
                     buckets[bucket] = index;
                  }

                  this.buckets = buckets;
                  this.hashCodes = hashCodes;
                  this.nextIndex = nextIndex;
                  this.keys = keys;
                  this.values = values;
               }

               index = this.count++;
            }

            // The bucket is recomputed because the arrays may have just grown.
            targetBucket = targetIndex % this.buckets.length;
            this.hashCodes[index] = targetIndex;
            this.nextIndex[index] = this.buckets[targetBucket];
            this.keys[index] = key;
            this.values[index] = value;
            // New entries become the head of their chain.
            this.buckets[targetBucket] = index;
         }

         ++this.modCount;
         return;
      }
   }

   public final boolean keysEqual(String a, String b) {
      return this.ignoreCase ? StringUtil.equalsIgnoreCase(a, b) : a.equals(b);
   }

   /**
    * The same view object is returned each time, and its iterators read the live dictionary.
    */
   public final Iterable getKeys() {
      if (this.keyCollection == null) {
         this.keyCollection = new KeyCollection(this);
      }

      return this.keyCollection;
   }

   public final Iterable getValues() {
      if (this.valueCollection == null) {
         this.valueCollection = new ValueCollection(this);
      }

      return this.valueCollection;
   }

   /**
    * Unlinks the matching slot from its chain and pushes it onto the free list. Returns false when
    * the key is absent or the arrays were never allocated.
    */
   public final boolean remove2(String key) {
      requireKey(key);
      if (this.buckets != null) {
         int targetIndex = this.hashOf(key);
         int targetBucket = targetIndex % this.buckets.length;
         int index = this.buckets[targetBucket];

         for (int last = -1; index >= 0; ) {
            if (this.hashCodes[index] == targetIndex && this.keysEqual(this.keys[index], key)) {
               if (last < 0) {
                  this.buckets[targetBucket] = this.nextIndex[index];
               } else {
                  this.nextIndex[last] = this.nextIndex[index];
               }

               // A hash of -1 marks the slot as free for the enumerator and the copy constructor;
               // real hashes are non-negative, so a lookup never matches it.
               this.hashCodes[index] = -1;
               // The freed slot's nextIndex now links the free list rather than a bucket chain.
               this.nextIndex[index] = this.freeListHead;
               this.keys[index] = null;
               this.values[index] = null;
               this.freeListHead = index;
               ++this.freeCount;
               ++this.modCount;
               return true;
            }

            last = index;
            index = this.nextIndex[index];
         }
      }

      return false;
   }

   /**
    * Returns the slot holding key, or -1; a null key throws through requireKey.
    */
   public final int indexOf(String key) {
      requireKey(key);
      if (this.buckets != null) {
         int targetIndex = this.hashOf(key);
         int index = this.buckets[targetIndex % this.buckets.length];

         while (index >= 0) {
            if (this.hashCodes[index] == targetIndex && this.keysEqual(this.keys[index], key)) {
               return index;
            }

            index = this.nextIndex[index];
         }
      }

      return -1;
   }

   public final int hashOf(String key) {
      int hash = this.ignoreCase ? Strings.hashIgnoreCase(key) : key.hashCode();
      // Clears the sign bit, so -5 becomes 2147483643. A real hash therefore never equals the -1
      // free marker, and bucket remainders are never negative.
      return hash & Integer.MAX_VALUE;
   }
}
