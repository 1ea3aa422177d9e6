/*
 * Builds and caches the layout object for each chart part of a plot area. The constructor takes
 * the series data from the chart model and adjusts the container bounds through PlotBounds using
 * that data's axis. getOrCreateLayout then picks a layout class by chart type code and passes it
 * those bounds and the no-wrap flag. Layouts are cached under a key built from the box's chart
 * types.
 */
package app.render;

import java.util.HashMap;

import app.core.Rect2;

/**
 * Performs layout of a plot-area.
 */
public final class DrawingLayout
{
  /**
   * Chart control.
   */
  public ChartModel shape;

  /**
   * Current context.
   */
  public LayoutContext context;

  /**
   * Data.
   */
  public PlotAreaBuilder drawingData;

  /**
   * Bounds of the drawing (map) element.
   */
  public Rect2 containerBounds;

  /**
   * The bounds of a drawing (map).
   */
  public Rect2 shapeBounds;
  /**
   * Keyed by the id computed in getOrCreateLayout.
   */
  public HashMap<Long, LayoutTarget> layoutCache = new HashMap<Long, LayoutTarget>();
  public float marginTop, marginLeft, marginRight, marginBottom;
  
  public DrawingLayout(ChartModel shape, LayoutContext context, Rect2 containerRect)
  {
    this.shape = shape;
    PlotAreaBuilder drawing = shape.series;
    this.drawingData = drawing;
    this.containerBounds = containerRect;
    this.shapeBounds = PlotBounds.adjustBounds(containerRect, drawing.axis, context);
    this.context = context;
  }

  public final boolean isNoWrap()
  {
    // True only when an axis exists and its sizeMode is 0.
    return drawingData.axis != null && drawingData.axis.sizeMode == 0;
  }

  /**
   * Gets the correct type of Layout object for a map based on its type.
   */
  public final LayoutTarget getOrCreateLayout(LayoutBox mapXml)
  {
    // Block boxes pack the second source's chart type into the high 32 bits and the first source's
    // into the low bits, so types 3 and 5 give 3 * 2^32 + 5. Every non-block box uses key 0 and so
    // shares one cached layout.
    long layoutID = !mapXml.isBlockType() ? 0
      : ((((long)((DualSource)mapXml).second().getChartType()) << 32) + ((DualSource)mapXml).first().getChartType());
    
    LayoutTarget layout = layoutCache.get(layoutID);
    if (layout != null)
      return layout;
    
    switch (mapXml.getChartType())
    {
      case 7:
      case 8:
      case 9:
      case 12:
        layout = new PlaneLayout(shape, context, shapeBounds, containerBounds.getSize(), isNoWrap());
        break;
      case 13:
      case 14:
        layout = new PagedView(shape, (ShapeElement)mapXml, context, shapeBounds, isNoWrap());
        break;
      case 5:
        layout = new RadialLayout((DualSource)mapXml, context, shapeBounds, isNoWrap());
        break;
      
      default:
        if (mapXml.isInlineType())
          layout = new PerspectiveChart(shape, (ShapeElement)mapXml, context, shapeBounds, isNoWrap());
        else
          layout = new SeriesLayout(shape, (DualSource)mapXml, context, shapeBounds, isNoWrap());
        break;
    }
    
    layoutCache.put(layoutID, layout);
    return layout;
  }
}
