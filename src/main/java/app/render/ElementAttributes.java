/*
 * Adds string-valued or integer-valued attribute runs to the inherited table, keying each entry by
 * the new run's length field.
 */
package app.render;

import app.core.EncodingTable;

public final class ElementAttributes extends EncodingTable {
   public final void addStringAttribute(int key, String text) {
      AbstractRun run = new StringAttribute(key, text);
      this.put(run.length, run);
   }

   public final void addIntAttribute(int key, int value) {
      AbstractRun run = new IntValueElement(key, value);
      this.put(run.length, run);
   }
}
