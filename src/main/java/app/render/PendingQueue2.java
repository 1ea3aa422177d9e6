/*
 * Keeps two stacks, two maps and a list of items that flush assigns to a parent, for an owning
 * ElementHandler at a given depth. flush pushes each listed item onto primaryStack in list order
 * and maps it to the given parent in parentMap unless its index is 1. It then empties the list, so
 * a second flush with no new items changes nothing.
 */
package app.render;

import app.core.ReverseStack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PendingQueue2 {

   public ReverseStack primaryStack;
   public ReverseStack secondaryStack;
   public HashMap parentMap;
   public HashMap secondaryMap;
   public ArrayList parentContext;
   public ElementHandler owner;
   public int depth;

   public PendingQueue2(ElementHandler owner, int depth) {
      this.primaryStack = new ReverseStack();
      this.secondaryStack = new ReverseStack();
      this.parentMap = new HashMap();
      this.secondaryMap = new HashMap();
      this.parentContext = new ArrayList();
      this.owner = owner;
      this.depth = depth;
   }

   public final void flush(ParentNode parent) {
      IndexedItem item;
      for(Iterator iterator = this.parentContext.iterator(); iterator.hasNext(); item.getIndex()) {
         item = (IndexedItem)iterator.next();
         this.primaryStack.push(item);
         if(item.getIndex() != 1) {
            this.parentMap.put(item, parent);
         }
      }

      this.parentContext.clear();
   }
}
