/*
 * Holds the state shared by drawable shapes: the model, a chained style lookup over its
 * properties, the parent scale source and a placement matrix. Positions and sizes come from the
 * properties, converted by host.toEmu and multiplied by the parent's base width or height. The
 * constructor and refresh build the matrix, and draw pre-concatenates it onto the canvas matrix.
 * bindTo links the style lookup to a parent's properties and rebuilds the matrix.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.text.style.Shape;
import app.slide.Page;
import app.text.measure.UnitConverter;
import app.style.BooleanValue;
import app.style.DefaultIntValue;
import d.f.b.e.o.tableprops.ChainedStyleLookup;

/**
 * 形状。
 * 
 */
public abstract class ShapeView {

  /** 宿主。 */
  public UnitConverter host;
  /** 容器。 */
  public Page context;
  /** 模型。 */
  public Shape model;
  /** 属性。 */
  public ChainedStyleLookup props;
  /** 父尺寸。 */
  public ScaleSource scale;
  /** 位置矩阵。 */
  public Matrix matrix;
  /** 画笔。 */
  public Paint paint;

  /**
   * 构造形状。
   * 
   * @param host
   *          宿主。
   * @param context
   *          容器。
   * @param shape
   *          形状。
   * @param scale
   *          父尺寸。
   */
  public ShapeView(UnitConverter host, Page context,
      Shape shape, ScaleSource scale) {
    this.host = host;
    this.context = context;
    this.model = shape;
    // Style lookups go through this chain; bindTo can later set a parent to fall back on.
    this.props = new ChainedStyleLookup(shape.properties);
    this.scale = scale;
    this.matrix = new Matrix();
    // TODO初始画笔
    this.paint = new Paint();
    this.paint.setColor(Color.RED);
    paint.setStyle(Paint.Style.STROKE);
    // The constructor already calls the scale source here, so that source must answer getScaleX
    // and getScaleY by this point.
    this.updateMatrix();
  }

  /**
   * 更新位置矩阵。
   */
  private void updateMatrix() {
    ChainedStyleLookup props = this.props;
    // The x and y offsets use properties 2004 and 2005, and the size uses 2006 and 2007, each
    // multiplied by the parent's base size.
    double boundsX = host.toEmu(props
        .getIntValue(2004));
    float x = (float) (boundsX * this.getBaseWidth());
    double boundsY = host.toEmu(props
        .getIntValue(2005));
    float y = (float) (boundsY * this.getBaseHeight());
    float w = this.getPivotX();
    float h = this.getPivotY();
    DefaultIntValue r = (DefaultIntValue) props
        .lookupStyle(2001);
    // Rotation is stored in sixty-thousandths of a degree: 5400000 gives 90.
    float rotate = r.angle / 60000f;
    this.matrix.reset();
    BooleanValue flipH = ((BooleanValue) props
        .lookupStyle(2002));
    // Flips are applied first, about the centre of the unplaced box. For w = 100, a horizontal
    // flip about x = 50 maps 0 to 100. A zero or negative size skips the flip.
    if (flipH.sameAs(BooleanValue.TRUE) && w > 0) {
      this.matrix.postScale(-1f, 1f, w / 2, 0);
    }
    BooleanValue flipV = ((BooleanValue) props
        .lookupStyle(2003));
    if (flipV.sameAs(BooleanValue.TRUE) && h > 0) {
      this.matrix.postScale(1f, -1f, 0, h / 2);
    }
    // The order matters: flip in local space, then move the box to (x,y), then rotate about its
    // centre in parent space, (x+w/2, y+h/2).
    this.matrix.postTranslate(x, y);
    this.matrix.postRotate(rotate, x + w / 2, y + h / 2);
  }

  /**
   * 绑定到父形状。
   * 
   * @param parent
   *          父形状。
   */
  public void bindTo(ShapeView parent) {
    // This check runs before anything changes, so a model without geometry leaves the shape
    // untouched.
    doc.util.Strings.checkState(this.model.hasGeometry());
    // Style lookups now fall back to the parent's properties, so the matrix is rebuilt and the
    // view is redrawn.
    this.props.parent = parent.props;
    this.updateMatrix();
    this.host.view.invalidate();
  }

  /**
   * 得到宽度。
   * 
   * @return 返回宽度。
   */
  public final float getPivotX() {
    ChainedStyleLookup props = this.props;
    double pX = host
        .toEmu(props.getIntValue(2006));
    // The width is property 2006 converted and scaled by the parent base width. It is used both as
    // the size and as the flip and rotation pivot span.
    return (float) (pX * this.getBaseWidth());
  }

  /**
   * 得到高度。
   * 
   * @return 返回高度。
   */
  public final float getPivotY() {
    ChainedStyleLookup props = this.props;
    double pY = host
        .toEmu(props.getIntValue(2007));
    return (float) (pY * this.getBaseHeight());
  }

  /**
   * 刷新自身。
   */
  public void refresh() {
    this.updateMatrix();
  }

  public void draw(Canvas canvas) {
    // The own matrix is pre-concatenated so that shape coordinates map through it first. No save
    // is made here, so callers must restore the canvas.
    Matrix canvasMatrix = canvas.getMatrix();
    canvasMatrix.preConcat(this.matrix);
    canvas.setMatrix(canvasMatrix);
  }

  public final double getBaseWidth() {
    // The base size is whatever the scale source reports: 1 for UnitScale, or the chained group
    // extent for a child of a group.
    return this.scale.getScaleX();
  }

  public final double getBaseHeight() {
    return this.scale.getScaleY();
  }

  /*
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "ShapeView [shape=" + this.model + "]";
  }
}
