/*
 * Collection of NamedEntry nodes for a sheet; get casts each element to NamedEntry.
 */
package app.render;

public class ItemList6 extends NodeCollection2<NamedEntry> {
   public ItemList6(SheetObject sheet) {
      super(sheet, 30, false);
   }

   @Override
   public Node2 get(int i) {
      return (NamedEntry)super.get(i);
   }
}
