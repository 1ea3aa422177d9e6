/*
 * Holds ParagraphFormat3 items in an integer-keyed hash map and iterates over the stored values.
 * It also keeps a FormatProperties built from the defaults and the owning LayoutBox.
 */
package app.render;

import app.core.IntHashMap2;
import java.util.Iterator;

public class NodeList3 implements Iterable 
{
   public FormatProperties index;

   @SuppressWarnings("rawtypes")
   public IntHashMap2 entries;

   public LayoutBox owner;

   @SuppressWarnings("unchecked")
   public final void add (ParagraphFormat3 item)
   {
      // Items are keyed by their point index.
      entries.addEntry(item.getIndex(), item, false);
   }

   @Override
   public Iterator iterator ()
   {
      return ((IntHashMap2.KeySet)entries.values()).iterator();
   }

   public NodeList3 (LayoutBox owner)
   {
      index = new FormatProperties(FormatProperties.DEFAULTS);
      entries = new IntHashMap2(0);
      this.owner = owner;
   }
}
