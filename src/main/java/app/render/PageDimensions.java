/*
 * Holds a pixel size with a resolution, defaulting to 96 dpi, and derives its size in points as
 * pixels / dpi × 72; 816 px at 96 dpi gives 612 points.
 */
package app.render;

import app.core.PageBox;

public class PageDimensions {
   public int width;
   public int height;
   public double dpiX = (double)96.0F;
   public double dpiY = (double)96.0F;

   public PageDimensions(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public double getHeightPoints() {
      return (double)this.height / this.dpiY * (double)72.0F;
   }

   public double getWidthPoints() {
      return (double)this.width / this.dpiX * (double)72.0F;
   }

   /**
    * The size in points, packed with Strings.pack as width (low) and height (high).
    */
   public final long toLong() {
      return doc.util.Strings.pack((float)this.getWidthPoints(), (float)this.getHeightPoints());
   }

   public final boolean isValidSize() {
      // Both sides must be positive and under 1584 points (22 inches); 1700 px at 96 dpi is 1275
      // points and passes.
      return this.width > 0 && this.height > 0 && this.getWidthPoints() < (double)1584.0F && this.getHeightPoints() < (double)1584.0F;
   }

   public PageDimensions(PageBox size) {
      this.width = size.width;
      this.height = size.height;
      this.dpiX = size.dpiX;
      this.dpiY = size.dpiY;
   }
}
