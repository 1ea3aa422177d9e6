package app.render;

/**
 * The axes are found through the axis ids kept under properties 1 and 0.
 */
public class RangeFilter extends LayoutBox implements DualSource {
   @Override
   public final ChartAxis first() {
      return ShapeHelper.getShapeById(this, 1);
   }

   public final UpDownBars getSettings() {
      return (UpDownBars)this.properties.get(26);
   }

   @Override
   public int getChartType() {
      return 2;
   }

   @Override
   public final ChartAxis second() {
      return ShapeHelper.getShapeById(this, 0);
   }
}
