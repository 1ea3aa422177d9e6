/*
 * Pairs an untyped ArrayList of items with an ordered flag; both fields are public and writable.
 */
package app.render;

import java.util.ArrayList;

public final class ListResult2 {
   public ArrayList items;
   public boolean ordered;

   public ListResult2(ArrayList items, boolean ordered) {
      this.items = items;
      this.ordered = ordered;
   }
}
