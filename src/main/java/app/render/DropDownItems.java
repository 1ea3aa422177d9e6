/*
 * Keeps the ordered string choices of a dropdown form field, capped at 25 entries. copy rebuilds
 * the list through addItem, so the cap and the null check also apply to copies.
 */
package app.render;

import app.core.MessageFormatter;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;

public class DropDownItems implements Copyable2, Iterable<String> {
   public ArrayList items = new ArrayList();

   public DropDownItems() {
   }

   @Override
   @Deprecated
   public Copyable2 copy() {
      DropDownItems copy = new DropDownItems();
      Iterator it = this.iterator();

      while(it.hasNext()) {
         copy.addItem((String)it.next());
      }

      return copy;
   }

   /**
    * Appends at the current end and returns that position; the null check runs first, and a 26th
    * item throws IllegalStateException before anything is added.
    */
   public int addItem(String value) {
      int index = this.getCount();
      Helpers.checkNotNull(value, "value");
      if (this.getCount() >= 25) {
         throw new IllegalStateException(MessageFormatter.format("There can be a maximum of {0} items in a dropdown form field.", Integer.valueOf(25)));
      }

      this.items.add(index, value);
      return index;
   }

   public void clear() {
      this.items.clear();
   }

   public int getCount() {
      return this.items.size();
   }

   public String getItem(int index) {
      return (String)this.items.get(index);
   }

   @Override
   @Deprecated
   public boolean isInherited() {
      return false;
   }

   @Override
   public Iterator iterator() {
      return this.items.iterator();
   }

   public void setItem(int index, String value) {
      // Replaces an existing position only, without the null check or the cap.
      this.items.set(index, value);
   }
}
