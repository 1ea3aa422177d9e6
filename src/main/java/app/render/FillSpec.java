package app.render;

/**
 * Holds a key with parallel id and style arrays. The shorter constructors wrap their single
 * arguments in one-element arrays.
 */
public class FillSpec {
   public int[] ids;
   public LevelProvider[] styles;
   public int key;

   public FillSpec(int key, int id, LevelProvider style) {
      this(key, new int[]{id}, (LevelProvider[])(new LevelProvider[]{style}));
   }

   public FillSpec(int key, int[] ids, LevelProvider style) {
      this(key, ids, new LevelProvider[]{style});
   }

   public FillSpec(int key, int[] ids, LevelProvider[] styles) {
      this.key = key;
      this.ids = ids;
      this.styles = styles;
   }
}
