/*
 * Draws a frame with a triangle and a bar set inside it, as four layered paths. evaluate derives
 * the inset edges and the triangle and bar positions from width and height. getPaths reads them to
 * emit, in order, a frame fill, a darkened fill of the marks, an outline of the marks and a frame
 * outline. getBounds covers the whole frame. evaluate must run first, since the fields are 0.0
 * until then.
 */
package app.section.shape;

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

public class DoorGlyph extends PathDefinition {
  /**
   * Mark geometry set by evaluate: top/bottom and leftX/rightX bound the marks, arcX is the
   * triangle's apex x and midX is the bar's left edge.
   */
  public double top, bottom, leftX, rightX, arcX, midX;

  /**
   * Each layer is a separate Path2. The first three are handed to Helpers.addBoth, whose returned
   * Path2 becomes the next layer; only the fourth is added to list directly here.
   */
  @Override public final List getPaths() {
    final ShadeMode darkNone = ShadeMode.None;
    final List list = new ArrayList();
    final Path2 path = new Path2();
    // Frame layer: the whole rectangle plus the two mark subpaths, with no stroke and no
    // extrusion.
    path.extrusionOk = false;
    path.stroke = false;
    MoveTo move1 = new MoveTo(0.0, 0.0);
    path.commands.add(move1);
    LineTo line1 = new LineTo(width, 0.0);
    path.commands.add(line1);
    LineTo line2 = new LineTo(width, height);
    path.commands.add(line2);
    LineTo line3 = new LineTo(0.0, height);
    CloseCommand close1 = Helpers.addAndReturnL(path.commands, line3);
    path.commands.add(close1);
    // Triangle apex at the vertical middle, with its base along leftX from top to bottom.
    MoveTo move2 = new MoveTo(arcX, height / 2.0);
    path.commands.add(move2);
    LineTo line4 = new LineTo(leftX, top);
    path.commands.add(line4);
    LineTo line5 = new LineTo(leftX, bottom);
    CloseCommand close2 = Helpers.addAndReturnL(path.commands, line5);
    path.commands.add(close2);
    MoveTo move3 = new MoveTo(midX, top);
    path.commands.add(move3);
    LineTo line6 = new LineTo(rightX, top);
    path.commands.add(line6);
    LineTo line7 = new LineTo(rightX, bottom);
    path.commands.add(line7);
    LineTo line8 = new LineTo(midX, bottom);
    CloseCommand close3 = Helpers.addAndReturnL(path.commands, line8);
    Path2 path2 = Helpers.addBoth(path.commands, close3, list, path);
    // The second layer repeats only the mark subpaths, filled with ShadeMode.Darken and unstroked.
    path2.extrusionOk = false;
    path2.fill = ShadeMode.Darken;
    path2.stroke = false;
    MoveTo move4 = new MoveTo(arcX, height / 2.0);
    path2.commands.add(move4);
    LineTo line9 = new LineTo(leftX, top);
    path2.commands.add(line9);
    LineTo line10 = new LineTo(leftX, bottom);
    CloseCommand close4 = Helpers.addAndReturnL(path2.commands, line10);
    path2.commands.add(close4);
    MoveTo move5 = new MoveTo(midX, top);
    path2.commands.add(move5);
    LineTo line11 = new LineTo(rightX, top);
    path2.commands.add(line11);
    LineTo line12 = new LineTo(rightX, bottom);
    path2.commands.add(line12);
    LineTo line13 = new LineTo(midX, bottom);
    CloseCommand close5 = Helpers.addAndReturnL(path2.commands, line13);
    Path2 path3 = Helpers.addBoth(path2.commands, close5, list, path2);
    // The third layer has the same marks with no fill and the stroke left at its default. Its
    // triangle visits bottom before top.
    path3.extrusionOk = false;
    path3.fill = darkNone;
    MoveTo move6 = new MoveTo(arcX, height / 2.0);
    path3.commands.add(move6);
    LineTo line14 = new LineTo(leftX, bottom);
    path3.commands.add(line14);
    LineTo line15 = new LineTo(leftX, top);
    CloseCommand close6 = Helpers.addAndReturnL(path3.commands, line15);
    path3.commands.add(close6);
    MoveTo move7 = new MoveTo(midX, top);
    path3.commands.add(move7);
    LineTo line16 = new LineTo(rightX, top);
    path3.commands.add(line16);
    LineTo line17 = new LineTo(rightX, bottom);
    path3.commands.add(line17);
    LineTo line18 = new LineTo(midX, bottom);
    CloseCommand close7 = Helpers.addAndReturnL(path3.commands, line18);
    Path2 path4 = Helpers.addBoth(path3.commands, close7, list, path3);
    // The last layer is the frame outline only, with no fill.
    path4.fill = darkNone;
    MoveTo move8 = new MoveTo(0.0, 0.0);
    path4.commands.add(move8);
    LineTo line19 = new LineTo(width, 0.0);
    path4.commands.add(line19);
    LineTo line20 = new LineTo(width, height);
    path4.commands.add(line20);
    LineTo line21 = new LineTo(0.0, height);
    CloseCommand close8 = Helpers.addAndReturnL(path4.commands, line21);
    path4.commands.add(close8);
    list.add(path4);
    return list;
  }

  @Override public final void evaluate() {
    // One inset value from minScaled with 3.0 and 8.0 serves all four edges. Each pair swaps the
    // last two computeLinear arguments to get the opposite side.
    double size = Helpers.minScaled(width, height, 3.0, 8.0);
    top = Helpers.computeLinear(height, 2.0, 0.0, size);
    bottom = Helpers.computeLinear(height, 2.0, size, 0.0);
    leftX = Helpers.computeLinear(width, 2.0, 0.0, size);
    rightX = Helpers.computeLinear(width, 2.0, size, 0.0);
    double iconSize = Helpers.minScaled(width, height, 3.0, 4.0);
    // Example: iconSize 40 and leftX 10 give arcX = 30 + 10 = 40 and midX = 35 + 10 = 45, so the
    // bar starts 5 units right of the triangle's apex.
    arcX = (3.0 * iconSize / 4.0) + leftX - 0.0;
    midX = (iconSize * 7.0 / 8.0) + leftX - 0.0;
  }

  /**
   * Covers the full frame regardless of the marks; the casts drop any fractional width or height.
   */
  @Override public final Rect2 getBounds() { return new Rect2(0, 0, (int)width, (int)height); }
}
