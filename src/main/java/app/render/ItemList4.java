/*
 * Keeps Settings in insertion order in an untyped list; addItem rejects null and returns the index
 * that Strings.addAndGetIndex reports.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemList4 implements Iterable<Settings> {
   public ArrayList items = new ArrayList();

   public int addItem(Settings value) {
      Strings.checkNotNull(value, "value");
      return Strings.addAndGetIndex(this.items, value);
   }

   @Override
   public Iterator iterator() {
      return this.items.iterator();
   }

   public int getCount() {
      return this.items.size();
   }
}
