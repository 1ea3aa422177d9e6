/*
 * Holds a name, format, brush and scaled font, and serves as its own single path, shape and
 * bounds; its width is the font size times a format weight.
 */
package app.core;

import java.util.ArrayList;

public final class ShapeItem implements Labeled, PathSource {
   public String name;
   public SpaceParams format;
   public Brush parent;
   public ScaledFont metrics;
   public DoubleValue cache;

   @Override
   public final ArrayList getPaths() {
      ArrayList paths = new ArrayList(1);
      paths.add(this);
      paths.size();
      return paths;
   }

   @Override
   public final ShapeItem getShape() {
      return this;
   }

   @Override
   public final ShapeItem getBounds() {
      return this;
   }

   /**
    * For example, metrics.size 12 and format.weightA 0.5 give a width of 6.
    */
   public final double getWidth() {
      return this.metrics.size * this.format.weightA;
   }

   @Override
   public final String getLabel() {
      return this.name;
   }

   /**
    * font must not be null, since its weightC is read at once.
    */
   public ShapeItem(String name, SpaceParams font, Brush parent, ScaledFont metrics) {
      this.name = name;
      this.format = font;
      this.parent = parent;
      this.metrics = metrics;
      // The cache starts from format.weightC.
      this.cache = new DoubleValue(font.weightC);
   }
}
