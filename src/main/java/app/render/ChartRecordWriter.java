/*
 * Turns chart style and fill data into numbered entries on a PropertyBag2. The constructor
 * captures the drawing element, its parent element, that parent's renderer and a ShapeState built
 * from them, and the write methods share these. writeLabelProperties writes line settings, then
 * delegates to writeSeriesColor when style property 9 is a ModelNode. writeObjectRecords
 * dispatches on the data's type and, for type 0, writes shape geometry records. Alpha values go
 * through writeScaledValue, which writes only values below 255.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.StringUtil;
import java.util.ArrayList;

public final class ChartRecordWriter
{
  public DrawingElement sheet;
  public BaseElement source;
  public StyleContainer reader;
  public ShapeState evaluator;

  /**
   * The parent element must be a ShapeAccessor, or the cast fails. The ShapeState gets an
   * EmptyModelSource whose model is always null.
   */
  public ChartRecordWriter(DrawingElement frame)
  {
    this.sheet = frame;
    this.source = frame.parentElement;
    this.reader = ((ShapeAccessor)this.source).getRenderer();
    this.evaluator = new ShapeState(new EmptyModelSource((byte)0), new DocumentContext4(this.sheet.getDocument(), null), this.reader);
  }

  /**
   * The color comes from the node's model through the document's printer, or is white when
   * createPrinter returns null. forLine picks the key block: 452/448/449 for a line and
   * 384/385/386 otherwise. The third key of the block receives the alpha, but only when alpha is
   * below 255; alpha 128, for example, is written as toFixed16_16(128 / 255), about 0.502.
   */
  public final void writeSeriesColor(PropertyBag2 writer, ModelNode node, boolean forLine)
  {
    TextStyleSet fontMap = this.sheet.getDocument().createPrinter();
    DrColor color = fontMap != null ? node.getModel().resolveColor(fontMap, null) : DrColor.white;
    int i;
    if (forLine)
    {
      writer.setOwn(452, 0);
      writer.setOwn(448, color);
      i = 449;
    }
    else
    {
      writer.setOwn(384, 0);
      writer.setOwn(385, color);
      i = 386;
    }
    writeScaledValue(i, color.alpha(), writer);
  }

  public final void writeLabelProperties(PropertyBag2 writer, ChartStyle style)
  {
    writer.setOwn(508, Boolean.TRUE);
    if (!MathUtil.isZero(style.getLineWidth())) {
      writer.setOwn(459, MathUtil.toInt(style.getLineWidth()));
    }
    if (style.getFill().getDepth() == 1) {
      writer.set(462, ((DashStyle)style.getFill()).styleIndex);
    }
    writer.setOwn(461, style.getGradientType());
    writer.setOwn(505, ((Boolean)style.getRaw(4)).booleanValue());
    writer.setOwn(471, style.getLayoutMode());
    // The style index is written unless it is 255, or unless it is 1 with a scale of exactly 8.0.
    // So index 1 with scale 8.0 is skipped, while index 1 with scale 4.0 is written to 470.
    if ((style.getStyleIndex() != 255) && ((style.getStyleIndex() != 1) || (!MathUtil.isEqualDouble(style.getScale(), 8.0D)))) {
      writer.setOwn(470, style.getStyleIndex());
    }
    ShapeSpec innerSpec = style.getInnerMargin();
    ShapeSpec outerSpec = style.getOuterMargin();
    boolean outerFirst = false;
    // these part codes write the outer spec first
    switch (this.source.getKind())
    {
      case 41: 
      case 42: 
      case 43: 
      case 44: 
      case 45: 
      case 46: 
      case 47: 
      case 48: 
      case 49: 
      case 50: 
      case 51: 
      case 52: 
      case 61: 
      case 62: 
      case 63: 
      case 77: 
      case 78: 
      case 79: 
      case 80: 
      case 81: 
      case 82: 
      case 83: 
      case 106: 
       outerFirst = true;
    }
    // Both branches write the same six keys; outerFirst only swaps which spec fills 464/467/466
    // and which fills 465/469/468.
    if (outerFirst)
    {
      writer.setOwn(464, outerSpec.kind);
      writer.setOwn(467, outerSpec.sizeMode);
      writer.setOwn(466, outerSpec.alignMode);
      writer.setOwn(465, innerSpec.kind);
      writer.setOwn(469, innerSpec.sizeMode);
      writer.setOwn(468, innerSpec.alignMode);
    }
    else
    {
      writer.setOwn(464, innerSpec.kind);
      writer.setOwn(467, innerSpec.sizeMode);
      writer.setOwn(466, innerSpec.alignMode);
      writer.setOwn(465, outerSpec.kind);
      writer.setOwn(469, outerSpec.sizeMode);
      writer.setOwn(468, outerSpec.alignMode);
    }
    int scale = DateParseHelper.toFixed16_16(style.getScale());
    // A scale whose 16.16 form is zero or negative is not written.
    if (scale > 0) {
      writer.setOwn(460, scale);
    }
    // The cast fails for any property 9 value that is not a ChartData. A null value passes and
    // matches neither the ModelNode nor the PassThroughFilter branch.
    ChartData data = (ChartData)style.getProperty(9);
    ModelNode node = ModelNode.class.isInstance(data) ? (ModelNode)data : null;
    if (node != null)
    {
      writeSeriesColor(writer, node, true);
      TextStyleSet fontMap = this.sheet.getDocument().createPrinter();
      DrColor color = fontMap != null ? node.getModel().resolveColor(fontMap, null) : DrColor.white;
      // Only for source kind 2 with a color other than opaque white is the color also written as
      // four BorderFormat entries, with 508 removed. Every other ModelNode case returns here,
      // before the PassThroughFilter check.
      if ((this.source.getKind() != 2) || (DrColor.sameColor(color, new DrColor(255, 255, 255, 255)))) {
        return;
      }
      BorderFormat border = new BorderFormat(1, 6, color);
      writer.setOwn(4107, border);
      writer.setOwn(4109, border);
      writer.setOwn(4106, border);
      writer.setOwn(4108, border);
      writer.remove(508);
    }
    PassThroughFilter passThrough = PassThroughFilter.class.isInstance(data) ? (PassThroughFilter)data : null;
    if (passThrough != null) {
      writer.setOwn(508, Boolean.FALSE);
    }
  }

  /**
   * The loop repeats only for type 6, where the data is replaced and dispatched again. Type 0
   * leaves the loop and is handled as a ShapeGeometry below. Every other type writes its keys and
   * returns, and unlisted types write nothing.
   */
  public final void writeObjectRecords(PropertyBag2 writer, ChartData data, boolean primary)
  {
    int type;
    while ((type = data.getType()) != 0) {
      switch (type)
      {
      case 3: 
        writer.setOwn(443, Boolean.FALSE);
        return;
      case 5: 
        writeSeriesColor(writer, (ModelNode)data, false);
        return;
      case 4: 
        PairValue pair = (PairValue)data;
        writer.setOwn(384, 1);
        // Key 384 is set to 1, then the pair's second color goes to 385 and its first to 387. The
        // printer is fetched again for each color.
        writer.set(385, pair.second().resolveColor(this.sheet.getDocument().createPrinter(), null));
        writer.set(387, pair.first().resolveColor(this.sheet.getDocument().createPrinter(), null));
        return;
      case 1: 
        GradientPaint gradient = (GradientPaint)data;
        writer.setOwn(396, 100);
        writer.set(407, ChartWriter.toGradientStops(gradient.getStops(), this.sheet.getDocument().createPrinter()));
        writer.setOwn(442, gradient.reverse);
        DrColor color = gradient.computeColor(this.evaluator);
        writer.setOwn(385, color);
        // Key 385 holds the color computed through the shared ShapeState; its alpha is written to
        // 386 only when below 255.
        writeScaledValue(386, color.alpha(), writer);
        Object arcStyle = gradient.getStyle();
        ArcGeometry arc = ArcGeometry.class.isInstance(arcStyle) ? (ArcGeometry)arcStyle : null;
        if (arc != null)
        {
          writer.setOwn(384, ChartWriter.getLevelCode(arc.mode));
          AffineTransform matrix = arc.getMatrix();
          writer.set(397, MathUtil.toInt(matrix.shearY));
          writer.set(398, MathUtil.toInt(matrix.scaleY));
          writer.set(400, MathUtil.toInt(matrix.scaleX));
          writer.set(399, MathUtil.toInt(matrix.shearX));
        }
        Object fillStyle = gradient.getStyle();
        GradientFill2 gradientFill = GradientFill2.class.isInstance(fillStyle) ? (GradientFill2)fillStyle : null;
        if (gradientFill != null)
        {
          // For example, getMinutes of 90 gives 360 - 90 + 90 = 360 before normalizeAngle. A
          // result of exactly 360 after normalization is not written to 395.
          int angle = (int)MathUtil.normalizeAngle(360.0D - gradientFill.transform.getMinutes() + 90.0D);
          if (angle != 360) {
            writer.setOwn(395, DateParseHelper.toFixed16_16(angle));
          }
          // Key 384 ends as 10 when the fill does not rotate with the shape and as 7 when it does.
          writer.setOwn(384, !gradientFill.rotateWithShape ? 10 : 7);
        }
        return;
      case 6: 
        // a reference is replaced by the line built from the style container
        if (this.reader != null)
        {
          data = this.reader.buildLine(this.evaluator);
          if (data.getType() != 3)
          {
            primary = false;
            continue;
          }
        }
        return;
      default: 
        return;
      }
    }
    ShapeGeometry geometry = (ShapeGeometry)data;
    BinaryValue path = geometry.getPath();
    if (path.rawBytes != null) {
      writer.setOwn(primary ? 4102 : 4111, path.rawBytes);
    }
    if (StringUtil.isNotEmpty(path.sourceKey)) {
      writer.setOwn(4104, path.sourceKey);
    }
    writer.setOwn(442, geometry.flipped);
    AffineTransform insets = geometry.getInsets();
    // The four inset components are written as 16.16 fixed-point values. The drawing-operation
    // values further down are instead truncated to ints by MathUtil.toInt.
    writer.set(258, DateParseHelper.toFixed16_16(insets.shearY));
    writer.set(256, DateParseHelper.toFixed16_16(insets.scaleY));
    writer.set(259, DateParseHelper.toFixed16_16(insets.shearX));
    writer.set(257, DateParseHelper.toFixed16_16(insets.scaleX));
    if (path.getItems().size() > 0) {
      for (NodeValue item : (ArrayList<NodeValue>)path.getItems())
      {
        // Item values 13 and 7 each set a flag. A value-15 item must be a PointItem, whose x and y
        // percentages are converted by PictureShape before being written as 16.16 values to 265
        // and 264. Other item values are ignored.
        switch (item.value())
        {
        case 13: 
          writer.setOwn(317, Boolean.TRUE);
          break;
        case 7: 
          writer.setOwn(318, Boolean.TRUE);
          break;
        case 15: 
          PointItem point = (PointItem)item;
          double x = point.x;
          double y = point.y;
          double offset = PictureShape.percentToOffset(x);
          double ratio = PictureShape.percentToRatio(y);
          writer.setOwn(265, DateParseHelper.toFixed16_16(offset));
          writer.setOwn(264, DateParseHelper.toFixed16_16(ratio));
          break;
        }
      }
    }
    Object fill = geometry.getFill();
    DrawingOperation operation = DrawingOperation.class.isInstance(fill) ? (DrawingOperation)fill : null;
    if (operation != null)
    {
      writer.setOwn(446, Boolean.TRUE);
      AffineTransform props = operation.getProps();
      writer.set(401, MathUtil.toInt(props.shearY));
      writer.set(402, MathUtil.toInt(props.scaleY));
      writer.set(403, MathUtil.toInt(props.shearX));
      writer.set(404, MathUtil.toInt(props.scaleX));
    }
  }

  // Writes the 0..255 value as a 16.16 fraction, only when it is below 255.
  public static void writeScaledValue(int key, int value, PropertyBag2 writer)
  {
    if (value < 255)
    {
      double d = value;
      writer.setOwn(key, DateParseHelper.toFixed16_16(d / 255.0D));
    }
  }

  /**
   * Model source whose getModel always returns null; the byte argument is ignored.
   */
  public static final class EmptyModelSource
    implements HasModel
  {
    public EmptyModelSource(byte unused) {}

    @Override
    public final ChartData getModel()
    {
      return null;
    }
  }
}
