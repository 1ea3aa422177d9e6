/*
 * Wraps a chart LayoutBox and treats its children as the chart's series. addSeries builds a
 * Series2 from raw values, styles its line according to the chart type and appends it to the
 * children. toDataSeries turns numbers into a Series of points and skips NaN values. The two
 * static helpers store line or shape settings in a series' line format under attribute keys 5 and
 * 4.
 */
package app.render;

import app.util.Helpers;
import java.util.Iterator;

public class ChartSeriesList implements Iterable {
   public LayoutBox items;

   public ChartSeriesList(LayoutBox chart) {
      this.items = chart;
   }

   /**
    * Each non-NaN value becomes a point keyed by its array position, so {1.0, NaN, 3.0} gives
    * points at 0 and 2 while pointCount stays 3.
    */
   public static Series toDataSeries(double[] values) {
      Series series = new Series(2, false);
      int index = 0;
      double[] array = values;
      int count = values.length;

      double value;
      // index advances in the loop header together with i, so it always equals the array position
      // even when a NaN is skipped.
      for(int i = 0; i < count; ++index) {
         value = array[i];
         if (!Double.isNaN(value)) {
            series.addPoint(new CssLength2(index, value, "General"));
         }

         ++i;
      }

      series.pointCount = values.length;
      series.removeEmptyPoints();
      return series;
   }

   public static void applyDefaultStyle(Series2 series) {
      Border border = new Border();
      border.line = new ChartStyle();
      border.getOrCreateLine().setProperty(9, new PassThroughFilter());
      border.getOrCreateLine().setProperty(3, 0);
      border.getOrCreateLine().setLineWidth(19050.0D);
      series.getLineFormat().props.setAttribute(5, border);
   }

   public static void applyShapeStyle(Series2 series, int shapeStyle) {
      PropertyBag3 props = new PropertyBag3();
      props.store.put(0, shapeStyle);
      series.getLineFormat().props.setAttribute(4, props);
   }

   public final Series2 addSeries(String name, double[] values) {
      Series2 series = new Series2(this.items);
      series.setName(name);
      // A plain Border goes in first; the chart types that get a styled line overwrite it below.
      series.getLineFormat().props.setAttribute(5, new Border());
      int chartType = this.items.getChartType();
      // Types 7, 8, 9 and 12 get an indexed line; 4 and 6 also get the default line
      setup: {
         // Types 2 and 5 get shape style 5 only; any type not handled below keeps the plain
         // border.
         if (chartType != 2 && chartType != 5) {
            if (chartType != 12) {
               switch(chartType) {
               case 4:
                  applyShapeStyle(series, 5);
                  applyDefaultStyle(series);
                  break setup;
               case 6:
                  applyShapeStyle(series, 1);
                  applyDefaultStyle(series);
                  break setup;
               case 7:
               case 8:
               case 9:
                  break;
               default:
                  break setup;
               }
            }

            Border border = new Border();
            border.line = new ChartStyle();
            IndexedNode colorRef = new IndexedNode();
            colorRef.index = 1;
            border.getOrCreateLine().setProperty(9, new ModelNode(colorRef));
            border.getOrCreateLine().setLineWidth(19050.0D);
            series.getLineFormat().props.setAttribute(5, border);
         } else {
            applyShapeStyle(series, 5);
         }
      }

      // The new series gets the count of existing children as both index and pointCount, so the
      // first series added gets 0.
      series.pointCount = series.index = this.items.getChildren().size();
      series.getTrendRange().sourceA = toDataSeries(values);
      series.getXRange().sourceA = series.getTrendRange().owner();
      Helpers.addTo(this.items.getChildren(), series);
      return series;
   }

   public Series2 get2(int index) {
      // A child at that position that is not a Series2 throws ClassCastException.
      return (Series2)this.items.getChildren().get(index);
   }

   @Override
   public Iterator iterator() {
      return this.items.getChildren().iterator();
   }
}
