/*
 * A chained hash map from ByteStream keys to objects, kept in parallel arrays indexed by entry
 * slot. buckets holds each bucket's first slot, or -1 if empty. next links slots in the same
 * bucket and ends a chain with -1. hashCodes caches each key's non-negative hash. put allocates
 * the arrays lazily, then either replaces an existing key's value or inserts a new slot, growing
 * all arrays to a larger prime size when they are full. get walks one bucket's chain.
 */
package app.core;

import doc.util.Strings;

public final class HashIndex {
  /**
   * Number of slots handed out so far; the next fresh slot index while no freed slot is pending.
   */
  public int count;
  /**
   * Head of a chain of reusable slots linked through next, or -1. put takes from it only while
   * freeCount is positive.
   */
  public int freeList;
  public int freeCount;

  public int[] buckets;
  public int[] hashCodes;
  public int[] next;
  public ByteStream[] keys;
  public Object[] values;

  /**
   * Bumped on every insert or value replacement.
   */
  public int modCount;

  public HashIndex() {
    Strings.checkNonNegative(0, "capacity");
  }

  public final void put(
      final ByteStream key,
      final Object value,
      final boolean add) {
    // The first put allocates every array, with the size taken from MathUtil.nextPrimeAtLeast(0).
    if (buckets == null) {
      final int primeSize = MathUtil.nextPrimeAtLeast(0);
      buckets = new int[primeSize];
      for (int index = 0; index < primeSize; ++index) {
        buckets[index] = -1;
      }

      hashCodes = new int[primeSize];
      next = new int[primeSize];
      keys = new ByteStream[primeSize];
      values = new Object[primeSize];
      freeList = -1;
    }

    // Clearing the sign bit keeps the modulo result non-negative. For example, a hash of -5
    // becomes 0x7FFFFFFB. The key must be non-null because its hashCode is called.
    final int hc = key.hashCode() & 0x7FFFFFFF;
  localLabel1:
    {
      int i = buckets[hc % buckets.length];
      while (true) {
        if (i < 0) {
          break localLabel1;
        }
        if (hashCodes[i] == hc && keys[i].equals(key)) {
          break;
        }
        i = next[i];
      }
      // With add set, an existing key is an error. Otherwise the old value is overwritten in place
      // and no slot is used.
      if (add) {
        throw new IllegalStateException(
            "A value with the specified key has already been added.");
      }
      this.values[i] = value;
      this.modCount += 1;
      return;
    }

    int index;
    // Reuse a freed slot if there is one.
    if (freeCount > 0) {
      index = freeList;
      freeList = next[index];
      freeCount -= 1;
    }
    else {
      // When all slots are used, the arrays grow to a prime at least twice the count. Entries keep
      // their slot indices, and only the bucket chains are rebuilt against the new size.
      if (count == hashCodes.length) {
        final int primeSize = MathUtil.nextPrimeAtLeast(count * 2);

        // Grow the tables and rehash the existing entries.
        final int[] buckets1 = new int[primeSize];
        for (int k = 0; k < primeSize; ++k) {
          buckets1[k] = -1;
        }
        final int[] hashCodes1 = new int[primeSize];
        System.arraycopy(hashCodes, 0, hashCodes1, 0, count);
        final int[] next1 = new int[primeSize];
        final ByteStream[] keys1 = new ByteStream[primeSize];
        System.arraycopy(keys, 0, keys1, 0, count);
        final Object[] values1 = new Object[primeSize];
        System.arraycopy(values, 0, values1, 0, count);
        for (int j = 0; j < count; ++j) {
          final int bucket = hashCodes1[j] % primeSize;
          next1[j] = buckets1[bucket];
          buckets1[bucket] = j;
        }

        this.buckets = buckets1;
        hashCodes = hashCodes1;
        this.next = next1;
        this.keys = keys1;
        this.values = values1;
      }

      index = count;
      count += 1;
    }
    // This uses the current, possibly enlarged, bucket count, and links the new slot in as the
    // head of its chain.
    final int bucket = hc % buckets.length;
    hashCodes[index] = hc;
    next[index] = buckets[bucket];
    this.keys[index] = key;
    this.values[index] = value;
    buckets[bucket] = index;
    this.modCount += 1;
  }
  /**
   * Returns null both for a missing key and for a key stored with a null value. Before the first
   * put, every lookup returns null.
   */
  public final Object get(final ByteStream key) {
    int i;
  localLabel1:
    {
      if (buckets != null) {
        int hc = key.hashCode() & 0x7FFFFFFF;
        i = buckets[hc % buckets.length];
        while (true) {
          if (i < 0) {
            break localLabel1;
          }
          if (hashCodes[i] == hc && keys[i].equals(key)) {
            break localLabel1;
          }
          i = next[i];
        }
      }
      i = -1;
    }
    if (i >= 0) {
      return values[i];
    }
    return null;
  }
}
