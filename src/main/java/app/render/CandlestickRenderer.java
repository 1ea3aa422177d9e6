/*
 * Draws a candlestick chart from up to four series. render first gives each child series the open,
 * high, low or close role, by name when it is one of those four and otherwise by its index, and
 * stores the series and its runs in fields. It then sizes the bars, emits the high-low pairs,
 * draws one candle body per column from the open and close runs, draws each assigned series as a
 * path with markers and data labels, and adds trendlines. The role fields are not cleared between
 * calls, so a role missing in one render keeps what an earlier render stored.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Rect2;
import java.util.Iterator;

public final class CandlestickRenderer extends EdgeEmitter
{
  /**
   * Position in this set is the role number render uses: 0 open, 1 high, 2 low, 3 close.
   */
  public static final AttributeSet2 ohlcNames =
      new AttributeSet2("Open", "High", "Low", "Close");

  public Series2 openSeries;
  public Series2 highSeries;
  public Series2 lowSeries;
  public Series2 closeSeries;

  public long[] openValues;
  public long[] highValues;
  public long[] lowValues;
  public long[] closeValues;

  public float barWidth;
  /**
   * Set from the constructor's layout by a cast, so that layout must be a ParagraphFormatAdapter.
   */
  public ParagraphFormatAdapter chart;

  public CandlestickRenderer(LayoutBox layout)
  {
    super(layout);
    chart = (ParagraphFormatAdapter)layout;
  }

  @Override
  public final CloneableDictionary createLegendEntry(
      int index,
      StyledNode3 node,
      TrendlineLayout trendline,
      LayoutContext context)
  {
    // The legend entry is a frame shape whose extent comes from the trendline scale's end
    // position.
    return ChartWriter.createFrameShape(index, node, trendline.scale.endPos, context);
  }

  @Override
  public final void render(LayoutTarget target, LayoutContext context)
  {
    getSceneLayer().paintBorders(target, context);
    SeriesLayout pl = (SeriesLayout)target;

    Iterator iterator = chart.getChildren().iterator();
    while (iterator.hasNext())
    {
      Series2 ser = (Series2)iterator.next();
      boolean handled = false;
      int role;

      // A later series with the same role replaces an earlier one, because each match overwrites
      // the fields.
      if ("Open".equals(ser.getName())
          || "High".equals(ser.getName())
          || "Low".equals(ser.getName())
          || "Close".equals(ser.getName()))
      {
        role = ohlcNames.indexOf(ser.getName());

        switch (role)
        {
          case 0:
            openSeries = ser;
            openValues = pl.getRuns(ser);
            break;

          case 1:
            highSeries = ser;
            highValues = pl.getRuns(ser);
            break;

          case 2:
            lowSeries = ser;
            lowValues = pl.getRuns(ser);
            break;

          case 3:
            closeSeries = ser;
            closeValues = pl.getRuns(ser);
            break;
        }

        handled = true;
      }

      // A series whose name is none of the four falls back to its index; an index outside 0 to 3
      // leaves it unused.
      if (!handled)
      {
        switch (ser.index)
        {
          case 0:
            openSeries = ser;
            openValues = pl.getRuns(ser);
            break;

          case 1:
            highSeries = ser;
            highValues = pl.getRuns(ser);
            break;

          case 2:
            lowSeries = ser;
            lowValues = pl.getRuns(ser);
            break;

          case 3:
            closeSeries = ser;
            closeValues = pl.getRuns(ser);
            break;
        }
      }
    }

    // The gap is the border info's gap width, or 0 when there is none, and the width is computed
    // for a single bar.
    int barCount = 1;
    int nBorder =
        chart.getBorderInfo() != null ? chart.getBorderInfo().gapWidth : 0;

    barWidth = pl.interpolateGap(barCount, nBorder, 0);

    // The pair emission needs both high and low; chart property 5, read as a Boolean, adds the
    // alternate emission before it.
    if (highSeries != null && lowSeries != null)
    {
      if ((Boolean)chart.properties.get(5))
      {
        emitAlternate(pl, context);
      }
      emitTrailingPairs(pl, context);
    }

    // Each column indexes the open and close runs directly, so when both series are set both
    // arrays need at least getColumnCount entries.
    for (int i = 0; i < chart.getColumnCount(); i++)
    {
      if (openSeries != null && closeSeries != null)
      {
        drawCandle(
            openValues[i],
            closeValues[i],
            barWidth,
            chart.getBorderInfo(),
            context);
      }
    }

    // Lines and markers are drawn over the candle bodies; drawSeries returns at once for a role
    // still null.
    drawSeries(context, openValues, openSeries);
    drawSeries(context, closeValues, closeSeries);
    drawSeries(context, highValues, highSeries);
    drawSeries(context, lowValues, lowSeries);
    TrendlineBuilder.addTrendlines(chart, target, context);
  }

  public final void drawSeries(
      LayoutContext painter,
      long[] values,
      Series2 ser)
  {
    if (ser == null)
    {
      return;
    }

    PathSmoother.drawPath(values, true, painter, ser, false, false);
    PathSmoother.drawMarkers(values, painter, ser);

    addItems(DataLabelLayout.createAll(shaderTable, ser, values, values));
  }

  /**
   * Low is the secondary outline and high the primary; both stay null until render finds those
   * series.
   */
  @Override
  public final Series2 getSecondaryOutline()
  {
    return lowSeries;
  }

  @Override
  public final Series2 getPrimaryOutline()
  {
    return highSeries;
  }

  public static void drawCandle(
      long open,
      long close,
      float width,
      UpDownBars borderInfo,
      LayoutContext context)
  {
    // Each value packs a point: the low 32 bits of open are read as float bits for x, and
    // highFloat gives each y. The body starts at open's y with height close minus open, so it is
    // negative when close's y is smaller; open y 100, close y 60, width 10 and x 50 give a rect at
    // x 45 with height -40.
    float floatY = DateParseHelper.highFloat(close) - DateParseHelper.highFloat(open);
    float floatX = Float.intBitsToFloat((int)open) - width / 2.0F;
    Rect2 bounds =
        new Rect2(floatX, DateParseHelper.highFloat(open), width, floatY);
    Border style;
    BaseTileProvider table;

    // The providers are created lazily on the context's cursor.
    if (floatY < 0.0F)
    {
      if (context.cursor.extendedFactory == null)
      {
        context.cursor.extendedFactory = new ShapeTable(context.cursor.context);
      }
      table = context.cursor.extendedFactory;
    }
    else
    {
      if (context.cursor.sectionFactory == null)
      {
        context.cursor.sectionFactory = new SectionTileProvider(context.cursor.context);
      }
      table = context.cursor.sectionFactory;
    }

    // A plain Border is used when there is no border info; otherwise the sign of the height picks
    // the negative or positive style, matching the table chosen above.
    style = new Border();

    if (borderInfo != null)
    {
      style = floatY < 0.0F ? borderInfo.getNegativeStyle() : borderInfo.getPositiveStyle();
    }

    ContainerNode2 shape = ContainerNode2.fromReader(bounds);
    FormatUtils.applyFrame(shape, style, null, table, 0);
    context.currentBox().add(shape);
  }
}
