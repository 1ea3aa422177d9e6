package app.render;

/**
 * Both axis sources read property 1; the second also reads property 0.
 */
public class RangeFilter extends LayoutBox implements DualSource {
   @Override
   public final ChartAxis first() {
      return AxisRegistry.forId((Integer)this.properties.get(1));
   }

   public final RangeSettings getSettings() {
      return (RangeSettings)this.properties.get(26);
   }

   @Override
   public int getSourceCount() {
      return 2;
   }

   @Override
   public final ChartAxis second() {
      return AxisRegistry.forIds((Integer)this.properties.get(1), (Integer)this.properties.get(0));
   }
}
