/*
 * Shared childless style; applying it sets the builder's last entry's display to this single
 * instance.
 */
package app.render;

public final class EmptyLayout extends StyleBase {
   public static EmptyLayout INSTANCE;
   public BlendSettings[] children;
   
   public final void applyStyle(LinkBuilder builder){
      builder.last.display = this;
   }
   
   public final int styleIndex(){
      return 2;
   }
   
   static {
      INSTANCE = new EmptyLayout();
      INSTANCE.children = new BlendSettings[0];
   }
   
}
