/*
 * A growable list of primitive longs. Its array length is the capacity, and only the first size
 * slots are live. Growth goes through ensureCapacity, which doubles the array starting from 4 or
 * jumps straight to the needed size; setCapacity then copies the live part into a new array. Index
 * and argument checks are handed to Strings helpers.
 */
package app.core;

import doc.util.Strings;

/**
 * Collection.
 */
public final class LongList2 {
  /**
   * Empty array, used while the list has no capacity.
   */
  public static long[] EMPTY = new long[0];

  /**
   * Slots from size to the end are spare; removeAt zeroes the slot it frees.
   */
  public long[] elements;
  public int size;

  /**
   * Starts on the shared EMPTY array, so the first add grows it to 4 slots.
   */
  public LongList2() {
    elements = EMPTY;
  }

  public LongList2(int capacity) {
    Strings.checkNonNegative(capacity, "capacity");
    elements = new long[capacity];
  }

  public LongList2(LongList2 obj) {
    Strings.checkNotNull(obj, "list");
    elements = obj.toArray();
    size = obj.size;
  }

  /**
   * With copy false the list adopts the caller's array, so writes through either side show in the
   * other until the list grows into a new array.
   */
  public LongList2(long[] array, boolean copy) {
    Strings.checkNotNull(array, "array");
    size = array.length;
    if (copy) {
      elements = new long[size];
      System.arraycopy(array, 0, elements, 0, array.length);
    } else {
      elements = array;
    }
  }

  public final long get(int index) {
    Strings.checkBounds(index, size - 1, "index");
    return elements[index];
  }

  public final void removeAt(int index) {
    Strings.checkBounds(index, (size - 1), "index");
    size -= 1;

    // Shifts the tail down by one: removing index 1 from [5, 6, 7] moves 7 into slot 1 and zeroes
    // slot 2, which leaves [5, 7].
    if (index < size) {
      System.arraycopy(elements, index + 1, elements, index, size - index);
    }

    // Reset last element.
    elements[size] = 0L;
  }

  public final void set(int index, long value) {
    Strings.checkBounds(index, (size - 1), "index");
    elements[index] = value;
  }

  /**
   * Inserting at the end means no existing elements are shifted.
   */
  public final void addAll(LongList2 obj) { this.insert(size, obj); }

  /**
   * Inserts the elements of the object at the specified index.
   *
   * @param index
   *          The index where the object should be placed.
   * @param obj
   *          List of objects to insert in the current list.
   */
  private void insert(int index, LongList2 obj) {
    Strings.checkNotNull(obj, "list");

    long[] sourceArray = obj.elements;
    int count = obj.size;
    Strings.checkBounds(index, size, "index");

    if (count == 0) {
      return;
    }

    ensureCapacity(size + count);

    // Opens a gap of count slots at index by moving the tail up; inserting [8, 9] at 1 into [5, 6]
    // gives [5, 8, 9, 6].
    if (index < size) {
      System.arraycopy(elements, index, elements, index + count, size - index);
    }
    if (elements == sourceArray) {
      // inserting the list into itself: copy the part before and after the gap
      System.arraycopy(elements, 0, elements, index, index);
      System.arraycopy(elements, index + count, elements, index * 2, size - index);
    } else {
      System.arraycopy(sourceArray, 0, elements, index, count);
    }
    size += count;
  }

  /**
   * Each prepend moves every element up one slot.
   */
  public final void prepend(long obj) { insert(0, obj); }

  private void insert(int index, long item) {
    Strings.checkBounds(index, size, "index");

    ensureCapacity(size + 1);

    if (index < size) {
      System.arraycopy(elements, index, elements, index + 1, size - index);
    }
    elements[index] = item;
    size += 1;
  }

  public final void ensureCapacity(int min) {
    if (elements.length >= min) {
      return;
    }
    // A 4-slot array that needs 5 becomes 8; one that needs 20 becomes 20, because doubling would
    // not be enough.
    int territory = elements.length == 0 ? 4 : elements.length * 2;

    int num = (territory >= min) ? territory : min;

    setCapacity(num);
  }

  /**
   * Reverses the order of the live elements. Capacity is left unchanged.
   */
  public final void trimToSize() {
    int c = size;
    checkRange(0, c);
    Strings.reverseRange(elements, 0, c);
  }

  public final void checkRange(int arrayIndex, int count) {
    Strings.checkNonNegative(arrayIndex, "index");
    Strings.checkNonNegative(count, "count");
    if ((arrayIndex + count) > size) {
      throw new IllegalArgumentException("The given index or/and count specify an invalid offset length.");
    }
  }

  /**
   * The result holds exactly size elements. Since the copy constructor uses it, a copied list's
   * capacity equals the source's size.
   */
  public final long[] toArray() {
    long[] target = new long[size];
    System.arraycopy(elements, 0, target, 0, size);
    return target;
  }

  public final void setCapacity(int value) {
    // An unchanged capacity returns before the negative and size checks run.
    if (value == elements.length) {
      return;
    }
    Strings.checkNonNegative(value, "value");

    if (value < size) {
      throw new IllegalArgumentException(
              "The specified capacity is less than the current size.\r\nParameter name: value");
    }
    // A capacity of 0 goes back to the shared EMPTY array instead of allocating.
    if (value > 0) {
      long[] array = new long[value];
      if (size > 0) {
        System.arraycopy(elements, 0, array, 0, size);
      }
      elements = array;
    } else {
      elements = EMPTY;
    }
  }

  public final void add(long value) {
    ensureCapacity(this.size + 1);
    elements[size++] = value;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < size; i++) {
      if (i != 0) {
        sb.append(" ");
      }
      Long value = elements[i];
      if (value != null) {
        sb.append(value);
      }
    }
    return sb.toString();
  }
}
