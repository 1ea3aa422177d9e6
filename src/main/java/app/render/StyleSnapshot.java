/*
 * Holds size, weight and flag fields for a style; copy returns a shallow clone via Object.clone,
 * wrapping CloneNotSupportedException unchecked.
 */
package app.render;

public final class StyleSnapshot implements Cloneable {
   public double size;
   public int weight;
   public boolean italic;
   public boolean bold;
   public boolean visible;

   public final StyleSnapshot copy() {
      try {
         return (StyleSnapshot)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }
   }
}
