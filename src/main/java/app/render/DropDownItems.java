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
      DropDownItems var1 = new DropDownItems();
      Iterator var2 = this.iterator();

      while(var2.hasNext()) {
         var1.addItem((String)var2.next());
      }

      return var1;
   }

   /**
    * Appends and returns the new item's index. Null values are rejected, and so is a 26th item.
    */
   public int addItem(String var1) {
      int var2 = this.getCount();
      Helpers.checkNotNull(var1, "value");
      if (this.getCount() >= 25) {
         throw new IllegalStateException(MessageFormatter.format("There can be a maximum of {0} items in a dropdown form field.", Integer.valueOf(25)));
      }

      this.items.add(var2, var1);
      return var2;
   }

   public void clear() {
      this.items.clear();
   }

   public int getCount() {
      return this.items.size();
   }

   public String getItem(int var1) {
      return (String)this.items.get(var1);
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

   public void setItem(int var1, String var2) {
      this.items.set(var1, var2);
   }
}
