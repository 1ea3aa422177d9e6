package app.render;

import app.util.Helpers;
import java.util.Iterator;

public class ChartSeriesList implements Iterable {
   public LayoutBox items;

   public ChartSeriesList(LayoutBox var1) {
      this.items = var1;
   }

   /**
    * NaN values are skipped, but the index still advances so points keep their positions. {1, NaN,
    * 3} gives points at 0 and 2 with pointCount 3.
    */
   public static Series toDataSeries(double[] var0) {
      Series var4 = new Series(2, false);
      int var2 = 0;
      double[] var5 = var0;
      int var3 = var0.length;

      double var6;
      for(int var1 = 0; var1 < var3; ++var2) {
         var6 = var5[var1];
         if (!Double.isNaN(var6)) {
            var4.addPoint(new CssLength2(var2, var6, "General"));
         }

         ++var1;
      }

      var4.pointCount = var0.length;
      var4.removeEmptyPoints();
      return var4;
   }

   public static void applyDefaultStyle(Series2 var0) {
      Border var1 = new Border();
      var1.line = new ChartStyle();
      var1.getOrCreateLine().setProperty(9, new PassThroughFilter());
      var1.getOrCreateLine().setProperty(3, 0);
      var1.getOrCreateLine().setLineWidth(19050.0D);
      var0.getLineFormat().props.setAttribute(5, var1);
   }

   public static void applyShapeStyle(Series2 var0, int var1) {
      PropertyBag3 var2 = new PropertyBag3();
      var2.store.put(0, var1);
      var0.getLineFormat().props.setAttribute(4, var2);
   }

   /**
    * The new series' index is the child count before adding, so the first series gets 0.
    */
   public final Series2 addSeries(String var1, double[] var2) {
      Series2 var4 = new Series2(this.items);
      var4.setName(var1);
      var4.getLineFormat().props.setAttribute(5, new Border());
      int var3 = this.items.getChartType();
      // Types 7, 8, 9 and 12 get an indexed line; 4 and 6 also get the default line
      setup: {
         // Types 2 and 5 only get shape style 5 and no line settings.
         if (var3 != 2 && var3 != 5) {
            if (var3 != 12) {
               switch(var3) {
               case 4:
                  applyShapeStyle(var4, 5);
                  applyDefaultStyle(var4);
                  break setup;
               case 6:
                  applyShapeStyle(var4, 1);
                  applyDefaultStyle(var4);
                  break setup;
               case 7:
               case 8:
               case 9:
                  break;
               default:
                  break setup;
               }
            }

            Border var5 = new Border();
            var5.line = new ChartStyle();
            IndexedNode var6 = new IndexedNode();
            var6.index = 1;
            var5.getOrCreateLine().setProperty(9, new ModelNode(var6));
            var5.getOrCreateLine().setLineWidth(19050.0D);
            var4.getLineFormat().props.setAttribute(5, var5);
         } else {
            applyShapeStyle(var4, 5);
         }
      }

      var4.pointCount = var4.index = this.items.getChildren().size();
      var4.getTrendRange().sourceA = toDataSeries(var2);
      // The X range shares the trend range's data.
      var4.getXRange().sourceA = var4.getTrendRange().owner();
      Helpers.addTo(this.items.getChildren(), var4);
      return var4;
   }

   public Series2 get2(int var1) {
      return (Series2)this.items.getChildren().get(var1);
   }

   @Override
   public Iterator iterator() {
      return this.items.getChildren().iterator();
   }
}
