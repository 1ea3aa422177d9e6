/*
 * Abstract node that keeps its children in an ordered list; render passes the handler to each
 * child in index order through the subclass's childAt, and copy returns what clone gives, turning
 * CloneNotSupportedException into IllegalStateException.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;

public abstract class ContainerNode extends CopyableObject implements Cloneable {
   public ArrayList children = new ArrayList();

   public abstract CopyableObject childAt(int index);

   @Override
   public final Object copy() {
      try {
         return this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public void render(AbstractHandler handler) {
      for(int i = 0; i < this.children.size(); ++i) {
         CopyableObject child = this.childAt(i);
         child.render(handler);
      }

   }

   public final int size() {
      return this.children.size();
   }

   /**
    * Appends the child and returns its index.
    */
   public final int addChild(CopyableObject child) {
      this.children.add(child);
      return this.children.size() - 1;
   }

   /**
    * A null node gives -1 without searching; otherwise the result comes from Strings.indexOf over
    * the list.
    */
   public final int indexOf(CopyableObject node) {
      return node == null ? -1 : Strings.indexOf(this.children, node);
   }
}
