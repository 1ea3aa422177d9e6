/*
 * Keeps an ordered list of NameValuePair entries with a label and an optional last entry, tracked
 * by its position in the list. indexOfName matches the given text against each entry's value and
 * returns -1 when none matches. copy clones the object and then copies every entry into a new
 * list, so the copy and the original share no entries.
 */
package app.render;

import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class ValueCollection implements Cloneable, Iterable {
   public String label;
   public int lastIndex = -1;
   public ArrayList entries = new ArrayList<>();

   public final int indexOfName(String name) {
      for (int i = 0; i < this.getCount(); i++) {
         if (MessageFormatter.equalsSafe(this.get(i).value, name)) {
            return i;
         }
      }

      return -1;
   }

   public final ValueCollection copy() {
      Object cloned;
      try {
         cloned = this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      ValueCollection copy = (ValueCollection) cloned;
      copy.entries = new ArrayList<>(this.entries.size());
      for (int i = 0; i < this.entries.size(); i++) {
         NameValuePair entry = this.get(i).copy();
         Strings.addItem(copy.entries, entry);
      }

      return copy;
   }

   public NameValuePair get(int index) {
      return (NameValuePair) this.entries.get(index);
   }

   /**
    * Returns null while lastIndex is -1; otherwise it returns the entry now at that position.
    */
   public NameValuePair getLast() {
      int index = this.lastIndex;
      if (index != -1) {
         return this.get(index);
      }

      return null;
   }

   /**
    * Null clears the last entry. A pair not in the list throws IllegalArgumentException, and a
    * pair that appears more than once resolves to its first position.
    */
   public void setLast(NameValuePair entry) {
      int index;
      if (entry == null) {
         index = -1;
      } else {
         if (!this.entries.contains(entry)) {
            throw new IllegalArgumentException("Can not find such LastValue in this collection.");
         }

         index = this.entries.indexOf(entry);
      }

      this.lastIndex = index;
   }

   public int getCount() {
      return this.entries.size();
   }

   @Override
   public Iterator iterator() {
      return this.entries.iterator();
   }
}
