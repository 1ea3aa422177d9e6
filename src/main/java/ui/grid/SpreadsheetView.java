/*
 * Renders a spreadsheet sheet model onto a TextureView from a dedicated render thread that runs
 * while the surface exists. Callers fill the public geometry fields (cumulative row and column
 * offsets, frozen sizes, content size, merged regions) and the paints and gesture objects, set
 * hasData, then call requestRedraw; touch input drives the Scroller and zoom. Each frame draws, in
 * order: grid lines, cell backgrounds and text, cell borders, images, column and row headers, the
 * corner box and the frozen-area separators, so later layers cover earlier ones. Text layouts and
 * decoded bitmaps are cached between frames and evicted when no longer drawn.
 */
package ui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.Scroller;

import app.render.DocUtils;

import jxl.common.LengthUnit;

import jxl.Cell;
import jxl.Range;
import jxl.Image;
import jxl.Sheet;
import jxl.biff.XFRecord;
import jxl.biff.FontRecord;
import jxl.format.Colour;
import jxl.format.BorderLineStyle;
import jxl.format.Border;
import jxl.format.CellFormat;
import jxl.format.Alignment;
import jxl.format.RGB;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Frozen rows and columns stay pinned because their positions are computed as the current scroll
 * position plus their offset, while unfrozen ones are shifted by unfrozenOffsetX or
 * unfrozenOffsetY instead.
 */
public class SpreadsheetView extends TextureView {
  public Sheet model;

  /**
   * Shared fill paint whose colour is reset before each rectangle, so nothing may rely on its
   * colour carrying over between draw steps.
   */
  public Paint paint;
  public TextPaint textPaint;

  /**
   * Inset applied on every side of a cell before its text is laid out and clipped.
   */
  public int cellPadding;
  public int rowHeaderWidth;
  public int columnHeaderHeight;
  /**
   * Width of a grid line in pixels, also used as the scale unit for text size, borders and image
   * size.
   */
  public float gridLineWidth = 0;
  /**
   * Cells with an index below these counts are frozen; grid lines use index up to and including
   * the count, which also pins the edge line after the last frozen column or row.
   */
  public int frozenRows, frozenColumns;
  public int contentWidth, contentHeight;
  public int frozenColumnsWidth, frozenRowsHeight;
  public int unfrozenOffsetX, unfrozenOffsetY;
  /**
   * Cumulative edge positions: cell i spans from offsets[i] to offsets[i + 1], so each array needs
   * one more entry than the number of columns or rows the model reports.
   */
  public int[] rowOffsets, columnOffsets;
  public ArrayList<Range> mergedRegions;
  /**
   * Cell keys whose text may use a single-line BoringLayout when drawCell is called with
   * allowBoring.
   */
  public HashSet<String> textOnlyKeys;

  /**
   * Until this is true the render thread posts an empty frame and does not touch the model or
   * offset arrays.
   */
  public boolean hasData = false;
  public float zoomStart = 1, zoom = 1;
  public Scroller scroller;
  public GestureDetector gestureDetector;
  public ScaleGestureDetector scaleDetector;

  /**
   * Decoded image bitmaps keyed by the image's index in the sheet; entries are recycled once the
   * image scrolls out of view.
   */
  public HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();
  public Rect scratchRect = new Rect();
  public RectF destRect = new RectF();

  /**
   * Text layouts keyed by cell key; at the start of each frame every key is copied into
   * unusedLayoutKeys, drawCell removes the keys it uses and the remainder are evicted at the end
   * of the frame.
   */
  public HashMap<String, Layout> layoutCache = new HashMap<>();
  public HashSet<String> unusedLayoutKeys = new HashSet<>();

  /**
   * Handoff flag between the UI thread and the render thread; starting as true makes the first
   * available surface draw once.
   */
  public AtomicBoolean redrawRequested = new AtomicBoolean(true);

  /**
   * Fills a border strip as a rectangle in the given colour; NONE draws nothing.
   */
  public final void drawBorder(float cellX, float cellY, float width, float height, BorderLineStyle kind, Colour border, Canvas canvas) {
    if (kind == BorderLineStyle.NONE) return;

    // Thin borders fill exactly the given strip, other styles grow by half a grid line on every
    // side; with gridLineWidth 2 a strip 2 wide becomes 4 wide.
    float offset = kind == BorderLineStyle.THIN ? 0 : gridLineWidth / 2;

    // A colour value of 64 is drawn in black; any other colour uses the library's default RGB for
    // that colour.
    if (border.getValue() == 64)
      paint.setColor(Color.BLACK);
    else {
      RGB color = border.getDefaultRGB();
      paint.setColor(Color.rgb(color.getRed(), color.getGreen(), color.getBlue()));
    }

    canvas.drawRect(cellX - offset, cellY - offset, cellX + width + offset, cellY + height + offset, paint);
  }

  /**
   * Draws one cell's text inside its padded box, clipped to it, using a cached layout for key; the
   * canvas state is restored before returning.
   */
  public final void drawCell(String key, int cellX, int cellY, int cellWidth, int cellHeight, String data, boolean allowBoring, CellFormat style, Canvas canvas) {
    // With cellPadding 4 a 100 by 20 cell leaves a 92 by 12 text box; a box with no positive width
    // or height draws nothing.
    cellWidth -= cellPadding * 2;
    cellHeight -= cellPadding * 2;

    if (cellWidth <= 0 || cellHeight <= 0) return;

    // The save count lets restoreToCount undo both the translation and the clip, including the
    // later vertical-alignment translation.
    int canvasSaved = canvas.save();
    canvas.translate(cellX + cellPadding, cellY + cellPadding);

    // clipRect returns false when the clipped area is empty, in which case no layout is built or
    // drawn.
    if (canvas.clipRect(0, 0, cellWidth, cellHeight)) {
      Layout.Alignment align;
      int vAlign;

      // Text paint is set up from the style before alignment is chosen, since layouts built below
      // measure with it.
      applyStyle(style);
      // Header cells pass a null style and are centred both ways; vAlign uses 0 for top, 1 for
      // centre and 2 for bottom.
      if (style == null) {
        align = Layout.Alignment.ALIGN_CENTER;
        vAlign = 1;
      } else {
        XFRecord styleImpl = (XFRecord) style;
        Alignment hAlign = styleImpl.getAlignment();

        // General alignment right-aligns numeric content
        boolean numeric = false;
        // Under GENERAL, text that parses as a Double is right-aligned; otherwise the cell counts
        // as numeric when its number format is not a text format, and any failure reading the
        // format leaves it left-aligned.
        if (hAlign == Alignment.GENERAL) {
          try {
            Double.valueOf(data);
            numeric = true;
          } catch (NumberFormatException e) {
            try {
              numeric = !DocUtils.isTextFormat(styleImpl.getFormat().getFormatString());
            } catch (Exception e2) {
              numeric = false;
            }
          }
        }

        if (hAlign == Alignment.RIGHT)
          align = Layout.Alignment.ALIGN_OPPOSITE;
        else if (hAlign == Alignment.GENERAL && numeric)
          align = Layout.Alignment.ALIGN_OPPOSITE;
        else if (hAlign == Alignment.CENTRE)
          align = Layout.Alignment.ALIGN_CENTER;
        else
          align = Layout.Alignment.ALIGN_NORMAL;

        VerticalAlignment verticalAlign = styleImpl.getVerticalAlignment();

        if (verticalAlign == VerticalAlignment.BOTTOM)
          vAlign = 2;
        else if (verticalAlign == VerticalAlignment.CENTRE)
          vAlign = 1;
        else
          vAlign = 0;
      }

      // Single-line layouts are only used for keys in textOnlyKeys when the caller allows it, and
      // they are always left-aligned.
      boolean boring = allowBoring && textOnlyKeys.contains(key);
      if (boring)
        align = Layout.Alignment.ALIGN_NORMAL;

      Layout layout = null;

      // A cached layout is reused as is, so its width and alignment stay those of the first time
      // the key was drawn until it is evicted.
      if (layoutCache.containsKey(key))
        layout = layoutCache.get(key);

      if (layout == null) {
        BoringLayout.Metrics metrics;

        // isBoring returns null for text that needs more than one line, which falls through to a
        // StaticLayout wrapped at the box width.
        if (boring && (metrics = BoringLayout.isBoring(data, textPaint)) != null)
          layout = BoringLayout.make(data, textPaint, cellWidth, align, 1, 0, metrics, false);

        if (layout == null)
          layout = new StaticLayout(data, textPaint, cellWidth, align, 1, 0, false);

        layoutCache.put(key, layout);
      }

      // Marks the key as used this frame so the end-of-frame sweep keeps it.
      unusedLayoutKeys.remove(key);

      // Vertical alignment only applies when the text fits; taller text starts at the top and is
      // cut by the clip. With a 40 pixel box and a 20 pixel layout, centring shifts it down by 10.
      if (layout.getHeight() <= cellHeight) {
        if (vAlign == 1)
          canvas.translate(0, (cellHeight - layout.getHeight()) / 2);
        else if (vAlign == 2)
          canvas.translate(0, cellHeight - layout.getHeight());
      }

      layout.draw(canvas);
    }

    canvas.restoreToCount(canvasSaved);
  }

  /**
   * Sets colour, size, weight and underline on textPaint for the given style, or defaults for
   * headers when style is null.
   */
  public final void applyStyle(CellFormat style) {
    if (style == null) {
      textPaint.setColor(Color.BLACK);
      // Headers use a fixed size of 12 grid-line units, for example 24 pixels with gridLineWidth
      // 2.
      textPaint.setTextSize(gridLineWidth * 12);
      textPaint.setTypeface(Typeface.DEFAULT);
      textPaint.setUnderlineText(false);
      return;
    }

    FontRecord baseStyle = (FontRecord) ((XFRecord) style).getFont();
    Colour border = baseStyle.getColour();
    RGB color = border.getDefaultRGB();

    textPaint.setColor(Color.rgb(color.getRed(), color.getGreen(), color.getBlue()));
    // Font size scales the point size by 1.25 and the grid line width; a 10 point font with
    // gridLineWidth 2 gives 25 pixels.
    textPaint.setTextSize(baseStyle.getPointSize() * 1.25f * gridLineWidth);
    // Weights above 400 are drawn bold; there is no italic or font-family handling.
    textPaint.setTypeface(baseStyle.getBoldWeight() > 400 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

    // Underline codes with no match come back as NO_UNDERLINE, so no underline is drawn.
    UnderlineStyle underline = baseStyle.getUnderlineStyle();

    textPaint.setUnderlineText(underline != UnderlineStyle.NO_UNDERLINE);
  }

  //region Helpers

  public final String cellRef(int column, int row) {
    // Builds the cache key "column:row", for example "3:5"; headers pass -1 for the missing index
    // so their keys differ from content cells.
    return String.format(Locale.getDefault(), "%d:%d", column, row);
  }

  public final float clamp(float value, float min, float max) {
    if (value < min) return min;
    if (value > max) return max;
    return value;
  }

  /**
   * Largest horizontal scroll in content units: with contentWidth 2000, a 1080 pixel view and zoom
   * 2 the limit is 2000 - 540 = 1460, and never below 0.
   */
  public final int maxScrollX() {
    return (int) Math.max(0f, contentWidth - getMeasuredWidth() / zoom);
  }

  public final int maxScrollY() {
    return (int) Math.max(0f, contentHeight - getMeasuredHeight() / zoom);
  }

  /**
   * Tests one axis of visibility: the far edge must reach past the current scroll position (plus
   * the frozen band for unfrozen items) and the near edge must start before maxCurrent. With
   * currentX 100 and frozenColumnsWidth 50, an unfrozen cell at x 120 of width 20 fails because
   * 150 exceeds 140, so cells hidden under the frozen band are skipped.
   */
  public final boolean isInRange(int offset, int sideLength, boolean isLeftOrTop, int current, int maxCurrent, int sizeChange) {
    int actualOffset = isLeftOrTop ? 0 : sizeChange;
    return current + actualOffset <= offset + sideLength && offset <= maxCurrent;
  }

  //endregion

  public SpreadsheetView(Context context) {
    super(context);

    // The render thread lives only between surface availability and destruction; every field it
    // reads is written from the UI thread, and only redrawRequested is atomic.
    setSurfaceTextureListener(new SurfaceTextureListener() {
      public Thread thread;
      public AtomicBoolean running;

      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
        running = new AtomicBoolean(true);
        thread = new Thread(new Runnable() {
          @Override
          public void run() {
            // Polls the redraw flag; the flag is cleared before drawing so a request arriving
            // mid-frame triggers another frame.
            while (running.get()) {
              if (!redrawRequested.get()) continue;

              redrawRequested.set(false);

              Canvas canvas;
              boolean requestRedraw = true;

              // Keeps drawing frames while a fling is still running, and stops early if the
              // surface cannot be locked.
              while (requestRedraw && (canvas = lockCanvas()) != null) {
                if (!hasData) {
                  requestRedraw = false;
                  unlockCanvasAndPost(canvas);
                  continue;
                }

                // Advances any running fling so this frame uses its latest position.
                scroller.computeScrollOffset();
                int currentX = scroller.getCurrX();
                int currentY = scroller.getCurrY();
                // These far limits add the view size in pixels to the scroll position in content
                // units.
                int offsetMaxX = currentX + getMeasuredWidth();
                int offsetMaxY = currentY + getMeasuredHeight();

                canvas.drawColor(Color.WHITE);
                // Scale first, then translate, so every later coordinate is in content units and
                // anything drawn at currentX or currentY stays pinned to the view's left or top
                // edge.
                canvas.scale(zoom, zoom);
                canvas.translate(-currentX, -currentY);

                // Starts the layout eviction sweep described at layoutCache.
                unusedLayoutKeys.addAll(layoutCache.keySet());

                // Draw vertical column strip lines
                paint.setColor(0xFFCCCCCC);

                for (int i = 0; i < columnOffsets.length; i++) {
                  // Each line is drawn as a rectangle ending at the column's right edge, for
                  // example from x - 2 to x with gridLineWidth 2; unfrozen lines under the frozen
                  // band are skipped.
                  int x = i <= frozenColumns ? currentX + columnOffsets[i] : columnOffsets[i] + unfrozenOffsetX;
                  boolean frozen = i <= frozenColumns;
                  int frozenWidth = frozen ? 0 : frozenColumnsWidth;

                  if (frozenWidth + currentX <= x && x <= offsetMaxX)
                    canvas.drawRect(x - gridLineWidth, 0, x, contentHeight, paint);
                }

                // Draw horizontal row strip lines
                for (int i = 0; i < rowOffsets.length; i++) {
                  int y = i <= frozenRows ? currentY + rowOffsets[i] : rowOffsets[i] + unfrozenOffsetY;
                  boolean frozen = i <= frozenRows;
                  int frozenHeight = frozen ? 0 : frozenRowsHeight;

                  if (frozenHeight + currentY <= y && y <= offsetMaxY)
                    canvas.drawRect(0, y - gridLineWidth, contentWidth, y, paint);
                }

                // Draw grid content
                int rows = model.getRows();
                // Cells are visited column by column; each model cell is read before its
                // visibility test, so the cell object must exist for every index below these
                // counts.
                int columns = model.getColumns();

                for (int column = 0; column < columns; column++)
                  for (int row = 0; row < rows; row++) {
                    Cell cell = model.getCell(column, row);
                    CellFormat style = cell.getCellFormat();

                    int x = columnOffsets[column];
                    int y = rowOffsets[row];
                    int width = columnOffsets[column + 1] - x;
                    int height = rowOffsets[row + 1] - y;

                    // Zero-sized columns or rows are hidden and drawn nothing for.
                    if (width == 0 || height == 0) continue;

                    x = column < frozenColumns ? currentX + x : x + unfrozenOffsetX;
                    y = row < frozenRows ? currentY + y : y + unfrozenOffsetY;

                    // Both axes must pass for the cell to be drawn; offscreen cells do not reach
                    // drawCell, so their layouts are evicted this frame.
                    boolean visibleOnCurrent = isInRange(x, width, column < frozenColumns, currentX, offsetMaxX, frozenColumnsWidth)
                        && isInRange(y, height, row < frozenRows, currentY, offsetMaxY, frozenRowsHeight);
                    if (!visibleOnCurrent) continue;

                    boolean shouldDraw = true;
                    boolean merged = false;

                    // If the plain cell is merged with another cell, calculate its proper bounds.
                    for (Range region : mergedRegions) {
                      // Cells are compared by reference to the region's top-left cell, so this
                      // relies on the model returning the same cell object each time.
                      Cell start = region.getTopLeft();
                      Cell end = region.getBottomRight();

                      if (cell == start) {
                        // The top-left cell takes the whole region's size; for a region from
                        // column 1 to column 2 the width is columnOffsets[3] - columnOffsets[1].
                        width = columnOffsets[end.getColumn() + 1] - columnOffsets[column];
                        height = rowOffsets[end.getRow() + 1] - rowOffsets[row];

                        merged = true;
                      } else
                        // If the plain cell is merged with another cell and it is not the "start", don't draw the cell
                      if (column >= start.getColumn() && column <= end.getColumn() && row >= start.getRow() && row <= end.getRow())
                        shouldDraw = false;
                    }

                    // Every other cell inside a merged region is skipped entirely, its background
                    // and text included.
                    if (!shouldDraw) continue;

                    // Some cells which are not frozen appear above frozen cells, because they are in a different "layer".
                    // We need to find cells which this case applies to and do clipping on the canvas, so they don't appear in these areas.
                    int canvasSaved = 0;
                    boolean shouldRestore = false;

                    boolean frozenX = column < frozenColumns,
                        frozenY = row < frozenRows;
                    // An unfrozen cell whose position falls inside the frozen band would otherwise
                    // be painted over the frozen cells.
                    boolean unfrozenCellAboveFrozenArea = (!frozenX && x - currentX < frozenColumnsWidth)
                        || (!frozenY && y - currentY < frozenRowsHeight);

                    if (unfrozenCellAboveFrozenArea) {
                      shouldRestore = true;
                      canvasSaved = canvas.save();

                      // Clips to the view area outside the frozen band on the axes where this cell
                      // is unfrozen, offset by the scroll position so it matches pinned content
                      // coordinates.
                      scratchRect.set(frozenX ? 0 : frozenColumnsWidth,
                          frozenY ? 0 : frozenRowsHeight,
                          getMeasuredWidth(), getMeasuredHeight());
                      scratchRect.offset(currentX, currentY);
                      canvas.clipRect(scratchRect);
                    }

                    if (merged) {
                      // A white fill covers the grid lines that would otherwise cross the merged
                      // area.
                      paint.setColor(Color.WHITE);
                      canvas.drawRect(x, y, x + width - gridLineWidth, y + height - gridLineWidth, paint);
                    }

                    if (style != null) {
                      int bgColor;
                      XFRecord styleImpl = (XFRecord) style;

                      // White backgrounds are not filled, leaving the grid lines visible; other
                      // colours extend one grid line up and left so the fill covers the cell's own
                      // grid lines.
                      RGB styleColor = styleImpl.getBackgroundColour().getDefaultRGB();
                      bgColor = Color.rgb(styleColor.getRed(), styleColor.getGreen(), styleColor.getBlue());

                      if (bgColor != Color.WHITE) {
                        paint.setColor(bgColor);
                        canvas.drawRect(x - gridLineWidth, y - gridLineWidth, x + width, y + height, paint);
                      }
                    }

                    // Merged cells are the only ones passed allowBoring, so only they can use a
                    // single-line layout.
                    if (cell.getContents() != null)
                      drawCell(cellRef(column, row), x, y, width, height, cell.getContents(), merged, style, canvas);

                    // Restores only when a clip was pushed for this cell.
                    if (shouldRestore)
                      canvas.restoreToCount(canvasSaved);
                  }

                // Prepare another cycle to draw borders over content
                for (int column = 0; column < columns; column++)
                  for (int row = 0; row < rows; row++) {
                    // Borders are drawn in a second full pass so no later cell background can
                    // paint over an earlier cell's borders.
                    int x = columnOffsets[column];
                    int y = rowOffsets[row];
                    int width = columnOffsets[column + 1] - x;
                    int height = rowOffsets[row + 1] - y;

                    if (width == 0 || height == 0) continue;

                    x = column < frozenColumns ? currentX + x : x + unfrozenOffsetX;
                    y = row < frozenRows ? currentY + y : y + unfrozenOffsetY;

                    boolean visibleOnX = isInRange(x, width, column < frozenColumns, currentX, offsetMaxX, frozenColumnsWidth),
                        visibleOnY = isInRange(y, height, row < frozenRows, currentY, offsetMaxY, frozenRowsHeight);
                    if (!visibleOnX || !visibleOnY) continue;

                    Cell cell = model.getCell(column, row);
                    CellFormat style = cell.getCellFormat();

                    // Cells without a format have no borders.
                    if (style == null) continue;

                    boolean shouldRestore = false;
                    int canvasSaved = 0;

                    boolean frozenX = column < frozenColumns,
                        frozenY = row < frozenRows;
                    boolean unfrozenCellAboveFrozenArea = (!frozenX && x - currentX < frozenColumnsWidth)
                        || (!frozenY && y - currentY < frozenRowsHeight);

                    if (unfrozenCellAboveFrozenArea) {
                      shouldRestore = true;
                      canvasSaved = canvas.save();

                      scratchRect.set(frozenX ? 0 : frozenColumnsWidth,
                          frozenY ? 0 : frozenRowsHeight,
                          getMeasuredWidth(), getMeasuredHeight());
                      scratchRect.offset(currentX, currentY);
                      canvas.clipRect(scratchRect);
                    }

                    XFRecord styleImpl = (XFRecord) style;
                    // Borders start one grid line up and left of the cell, over the cell's own
                    // grid line.
                    float left = x - gridLineWidth, top = y - gridLineWidth;
                    float cellWidth = width, cellHeight = height;

                    // The four sides are drawn in order left, top, right, bottom; each strip is
                    // one grid line thick and covers the corners it touches.
                    drawBorder(left, top, gridLineWidth, cellHeight + gridLineWidth, styleImpl.getBorderLine(Border.LEFT), styleImpl.getBorderColour(Border.LEFT), canvas);
                    drawBorder(left, top, cellWidth + gridLineWidth, gridLineWidth, styleImpl.getBorderLine(Border.TOP), styleImpl.getBorderColour(Border.TOP), canvas);
                    drawBorder(left + cellWidth, top, gridLineWidth, cellHeight + gridLineWidth, styleImpl.getBorderLine(Border.RIGHT), styleImpl.getBorderColour(Border.RIGHT), canvas);
                    drawBorder(left, top + cellHeight, cellWidth + gridLineWidth, gridLineWidth, styleImpl.getBorderLine(Border.BOTTOM), styleImpl.getBorderColour(Border.BOTTOM), canvas);

                    if (shouldRestore)
                      canvas.restoreToCount(canvasSaved);
                  }

                // Images are drawn after cells and borders, so they cover them but stay under the
                // headers.
                for (int i = 0; i < model.getNumberOfImages(); i++) {
                  Image picture = model.getDrawing(i);

                  double cellX = picture.getColumn();
                  double cellY = picture.getRow();
                  // An anchor column of 2.5 with columnOffsets 100 and 180 for that column places
                  // the image at 100 + 0.5 * 80 = 140.
                  int col = (int) cellX;
                  int row = (int) cellY;

                  // The fractional part of the anchor is an offset within the cell
                  int x = (int) (columnOffsets[col] + ((cellX % 1) * (columnOffsets[col + 1] - columnOffsets[col])));
                  int y = (int) (rowOffsets[row] + ((cellY % 1) * (rowOffsets[row + 1] - rowOffsets[row])));
                  // Image size comes from the picture's size in points, scaled by these fixed
                  // factors and the grid line width.
                  int width = (int) (1.19f * picture.getWidth(LengthUnit.POINTS) * gridLineWidth);
                  int height = (int) (1.29f * picture.getHeight(LengthUnit.POINTS) * gridLineWidth);

                  // Frozen or unfrozen placement follows the anchor cell only, whatever cells the
                  // image extends over.
                  x = col < frozenColumns ? currentX + x : x + unfrozenOffsetX;
                  y = row < frozenRows ? currentY + y : y + unfrozenOffsetY;

                  boolean isVisible = isInRange(x, width, col < frozenColumns, currentX, offsetMaxX, frozenColumnsWidth)
                      && isInRange(y, height, row < frozenRows, currentY, offsetMaxY, frozenRowsHeight);

                  // Offscreen images release their bitmap memory, so they are decoded again when
                  // they come back into view.
                  if (!isVisible) {
                    if (bitmapCache.containsKey(i)) {
                      bitmapCache.get(i).recycle();
                      bitmapCache.remove(i);
                    }
                    continue;
                  }

                  Bitmap bitmap;
                  if (bitmapCache.containsKey(i)) {
                    bitmap = bitmapCache.get(i);
                  } else {
                    // Decoding happens lazily on the first visible frame and is cached by index.
                    byte[] bytes = picture.getImageData();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    bitmapCache.put(i, bitmap);
                  }

                  // Clips images out of the frozen band on the axes where their anchor is
                  // unfrozen, as for cells.
                  scratchRect.set(col < frozenColumns ? 0 : frozenColumnsWidth,
                      row < frozenRows ? 0 : frozenRowsHeight,
                      getMeasuredWidth(), getMeasuredHeight());
                  scratchRect.offset(currentX, currentY);
                  int canvasSaved = canvas.save();
                  canvas.clipRect(scratchRect);

                  // scratchRect is reused for the source rectangle only after the clip has been
                  // applied, so drawing the whole bitmap into destRect scales it to the computed
                  // size.
                  scratchRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                  destRect.set(x, y, x + width, y + height);

                  canvas.drawBitmap(bitmap, scratchRect, destRect, paint);
                  canvas.restoreToCount(canvasSaved);
                }

                String label;

                // Draw column headers
                // Draw from the last index toward the first, so earlier headers end up on top
                for (int column = columns - 1; column >= 0; column--) {
                  // Column headers are drawn at currentY so they stay at the top edge however far
                  // the sheet is scrolled.
                  int x = columnOffsets[column];
                  int width = columnOffsets[column + 1] - x;

                  x = column < frozenColumns ? currentX + x : x + unfrozenOffsetX;

                  if (!isInRange(x, width, column < frozenColumns, currentX, offsetMaxX, frozenColumnsWidth))
                    continue;

                  // A grey rectangle forms the outline and a lighter one inset by a grid line
                  // forms the fill.
                  paint.setColor(0xFFCCCCCC);
                  canvas.drawRect(x - gridLineWidth, currentY, x + width, currentY + columnHeaderHeight, paint);
                  paint.setColor(0xFFF3F3F3);
                  canvas.drawRect(x, currentY + gridLineWidth, x + width - gridLineWidth, currentY + columnHeaderHeight - gridLineWidth, paint);
                  paint.setColor(Color.BLACK);

                  // Header keys use row -1, such as "3:-1", so their layouts never share cache
                  // entries with content cells.
                  String ref = cellRef(column, -1);

                  /* Get the letter in the column num system base 26.
                   *
                   * Example 52 = AZ
                   * Example 53 = BA
                   * Example 78 = BZ
                   * */
                  label = "";
                  int maxLetters = 26;
                  int adjusted = column + 1;

                  // Builds the label from the last letter backwards, treating a remainder of 0 as
                  // Z; for 27, posInBase is 1 giving "A", adjusted becomes 1, and the final step
                  // prefixes another "A" to give "AA".
                  while (adjusted > maxLetters) {
                    int posInBase = adjusted % maxLetters;

                    if (posInBase == 0)
                      posInBase = maxLetters;

                    adjusted = (adjusted - posInBase) / maxLetters;
                    label = "0ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(posInBase) + label;
                  }

                  // Index 0 of the letter string is never reached, since posInBase is in 1 to 26
                  // and adjusted is at most 26 here; column index 0 gives adjusted 1 and the label
                  // "A".
                  if (adjusted != 0)
                    label = "0ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(adjusted) + label;

                  // Header text uses the null style, so it is centred in default black.
                  drawCell(ref, x, currentY, width, columnHeaderHeight, label, false, null, canvas);
                }

                // Draw row headers
                for (int row = rows - 1; row >= 0 ; row--) {
                  // Row headers are drawn at currentX, pinning them to the left edge.
                  int y = rowOffsets[row];
                  int height = rowOffsets[row + 1] - y;

                  y = row < frozenRows ? currentY + y : y + unfrozenOffsetY;

                  if (!isInRange(y, height, row < frozenRows, currentY, offsetMaxY, frozenRowsHeight))
                    continue;

                  paint.setColor(0xFFCCCCCC);
                  canvas.drawRect(currentX, y - gridLineWidth, currentX + rowHeaderWidth, y + height, paint);
                  paint.setColor(0xFFF3F3F3);
                  canvas.drawRect(currentX + gridLineWidth, y, currentX + rowHeaderWidth - gridLineWidth, y + height - gridLineWidth, paint);
                  paint.setColor(Color.BLACK);

                  // The key appends the row to cellRef(-1, row), so row 5 uses "-1:55"; the label
                  // is the one-based row number.
                  drawCell(cellRef(-1, row) + row, currentX, y, rowHeaderWidth, height, "" + (row + 1), false, null, canvas);
                }

                // The corner box is drawn after both header strips and covers the spot where they
                // cross.
                paint.setColor(0xFFCCCCCC);
                canvas.drawRect(currentX, currentY, currentX + rowHeaderWidth, currentY + columnHeaderHeight, paint);
                paint.setColor(0xFFF3F3F3);
                canvas.drawRect(currentX + gridLineWidth, currentY + gridLineWidth, currentX + rowHeaderWidth - gridLineWidth, currentY + columnHeaderHeight - gridLineWidth, paint);

                // Draw the lines separating the frozen area
                paint.setColor(0xFFCCCCCC);

                // Separators are drawn only when something is frozen; each reaches from the frozen
                // band's edge across the unfrozen offset.
                if (frozenColumns > 0)
                  canvas.drawRect(currentX + frozenColumnsWidth - gridLineWidth, currentY, currentX + frozenColumnsWidth + unfrozenOffsetX, offsetMaxY, paint);

                if (frozenRows > 0)
                  canvas.drawRect(currentX, currentY + frozenRowsHeight - gridLineWidth, offsetMaxX, currentY + frozenRowsHeight + unfrozenOffsetY, paint);

                // Drops layouts for keys that were not drawn in this frame.
                for (String key : unusedLayoutKeys)
                  layoutCache.remove(key);

                unusedLayoutKeys.clear();

                System.gc();
                // A running fling keeps the inner loop drawing; once it finishes, the thread waits
                // for the next requestRedraw.
                requestRedraw = !scroller.isFinished();
                unlockCanvasAndPost(canvas);
              }
            }
          }
        });

        thread.start();
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the render loop, then waits for the thread to leave it, retrying the join if the
        // wait is interrupted.
        running.set(false);
        boolean retry = true;

        while (retry) {
          try {
            thread.join();
            retry = false;
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        // Returning true tells the view the SurfaceTexture may be released, which is why the
        // render thread must have stopped first.
        return true;
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture surface) {
      }
    });
  }

  /**
   * Only sets the flag; the render thread picks it up on its next poll.
   */
  public void requestRedraw() {
    redrawRequested.set(true);
  }

  @Override
  public void invalidate() {
    super.invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A new touch stops any running fling so the content follows the finger.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      scroller.forceFinished(true);

    // Both detectors see every event so scrolling and pinch zoom can be recognised from the same
    // stream.
    gestureDetector.onTouchEvent(event);
    scaleDetector.onTouchEvent(event);

    // Returning true keeps the view receiving the rest of the gesture.
    return true;
  }

  @Override
  public void scrollBy(int x, int y) {
    // Starting from 0,0 with the clamped target as the delta and a zero duration moves the
    // scroller straight to that position; with currX 100, x 50 and a limit of 120 it lands on 120.
    scroller.startScroll(0, 0, (int) clamp(scroller.getCurrX() + x, 0, maxScrollX()), (int) clamp(scroller.getCurrY() + y, 0, maxScrollY()), 0);
    scroller.computeScrollOffset();
    requestRedraw();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Becoming visible requests a frame so the surface shows current content.
    if (visibility == View.VISIBLE)
      requestRedraw();
  }
}
