/*
 * Draws an L-shaped outline whose inner corner sits at (lowerWidth, lowerHeight), and a bounds
 * rectangle taken from that corner. evaluate clamps lowCut and highCut and fills the derived
 * fields that getPaths and getBounds only read, so evaluate must run first or those fields stay at
 * 0.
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

@SuppressWarnings("serial")
public class ClipLayout extends PathDefinition {

  public double lowCut = 50000, highCut = 50000;

  public double clipTop, lowerWidth, clipRight, lowerHeight;

  public ClipLayout() {}

  @Override
  @SuppressWarnings({"unchecked"})
  public final List getPaths() {

    final List paths = new ArrayList();

    final Path2 path = new Path2();
    path.commands.add(new MoveTo(0, 0));
    path.commands.add(new LineTo(lowerWidth, 0));
    path.commands.add(new LineTo(lowerWidth, lowerHeight));
    path.commands.add(new LineTo(width, lowerHeight));
    path.commands.add(new LineTo(width, height));
    path.commands.add(new LineTo(0, height));
    path.commands.add(new CloseCommand());
    paths.add(path);
    return paths;
  }

  public double maxHeight, maxWidth;

  @Override
  public final void evaluate() {

    // Scales 100000 by each side over the shorter side: for width 200 and height 100, maxHeight is
    // 100000 and maxWidth 200000, so a highCut of 250000 is clamped to 200000 and a negative cut
    // becomes 0.
    maxHeight = 100000.0 * height / Math.min(width, height);
    maxWidth = 100000.0 * width / Math.min(width, height);

    double tempCut = lowCut;
    if (tempCut < 0) {
      tempCut = 0;
    } else if (tempCut > maxHeight) {
      tempCut = maxHeight;
    }

    double tempCut2 = highCut;
    if (tempCut2 < 0) {
      tempCut2 = 0;
    } else if (tempCut2 > maxWidth) {
      tempCut2 = maxWidth;
    }

    lowerWidth = Helpers.minScaled(width, height, tempCut2, 100000);
    final double cutHeight = Helpers.minScaled(width, height, tempCut, 100000);
    // The vertical cut is measured up from the bottom edge, so lowerHeight is the y of the inner
    // corner.
    lowerHeight = 0 + height - cutHeight;

    final double remainder = 0 + width - height;

    // When width exceeds height, the bounds run from lowerHeight across the full width; otherwise,
    // including squares where remainder is 0, they run from the top down to height and right only
    // to lowerWidth.
    clipTop = remainder > 0 ? lowerHeight : 0;
    clipRight = remainder > 0 ? width : lowerWidth;
  }

  @Override
  public final Rect2 getBounds() {
    return new Rect2(0, (int) clipTop, (int) clipRight, (int) height);
  }
}
