/*
 * Builds Android shaders from gradient fill definitions for shapes. Each builder first turns the
 * colour stops into parallel int and float arrays: an AUTO colour becomes the front colour if one
 * is given, a DEFAULT colour stays 0, and each position in thousandths of a percent becomes a
 * fraction. The stops are then sorted by position and the fill's tile mode is mapped to
 * Shader.TileMode. linearGradient and radialGradient return a single shader. buildGradients fills
 * the instance's paths and shaders with four triangles that meet at a centre, each paired with a
 * linear gradient at the same index. blendColorMatrix returns a colour matrix that maps a 0 to 255
 * channel range onto the span from one colour to another.
 */
package app.draw.shape;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.FloatMath;

import app.geom.ColorResolver;
import app.style.AngleValue;
import app.style.ColorValue;
import app.style.EnumValue;
import app.style.GradientElement;
import app.style.Info;
import app.style.RadialFill;
import document.enums.ShapeKind;
import document.enums.TileMode;

import java.util.Arrays;
import java.util.List;

/**
 * 渐变构造器。
 * 
 */
public final class GradientBuilder {

  /** 4个方块。 */
  public Path[] paths = new Path[4];
  /** 4个渐变。 */
  public Shader[] shaders = new Shader[4];

  /**
   * 构造线性渐变。
   * 
   * @param paint
   *          渐变定义。
   * @param width
   *          宽度。
   * @param height
   *          高度。
   * @param front
   *          前景色。
   */
  public static Shader linearGradient(GradientElement paint,
      ColorResolver dictionary, float width, float height, ColorValue front) {
    AngleValue angle = paint.fill;
    List<ColorValue> colors = paint.left;
    List<Integer> positions = paint.right;
    EnumValue tileMode = paint.layout;
    // Only Clamp, Mirror and Repeat are mapped; any other tile value leaves mode null.
    Shader.TileMode mode = null;
    // TODO 填满模式未支持
    switch ((TileMode) tileMode.value) {
    case Clamp:
      mode = Shader.TileMode.CLAMP;
      break;
    case Mirror:
      mode = Shader.TileMode.MIRROR;
      break;
    case Repeat:
      mode = Shader.TileMode.REPEAT;
      break;
    }
    // The stored angle is in sixty-thousandths of a degree, so 5400000 gives 90.
    double degrees = angle.angle / 60000;
    int len = colors.size();
    ColorStop[] sets = new ColorStop[len];
    int[] colorIs = new int[len];
    float[] positionIs = new float[len];
    for (int i = 0; i < len; ++i) {
      // int arrays start at 0, so a DEFAULT stop, or an AUTO stop with no front colour, keeps
      // colour 0.
      if (colors.get(i).sameAs(ColorValue.AUTO)) {
        if (null != front)
          colorIs[i] = front.toColor(dictionary);
      } else if (colors.get(i).sameAs(ColorValue.DEFAULT)) {
        // 默认色，煞笔地忽略
      } else
        colorIs[i] = colors.get(i).toColor(dictionary);
      // Integer division runs first, so 50000 gives 50 and then 0.5, while 12345 gives 12 and then
      // 0.12.
      positionIs[i] = positions.get(i).intValue() / 1000 / 100f;
      sets[i] = new ColorStop(colorIs[i], positionIs[i]);
    }
    // 渐变色点按位置排序
    Arrays.sort(sets);
    // The sorted stops are copied back so that the colour and position arrays stay index-aligned
    // and ascending, as LinearGradient expects.
    for (int i = 0; i < len; ++i) {
      colorIs[i] = sets[i].color;
      positionIs[i] = sets[i].position;
    }
    // 对角线角度（度）
    double tanJ = Math.atan(width / height);
    double theta = Math.PI;
    // j is the corner-diagonal angle in degrees. Here the x extent is height and the y extent is
    // width, so height 200 and width 100 give atan(0.5), about 26.6.
    double j = tanJ * 180 / theta;
    // The defaults run the gradient from (0,0) to (height,width). The branches below replace the x
    // or y coordinates depending on the angle.
    float dX = height, dY = width, cX = 0f, cY = 0f;
    // This branch handles steep angles, those between the diagonal and the vertical in each
    // quadrant. The x ends of the gradient line are placed from the tangent of the angle.
    if ((degrees >= j && degrees < 90) || (degrees > 90 && degrees <= 180 - j)
        || (degrees >= 180 + j && degrees < 270)
        || (degrees > 270 && degrees <= 360 - j)) {
      // TODO 不标准的公式
      if (degrees >= 180) {
        cX = (float) ((Math.tan(Math.toRadians(degrees)) * (height + 0f) + width - 0) / (2 * Math
            .tan(Math.toRadians(degrees))));
        dX = (float) ((Math.tan(Math.toRadians(degrees)) * (height + 0f) + 0 - width) / (2 * Math
            .tan(Math.toRadians(degrees))));
      } else if (degrees < 180) {
        cX = (float) ((Math.tan(Math.toRadians(degrees)) * (height + 0f) + 0 - width) / (2 * Math
            .tan(Math.toRadians(degrees))));
        dX = (float) ((Math.tan(Math.toRadians(degrees)) * (height + 0f) + width - 0) / (2 * Math
            .tan(Math.toRadians(degrees))));
      }
    } else if (degrees == 90 || degrees == 270) {
      // At 90 or 270 degrees the line is vertical through the middle: for height 200 and width 100
      // it runs from (100,0) to (100,100).
      cX = (height + 0f) / 2;
      dX = cX;
    } else if (degrees == 0 || degrees == 180) {
      // At 0 or 180 degrees the line is horizontal at mid-height: for height 200 and width 100 it
      // runs from (0,50) to (200,50).
      cY = (width + 0f) / 2;
      dY = cY;
    } else if (degrees >= 180) {
      cY = (float) ((Math.tan(Math.toRadians(degrees)) * (height - 0f) + width + 0) / (2 * Math
          .tan(Math.toRadians(degrees))));
      dY = (float) ((Math.tan(Math.toRadians(degrees)) * (0f - height) + width + 0) / 2);
    } else if (degrees < 180) {
      cY = (float) ((Math.tan(Math.toRadians(degrees)) * (0f - height) + width + 0) / (2 * Math
          .tan(Math.toRadians(degrees))));
      dY = (float) ((Math.tan(Math.toRadians(degrees)) * (height - 0f) + width + 0) / 2);
    }
    // 线性渐变
    Shader shader = null;
    // From 180 degrees on, the start and end points are swapped so the colours run in the opposite
    // direction along the same line.
    if (degrees >= 180) {
      shader = new LinearGradient(dX, dY, cX, cY, colorIs, positionIs, mode);
    } else if (degrees < 180)
      shader = new LinearGradient(cX, cY, dX, dY, colorIs, positionIs, mode);
    return shader;
  }

  /**
   * 构造辐射渐变。
   * 
   * @param fill
   *          填充。
   * @param dictionary
   *          颜色字典。
   * @param width
   *          宽度。
   * @param height
   *          高度。
   * @param front
   *          前景色。
   */
  public static Shader radialGradient(RadialFill fill,
      ColorResolver dictionary, float width, float height, ColorValue front) {
    List<ColorValue> colors = fill.left;
    List<Integer> positions = fill.right;
    EnumValue tileMode = fill.layout;
    Info top = fill.top;
    Info bottom = fill.bottom;
    Info right = fill.right2;
    Info left = fill.left2;
    // 处理颜色
    int len = colors.size();
    ColorStop[] sets = new ColorStop[len];
    int[] colorIs = new int[len];
    float[] positionIs = new float[len];
    for (int i = 0; i < len; ++i) {
      if (colors.get(i).sameAs(ColorValue.AUTO)) {
        if (null != front)
          colorIs[i] = front.toColor(dictionary);
      } else if (colors.get(i).sameAs(ColorValue.DEFAULT)) {
        // 默认色，煞笔地忽略
      } else
        colorIs[i] = colors.get(i).toColor(dictionary);
      positionIs[i] = positions.get(i).intValue() / 1000 / 100f;
      sets[i] = new ColorStop(colorIs[i], positionIs[i]);
    }
    Arrays.sort(sets);
    for (int i = 0; i < len; ++i) {
      colorIs[i] = sets[i].color;
      positionIs[i] = sets[i].position;
    }
    // The four insets are in thousandths of a percent, with the same integer truncation as the
    // stop positions. They shift the focus of the radial fill.
    float tb = top.value / 1000 / 100f;
    float bb = bottom.value / 1000 / 100f;
    float lb = left.value / 1000 / 100f;
    float rb = right.value / 1000 / 100f;
    float w = (height - 0f) * (tb + 1) + 0f;
    float h = (width - 0f) * (rb + 1) + 0f;
    float w2 = (height - (height - 0f) * (bb + 1));
    float h2 = (width - (width - 0f) * (lb + 1));
    // With all insets 0, w is height and w2 is 0, so centerX is height/2. A top inset of 0.5 with
    // bottom 0 gives 1.5*height/2, which is 0.75*height.
    float centerX = (w + w2) / 2;
    float centerY = (h + h2) / 2;
    // 处理填充模式
    Shader.TileMode mode = null;
    // TODO 填满模式未支持
    switch ((TileMode) tileMode.value) {
    case Clamp:
      mode = Shader.TileMode.CLAMP;
      break;
    case Mirror:
      mode = Shader.TileMode.MIRROR;
      break;
    case Repeat:
      mode = Shader.TileMode.REPEAT;
      break;
    }
    // 半径取中心到四个角的最大距离
    float ltR = FloatMath.sqrt((centerX - 0f) * (centerX - 0f)
        + (centerY - 0f) * (centerY - 0f));
    float ltrTR = FloatMath.sqrt((centerX - height) * (centerX - height)
        + (centerY - 0f) * (centerY - 0f));
    float ltBR = FloatMath.sqrt((centerX - 0f) * (centerX - 0f)
        + (centerY - width) * (centerY - width));
    float rbr = FloatMath.sqrt((centerX - height) * (centerX - height)
        + (centerY - width) * (centerY - width));
    // The radius is the largest distance from the centre to the four corners, so the gradient
    // reaches every corner. For a 200 by 100 box centred at (100,50), that is sqrt(100^2+50^2),
    // about 111.8.
    float r = Math.max(Math.max(ltR, ltrTR), Math.max(ltBR, rbr));

    // 渐变颜色
    Shader shader = new RadialGradient(centerX, centerY, r, colorIs,
        positionIs, mode);
    return shader;
  }

  /**
   * 构造矩形渐变（四个方向的线性渐变及其区域）。 TODO 断言尺寸范围。
   * 
   * @param fill
   *          填充渐变定义。
   * @param dictionary
   *          颜色字典。
   * @param width
   *          宽度。
   * @param height
   *          高度。
   * @param front
   *          前景色。
   */
  public void buildGradients(RadialFill fill,
      ColorResolver dictionary, float width, float height, ColorValue front) {
    List<ColorValue> colors = fill.left;
    List<Integer> positions = fill.right;
    EnumValue tileMode = fill.layout;
    // The kind comes from the fill's color field, not from the colour stops.
    ShapeKind shape = (ShapeKind) fill.color.value;
    Info top = fill.top;
    Info bottom = fill.bottom;
    Info right = fill.right2;
    Info left = fill.left2;
    // 处理颜色
    int len = colors.size();
    ColorStop[] sets = new ColorStop[len];
    int[] colorIs = new int[len];
    float[] positionIs = new float[len];
    for (int i = 0; i < len; ++i) {
      if (colors.get(i).sameAs(ColorValue.AUTO)) {
        if (null != front)
          colorIs[i] = front.toColor(dictionary);
      } else if (colors.get(i).sameAs(ColorValue.DEFAULT)) {
        // 默认色，煞笔地忽略
      } else
        colorIs[i] = colors.get(i).toColor(dictionary);
      positionIs[i] = positions.get(i).intValue() / 1000 / 100f;
      sets[i] = new ColorStop(colorIs[i], positionIs[i]);
    }
    Arrays.sort(sets);
    for (int i = 0; i < len; ++i) {
      colorIs[i] = sets[i].color;
      positionIs[i] = sets[i].position;
    }
    float tb = top.value / 1000 / 100f;
    float bb = bottom.value / 1000 / 100f;
    float rb = right.value / 1000 / 100f;
    float lb = left.value / 1000 / 100f;
    float w = (height - 0f) * (tb + 1) + 0f;
    float h = (width - 0f) * (rb + 1) + 0f;
    float w2 = (height - (height - 0f) * (bb + 1));
    float h2 = (width - (width - 0f) * (lb + 1));
    float centerX = (w + w2) / 2;
    float centerY = (h + h2) / 2;
    // 处理填充模式
    Shader.TileMode mode = null;
    // TODO 填满模式未支持
    switch ((TileMode) tileMode.value) {
    case Clamp:
      mode = Shader.TileMode.CLAMP;
      break;
    case Mirror:
      mode = Shader.TileMode.MIRROR;
      break;
    case Repeat:
      mode = Shader.TileMode.REPEAT;
      break;
    }
    // Only Rectangle and Shape produce output. Other kinds leave paths and shaders as they
    // were, which is all nulls on a new builder.
    switch (shape) {
    case Rectangle:
    case Shape: {
      // 渐变颜色
      Shader lin2 = new LinearGradient(centerX, centerY, centerX, 0f, colorIs,
          positionIs, mode);
      // Each of the four gradients starts at the centre and runs straight out to one edge: top
      // y=0, right x=height, bottom y=width, left x=0.
      Shader lin3 = new LinearGradient(centerX, centerY, height, centerY,
          colorIs, positionIs, mode);
      Shader lin4 = new LinearGradient(centerX, centerY, centerX, width,
          colorIs, positionIs, mode);
      Shader lin1 = new LinearGradient(centerX, centerY, 0f, centerY, colorIs,
          positionIs, mode);
      // 渐变颜色
      shaders[0] = lin2;
      // Index i of shaders goes with index i of paths (top, right, bottom, left), so a caller can
      // fill each triangle with its own gradient. shaders is written in place, while paths is
      // replaced by a new array below.
      shaders[1] = lin3;
      shaders[2] = lin4;
      shaders[3] = lin1;
      // Path
      // 上、右、下、左
      RectF rect = new RectF(0, 0, height, width);
      // Every triangle has two adjacent corners of the box and the centre as its vertices, so the
      // four triangles together tile the box.
      PointF center = new PointF(centerX, centerY);
      Path[] newPaths = new Path[4];
      newPaths[0] = new Path();
      newPaths[0].moveTo(rect.left, rect.top);
      newPaths[0].lineTo(center.x, center.y);
      newPaths[0].lineTo(rect.right, rect.top);
      newPaths[0].close();
      newPaths[1] = new Path();
      newPaths[1].moveTo(rect.right, rect.top);
      newPaths[1].lineTo(center.x, center.y);
      newPaths[1].lineTo(rect.right, rect.bottom);
      newPaths[1].close();
      newPaths[2] = new Path();
      newPaths[2].moveTo(rect.right, rect.bottom);
      newPaths[2].lineTo(center.x, center.y);
      newPaths[2].lineTo(rect.left, rect.bottom);
      newPaths[2].close();
      newPaths[3] = new Path();
      newPaths[3].moveTo(rect.left, rect.bottom);
      newPaths[3].lineTo(center.x, center.y);
      newPaths[3].lineTo(rect.left, rect.top);
      newPaths[3].close();
      // The new array is assigned only after all four paths are built.
      this.paths = newPaths;
      break;
    }
    default:
      break;
    }
  }

  /**
   * 创建颜色矩阵。
   * 
   * @param start
   *          起始色。
   * @param end
   *          终止色。
   */
  public static float[] blendColorMatrix(int start, int end) {
    // Only the RGB channels of the two colours are read; their alpha is ignored.
    int r1 = Color.red(start);
    int g1 = Color.green(start);
    int b1 = Color.blue(start);
    int r2 = Color.red(end);
    int g2 = Color.green(end);
    int b2 = Color.blue(end);
    // Each scale is the channel span divided by 255. An input of 0 maps to the start value and 255
    // maps to the end value; for example red 0 to 255 gives scale 1 with offset 0.
    float rScale = (float) (r2 - r1) / 255;
    float bScale = (float) (g2 - g1) / 255;
    float aScale = (float) (b2 - b1) / 255;
    // In the 4x5 row-major colour matrix layout, each output colour channel is its own input
    // scaled plus the start value. The last row passes alpha through unchanged.
    float[] matrix = new float[] { rScale, 0, 0, 0, r1, 0, bScale, 0, 0, g1, 0,
        0, aScale, 0, b1, 0, 0, 0, 1, 0 };
    return matrix;
  }
}
