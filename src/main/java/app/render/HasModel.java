/*
 * Exposes the chart data model held by the implementing object.
 */
package app.render;

public interface HasModel {
   ChartData getModel();
}
