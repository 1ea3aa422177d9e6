/*
 * A growable array of Rect2 items with a separate count of used slots. add doubles the storage
 * when it is full. get checks the index against the used range. toString joins the items with
 * single spaces.
 */
package app.core;

import doc.util.Strings;

public final class ObjectList {
   public Rect2[] elements;
   public int size;
   /**
    * Shared zero-length array used by every list that has no capacity.
    */
   public static Rect2[] EMPTY = new Rect2[0];

   public ObjectList() {
      this.elements = EMPTY;
   }

   public final Rect2 get(int index) {
      // The bound passed is the last used index, size - 1, not the array's capacity.
      Strings.checkIndex(index, this.size - 1, "index");
      return this.elements[index];
   }

   @Override
   public final String toString() {
      StringBuilder bld = new StringBuilder();

      for (int i = 0; i < this.size; ++i) {
         if (i != 0) {
            bld.append(" ");
         }

         Rect2 o = this.elements[i];
         // A null item adds only its separator, so a, null, b prints as "a  b" with two spaces.
         if (o != null) {
            bld.append(o);
         }
      }

      return bld.toString();
   }

   public final void ensureCapacity(int capacity) {
      // An equal capacity does nothing; any other valid capacity allocates a new array, even when
      // shrinking.
      if (capacity != this.elements.length) {
         Strings.checkNonNegative(capacity, "value");
         if (capacity < this.size) {
            throw new IllegalArgumentException("The specified capacity is less than the current size.\r\nParameter name: value");
         }

         if (capacity > 0) {
            Rect2[] newElements = new Rect2[capacity];
            if (this.size > 0) {
               System.arraycopy(this.elements, 0, newElements, 0, this.size);
            }

            this.elements = newElements;
         } else {
            // Capacity 0 switches back to the shared empty array.
            this.elements = EMPTY;
         }
      }

   }

   public final void add(Rect2 item) {
      int newCount = this.size + 1;
      if (this.elements.length < newCount) {
         // Growth goes from 0 to 4, then doubles, for example from 4 to 8 on the fifth add.
         int num = this.elements.length == 0 ? 4 : this.elements.length * 2;
         if (num < newCount) {
            num = newCount;
         }

         this.ensureCapacity(num);
      }

      this.elements[this.size++] = item;
   }
}
