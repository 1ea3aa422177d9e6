/*
 * Paragraph style with a level, an enabled flag and an optional extra property set. Its copy
 * clones the fields and then duplicates the extra properties and attributes separately.
 */
package app.render;

public final class ParagraphStyle extends TextBase implements Cloneable {
   public int level;
   public StyleSetCopy extraProperties;
   public boolean enabled;

   public final ParagraphStyle copy() {
      ParagraphStyle copy;
      try {
         copy = (ParagraphStyle)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      // A null extra set stays null in the copy. ensureExtraProperties creates the set lazily on
      // first use.
      if (this.extraProperties != null) {
         copy.extraProperties = this.extraProperties.copy();
      }

      copy.attributes = this.copyAttributes();
      return copy;
   }

   public final StyleSetCopy ensureExtraProperties() {
      if (this.extraProperties == null) {
         this.extraProperties = new StyleSetCopy();
      }

      return this.extraProperties;
   }
}
