/*
 * Base for animated shapes: the constructor builds a PathSearcher from the origin, size and scale
 * and advances it one step; subclasses draw and report visibility.
 */
package app.render;

public abstract class ShapeAnimator {
   public PathSearcher shape;
   public float scale;

   public ShapeAnimator(long origin, int width, int height, float scale) {
      this.scale = scale;
      this.shape = new PathSearcher(origin, 1.0F, width, height, scale);
      this.shape.appendNextStep();
   }

   public abstract void draw(ScaledSize size);

   public abstract boolean isVisible();
}
