/*
 * Draws a group of shapes as one shape that holds child shape views. Its own scale factors are the
 * ratio of its extent to the child coordinate extent, and it acts as the ScaleSource of its
 * children, so their base sizes come from it. An offset matrix shifts the child coordinate origin.
 * draw applies the group's own placement and then that offset before drawing each child, and
 * refresh updates the group first and then each child.
 */
package app.draw.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import app.text.style.Shape;
import app.slide.Page;
import app.text.measure.UnitConverter;
import d.f.b.e.o.tableprops.ChainedStyleLookup;
import app.render.DocUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 分组形状。
 * 
 */
public class GroupShape extends ShapeView
    implements ScaleSource {

  /** 子形状。 */
  public List children;
  /** X轴比例。 */
  public double scaleX;
  /** Y轴比例。 */
  public double scaleY;
  /** 偏移矩阵。 */
  public Matrix offsetMatrix;

  /**
   * 构造分组形状。
   * 
   * @param host
   *          文档宿主。
   * @param shape
   *          组形状模型。
   * @param context
   *          上下文。
   */
  public GroupShape(UnitConverter host, Page context,
      app.text.style.GroupShape shape, ScaleSource scale) {
    super(host, context, shape, scale);
    ChainedStyleLookup props = this.props;
    // 计算缩放比例
    float dx = props.getIntValue(2010);
    // Properties 2010 and 2011 give the child coordinate extent. A zero extent leaves the scale at
    // 1 rather than dividing by zero.
    float dy = props.getIntValue(2011);
    // For example, a width property of 200 over a child extent of 100 gives scaleX = 2.0.
    scaleX = 1.0f;
    if (dx != 0)
      scaleX = (props.getIntValue(2006) / (double) dx);
    scaleY = 1.0f;
    if (dy != 0)
      scaleY = (props.getIntValue(2007) / (double) dy);
    // The scale factors are set before the children are created, because each child's constructor
    // computes its matrix through this group's getScaleX and getScaleY.
    children = new ArrayList();
    // 按需加载子对象
    if (shouldLoadChildren())
      for (Iterator i = shape.childIterator(); i.hasNext();) {
        Shape child = (Shape) i.next();
        // Each child is built with this group as its ScaleSource.
        children.add(DocUtils.createShape(host, context, child, this));
      }
    this.updateOffset();
  }

  /**
   * 更新偏移。
   */
  public final void updateOffset() {
    ChainedStyleLookup props = this.props;
    this.offsetMatrix = new Matrix();
    // The translation is the negated child-origin properties 2008 and 2009, converted and
    // multiplied by the same factor that getScaleX and getScaleY return, so the child origin lands
    // at the group's top-left.
    double pX = -host
        .toEmu(props.getIntValue(2008))
        * (this.getBaseWidth() * this.scaleX);
    double pY = -host
        .toEmu(props.getIntValue(2009))
        * (this.getBaseHeight() * this.scaleY);
    offsetMatrix.setTranslate((float) pX, (float) pY);
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ScaleSource#getScaleX()
   */
  @Override
  public final double getScaleX() {
    // This is the value that children read as their base width. It chains the ancestors' scale
    // with this group's ratio.
    return this.getBaseWidth() * this.scaleX;
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ScaleSource#getScaleY()
   */
  @Override
  public final double getScaleY() {
    return this.getBaseHeight() * this.scaleY;
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ShapeView#bindTo(app.draw.shape.ShapeView)
   */
  @Override
  public final void bindTo(ShapeView parent) {
    // Groups cannot be bound to a parent shape; any call to bindTo throws.
    throw new UnsupportedOperationException();
  }

  /*
   * @see app.draw.shape.ShapeView#refresh()
   */
  @Override
  public final void refresh() {
    super.refresh();
    this.updateOffset();
    // The group's own matrix and offset are refreshed before the children, because the children's
    // refresh reads this group's scale.
    for (ShapeView h : (List<ShapeView>) this.children)
      h.refresh();
  }

  /**
   * 是否加载子对象。
   * 
   * @return 返回是否加载。
   */
  public boolean shouldLoadChildren() {
    return true;
  }

  /**
   * {@inheritDoc}
   * 
   * @see app.draw.shape.ShapeView#draw(android.graphics.Canvas)
   */
  @Override
  public final void draw(Canvas canvas) {
    super.draw(canvas);
    // The group's own matrix was already applied by super.draw. This save restores the canvas
    // after the offset and the children have been drawn.
    canvas.save();
    // 总矩阵
    Matrix matrix = canvas.getMatrix();
    matrix.preConcat(this.offsetMatrix);
    canvas.setMatrix(matrix);
    for (ShapeView h : (List<ShapeView>) children) {
      // Each child replaces the canvas matrix in its draw, so it is wrapped in its own save and
      // restore so that siblings all start from the group's matrix.
      canvas.save();
      h.draw(canvas);
      canvas.restore();
    }
    canvas.restore();
  }
}
