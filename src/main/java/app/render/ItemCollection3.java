/*
 * Keeps a list of CopyableProperties and finds one by title with a linear scan.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemCollection3 implements Iterable<CopyableProperties> {
   public ArrayList items = new ArrayList();

   public CopyableProperties findByKey(String key) {
      Iterator iterator = this.iterator();

      CopyableProperties item;
      // Returns the first item whose title MessageFormatter.areEqual matches against key, or null
      // once the iterator runs out, including on an empty list.
      do {
         if(!iterator.hasNext()) {
            return null;
         }
      } while(!MessageFormatter.areEqual((item = (CopyableProperties)iterator.next()).title, key));

      return item;
   }

   /** The item of that title, as findByKey finds it. */
   public CopyableProperties get(String key) {
      return findByKey(key);
   }

   @Override
   public Iterator iterator() {
      return this.items.iterator();
   }
}
