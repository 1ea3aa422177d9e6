/*
 * Builds picture shapes from drawing frames and converts picture shapes into a geometry-and-fill
 * model. initShape is the shared step: it copies a frame's properties and overrides into a new
 * PictureShape2 around a container built from the preset geometry that shapeName picks. buildShape
 * then loads image bytes and either resizes to the bitmap or crops it, depending on the document's
 * top-level frames. cloneShape copies bytes and size unchanged. convertShape turns line info into
 * a pattern, geometry, gradient or plain fill and adds DrawingML extension blocks.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.MathUtil;
import app.core.ImageFormats;
import app.core.PageBox;
import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class ShapeFactory {
  /**
   * convertShape looks names up by position after lowercasing, so moving or inserting an entry
   * changes each name's preset number.
   */
  public static final AttributeSet2 patternNames =
    new AttributeSet2(
        "cross",
        "dashed downward diagonal",
        "dashed horizontal",
        "dashed upward diagonal",
        "dashed vertical",
        "diagonal brick",
        "diagonal cross",
        "divot",
        "dark downward diagonal",
        "dark horizontal",
        "dark upward diagonal",
        "dark vertical",
        "downward diagonal",
        "dotted diamond",
        "dotted grid",
        "horizontal",
        "horizontal brick",
        "large checker board",
        "large confetti",
        "large grid",
        "light downward diagonal",
        "light horizontal",
        "light upward diagonal",
        "light vertical",
        "narrow horizontal",
        "narrow vertical",
        "open diamond",
        "5%",
        "10%",
        "20%",
        "25%",
        "30%",
        "40%",
        "50%",
        "60%",
        "70%",
        "75%",
        "80%",
        "90%",
        "plaid",
        "shingle",
        "small checker board",
        "small confetti",
        "small grid",
        "solid diamond",
        "sphere",
        "trellis",
        "upward diagonal",
        "vertical",
        "wave",
        "wide downward diagonal",
        "wide upward diagonal",
        "weave",
        "zig zag");

  /**
   * Builds a PictureShape2 from the copy() of frameWrapper's properties and overrides, clears
   * negative margins and attaches container as the content part.
   */
  public static PictureShape2 initShape(DrawingElement frameWrapper, BaseElement container) {
    PictureShape2 result =
      new PictureShape2(frameWrapper.getDocument(), (byte) 0);
    result.properties
      = ((PropertyBag2)frameWrapper.properties.cloneAttributes());
    result.overrides
      = ((CssStyle)frameWrapper.overrides.cloneAttributes());
    result.setLevel(75);
    Integer initialValue;
    // Negative insets become a zero EMU value: property 900 holds the top, 901 the bottom, 902 the
    // right and 903 the left inset.
    if (result.getInsetBottom() < 0.0D) {
      initialValue = DateParseHelper.toEmu(0.0D);
      result.properties.set(901, initialValue);
    }
    if (result.getInsetLeft() < 0.0D) {
      initialValue = DateParseHelper.toEmu(0.0D);
      result.properties.set(903, initialValue);
    }
    if (result.getInsetTop() < 0.0D) {
      initialValue = DateParseHelper.toEmu(0.0D);
      result.properties.set(900, initialValue);
    }
    if (result.getInsetRight() < 0.0D) {
      initialValue = DateParseHelper.toEmu(0.0D);
      result.properties.set(902, initialValue);
    }
    result.setContainer(container);

    return result;
  }

  /**
   * Uses imageBytes when given, otherwise renders the frame through ChartWriter.toBytes, then
   * rotates, positions and sizes the result.
   */
  public static DrawingElement buildShape(
      DrawingElement frameWrapper,
      WriteContext workbook,
      byte[] imageBytes) {
    PictureShape2 result =
      initShape(
          frameWrapper,
          createContainer(
              shapeName(frameWrapper.getShapeType()),
              frameWrapper.getShapeId()));
    ChartWriter.clearFlagBits(result);
    PictureShape shadow = result.getShadow();
    byte[] bytes2 =
      (imageBytes != null) ? imageBytes : ChartWriter.toBytes(frameWrapper, workbook);

    shadow.picture.load(bytes2);
    double originalWidth = frameWrapper.getWidth();
    double originalHeight = frameWrapper.getHeight();
    Integer rotationNum = (Integer)frameWrapper.properties.getOwn(4);
    // Rotation is stored at 65536 units per degree, so 5898240 reads as 90; an absent property
    // counts as 0.
    int rotation2 = (rotationNum != null)? MathUtil.toInt(rotationNum.intValue() / 65536.0D) : 0;

    // A quarter turn swaps width and height and shifts the origin by half their difference.
    // Example: width 100 and height 40 give dy -30, so X grows by 30 and Y falls by 30, and the
    // box becomes 40 by 100 with the same centre.
    if ((rotation2 == 90) || (rotation2 == 270)) {
      double dx = result.getX();
      double dy = (originalHeight - originalWidth) / 2.0D;
      result.setX(dx - dy);
      result.setY(result.getY() + dy);
      double tw = originalWidth;
      double th = originalHeight;
      originalWidth = th;
      originalHeight = tw;
    }
    Document3 styleContext = frameWrapper.getDocument();
    if (styleContext == null) {
      throw new NullPointerException();
    }
    // Elements from both collections, codes 18 and 17, are counted to decide sizing.
    ArrayList allWrappers = new NodeCollection2<>(styleContext, 18, true).toList();
    allWrappers.addAll(new NodeCollection2(styleContext, 17, true).toList());
    int topFrames = 0;
    boolean multipleAnchorsOrNonPinned = false;
    // The flag turns true at the first top-level element that is not inline and stays true.
    for (DrawingElement w: (ArrayList<DrawingElement>)allWrappers)
      if (w.isTopLevel()) {
        if (!(!multipleAnchorsOrNonPinned && w.isInline()))
          multipleAnchorsOrNonPinned = true;
        topFrames++;
      }
    // The bitmap's own size is used unless there are several top-level elements and at least one
    // is not inline.
    boolean useOriginalSize = !((topFrames > 1) && (multipleAnchorsOrNonPinned));
    if (useOriginalSize) {
      //Bitmap has natural size - alter dimensions
      PageBox pBitmap =
        ImageFormats.decodeImageBytes(
            result.getShadow().getRawBytes());
      // Inline frames and shape type 202 keep their position; others shift by half the growth.
      // Example: a 120-point bitmap on a 100-point frame with sort order 0 moves X left by 10. Y
      // moves likewise only when property 913 is 0.
      if (!frameWrapper.isInline() &&
          (frameWrapper.getShapeType() != 202)) {

        if (frameWrapper.getSortOrder() == 0) {
          result.setX(
              result.getX() -
                (pBitmap.getWidthPoints() - originalWidth)
                /
                2.0D);
        }
        if (((Integer)frameWrapper.getPropertyValue(913))
          .intValue() == 0)
          result.setY(result.getY() -
              (pBitmap.getHeightPoints() - originalHeight)
              / 2.0D);

      }
      originalWidth = pBitmap.getWidthPoints();
      originalHeight = pBitmap.getHeightPoints();
    }
    result.getAccessor().setWidth(originalWidth, false);
    result.getAccessor().setHeight(originalHeight, false);
    // Otherwise, bitmap pixels beyond the shape's pixel size are split into two fractions of the
    // bitmap dimension and stored in the container's inset transform.
    if (!useOriginalSize) {
      ShapeElement2 shapeBase =
        (ShapeElement2)(ShapeElement2.class
          .isInstance(result.parentElement)?result.parentElement:
                null);
      if (shapeBase != null) {
        AffineTransform imageTextInset =
          shapeBase.shapeData.getInsets();
        PageBox pBitmap = ImageFormats.decodeImageBytes(result.getShadow().getRawBytes());

        int diffX = pBitmap.width -
          MathUtil.toInt(DateParseHelper.pointsToPixels(
                result.getWidth()));
        if (diffX > 0) {
          // The first half rounds down. Example: 51 extra pixels on a 200-pixel bitmap put 25/200
          // in shearX and 26/200 in scaleX. Vertically, scaleY takes the first half and shearY the
          // rest.
          int delta = diffX / 2;
          imageTextInset.shearX = (double)delta / pBitmap.width;
          imageTextInset.scaleX = (double)(diffX - delta) / pBitmap.width;
        }
        int diffY = pBitmap.height -
          MathUtil.toInt(DateParseHelper.pointsToPixels(
                result.getHeight()));
        if (diffY > 0) {
          int delta = diffY / 2;
          imageTextInset.scaleY = (double)delta / pBitmap.height;
          imageTextInset.shearY = (double)(diffY - delta) / pBitmap.height;
        }
      }
      }
      return result;
    }

  /**
   * Builds a bare ShapeElement2 from the preset geometry named by shapeName, with empty shape data
   * and a style whose non-visual properties take their id from layerExpr.
   */
  public static BaseElement createContainer(
      String shapeName,
      int layerExpr)
  {
    ShapeElement2 shape = new ShapeElement2();

    shape.setGeometry(PresetGeometryParser.parsePreset(shapeName));
    shape.shapeData = new ShapeGeometry();

    CopyableNode style = new Level3Option();
    style.owner = new DocNode(layerExpr, "");
    style.extraData = new DocumentNodeKind();
    shape.styleHolder = style;

    return shape;
  }

  /**
   * Like buildShape, but it keeps the frame's size and reuses its existing raw bytes without
   * rendering. frameWrapper must be a PictureShape2 or the cast throws.
   */
  public static DrawingElement cloneShape(DrawingElement frameWrapper) {
    PictureShape2 result =
      initShape(
          frameWrapper,
          createContainer(
              shapeName(frameWrapper.getShapeType()),
              frameWrapper.getShapeId()));
    // Size comes straight from the frame, and no bitmap sizing or cropping follows.
    result.getAccessor().setWidth(frameWrapper.getWidth(), false);
    result.getAccessor().setHeight(frameWrapper.getHeight(), false);

    PictureShape shadow = result.getShadow();
    byte[] bytes2 =
      ((PictureShape2)frameWrapper).getShadow().getRawBytes();

    shadow.picture.load(bytes2);

    return result;
  }

  /**
   * Builds an Element3 whose geometry follows the shape type and whose style carries the shape id,
   * wraps it through initShape and loads the shape's raw bytes. It then maps the line info kind to
   * a fill: 1 is a pattern, 2 and 3 a ShapeGeometry (2 also gets a PositionedElement), 4 to 8 and
   * 10 a gradient, and anything else a ModelNode. The returned container has zero size.
   */
  public static PictureShape2 convertShape(PictureShape2 shape) {
    // pattern starts at 8, which the empty case for "20%" keeps. "horizontal", unknown names and
    // names for which checkNotEmpty returns false get 0.
    int pattern = 8;
    Element3 result = new Element3(8);

    result.setGeometry(PresetGeometryParser.parsePreset(shapeName(shape.getShapeType())));
    result.shapeProps = new TextAttributes();

    CopyableNode style1;
    result.styleHolder =
      (style1 = new FourByteType());
    style1.owner = new DocNode(shape.getShapeId(), "");
    style1.extraData = new TypeCodePart();

    PictureShape2 container = initShape(shape, result);
    PictureShape shadow = container.getShadow();
    byte[] bytes2 =
      shape.getShadow().getRawBytes();

    shadow.picture.load(bytes2);

    PropertyAccessor od = shape.getLineInfo();
    ChartData fill1;
    switch (od.getKind()) {
      default:
        fill1 = new ModelNode();
        break;
      case 1:
        PairValue patternFill = new PairValue();
        String patternName = (String)shape.properties.getRaw(391);
        if (StringUtil.checkNotEmpty(patternName)) {
          // Maps the pattern name to its preset number
          switch (patternNames.indexOf(patternName.toLowerCase())) {
            // "cross" and "large grid" share preset 4.
            case 0:
            case 19:
              pattern = 4;
              break;
            case 1:
              pattern = 30;
              break;
            case 2:
              pattern = 32;
              break;
            case 3:
              pattern = 31;
              break;
            case 4:
              pattern = 33;
              break;
            case 5:
              pattern = 38;
              break;
            case 6:
              pattern = 5;
              break;
            case 7:
              pattern = 42;
              break;
            case 8:
              pattern = 20;
              break;
            case 9:
              pattern = 29;
              break;
            case 10:
              pattern = 21;
              break;
            case 11:
              pattern = 28;
              break;
            case 12:
              pattern = 3;
              break;
            case 13:
              pattern = 44;
              break;
            case 14:
              pattern = 43;
              break;
            case 16:
              pattern = 39;
              break;
            case 17:
              pattern = 50;
              break;
            case 18:
              pattern = 35;
              break;
            case 20:
              pattern = 18;
              break;
            case 21:
              pattern = 25;
              break;
            case 22:
              pattern = 19;
              break;
            case 23:
              pattern = 24;
              break;
            case 24:
              pattern = 27;
              break;
            case 25:
              pattern = 26;
              break;
            case 26:
              pattern = 51;
              break;
            case 27:
              pattern = 6;
              break;
            case 28:
              pattern = 7;
              break;
            case 29:
              break;
            case 30:
              pattern = 9;
              break;
            case 31:
              pattern = 10;
              break;
            case 32:
              pattern = 11;
              break;
            case 33:
              pattern = 12;
              break;
            case 34:
              pattern = 13;
              break;
            case 35:
              pattern = 14;
              break;
            case 36:
              pattern = 15;
              break;
            case 37:
              pattern = 16;
              break;
            case 38:
              pattern = 17;
              break;
            case 39:
              pattern = 41;
              break;
            case 40:
              pattern = 45;
              break;
            case 41:
              pattern = 49;
              break;
            case 42:
              pattern = 34;
              break;
            case 43:
              pattern = 48;
              break;
            case 44:
              pattern = 52;
              break;
            case 45:
              pattern = 47;
              break;
            case 46:
              pattern = 46;
              break;
            case 47:
              pattern = 2;
              break;
            case 48:
              pattern = 1;
              break;
            case 49:
              pattern = 37;
              break;
            case 50:
              pattern = 22;
              break;
            case 51:
              pattern = 23;
              break;
            case 52:
              pattern = 40;
              break;
            case 53:
              pattern = 36;
              break;
            default:
              pattern = 0;
              break;
          }
        } else {
          pattern = 0;
        }
        patternFill.depth = pattern;
        fill1 = patternFill;
        break;
      case 2:
      case 3:
        ShapeGeometry sh;
        fill1 = (sh = new ShapeGeometry());
        if (od.getKind() == 2)
          sh.fill = new PositionedElement();
        break;
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 10:
        GradientPaint gr;
        fill1 = (gr = new GradientPaint());

        PropertyAccessor gf = shape.getLineInfo();
        LayoutNode3 styleProvider;
        switch (gf.getKind()) {
          default:
            ArcGeometry fo = new ArcGeometry();
            // mode is 2 only when property 412 is present and equals 1073741835; otherwise it is
            // 0.
            fo.mode =
              (((shape.properties.getRaw(412)) != null) &&
               (((Integer)shape.properties
                 .getRaw(412))
                .intValue() ==
                1073741835)?
               2:
               0);

            // The matrix takes the height and width fractions and their complements. Example:
            // fractions 0.25 and 0.5 give (0.25, 0.5, 0.75, 0.5).
            double dExp = gf.getHeightFraction();

            double dCmp = gf.getWidthFraction();

            double d2Exp = 1.0D - gf.getHeightFraction();

            double d2Cmp = 1.0D - gf.getWidthFraction();
            fo.matrix = new AffineTransform(dExp, dCmp, d2Exp, d2Cmp);
            styleProvider = fo;
            break;
          // Kind 7 uses a gradient that rotates with the shape instead of an arc matrix.
          case 7:
            GradientFill2 pf;
            (pf = new GradientFill2())
              .rotateWithShape = true;
            styleProvider = pf;
            break;
        }
        gr.gradientStyle = styleProvider;

        gr.dirty = true;

        DrColor firstC = gf.getNameDefault();

        DrColor secondC =
          ChartWriter.resolveColor(gf.getNameSet(), shape);
        int val1 = gf.getCount();
        // Counts outside -100..100 become 100, and the loop lifts the rest into 1..100. Example:
        // -30 becomes 70 and 0 becomes 100, each with the colors swapped once.
        if ((val1 < -100) || (val1 > 100))
          val1 = 100;
        // Non-positive counts swap the two colors
        while (val1 <= 0) {
          val1 += 100;
          DrColor tmp = firstC;
          firstC = secondC;
          secondC = tmp;
        }
        {
          // The first color sits at 0. At 100 the second color follows at 1. Below 100 the second
          // color sits at val1/100 and the first returns at 1, so 70 gives stops at 0, 0.7 and 1.
          double dOffset = 0.0D;
          ArrayList stops = gr.getStops();
          Strings.addItem(stops,
              new GradientStop(dOffset,
                FillStyle.fromColor(firstC)));
          if (val1 >= 100) {
            stops = gr.getStops();
            Strings.addItem(stops,
                new GradientStop(1.0D,
                  FillStyle.fromColor(
                    (val1 >= 100)?secondC:firstC)));
          } else {
            dOffset = val1 / 100.0D;
            stops = gr.getStops();
            Strings.addItem(stops,
                new GradientStop(dOffset,
                  FillStyle.fromColor(secondC)));

            stops = gr.getStops();
            Strings.addItem(stops,
                new GradientStop(1.0D,
                  FillStyle.fromColor(
                    (val1 >= 100)?secondC:firstC)));
          }
        }
    }

    // Only a type 0 fill receives the raw bytes, and the cast expects it to be a ShapeGeometry.
    if (od.getBytes() != null) {
      byte[] borders = od.getBytes();
      if (fill1.getType() == 0) {
        ShapeGeometry shp = (ShapeGeometry)fill1;
        shp.getPath().rawBytes = borders;
      }
    }
    fill1.setTitle(od.getNameDefault());
    ColorValue borderColor =
      ColorValue.fromColor2(od.getNameSet());

    // A type 4 fill is cast to PairValue to receive the border color.
    if (fill1.getType() == 4) {
      PairValue lcf = (PairValue)fill1;
      lcf.first = borderColor;
    }
    fill1.setWidth(od.getValue());

    double width = od.getScale();
    if (fill1.getCategoryPoints() != null) {
      AlphaEffect2 we = ChartData.createValueNode(width, fill1.getCategoryPoints().getEffectList());

      Strings.addItem(
          fill1.getCategoryPoints().getEffectList(),
          we);
    }
    // The axis runs 90 degrees past the line span, normalized.
    fill1.setAxisValue(
        MathUtil.normalizeAngle(
          od.getSpan() + 90.0D));

    fill1.owner = container;
    result.metrics = fill1;
    // Gradients override that for two spans: -45 is normalized without the offset, and -135
    // becomes 45.
    if ((fill1 instanceof GradientPaint)) {
      double angle2 = shape.getLineInfo().getSpan();
      if (MathUtil.isEqualDouble(angle2, -45.0D))
        fill1.setAxisValue(MathUtil.normalizeAngle(angle2));
      else if (MathUtil.isEqualDouble(angle2, -135.0D))
        fill1.setAxisValue(angle2 + 180.0D);
    }

    // Each extension is keyed by the same URI that appears in its XML. The first goes on the
    // Element3; the second goes into container property 4162.
    result.attributes = new StringDictionary();
    String definedForEditExtLst = "{91240B29-F687-4F45-9708-019B960494DF}";

    result
      .attributes
      .insert(
          definedForEditExtLst,
          new FormattedText(
            definedForEditExtLst,
            "<a:ext uri=\"{91240B29-F687-4F45-9708-019B960494DF}\" xmlns:a=\"http://purl.oclc.org/ooxml/drawingml/main\"> <a14:hiddenLine xmlns:a14=\"http://schemas.microsoft.com/office/drawing/2010/main\" w=\"0\"> <a:solidFill> <a:srgbClr val=\"000000\"/> </a:solidFill> <a:miter lim=\"800%\"/> <a:headEnd/> <a:tailEnd/> </a14:hiddenLine> </a:ext>"),

          true);

    container.setWidthValue2(0);

    StringDictionary newExt = new StringDictionary();
    String ue = "{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}";

    newExt
      .insert(
          ue,
          new FormattedText(
            ue,
            "<a:ext uri=\"{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}\" xmlns:a=\"http://purl.oclc.org/ooxml/drawingml/main\"> <a15:backgroundPr xmlns:a15=\"http://schemas.microsoft.com/office/drawing/2012/main\" bwMode=\"white\" bwPure=\"auto\" bwNormal=\"auto\" targetScreenSize=\"1024x768\" /> </a:ext>"),

          true);

    container.properties.set(4162, newExt);

    // The container ends with zero width and height.
    container.getAccessor().setWidth(0.0D, false);
    container.getAccessor().setHeight(0.0D, false);

    return container;
  }

  /**
   * Type 2 maps to roundRect, 3 to ellipse, and every other type to rect.
   */
  public static String shapeName(int wrapperType) {
    switch (wrapperType) {
      case 2:
        return "roundRect";
      case 3:
        return "ellipse";
    }
    return "rect";
  }
}
