/*
 * Records ids in an EncodingTable that maps each id to itself; Integer.MIN_VALUE is never stored,
 * and a repeated id is added only once.
 */
package app.render;

import app.core.EncodingTable;

/** Collects a set of ids. */
public final class IdMap {
   public EncodingTable table = new EncodingTable();

   public final void addId(int id) {
      if(id != Integer.MIN_VALUE && this.table.get(id) == null) {
         this.table.put(id, id);
      }

   }

   public final int getId(int id) {
      return this.table.getInt(id);
   }
}
