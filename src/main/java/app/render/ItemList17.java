/*
 * Wraps an untyped list and reports how many items it holds.
 */
package app.render;

import java.util.ArrayList;

public final class ItemList17 {
   public ArrayList items = new ArrayList();

   public final int size() {
      return this.items.size();
   }
}
