/*
 * Groups three Point3 borders named top, bottom and inside, and gives them a deep copy and value
 * equality. equals and hashCode look only at these three fields, so the attributes inherited from
 * TextBase do not affect them.
 */
package app.render;

import app.util.Helpers;

public final class BorderSet5 extends TextBase implements Cloneable {
   public Point3 top;
   public Point3 bottom;
   public Point3 inside;

   public final BorderSet5 deepCopy() {
      BorderSet5 copy;
      try {
         // Object.clone copies the three border fields by reference; only the attribute container
         // is replaced by a fresh copy.
         copy = (BorderSet5)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      copy.attributes = this.copyAttributes();
      return copy;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if (other == this) {
         return true;
      } else if (!Helpers.sameClass(this, other)) {
         return false;
      } else {
         BorderSet5 borders = (BorderSet5)other;
         // All three fields must be non-null here, because equals is called on them directly.
         if (!this.top.equals(borders.top) || !this.bottom.equals(borders.bottom) || !this.inside.equals(borders.inside)) {
            equal = false;
         }

         return equal;
      }
   }

   @Override
   public final int hashCode() {
      return this.top.hashCode() ^ this.bottom.hashCode() ^ this.inside.hashCode();
   }
}
