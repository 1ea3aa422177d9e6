/*
 * Style element whose copy method clones it field by field, then gives the copy its own fill
 * series and attributes.
 */
package app.render;

public final class ContentBlock extends StyleBase5 implements Cloneable {
   public String name;
   public Series fillSpec;
   public int kind;

   public final ContentBlock copy() {
      ContentBlock result;
      try {
         result = (ContentBlock)this.clone();
      } catch (CloneNotSupportedException e) {
         throw new IllegalStateException(e);
      }

      // Requires fillSpec to be non-null, or copy throws NullPointerException; without these
      // replacements the copy would share them with the original.
      result.fillSpec = this.fillSpec.copySeries();
      result.attributes = this.copyAttributes();
      return result;
   }

   public ContentBlock(int kind) {
      this.kind = kind;
   }
}
