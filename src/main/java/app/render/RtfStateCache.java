/*
 * Pairs a per-instance HashMap with one StyleNode4 of type 2 that all instances share.
 */
package app.render;

import java.util.HashMap;

public final class RtfStateCache {
   public static StyleNode4 defaultTable;
   public HashMap cache;

   static {
      defaultTable = StyleNode4.createOfType(2);
   }

   public RtfStateCache() {
      this.cache = new HashMap();
   }
}
