/*
 * Builds one closed outline through sixteen points: the four edge midpoints, four points on the
 * diagonals, and eight inner points whose distance from the centre follows adjust. evaluate clamps
 * adjust and fills every coordinate field from width and height. getPaths and getBounds only read
 * those fields, so evaluate must run first or they see zeros. getBounds takes the inner x with the
 * larger horizontal offset and the inner y with the larger vertical offset.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

/**
 * Closed shape with sixteen corners around the centre.
 */
public class SecondaryLayout extends PathDefinition {
  public double diagonalRightX;
  public double diagonalBottomY;
  public double diagonalLeftX;
  public double diagonalTopY;
  public double innerFarLeftX;
  public double innerFarTopY;
  public double innerFarRightX;
  public double innerFarBottomY;
  public double innerNearTopY;
  public double innerNearLeftX;
  public double innerNearRightX;
  public double innerNearBottomY;
  /**
   * Adjustment for the inner corners' distance from the centre, clamped to 0..50000.
   */
  public double adjust = 37500.0;


  @Override
  public final List<Path2> getPaths() {
    // Single closed outline
    var paths = new ArrayList<Path2>();
    var path = new Path2();

    // Starting at the left midpoint, the outline passes the top, right and bottom midpoints, with
    // an inner point before and after each diagonal point.
    path.commands.add(new MoveTo(0.0, height / 2));
    path.commands.add(new LineTo(innerFarLeftX, innerNearTopY));
    path.commands.add(new LineTo(diagonalLeftX, diagonalTopY));
    path.commands.add(new LineTo(innerNearLeftX, innerFarTopY));
    path.commands.add(new LineTo(width / 2, 0.0));
    path.commands.add(new LineTo(innerNearRightX, innerFarTopY));
    path.commands.add(new LineTo(diagonalRightX, diagonalTopY));
    path.commands.add(new LineTo(innerFarRightX, innerNearTopY));
    path.commands.add(new LineTo(width, height / 2));
    path.commands.add(new LineTo(innerFarRightX, innerNearBottomY));
    path.commands.add(new LineTo(diagonalRightX, diagonalBottomY));
    path.commands.add(new LineTo(innerNearRightX, innerFarBottomY));
    path.commands.add(new LineTo(width / 2, height));
    path.commands.add(new LineTo(innerNearLeftX, innerFarBottomY));
    path.commands.add(new LineTo(diagonalLeftX, diagonalBottomY));
    path.commands.add(new LineTo(innerFarLeftX, innerNearBottomY));

    // Closing joins the last inner point back to the left midpoint.
    path.commands.add(new CloseCommand());
    paths.add(path);
    return paths;
  }


  @Override
  public final void evaluate() {
    // Calculate derived parameters
    double adj1 = adjust;
    // Clamped, not rejected: 60000 becomes 50000 and negative values become 0.
    if (adj1 < 0) adj1 = 0;
    else if (adj1 > 50000.0) adj1 = 50000.0;

    // The diagonal points come from 45-degree helpers applied to the half width and the half
    // height, so they do not depend on adjust.
    double hsa1 = Helpers.cosScaled(45.0, width / 2);
    double diagonalLeftX = Helpers.computeLinear(width, 2, 0.0, hsa1);
    this.diagonalLeftX = diagonalLeftX;
    var diagonalRightX = Helpers.computeLinear(width, 2, hsa1, 0.0);
    this.diagonalRightX = diagonalRightX;
    double hsa2 = Helpers.sinScaled(45.0, height / 2);
    var diagonalTopY = Helpers.computeLinear(height, 2, 0.0, hsa2);
    this.diagonalTopY = diagonalTopY;
    var diagonalBottomY = Helpers.computeLinear(height, 2, hsa2, 0.0);
    this.diagonalBottomY = diagonalBottomY;
    double dx = Helpers.divMulDiv(width, 2, adj1, 50000.0);
    double dy = Helpers.divMulDiv(height, 2, adj1, 50000.0);
    // Each offset is split into a larger part (times 0.92388) and a smaller part (times 0.38268),
    // so a dx of 100 gives 92.388 and 38.268. In getPaths each inner point pairs the larger part
    // on one axis with the smaller part on the other.
    double dxH = (dx * 92388) / 100000.0;
    double dyV = (dy * 92388) / 100000.0;
    double dyHI = (dy * 38268) / 100000.0;
    double dxHI = (dx * 38268) / 100000.0;
    double innerFarLeftX = Helpers.computeLinear(width, 2, 0.0, dxH);
    this.innerFarLeftX = innerFarLeftX;
    var innerNearLeftX = Helpers.computeLinear(width, 2, 0.0, dxHI);
    this.innerNearLeftX = innerNearLeftX;
    var innerNearRightX = Helpers.computeLinear(width, 2, dxHI, 0.0);
    this.innerNearRightX = innerNearRightX;
    var innerFarRightX = Helpers.computeLinear(width, 2, dxH, 0.0);
    this.innerFarRightX = innerFarRightX;
    var innerFarTopY = Helpers.computeLinear(height, 2, 0.0, dyV);
    this.innerFarTopY = innerFarTopY;
    var innerNearTopY = Helpers.computeLinear(height, 2, 0.0, dyHI);
    this.innerNearTopY = innerNearTopY;
    var innerNearBottomY = Helpers.computeLinear(height, 2, dyHI, 0.0);
    this.innerNearBottomY = innerNearBottomY;
    var innerFarBottomY = Helpers.computeLinear(height, 2, dyV, 0.0);
    this.innerFarBottomY = innerFarBottomY;
  }

  @Override
  public final Rect2 getBounds() {
    // The int casts truncate toward zero, so fractional coordinates lose their fractions.
    return new Rect2((int) innerFarLeftX, (int) innerFarTopY, (int) innerFarRightX, (int) innerFarBottomY);
  }
}
