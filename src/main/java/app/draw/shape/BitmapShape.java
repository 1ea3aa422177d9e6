/*
 * Sets up fill painting for a picture shape from its picture reference. updateMatrix rebuilds the
 * fill chain from the model's picture and then runs the inherited update. configureFillPaint
 * resolves that chain to an image part and a bitmap sized to the shape, and tiles the bitmap as a
 * shader on the paint. Because configureFillPaint reads fill, updateMatrix must have run before
 * it.
 */
package app.draw.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.text.style.PictureShape;
import app.slide.ImagePart;
import app.slide.Page;
import app.text.measure.UnitConverter;
import app.style.Info;
import app.style.RangeValue;

/**
 * 位图形状。
 * 
 */
public final class BitmapShape extends ShapeDrawable {

  /** 填充。 */
  public ValueChain fill;

  /**
   * 构造位图形状。
   * 
   * @param host
   *          文档宿主。
   * @param context
   *          页面。
   * @param shape
   *          图形模型。
   * @param scale
   *          父尺寸。
   */
  public BitmapShape(UnitConverter host, Page context,
      PictureShape shape, ScaleSource scale) {
    super(host, context, shape, scale);
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ShapeDrawable#configureFillPaint(android.graphics.Paint)
   */
  @Override
  public final void configureFillPaint(Paint paint) {
    super.configureFillPaint(paint);
    // The resolved value carries the image reference in context and an optional alpha in info. If
    // no image part is found, the paint keeps whatever the inherited setup gave it.
    RangeValue r = (RangeValue) this.fill.resolveValue();
    Info alpha = r.info;
    ImagePart image = this.context.document.getImagePart(r.context);
    if (null != image) {
      // The bitmap is requested at the shape's own width and height from getPivotX and getPivotY,
      // truncated to ints.
      Bitmap bitmap = this.host.spacing.loadScaledBitmap(image,
          r.context, (int) getPivotX(), (int) getPivotY());
      if (null != bitmap) {
        // An opaque white base colour keeps the shader's pixels from being faded by an alpha left
        // over from the inherited setup. setAlpha below can still lower it.
        paint.setColor(Color.WHITE);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT,
            Shader.TileMode.REPEAT));
        if (null != alpha) {
          // alpha.value is in thousandths of a percent, so 50000 gives 50000/1000/100 = 0.5, times
          // 255 = 127.5, which becomes 127.
          paint.setAlpha((int) (alpha.value / 1000f / 100 * 0xff));
        }
      } else {
        // 填充透明
        paint.setColor(Color.TRANSPARENT);
      }
    }
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ShapeDrawable#updateMatrix()
   */
  @Override
  public final void updateMatrix() {
    PictureShape pShape = (PictureShape) this.model;
    // fill is rebuilt here, before the inherited update, so that configureFillPaint later resolves
    // the current picture of the model.
    this.fill = new ValueChain(pShape.picture);
    super.updateMatrix();
  }
}
