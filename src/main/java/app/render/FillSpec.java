/*
 * Holds a key with parallel arrays of ids and border styles; the shorter constructors wrap a
 * single id or style in a one-element array.
 */
package app.render;

public class FillSpec {
   public int[] ids;
   public BorderStyle[] styles;
   public int key;

   public FillSpec(int key, int id, BorderStyle style) {
      this(key, new int[]{id}, new BorderStyle[]{style});
   }

   public FillSpec(int key, int[] ids, BorderStyle style) {
      this(key, ids, new BorderStyle[]{style});
   }

   public FillSpec(int key, int[] ids, BorderStyle[] styles) {
      this.key = key;
      this.ids = ids;
      this.styles = styles;
   }
}
