/*
 * Root element named "#fragment-root" that writes no markup of its own, only each child in order.
 */
package app.render;

import java.util.Iterator;

public final class FragmentRootNode extends StyledElement2 {
   public FragmentRootNode(){
      super("#fragment-root", 0);
   }
   
   public final void write(XhtmlWriter writer){
      Iterator i = this.children.iterator();
      while(i.hasNext()){
         DocTreeNode child = (DocTreeNode)i.next();
         child.write(writer);
      }
   }
   
}
