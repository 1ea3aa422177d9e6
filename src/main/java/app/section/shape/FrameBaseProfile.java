/*
 * Draws one closed shape made of two arcs joined by a line, plus a second closed subpath made of a
 * single arc. evaluate works through a chain of Helpers calls, reusing degreesX and degreesY as
 * scratch values, to set the start point, arc arguments and end points that getPaths then reads.
 * evaluate must run first, and its steps must keep their order because later ones read fields that
 * earlier ones set (stressX, nodeX, slabX, slabY).
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.ArcToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.CloseCommand;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class FrameBaseProfile extends PathDefinition {
  public double startX;
  public double startY;
  public double stressX;
  public double stressY;
  public double xPoint;
  public double yPoint;
  public double slabX;
  public double slabY;
  public double nodeX;
  public double nodeY;
  public double endX;
  public double depthX;
  public double depthY;

  @Override
  public final List getPaths() {
    List<Path2> _paths = new ArrayList();

    Path2 pp0 = new Path2();

    pp0.commands.add(new MoveTo(this.startX, this.startY));

    // The last two arguments are stressX and stressY, which evaluate derives from degreesY.
    pp0.commands.add(new ArcToCommand(this.width / 2.0D, this.height / 4.0D, this.stressX, this.stressY));

    pp0.commands.add(new LineTo(this.xPoint, this.yPoint));

    pp0.commands.add(new ArcToCommand(this.slabX, this.slabY, this.nodeX, this.nodeY));

    pp0.commands.add(new CloseCommand());

    pp0.commands.add(new MoveTo(this.endX, this.height / 4.0D));

    // The second subpath begins at endX, which lies depthX to the left of width/2.
    pp0.commands.add(new ArcToCommand(this.depthX, this.depthY, 1.08E7D, -21600000.0D));

    pp0.commands.add(new CloseCommand());

    _paths.add(pp0);

    return _paths;
  }

  @Override
  public final void evaluate() {
    double dep = Helpers.minScaled(this.width, this.height, 1.0D, 20.0D);

    this.depthX = Helpers.computeLinear(this.width, 2.0D, 0.0D, dep);
    this.depthY = Helpers.computeLinear(this.height, 4.0D, 0.0D, dep);

    double degreesX = Helpers.cosScaled(8.0D, this.width / 2.0D);

    double degreesY = Helpers.atan2Degrees(8.0D, this.height / 4.0D, degreesX, 60000.0D);

    this.nodeX = degreesY;
    // Worked through: a degreesY of 1000 gives sweep 2000, stressX 10799000, stressY 10802000 and
    // nodeY 10798000.
    double sweep = degreesY * 2.0D / 1.0D;

    this.stressX = (10800000.0D - degreesY);
    this.stressY = (sweep + 10800000.0D - 0.0D);

    this.nodeY = (10800000.0D - sweep);

    // slabX and slabY feed both the second arc in getPaths and the nodeRadius step below.
    this.slabX = Helpers.quotientScaled(this.width, 2.0D, 1.0D, 4.0D);

    this.slabY = Helpers.quotientScaled(this.height, 4.0D, 1.0D, 4.0D);

    degreesX = Helpers.cosDegreesScaled(this.stressX, 60000.0D, this.height / 4.0D);

    degreesY = Helpers.sinDegreesScaled(this.stressX, 60000.0D, this.width / 2.0D);

    double degreesZ = Helpers.sqrtSum(degreesY, degreesY, degreesX * degreesX, 0.0D);

    double radius = Helpers.quotientScaled(this.height, 4.0D, this.width / 2.0D, degreesZ);

    degreesX = Helpers.cosDegreesScaled(this.stressX, 60000.0D, radius);

    degreesY = Helpers.sinDegreesScaled(this.stressX, 60000.0D, radius);

    this.startX = Helpers.computeLinear(this.width, 2.0D, degreesX, 0.0D);

    this.startY = Helpers.computeLinear(this.height, 4.0D, degreesY, 0.0D);

    degreesX = Helpers.cosDegreesScaled(this.nodeX, 60000.0D, this.slabY);

    degreesY = Helpers.sinDegreesScaled(this.nodeX, 60000.0D, this.slabX);

    degreesZ = Helpers.sqrtSum(degreesY, degreesY, degreesX * degreesX, 0.0D);

    // nodeRadius is the product slabX*slabY divided by degreesZ; with slabX 20, slabY 10 and
    // degreesZ 40 it is 5.
    double nodeRadius = this.slabX * this.slabY / degreesZ;

    double degreesW = Helpers.cosDegreesScaled(this.nodeX, 60000.0D, nodeRadius);

    double degreesV = Helpers.sinDegreesScaled(this.nodeX, 60000.0D, nodeRadius);

    this.xPoint = Helpers.computeLinear(this.width, 2.0D, degreesW, 0.0D);

    // Unlike xPoint, this value is written out in full: height minus slabY plus degreesV. For
    // example, height 100, slabY 10 and degreesV 4 give 94.
    this.yPoint = (this.height + 0.0D - this.slabY + degreesV - 0.0D);

    this.endX = (this.width / 2.0D + 0.0D - this.depthX);
  }

  @Override
  public final Rect2 getBounds() {
    // The bounds cover the full frame whatever the arcs do.
    return new Rect2(0, 0, (int) this.width, (int) this.height);
  }
}
