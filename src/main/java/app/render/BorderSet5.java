package app.render;

import app.util.Helpers;

public final class BorderSet5 extends TextBase implements Cloneable {
   public Point3 top;
   public Point3 bottom;
   public Point3 inside;

   /**
    * Clones the object and copies its attributes. top, bottom and inside are shared with the
    * original.
    */
   public final BorderSet5 deepCopy() {
      BorderSet5 var1;
      try {
         var1 = (BorderSet5)this.clone();
      } catch (CloneNotSupportedException var2) {
         throw new IllegalStateException(var2);
      }

      var1.attributes = this.copyAttributes();
      return var1;
   }

   /**
    * Compares only top, bottom and inside, which must be non-null. hashCode uses the same three
    * fields.
    */
   @Override
   public final boolean equals(Object var1) {
      boolean var2 = true;
      if (var1 == this) {
         return true;
      } else if (!Helpers.sameClass(this, var1)) {
         return false;
      } else {
         BorderSet5 var3 = (BorderSet5)var1;
         if (!this.top.equals(var3.top) || !this.bottom.equals(var3.bottom) || !this.inside.equals(var3.inside)) {
            var2 = false;
         }

         return var2;
      }
   }

   @Override
   public final int hashCode() {
      return this.top.hashCode() ^ this.bottom.hashCode() ^ this.inside.hashCode();
   }
}
