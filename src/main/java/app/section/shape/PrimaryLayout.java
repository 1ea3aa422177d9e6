/*
 * Builds a shape from three paths: an unstroked outline, a shaded fill over two fold regions near
 * the bottom, and an unfilled path that traces the edges and the fold lines. evaluate clamps the
 * two adjustments and derives every coordinate field from width and height. getPaths and getBounds
 * only read those fields, so evaluate has to run after width, height or an adjustment changes and
 * before either of them. Otherwise they see zeros or stale values. Horizontal positions follow
 * adjust2 and width, vertical ones follow adjust1 and height, and every arc uses the same radii of
 * width/32 and curlHeight.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

/**
 * Shape drawn as three paths: the outline, its darkened folds and the fold lines.
 */
public class PrimaryLayout extends PathDefinition {
  /**
   * Coordinates written only by evaluate; as Java doubles they stay 0.0 until it runs.
   */
  public double lowerBandY;
  public double centerLeftX;
  public double notchY;
  public double notchX;
  public double centerRightX;
  public double leftFoldInsetX;
  public double curlHeight;
  public double centerLeftInsetX;
  public double midBandY;
  public double centerRightInsetX;
  public double rightFoldInsetX;
  public double upperBandY;
  public double leftFoldX;
  public double bottomCurlY;
  public double rightFoldX;
  public double midCurlY;
  /**
   * First adjustment, clamped to 0..33333; sets the band and curl heights.
   */
  public double adjust1 = 16667.0;
  /**
   * Second adjustment, clamped to 25000..75000; sets the width of the centre part.
   */
  public double adjust2 = 50000.0;

  @Override
  public final List<Path2> getPaths() {
    // Build the shape's paths
    var paths = new ArrayList<Path2>();

    // Outline
    var path = new Path2();
    path.extrusionOk = false;
    path.stroke = false;

    // The outline runs along the bottom from left to right with curls at both folds, then up
    // through the right notch and across the top of the centre part. It comes back down on the
    // left side, and its last edge goes to the left notch point.
    path.commands.add(new MoveTo(0.0, height));

    path.commands.add(new LineTo(leftFoldInsetX, height));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, -10800000.0));
    path.commands.add(new LineTo(centerLeftInsetX, midBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, 10800000.0));
    path.commands.add(new LineTo(centerRightInsetX, lowerBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 16200000.0, 10800000.0));
    path.commands.add(new LineTo(rightFoldInsetX, midBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 16200000.0, -10800000.0));
    path.commands.add(new LineTo(width, height));
    path.commands.add(new LineTo(notchX, notchY));
    path.commands.add(new LineTo(width, upperBandY));
    path.commands.add(new LineTo(centerRightX, upperBandY));
    path.commands.add(new LineTo(centerRightX, curlHeight));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 0.0, -5400000.0));
    path.commands.add(new LineTo(centerLeftInsetX, 0.0));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 16200000.0, -5400000.0));
    path.commands.add(new LineTo(centerLeftX, upperBandY));
    path.commands.add(new LineTo(0.0, upperBandY));

    // The left notch at width/8 mirrors the right one at notchX = width - width/8, so both notches
    // are the same distance in from their sides.
    path = Helpers.addBoth(path.commands, Helpers.addAndReturnL(path.commands, new LineTo(width / 8, notchY)), paths, path);

    // Darkened folds
    path.extrusionOk = false;
    path.fill = ShadeMode.DarkenLess;
    path.stroke = false;

    // Each fold region starts at its fold x, curlHeight above the bottom, and curls up to the mid
    // band. It then runs to the centre inset, curls down to the lower band and ends back at the
    // fold x.
    path.commands.add(new MoveTo(leftFoldX, bottomCurlY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 0.0, -5400000.0));
    path.commands.add(new LineTo(centerLeftInsetX, midBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, 10800000.0));
    path.commands.add(Helpers.addAndReturnL(path.commands, new LineTo(leftFoldX, lowerBandY)));

    // Right fold region, built as the mirror of the left one with the arc directions reversed.
    path.commands.add(new MoveTo(rightFoldX, bottomCurlY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 10800000.0, 5400000.0));
    path.commands.add(new LineTo(centerRightInsetX, midBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, -10800000.0));

    path = Helpers.addBoth(path.commands, Helpers.addAndReturnL(path.commands, new LineTo(rightFoldX, lowerBandY)), paths, path);

    // Lines

    path.extrusionOk = false;
    path.fill = ShadeMode.None;

    // Strokes the visible edges in a different order from the outline. It covers the left notch,
    // the top of the centre part and the right notch, then the bottom curls taken from right to
    // left.
    path.commands.add(new MoveTo(0.0, height));
    path.commands.add(new LineTo(width / 8, notchY));
    path.commands.add(new LineTo(0.0, upperBandY));
    path.commands.add(new LineTo(centerLeftX, upperBandY));

    path.commands.add(new LineTo(centerLeftX, curlHeight));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 10800000.0, 5400000.0));
    path.commands.add(new LineTo(centerRightInsetX, 0.0));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 16200000.0, 5400000.0));
    path.commands.add(new LineTo(centerRightX, upperBandY));
    path.commands.add(new LineTo(centerRightX, upperBandY));
    path.commands.add(new LineTo(width, upperBandY));
    path.commands.add(new LineTo(notchX, notchY));
    path.commands.add(new LineTo(width, height));
    path.commands.add(new LineTo(rightFoldInsetX, height));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, 10800000.0));
    path.commands.add(new LineTo(centerRightInsetX, midBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 5400000.0, -10800000.0));
    path.commands.add(new LineTo(centerLeftInsetX, lowerBandY));
    path.commands.add(new ArcToCommand(width / 32, curlHeight, 16200000.0, -10800000.0));
    path.commands.add(new LineTo(leftFoldInsetX, midBandY));
    CloseCommand command1 = Helpers.addAndReturn(path.commands, new ArcToCommand(width / 32, curlHeight, 16200000.0, 10800000.0));
    path.commands.add(command1);

    // Separate MoveTo calls keep these short vertical strokes unconnected. Those at the fold x
    // join the lower band to bottomCurlY, and those at the centre x join the upper band to
    // midCurlY.
    path.commands.add(new MoveTo(leftFoldX, lowerBandY));
    path.commands.add(new LineTo(leftFoldX, bottomCurlY));
    path.commands.add(new MoveTo(rightFoldX, bottomCurlY));
    path.commands.add(new LineTo(rightFoldX, lowerBandY));

    path.commands.add(new MoveTo(centerLeftX, midCurlY));
    path.commands.add(new LineTo(centerLeftX, upperBandY));
    path.commands.add(new MoveTo(centerRightX, upperBandY));
    path.commands.add(new LineTo(centerRightX, midCurlY));
    paths.add(path);
    return paths;
  }

  @Override
  public final void evaluate() {
    // Calculate derived values
    double vadj1 = adjust1;
    // Out-of-range values are clamped, not rejected: 40000 becomes 33333 and -5 becomes 0.
    if (vadj1 < 0) vadj1 = 0;
    else if (vadj1 > 33333.0) vadj1 = 33333.0;

    double hadj2 = adjust2;
    if (hadj2 < 25000.0) hadj2 = 25000.0;
    else if (hadj2 > 75000.0) hadj2 = 75000.0;

    // The notch is inset by an eighth of the width, for example 875 when width is 1000.
    double notchX = width - (width / 8);
    this.notchX = notchX;

    // hdent is half of adjust2/100000 of the width: adjust2 at 50000 on a width of 1000 gives 250.
    double hdent = (hadj2 * width) / 200000.0;
    double centerLeftX = Helpers.computeLinear(width, 2, 0.0, hdent);
    this.centerLeftX = centerLeftX;
    var centerRightX = Helpers.computeLinear(width, 2, hdent, 0.0);
    this.centerRightX = centerRightX;
    var centerLeftInsetX = Helpers.computeLinear(width, 32, centerLeftX, 0.0);
    this.centerLeftInsetX = centerLeftInsetX;
    // Insets of width/32 match the horizontal arc radius used in getPaths, so each curl meets its
    // straight edge.
    var centerRightInsetX = centerRightX - (width / 32.0);
    this.centerRightInsetX = centerRightInsetX;
    var leftFoldX = Helpers.computeLinear(width, 8, centerLeftX, 0.0);
    this.leftFoldX = leftFoldX;
    var rightFoldX = centerRightX - (width / 8);
    this.rightFoldX = rightFoldX;
    var leftFoldInsetX = leftFoldX - (width / 32.0);
    this.leftFoldInsetX = leftFoldInsetX;
    var rightFoldInsetX = Helpers.computeLinear(width, 32, rightFoldX, 0.0);
    this.rightFoldInsetX = rightFoldInsetX;

    // midBandY sits adjust1/200000 of the height above the bottom. With height 800 and adjust1
    // 16667 that is 800 - 66.668 = 733.332.
    double vdent = height - ((vadj1 * height) / 200000.0);
    this.midBandY = vdent;

    // Same example: bandHeight is 133.336, which puts lowerBandY at 666.664 and upperBandY at
    // 133.336.
    double bandHeight = (height * vadj1) / 100000.0;
    this.lowerBandY = height - bandHeight;

    var upperY = bandHeight;
    this.upperBandY = upperY;
    // Halfway between the upper band and the bottom: (133.336 + 800) / 2 = 466.668 in the example.
    this.notchY = (upperY + height) / 2.0;

    // curlHeight is a quarter of bandHeight and half the gap between midBandY and the bottom,
    // 33.334 in the example. With adjust1 at 0 it and both bands collapse to zero height.
    double curlHeight = (vadj1 * height) / 400000.0;
    this.curlHeight = curlHeight;
    this.bottomCurlY = height - curlHeight;
    this.midCurlY = vdent - curlHeight;
  }

  /**
   * The int casts truncate toward zero. The rectangle covers the centre part horizontally and runs
   * from the top down to lowerBandY.
   */
  @Override
  public final Rect2 getBounds() {
    // Define text rectangle
    return new Rect2((int) centerLeftX, 0, (int) centerRightX, (int) lowerBandY);
  }
}
