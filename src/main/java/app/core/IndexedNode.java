/*
 * A Drawable holding an int index; it reaches super.accept only when shouldVisit(this) accepts it.
 */
package app.core;

public final class IndexedNode extends Drawable {

   public int index;


   @Override
   public final void accept(AbstractRenderer renderer) {
      if(renderer.shouldVisit(this)) {
         super.accept(renderer);
      }
   }

   public IndexedNode(int index) {
      this.index = index;
   }
}
