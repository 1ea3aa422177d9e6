/*
 * Builds five layers: an unstroked background rectangle with an outer arc, a darkened and then a
 * lightened fill of an inner arc plus a ten-point outline, an unfilled pass over both arcs and the
 * outline, and a final rectangle outline. evaluate derives every coordinate from two Helpers
 * scalings of width and height, and getPaths only reads those fields. Between layers, the return
 * value of Helpers.addBoth becomes the path that the next layer configures.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"serial"})
public class ZoneLayout extends PathDefinition {

  public double unit;

  public double baseY;

  public double xB, xC, xD, xE;

  public double yA, yB, yC, yD, yE, yF;

  public ZoneLayout() {}

  @Override
  @SuppressWarnings("unchecked")
  public final List getPaths() {
    final List<Path2> paths = new ArrayList<>();
    Path2 path = new Path2();
    path.extrusionOk = false;
    path.stroke = false;
    path.commands.add(new MoveTo(0, 0));
    path.commands.add(new LineTo(width, 0));
    path.commands.add(new LineTo(width, height));
    path.commands.add(Helpers.addAndReturnL(path.commands, new LineTo(0, height)));
    // The outer arc starts at x = width / 2, y = baseY, and passes unit as both of its first two
    // arguments.
    path.commands.add(new MoveTo(width / 2, baseY));
    path = Helpers.addBoth(path.commands,
        Helpers.addAndReturn(
            path.commands,
            new ArcToCommand(
                unit,
                unit,
                16200000,
                21600000)),
        paths, path);

    {
      path.extrusionOk = false;
      path.fill = ShadeMode.Darken;
      path.stroke = false;
      path.commands.add(new MoveTo(width / 2, baseY));
      path.commands.add(Helpers.addAndReturn(
          path.commands,
          new ArcToCommand(
              unit,
              unit,
              16200000,
              21600000)));
      // The inner arc starts at yA, a thirty-second of progressive below baseY, and passes yB as
      // both of its first two arguments.
      path.commands.add(new MoveTo(width / 2, yA));
      path.commands.add(new ArcToCommand(
          yB,
          yB,
          16200000,
          21600000));
      // The outline visits (xB,yC), (xB,yD), (xC,yD), (xC,yE), (xB,yE), (xB,yF), (xD,yF), (xD,yE),
      // (xE,yE) and then (xE,yC). Because xE lies between xC and xD, the letters do not run left
      // to right.
      path.commands.add(new MoveTo(xB, yC));
      path.commands.add(new LineTo(xB, yD));
      path.commands.add(new LineTo(xC, yD));
      path.commands.add(new LineTo(xC, yE));
      path.commands.add(new LineTo(xB, yE));
      path.commands.add(new LineTo(xB, yF));
      path.commands.add(new LineTo(xD, yF));
      path.commands.add(new LineTo(xD, yE));
      path.commands.add(new LineTo(xE, yE));
      path = Helpers.addBoth(path.commands, Helpers.addAndReturnL(path.commands, new LineTo(xE, yC)), paths, path);
    }

    path.extrusionOk = false;
    path.fill = ShadeMode.Lighten;
    path.stroke = false;
    path.commands.add(new MoveTo(width / 2, yA));
    path.commands.add(new ArcToCommand(
        yB,
        yB,
        16200000,
        21600000));
    // The Lighten layer walks the same ten points in exact reverse order, going from (xB,yC)
    // straight to (xE,yC).
    path.commands.add(new MoveTo(xB, yC));
    path.commands.add(new LineTo(xE, yC));
    path.commands.add(new LineTo(xE, yE));
    path.commands.add(new LineTo(xD, yE));
    path.commands.add(new LineTo(xD, yF));
    path.commands.add(new LineTo(xB, yF));
    path.commands.add(new LineTo(xB, yE));
    path.commands.add(new LineTo(xC, yE));
    path.commands.add(new LineTo(xC, yD));
    path = Helpers.addBoth(path.commands, Helpers.addAndReturnL(path.commands, new LineTo(xB, yD)), paths, path);

    path.extrusionOk = false;
    path.fill = ShadeMode.None;
    path.commands.add(new MoveTo(width / 2, baseY));
    path.commands.add(Helpers.addAndReturn(
        path.commands,
        new ArcToCommand(
            unit,
            unit,
            16200000,
            21600000)));
    path.commands.add(new MoveTo(width / 2, yA));
    path.commands.add(new ArcToCommand(
        yB,
        yB,
        16200000,
        21600000));
    path.commands.add(new MoveTo(xB, yC));
    path.commands.add(new LineTo(xE, yC));
    path.commands.add(new LineTo(xE, yE));
    path.commands.add(new LineTo(xD, yE));
    path.commands.add(new LineTo(xD, yF));
    path.commands.add(new LineTo(xB, yF));
    path.commands.add(new LineTo(xB, yE));
    path.commands.add(new LineTo(xC, yE));
    path.commands.add(new LineTo(xC, yD));
    path = Helpers.addBoth(path.commands, Helpers.addAndReturnL(path.commands, new LineTo(xB, yD)), paths, path);

    // The last layer outlines the full box with fill None and is added to paths directly rather
    // than through addBoth.
    path.fill = ShadeMode.None;
    path.commands.add(new MoveTo(0, 0));
    path.commands.add(new LineTo(width, 0));
    path.commands.add(new LineTo(width, height));
    path.commands.add(Helpers.addAndReturnL(path.commands, new LineTo(0, height)));
    paths.add(path);
    return paths;
  }

  @Override
  public final void evaluate() {

    // unit and progressive come from the same minScaled call, using 3/8 and 3/4. baseY and originX
    // come from computeLinear with divisor 2 and unit, one applied to height and the other to
    // width.
    unit = Helpers.minScaled(width, height, 3, 8);
    baseY = Helpers.computeLinear(height, 2, 0, unit);

    final double originX = Helpers.computeLinear(width, 2, 0, unit);
    final double progressive = Helpers.minScaled(width, height, 3, 4);

    // Every offset below is a fraction of progressive. For progressive 32: yA = baseY+1, yC = +10,
    // yD = +12, yE = +26 and yF = +28, while xB = originX+10, xC = +13, xE = +19, xD = +22, and yB
    // = 3.
    final double fiveSixteenths = 5 * progressive / 16;
    final double threeUnits = 3 * progressive;
    final double thirteenUnits = 13 * progressive;

    final double adjustY2 = baseY + fiveSixteenths - 0;
    final double adjustY3 = baseY + threeUnits / 8 - 0;
    final double adjustY4 = baseY + thirteenUnits / 16 - 0;
    final double adjustY5 = baseY + progressive * 7 / 8 - 0;

    final double adjustX2 = originX + fiveSixteenths - 0;

    yA = baseY + 1 * progressive / 32 - 0;
    yC = adjustY2;
    yD = adjustY3;
    yE = adjustY4;
    yF = adjustY5;

    xB = adjustX2;
    xC = originX + thirteenUnits / 32 - 0;
    xE = originX + 19 * progressive / 32 - 0;
    xD = originX + 11 * progressive / 16 - 0;
    // yB is a size, not a position: it gets no baseY offset and is used only as the inner arc's
    // two arguments.
    yB = threeUnits / 32;
  }

  @Override
  public final Rect2 getBounds() {
    // These bounds use only width and height, so they need no evaluate call.
    return new Rect2(0, 0, (int) width, (int) height);
  }
}
