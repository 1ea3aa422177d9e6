/*
 * Builds one closed outline of straight runs and six elliptical arcs whose angles are spaced 60
 * degrees apart. evaluate clamps baseLength to 0..20000 and offset to 0..5358 and turns them into
 * insets. It then places points on an ellipse with radii chordLength and chordHeight at angles
 * shifted by a half-width angle and widens the first section by the two insets. The remaining
 * coordinates come from mirroring with height − y and width − x. getPaths only reads the fields
 * evaluate fills, so evaluate must run first.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;

public class MainFacadeLayout extends PathDefinition {
    public double baseLength = 15000.0;
    public double offset = 3526.0;

    public double tipX;
    public double tipY;
    public double spanX;
    public double sweepX;
    public double outerY;
    public double edgeA;
    public double endX;
    public double edgeD;
    public double edgeF;
    public double outerX;
    public double bottomY;
    public double edgeC;
    public double edgeG;
    public double baseY;
    public double edgeH;
    public double topY;
    public double leftX;
    public double midX;
    public double edgeK;
    public double edgeJ;
    public double edgeI;
    public double chordHeight;
    public double edgeE;
    public double chordLength;
    public double innerX;
    public double innerY;
    public double startY;
    public double edgeB;
    public double sweepY;
    public double lowY;
    public double startX;
    public double edgeM;
    public double edgeN;
    public double edgeO;
    public double edgeL;
    public double midY;
    public double edgeP;
    public double centerX;

    @Override
    public final List getPaths() {
        List paths = new ArrayList();

        Path2 main = new Path2();
        // Every ArcToCommand takes chordLength and chordHeight followed by two angle values from
        // evaluate, and an arc sits between each pair of straight runs.
        main.commands.add(new MoveTo(centerX, topY));
        main.commands.add(new LineTo(innerX, innerY));
        main.commands.add(new LineTo(outerX, outerY));
        main.commands.add(new LineTo(tipX, tipY));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, sweepX, sweepY));
        main.commands.add(new LineTo(outerX, spanX));
        main.commands.add(new LineTo(innerX, edgeA));
        main.commands.add(new LineTo(centerX, bottomY));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, edgeB, edgeC));
        main.commands.add(new LineTo(edgeD, baseY));
        main.commands.add(new LineTo(edgeE, baseY));
        main.commands.add(new LineTo(endX, edgeF));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, edgeG, edgeC));
        main.commands.add(new LineTo(edgeH, edgeA));
        main.commands.add(new LineTo(edgeI, spanX));
        main.commands.add(new LineTo(edgeJ, edgeK));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, edgeL, sweepY));
        main.commands.add(new LineTo(edgeM, outerY));
        main.commands.add(new LineTo(edgeN, innerY));
        main.commands.add(new LineTo(leftX, topY));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, edgeO, edgeC));
        main.commands.add(new LineTo(edgeE, lowY));
        main.commands.add(new LineTo(edgeD, lowY));
        main.commands.add(new LineTo(startX, startY));
        main.commands.add(new ArcToCommand(chordLength, chordHeight, edgeP, edgeC));
        main.commands.add(new CloseCommand());
        paths.add(main);

        return paths;
    }

    @Override
    public final void evaluate() {
        double baseLength = this.baseLength;
        double clampedLength = baseLength < 0.0 ? 0.0 : baseLength > 20000.0 ? 20000.0 : baseLength;
        double offset = this.offset;
        double clampedOffset = offset < 0.0 ? 0.0 : offset > 5358.0 ? 5358.0 : offset;

        double baseInset = Helpers.minScaled(width, height, clampedLength, 100000.0);
        double edgeInset = Helpers.minScaled(width, height, clampedOffset, 100000.0);

        // Both radii come from computeLinear on half the size and baseInset, and chordHeight is
        // assigned in the same expression as radiusY.
        double radiusY = chordHeight = Helpers.computeLinear(height, 2.0, 0.0, baseInset);
        double radiusX = Helpers.computeLinear(width, 2.0, 0.0, baseInset);
        chordLength = radiusX;

        // angle in 60000ths of a degree, measured against the smaller radius
        double angle = Math.toDegrees(Math.atan2(1.0 * edgeInset / 2.0 + baseInset * 1.0 / 2.0 - 0.0,
                radiusX + 0.0 - radiusY > 0.0 ? radiusY : radiusX)) * 60000.0;
        // angle is atan2 of half the summed insets against the smaller radius: insets 10 and 2
        // with a smaller radius of 40 give about 8.53 degrees, 511800 units. tipAngle is 330
        // degrees plus angle, since 1.98E07 / 60000 = 330.
        double tipAngle = 1.98E07 + angle - 0.0;

        // The centre point sits at 330 degrees minus angle, mirroring the tip about that
        // direction.
        double centerDegrees = (1.98E07 - angle) / 60000.0;
        // Each ellipse point follows the same steps. Helpers.atan2Degrees converts the angle using
        // the two radii. The product of the radii divided by centerScale gives a distance along
        // the converted angle. Its cos and sin, passed to computeLinear, give coordinates measured
        // from the middle of the box.
        double centerCos = Helpers.cosScaled(centerDegrees, chordLength);
        double centerArc = Helpers.atan2Degrees(centerDegrees, chordHeight, centerCos, 60000.0);
        double centerArcDegrees = centerArc / 60000.0;
        double centerCosY = Helpers.cosScaled(centerArcDegrees, chordHeight);
        double centerSinX = Helpers.sinScaled(centerArcDegrees, chordLength);
        double centerScale = Helpers.rootSumSquares(centerSinX, centerSinX, centerCosY * centerCosY, 0.0);
        double centerRadius = chordLength * chordHeight / centerScale;
        double centerOffsetX = Helpers.cosScaled(centerArcDegrees, centerRadius);
        double centerOffsetY = Helpers.sinScaled(centerArcDegrees, centerRadius);
        centerX = Helpers.computeLinear(width, 2.0, centerOffsetX, 0.0);
        topY = Helpers.computeLinear(height, 2.0, centerOffsetY, 0.0);

        // The tip repeats those steps. sweepX keeps its converted angle because the first arc in
        // getPaths uses it.
        double tipDegrees = tipAngle / 60000.0;
        double tipCos = Helpers.cosScaled(tipDegrees, chordLength);
        sweepX = Helpers.atan2Degrees(tipDegrees, chordHeight, tipCos, 60000.0);
        double tipCosY = Helpers.cosScaledAngle(sweepX, 60000.0, chordHeight);
        double tipSinX = Helpers.sinScaledAngle(sweepX, 60000.0, chordLength);
        double tipScale = Helpers.rootSumSquares(tipSinX, tipSinX, tipCosY * tipCosY, 0.0);
        double tipRadius = chordLength * chordHeight / tipScale;
        double tipOffsetX = Helpers.cosScaledAngle(sweepX, 60000.0, tipRadius);
        double tipOffsetY = Helpers.sinScaledAngle(sweepX, 60000.0, tipRadius);
        tipX = Helpers.computeLinear(width, 2.0, tipOffsetX, 0.0);
        tipY = Helpers.computeLinear(height, 2.0, tipOffsetY, 0.0);

        // The direction from tip to centre is in plain degrees despite the name angleRad2, because
        // the 60000 factors cancel. The pair scaled by edgeInset is added at the tip and
        // subtracted at the centre, moving them toward each other along their joining line. The
        // pair scaled by baseInset is applied with sin and cos swapped, a quarter turn, giving the
        // outer and inner points.
        double dx = centerX + 0.0 - tipX;
        double dy = topY + 0.0 - tipY;
        double distance = Math.sqrt(dy * dy + dx * dx + 0.0);

        double angleRad2 = Math.toDegrees(Math.atan2(dx, dy)) * 60000.0 / 60000.0;

        double edgeSin = Helpers.sinScaled(angleRad2, edgeInset);
        double edgeCos = Helpers.cosScaled(angleRad2, edgeInset);
        double outerEdgeX = tipX + edgeSin - 0.0;
        double outerEdgeY = tipY + edgeCos - 0.0;
        double innerEdgeX = centerX + 0.0 - edgeSin;
        double innerEdgeY = topY + 0.0 - edgeCos;

        double baseSin = Helpers.sinScaled(angleRad2, baseInset);
        double baseCos = Helpers.cosScaled(angleRad2, baseInset);
        outerY = outerEdgeY + baseSin - 0.0;
        outerX = outerEdgeX + 0.0 - baseCos;
        innerY = innerEdgeY + baseSin - 0.0;
        innerX = innerEdgeX + 0.0 - baseCos;

        // startDegrees is angle plus 270 degrees. endX mirrors startX about the vertical centre by
        // swapping computeLinear's last two arguments, and edgeD and edgeE step inward from them
        // by edgeInset.
        double startDegrees = (angle + 1.62E07 - 0.0) / 60000.0;
        double startCos = Helpers.cosScaled(startDegrees, chordLength);
        edgeP = Helpers.atan2Degrees(startDegrees, chordHeight, startCos, 60000.0);
        double startCosY = Helpers.cosScaledAngle(edgeP, 60000.0, chordHeight);
        double startSinX = Helpers.sinScaledAngle(edgeP, 60000.0, chordLength);
        double startScale = Helpers.rootSumSquares(startSinX, startSinX, startCosY * startCosY, 0.0);
        double startRadius = chordLength * chordHeight / startScale;
        double startOffsetX = Helpers.cosScaledAngle(edgeP, 60000.0, startRadius);
        double startOffsetY = Helpers.sinScaledAngle(edgeP, 60000.0, startRadius);
        startX = Helpers.computeLinear(width, 2.0, startOffsetX, 0.0);
        startY = Helpers.computeLinear(height, 2.0, startOffsetY, 0.0);
        endX = Helpers.computeLinear(width, 2.0, 0.0, startOffsetX);

        edgeD = startX + 0.0 - edgeInset;
        edgeE = endX + edgeInset - 0.0;
        lowY = startY + 0.0 - baseInset;
        // edgeC, the difference between the centre and start converted angles, is the last
        // argument of four of the six arcs.
        edgeC = centerArc + 0.0 - edgeP;

        // sweepDegrees is 30 degrees minus angle; its converted value minus sweepX gives sweepY,
        // the last argument of the other two arcs.
        double sweepDegrees = (1.8E06 - angle) / 60000.0;
        double sweepCos = Helpers.cosScaled(sweepDegrees, chordLength);
        double sweepEnd = Helpers.atan2Degrees(sweepDegrees, chordHeight, sweepCos, 60000.0);
        edgeK = height + 0.0 - tipY;

        // edgeB, edgeG, edgeL and edgeO are converted angles at angle plus 30, 90, 150 and 210
        // degrees, 60 degrees apart. Each pairs with mirrored coordinates: height − y flips points
        // top to bottom and width − x flips them left to right.
        double edgeBDegrees = (angle + 1.8E06 - 0.0) / 60000.0;
        double edgeBCos = Helpers.cosScaled(edgeBDegrees, chordLength);
        edgeB = Helpers.atan2Degrees(edgeBDegrees, chordHeight, edgeBCos, 60000.0);
        bottomY = height + 0.0 - topY;
        edgeA = height + 0.0 - innerY;
        spanX = height + 0.0 - outerY;
        sweepY = sweepEnd + 0.0 - sweepX;

        double edgeGDegrees = (angle + 5.4E06 - 0.0) / 60000.0;
        double edgeGCos = Helpers.cosScaled(edgeGDegrees, chordLength);
        edgeG = Helpers.atan2Degrees(edgeGDegrees, chordHeight, edgeGCos, 60000.0);
        edgeF = height + 0.0 - startY;
        baseY = height + 0.0 - lowY;

        double edgeLDegrees = (angle + 9E06 - 0.0) / 60000.0;
        double edgeLCos = Helpers.cosScaled(edgeLDegrees, chordLength);
        edgeL = Helpers.atan2Degrees(edgeLDegrees, chordHeight, edgeLCos, 60000.0);
        edgeJ = width + 0.0 - tipX;
        edgeI = width + 0.0 - outerX;
        edgeH = width + 0.0 - innerX;

        double edgeODegrees = (angle + 1.26E07 - 0.0) / 60000.0;
        double edgeOCos = Helpers.cosScaled(edgeODegrees, chordLength);
        edgeO = Helpers.atan2Degrees(edgeODegrees, chordHeight, edgeOCos, 60000.0);
        leftX = width + 0.0 - centerX;
        edgeN = width + 0.0 - innerX;
        edgeM = width + 0.0 - outerX;

        // midX and midY are the midpoint of the inner and outer points of the first section.
        midX = (innerX + outerX) / 2.0;
        midY = (innerY + outerY) / 2.0;
    }

    @Override
    public final Rect2 getBounds() {
        // The bounds run from leftX, the left–right mirror of centerX, to centerX, and from topY
        // to its mirror bottomY, truncated to int.
        return new Rect2((int)leftX, (int)topY, (int)centerX, (int)bottomY);
    }
}
