/*
 * Resolves the extern sheet index to a copy of a ChartData from the layout's font set. Values 1 to
 * 999 pick footer index minus 1, and values of 1001 and above pick style index minus 1001, so 1003
 * gives style 2. For zero, negatives, 1000 or a missing layout, a PassThroughFilter is used, and
 * the node's properties are always passed to onPointsChanged.
 */
package app.render;

public final class ReferenceFormula extends CopyableNode3 {
  public int externSheetIndex;

  public final ChartData resolve(ShapeState state) {
    ChartData data;
    if (this.externSheetIndex > 0 && this.externSheetIndex <= 999) {
      Tagged3 layout = state.getLayout();
      if (layout != null) {
        int index = this.externSheetIndex - 1;
        data = ((TextStyleSet)layout).getFontSet().getFooterAt(index).copy();
      } else {
        data = null;
      }
    } else if (this.externSheetIndex >= 1001) {
      Tagged3 layout = state.getLayout();
      if (layout != null) {
        int index = this.externSheetIndex - 1001;
        data = ((TextStyleSet)layout).getFontSet().getStyleAt(index).copy();
      } else {
        data = null;
      }
    } else {
      data = null;
    }

    if (data == null) {
      data = new PassThroughFilter();
    }

    data.onPointsChanged(this.properties);
    return data;
  }
}
