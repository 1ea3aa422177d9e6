/*
 * Growable list of primitive longs. add appends and grows the backing array by doubling, and
 * ensureCapacity resizes it to an exact length. Only the first size slots of data hold items.
 */
package app.core;

import doc.util.Strings;

public final class LongArrayList {
   public long[] data;
   public int size;

   public LongArrayList() {
      this.data = EMPTY;
   }

   @Override
   public final String toString() {
      StringBuilder sb = new StringBuilder();

      for(int i = 0; i < this.size; ++i) {
         if (i != 0) {
            sb.append(" ");
         }

         sb.append(this.data[i]);
      }

      return sb.toString();
   }

   /**
    * Shared zero-length array, used whenever the capacity is zero.
    */
   public static long[] EMPTY = new long[0];

   /**
    * Resizes the backing array to exactly value and copies the first size items; a value below
    * size throws, and zero switches back to EMPTY.
    */
   public final void ensureCapacity(int value) {
      if (value != this.data.length) {
         Strings.requireNonNegative(value, "value");
         if (value < this.size) {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
         } else {
            if (value > 0) {
               long[] newItems = new long[value];
               if (this.size > 0) {
                  System.arraycopy(this.data, 0, newItems, 0, this.size);
               }
               this.data = newItems;
            } else {
               this.data = EMPTY;
            }

         }
      }
   }

   public final void add(long item) {
      int required = this.size + 1;
      if (this.data.length < required) {
         // Capacity grows 0, 4, 8, 16 and so on as items are added.
         int newCapacity = this.data.length == 0 ? 4 : this.data.length * 2;
         if (newCapacity < required) {
            newCapacity = required;
         }
         this.ensureCapacity(newCapacity);
      }

      this.data[this.size++] = item;
   }
}
