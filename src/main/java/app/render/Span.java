/*
 * Node holding two positions that reports zero children.
 */
package app.render;

public final class Span extends DocumentNode {
   public Position first;
   public Position second;
   
   public final int countChildren(){
      return 0;
   }
}
