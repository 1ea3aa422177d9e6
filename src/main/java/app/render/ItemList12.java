/*
 * Collection of ModeBox items; findById scans in iteration order and returns the first item whose
 * getMode equals id, or null if none does.
 */
package app.render;

public class ItemList12 extends NodeCollection2<ModeBox> {
   @Override
   public ModeBox get(int index) {
      return (ModeBox)super.get(index);
   }

   public ItemList12(ParentNode parent) {
      super(parent, 4, false);
   }

   public ModeBox findById(int id) {
      NodeIterator it = new NodeIterator(this);

      while(it.hasNext()) {
         ModeBox node = (ModeBox)it.next();
         if(node.getMode() == id) {
            return node;
         }
      }

      return null;
   }
}
