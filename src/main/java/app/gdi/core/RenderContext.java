/*
 * Holds the drawing state that records share during playback: a canvas over the target bitmap,
 * stroke, fill and text paints, the current and clip paths, an object table keyed by integer
 * handle, and the window and viewport mapping. setBitmap needs bounds set first. It creates the
 * canvas and the default paints, then calls updateMatrix, which turns the mapping fields into the
 * canvas matrix; changes to those fields take effect only when updateMatrix runs again. While a
 * separate clip path is active, strokePath and fillPath add shapes to it instead of drawing.
 */
package app.gdi.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextPaint;
import android.util.Log;

import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;
import app.emf.reader.RenderOptions;
import app.gdi.constants.MapMode;
import app.gdi.constants.RasterOp;
import d.f.a.d.records.TextAlignment;
import app.gdi.text.PathShape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

public class RenderContext {
  public int backgroundMode;
  public Rect bounds;
  public Canvas canvas;
  /**
   * Canvas matrix captured in setBitmap. updateMatrix starts from a copy of it each time, so
   * repeated calls do not compound.
   */
  public Matrix baseMatrix;
  public Bitmap bitmap;
  public Paint fillPaint;
  public Paint strokePaint;
  public TextPaint textPaint;
  /**
   * When non-null, strokePath and plain fillPath apply this to the caller's path in place before
   * drawing.
   */
  public Matrix transform;
  public Path.FillType fillType;
  public Path path;
  public Path clipPath;
  public int textColor;
  public float[] matrixValues = new float[9];
  /**
   * Handle-to-object table. Its keys must be Integer, because saveObject casts them.
   */
  public HashMap objects = new HashMap();
  public Stack stateStack = new Stack();
  /**
   * When true, updateMatrix takes the bounds from the reader's min/max extent instead of from
   * bounds.
   */
  public boolean originAdjust = false;
  /**
   * Set this true with a non-null pattern to make fillPath tile pattern over the shape.
   * setFillPaint clears it.
   */
  public boolean useFillPattern = false;
  public Bitmap pattern = null;
  public float scaleX = 1.0F;
  public float scaleY = 1.0F;
  public Point windowOrigin = null;
  public Point viewportOrigin = null;
  public Rect windowExtent = null;
  public Rect viewportExtent = null;
  public RasterOp rasterOp = RasterOp.R2_COPYPEN;
  public int textAlign;
  public MapMode mapMode;
  /**
   * Both rotation and angle are in degrees, and drawTextRecord applies both about the text origin.
   */
  public float rotation;
  public float angle;
  public boolean hasClipPath;
  public int stateDepth;
  public ByteSource source;
  public RenderOptions options;

  public RenderContext(ByteSource src, RenderOptions opt) {
    source = null;
    textAlign = 0;
    mapMode = MapMode.MM_TEXT;
    rotation = 0.0F;
    angle = 0.0F;
    hasClipPath = false;
    stateDepth = 1;
    source = src;
    options = opt;
  }

  /**
   * Copies the reader's recorded minX/minY/maxX/maxY into bounds, truncated to int. A zero width
   * or height is widened by 10 so later divisions get a non-zero divisor; for example, minX = maxX
   * = 50 gives left 50 and right 60. source must be a BinaryReader.
   */
  private void applyBounds(Rect bounds) {
    BinaryReader reader = (BinaryReader) source;
    bounds.left = (int) reader.minX;
    bounds.top = (int) reader.minY;
    bounds.right = (int) reader.maxX;
    bounds.bottom = (int) reader.maxY;
    if (bounds.left == bounds.right) {
      bounds.right = bounds.right + 10;
    }
    if (bounds.top == bounds.bottom) {
      bounds.bottom = bounds.bottom + 10;
    }
  }

  /**
   * Picks the lowest handle, from 0 up to the largest key, that is absent or maps to null; if
   * there is none, it uses one past the largest. Keys {0, 1, 3} give 2, keys {0, 1, 2} give 3, and
   * an empty table gives 0.
   */
  public final int saveObject(RecordRenderer obj) {
    Set keys = this.objects.keySet();
    int max = 0;
    Iterator this_iter = keys.iterator();
    while (this_iter.hasNext()) {
      int val = (Integer) this_iter.next();
      if (val > max) {
        max = val;
      }
    }
    // lowest free handle, or one past the highest
    int index = -1;
    int i = 0;
    while (true) {
      if (i > max)
        break;
      if (!keys.contains(i) || this.objects.get(i) == null) {
        index = i;
        break;
      }
      ++i;
    }
    if (index < 0) {
      index = max + 1;
    }
    putObject(index, obj);
    return index;
  }

  public final void putObject(int handle, RecordRenderer object) {
    objects.put(handle, object);
  }

  /**
   * Requires bounds to be set. The canvas, the default black paints, the EVEN_ODD fill type and a
   * clip covering the whole bitmap all start fresh, and any earlier path and clip path are
   * dropped.
   */
  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
    this.canvas = new Canvas(bitmap);

    Paint clearBg = new Paint();
    clearBg.setColor(Color.TRANSPARENT);
    canvas.drawPaint(clearBg);

    this.baseMatrix = canvas.getMatrix();
    this.scaleX = ((float) canvas.getWidth()) / bounds.width();
    this.scaleY = ((float) canvas.getHeight()) / bounds.height();
    this.updateMatrix();
    this.clipPath = null;
    this.path = null;
    this.fillType = Path.FillType.EVEN_ODD;
    this.strokePaint = new Paint();
    this.strokePaint.setColor(Color.BLACK);
    this.strokePaint.setDither(false);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.fillPaint = new Paint();
    this.fillPaint.setColor(Color.BLACK);
    this.textPaint = new TextPaint();
    this.textPaint.setColor(Color.BLACK);
    this.resetClip();
  }

  /**
   * Installing a plain paint turns pattern fills off.
   */
  public final void setFillPaint(Paint paint) {
    this.fillPaint = paint;
    this.useFillPattern = false;
  }

  /**
   * The rect is mapped to device pixels through the current matrix and compared with the bitmap
   * area. It replaces the clip only when the two overlap; otherwise the earlier clip stays.
   */
  public final void clipRect(Rect clipRect) {
    Matrix currentMatrix = canvas.getMatrix();
    RectF boundsRectF = new RectF(clipRect);
    currentMatrix.mapRect(boundsRectF);
    RectF clipRectangleF = new RectF(0.0F, 0.0F, ((float) canvas.getWidth()), ((float) canvas.getHeight()));
    if (boundsRectF.intersects(boundsRectF, clipRectangleF)) {
      canvas.clipRect(clipRect, Region.Op.REPLACE);
    }
  }

  public void drawText(PathShape shape) {
    this.drawTextRecord(shape, 1.0F);
  }

  /**
   * Horizontal alignment checks center before right, so a value with both flags set centres the
   * text.
   */
  public final void drawTextRecord(PathShape shape, float scaleX) {
    if ((textAlign & TextAlignment.TA_CENTER.value) == 0) {
      if ((textAlign & TextAlignment.TA_RIGHT.value) == 0) {
        textPaint.setTextAlign(Paint.Align.LEFT);
      } else {
        this.textPaint.setTextAlign(Paint.Align.RIGHT);
      }
    } else {
      this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    int y;
    // Baseline alignment draws at origin.y, and bottom alignment lifts the baseline by the font's
    // bottom metric. Otherwise the origin is taken as the top, so origin.y 100 with text size 12
    // puts the baseline at 112.
    if ((textAlign & TextAlignment.TA_BASELINE.value) == 0) {
      if ((textAlign & TextAlignment.TA_BOTTOM.value) == 0) {
        y = (int) ((float) shape.origin.y + textPaint.getTextSize());
      } else {
        y = (int) ((float) shape.origin.y - textPaint.getFontMetrics().bottom);
      }
    } else {
      y = shape.origin.y;
    }

    // The matrix is saved so the rotations below can be undone at the end. rotate(360 - rotation)
    // turns the text counterclockwise; for example, rotation 90 becomes a 270-degree clockwise
    // turn.
    Matrix oldMatrix = canvas.getMatrix();
    if (rotation % 360.0F != 0.0F) {
      canvas.rotate(360.0F - rotation, shape.origin.x, shape.origin.y);
    }

    if (angle % 360.0F != 0.0F) {
      canvas.rotate(360.0F - angle, shape.origin.x, shape.origin.y);
    }

    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(textColor);
    Rect bounds = new Rect();
    textPaint.getTextBounds(shape.getName(), 0, shape.getName().length(), bounds);
    float[] width = new float[1];
    String text = shape.getName();
    if (text.length() > 0) {
      textPaint.getTextWidths("" + text.charAt(text.length() - 1), width);
    }

    // A scaleX other than 1 changes the text size only for this draw, and the size is restored
    // afterwards.
    float originalTextSize = textPaint.getTextSize();
    if (scaleX != 1.0F) {
      textPaint.setTextSize(originalTextSize * scaleX);
    }

    if (shape.flags > 0 && shape.getName().length() > 0) {
      float[] indices = new float[2 * shape.getName().length()];
      indices[0] = (float) shape.origin.x;
      indices[1] = y;

      for (int i = 2; i < indices.length; i += 2) {
        indices[i] = indices[i - 2] + shape.indices[i / 2 - 1];
        indices[i + 1] = indices[i - 1];
      }
    }

    canvas.drawText(shape.getName(), (float) shape.origin.x, (float) y, textPaint);
    this.textPaint.setTextSize(originalTextSize);
    canvas.setMatrix(oldMatrix);
  }


  /**
   * When a clip path is active and is not the path itself, the path is added to the clip unless
   * allowReclipPaths is set. A transparent stroke colour draws nothing.
   */
  public final void strokePath(Path path, boolean allowReclipPaths) {
    if (path != null) {
      if (this.hasClipPath && this.clipPath != null && this.clipPath != path && !allowReclipPaths) {
        this.clipPath.addPath(path);
      } else if (this.strokePaint.getColor() != Color.TRANSPARENT) {
        if (transform != null) {
          path.transform(transform);
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(false);
        applyRasterOp(strokePaint);
        // keep strokes at least one device pixel wide
        if (this.strokePaint.getStrokeWidth() > 0.0F) {
          // If the width is under one pixel on both of the matrix's scale entries, it becomes 1
          // over the smaller scale: width 0.5 with scales 0.8 and 1.5 becomes 1.25. The new width
          // stays on strokePaint for later strokes, and a width of 0 is left alone.
          float strokeWidth = this.strokePaint.getStrokeWidth();
          this.canvas.getMatrix().getValues(matrixValues);
          if (matrixValues[0] * strokeWidth < 1.0F && strokeWidth * matrixValues[4] < 1.0F) {
            float scaleY;
            if (matrixValues[0] < matrixValues[4]) {
              scaleY = matrixValues[0];
            } else {
              scaleY = matrixValues[4];
            }

            this.strokePaint.setStrokeWidth(1.0F / scaleY);
          }
        }

        this.canvas.drawPath(path, this.strokePaint);
      }
    } else {
      Log.w("RENDER", "stroke: path is null!");
    }
  }

  /**
   * Collects into the clip path under the same rule as strokePath. Otherwise a plain fill draws
   * with fillPaint. A pattern fill draws only when pattern is non-null, and it throws
   * NullPointerException when options is null.
   */
  public final void fillPath(Path path, boolean allowReclipPaths) {
    if (path != null) {
      boolean overClip = this.hasClipPath && this.clipPath != null && this.clipPath != path;
      if (overClip && !allowReclipPaths) {
        this.clipPath.addPath(path);
        return;
      }

      if (!useFillPattern) {
        if (this.transform != null) {
          path.transform(this.transform);
        }

        applyRasterOp(fillPaint);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, fillPaint);
        return;
      } else if (pattern != null) {
        canvas.save();
        canvas.clipPath(path);
        Matrix matrix = canvas.getMatrix();
        RectF boundsRectF = new RectF();
        path.computeBounds(boundsRectF, true);
        // boundsRectF now holds the path's extent in device pixels, which sets the size of the
        // tile bitmap.
        matrix.mapRect(boundsRectF);
        int fillWidth = (int) boundsRectF.width();
        int fillHeight = (int) boundsRectF.height();
        if (options == null) {
          throw new NullPointerException();
        }
        Bitmap patternFill = Bitmap.createBitmap(fillWidth, fillHeight, Bitmap.Config.ARGB_4444);
        Canvas patternCanvas = new Canvas(patternFill);
        Rect rect = new Rect();

        // tile the pattern bitmap over the filled area
        for (int x = 0; x < patternFill.getWidth(); x += pattern.getWidth()) {
          for (int y = 0; y < patternFill.getHeight(); y += pattern.getHeight()) {
            rect.left = x;
            rect.right = pattern.getWidth() + x;
            rect.top = y;
            rect.bottom = pattern.getHeight() + y;
            patternCanvas.drawBitmap(pattern, null, rect, null);
          }
        }

        // An identity matrix lets the device-pixel bounds be used directly, and floor and ceil
        // cover every partly touched pixel. The restore below brings back the earlier matrix and
        // clip.
        canvas.setMatrix(new Matrix());
        canvas.drawBitmap(patternFill, null, new Rect((int) Math.floor(boundsRectF.left), (int) Math.floor(boundsRectF.top), (int) Math.ceil(boundsRectF.right),
                (int) Math.ceil(boundsRectF.bottom)), null);
        patternFill.recycle();
        canvas.restore();
      }
    } else {
      Log.w("RENDER", "fill: path is null!");
    }
  }


  /**
   * A null or unlisted operation only forces black. R2_BLACK and R2_WHITE force their colour,
   * R2_NOP takes the stroke colour, R2_XORPEN blends with XOR, and R2_COPYPEN and R2_NOTCOPYPEN
   * keep the paint's colour. Every listed case sets a Porter-Duff mode.
   */
  public final void applyRasterOp(Paint paint) {
    if (rasterOp == null) {
      paint.setColor(Color.BLACK);
      return;
    }
    switch (rasterOp) {
      case R2_BLACK:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(Color.BLACK);
        break;
      case R2_COPYPEN:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(paint.getColor());
        break;
      case R2_NOP:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(strokePaint.getColor());
        break;
      case R2_NOTCOPYPEN:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        break;
      case R2_XORPEN:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        break;
      case R2_WHITE:
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        paint.setColor(Color.WHITE);
        break;
      default:
        paint.setColor(Color.BLACK);
    }
  }



  /**
   * The identity matrix makes the clip exactly the bitmap's pixel area, and the previous matrix is
   * put back afterwards.
   */
  public final void resetClip() {
    Matrix old = canvas.getMatrix();
    canvas.setMatrix(new Matrix());
    canvas.clipRect(new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), Region.Op.REPLACE);
    canvas.setMatrix(old);
  }

  /**
   * Builds the canvas matrix from baseMatrix by translating by minus the chosen origin, then
   * scaling so the chosen width and height fill the canvas. Outside MM_ANISOTROPIC, a window
   * origin and extent take priority over a viewport pair. Under MM_ANISOTROPIC with both extents
   * set, an extra factor of viewport over window multiplies the scale. The translation is divided
   * by that factor, so its pixel offset stays the same.
   */
  public final void updateMatrix() {
    Matrix newMatrix = new Matrix(baseMatrix);
    Rect boundsFinal = new Rect(bounds);
    int left = -bounds.left;
    int top = -bounds.top;
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    if (originAdjust) {
      applyBounds(boundsFinal);
      left = -boundsFinal.left;
      top = -boundsFinal.top;
    }

    // Example: a 200 by 100 canvas with window origin (10, 20) and extent 400 by 200 gives a
    // translation of (-10, -20) and a scale of 0.5, so point (410, 220) maps to the corner (200,
    // 100).
    if (mapMode != MapMode.MM_ANISOTROPIC) {
      if (windowOrigin != null && windowExtent != null) {
        boundsFinal.left = windowOrigin.x;
        boundsFinal.top = windowOrigin.y;
        boundsFinal.right = boundsFinal.left + windowExtent.width();
        boundsFinal.bottom = windowOrigin.y + windowExtent.height();
        left = -boundsFinal.left;
        top = -boundsFinal.top;
      } else if (viewportOrigin != null && viewportExtent != null) {
        boundsFinal.left = viewportOrigin.x;
        boundsFinal.top = viewportOrigin.y;
        boundsFinal.right = boundsFinal.left + viewportExtent.width();
        boundsFinal.bottom = viewportOrigin.y + viewportExtent.height();
        left = -boundsFinal.left;
        top = -boundsFinal.top;
      }
    } else if (viewportExtent != null && windowExtent != null) {
      if (windowExtent.width() != 0 && viewportExtent.width() != 0) {
        scaleX = ((float) viewportExtent.width()) / windowExtent.width();
        left = (int) ((float) left / scaleX);
      }

      if (windowExtent.height() != 0 && viewportExtent.height() != 0) {
        scaleY = ((float) viewportExtent.height()) / windowExtent.height();
        top = (int) ((float) top / scaleY);
      }
    } else if (!originAdjust) {
      Rect checkBounds = new Rect();
      applyBounds(checkBounds);
      if (checkBounds.width() < boundsFinal.width() / 2.0F && checkBounds.height() < boundsFinal.height() / 2.0F) {
        if (viewportExtent != null || windowExtent != null) {
          boundsFinal = checkBounds;
          left = -checkBounds.left;
          top = -checkBounds.top;
        }
      }
    }

    this.scaleX = ((float) canvas.getWidth()) / boundsFinal.width();
    this.scaleY = ((float) canvas.getHeight()) / boundsFinal.height();
    newMatrix.postTranslate((float) left, (float) top);
    newMatrix.postScale(scaleX * this.scaleX, scaleY * this.scaleY);
    canvas.setMatrix(newMatrix);
  }
}
