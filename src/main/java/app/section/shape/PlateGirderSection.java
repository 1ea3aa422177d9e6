/*
 * Computes and draws a shape built from lines and arcs of an ellipse whose radii are centerOffset
 * and height. The shape is split into three paths: an unstroked filled outline, an unstroked face
 * shaded DarkenLess, and an unfilled path that reuses the points of both. evaluate clamps the two
 * width inputs and scales them with minScaled. From those it derives the arc radius, the tip
 * points and the arc angles in 60000ths of a degree. getPaths only reads those fields, so evaluate
 * must run first.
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

public class PlateGirderSection extends PathDefinition {

    /** Adjust value, clamped to [0, 100000]. */
    public double flangeWidthLimit = 25000;

    /** Adjust value, clamped to [0, webHeight]. */
    public double maxFlangeWidth = 50000;

    /** Adjust value, scaled by the shorter side. */
    public double stiffenerWidth = 25000;

    /**
     * Horizontal radius of every arc; height is the vertical radius.
     */
    public double centerOffset;

    public double upperArcEndY;

    public double lowerArcEndY;

    public double lowerArcStartY;

    public double bottomFlangeY;

    public double flangeRightX;

    public double topAngleMinutes;

    public double innerRightX;

    public double topFlangeEnd;

    public double bottomAngle;

    public double innerTopY;

    public double flangeBottomY;

    public double outerRightX;

    public double outerLeftX;

    public double flangeLeftX;

    public double webLeftX;

    public double flangeTopY;

    public double webDepth;

    /**
     * Upper bound for maxFlangeWidth. It is 50000 when width is the shorter side and grows by
     * width over height when height is shorter.
     */
    public double webHeight;

    @Override
    public final List<Path2> getPaths() {
        final List<Path2> paths = new ArrayList<>();

        // A Path2 is not reused here: each addBoth call hands back a fresh path, and the flags for
        // that path are set right after the call.
        Path2 path = new Path2();
        path.extrusionOk = false;
        path.stroke = false;

        {
            MoveTo moveTo = new MoveTo(outerLeftX, height);
            path.commands.add(moveTo);

            LineTo p20 = new LineTo(webLeftX, flangeBottomY);
            path.commands.add(p20);

            LineTo p21 = new LineTo(innerTopY, flangeBottomY);
            path.commands.add(p21);

            ArcToCommand p11 = new ArcToCommand(centerOffset, height, innerRightX, bottomAngle);
            path.commands.add(p11);

            LineTo p12 = new LineTo(topFlangeEnd, 0);
            path.commands.add(p12);

            // The last two arguments are angles in 60000ths of a degree, so 16200000 is 270
            // degrees and 10800000 is 180 degrees.
            ArcToCommand p8 = new ArcToCommand(centerOffset, height, 16_200_000, topAngleMinutes);
            path.commands.add(p8);

            LineTo p9 = new LineTo(outerRightX, flangeBottomY);
            CloseCommand close = Helpers.addAndReturnL(path.commands, p9);
            // Closes the path, adds it to the list and starts the next one
            path = Helpers.addBoth(path.commands, close, paths, path);
        }

        path.extrusionOk = false;
        path.fill = ShadeMode.DarkenLess;
        path.stroke = false;

        {
            MoveTo moveTo = new MoveTo(flangeLeftX, bottomFlangeY);
            path.commands.add(moveTo);

            ArcToCommand p6 = new ArcToCommand(centerOffset, height, lowerArcStartY, lowerArcEndY);
            path.commands.add(p6);

            LineTo p2 = new LineTo(0, height);
            path.commands.add(p2);

            // The face ends with an arc from 180 degrees, sweeping upperArcEndY, before it is
            // closed.
            ArcToCommand p16 = new ArcToCommand(centerOffset, height, 10_800_000, upperArcEndY);
            CloseCommand arcCommand = Helpers.addAndReturn(path.commands, p16);
            path = Helpers.addBoth(path.commands, arcCommand, paths, path);
        }

        path.extrusionOk = false;
        path.fill = ShadeMode.None;

        {
            // This path repeats the points of the first two with fill set to None and stroke left
            // unset.
            MoveTo moveTo = new MoveTo(flangeLeftX, bottomFlangeY);
            path.commands.add(moveTo);

            ArcToCommand p6 = new ArcToCommand(centerOffset, height, lowerArcStartY, lowerArcEndY);
            path.commands.add(p6);

            LineTo p2 = new LineTo(0, height);
            path.commands.add(p2);

            ArcToCommand p16 = new ArcToCommand(centerOffset, height, 10_800_000, 5_400_000);
            path.commands.add(p16);

            LineTo p7 = new LineTo(topFlangeEnd, 0);
            path.commands.add(p7);

            ArcToCommand p8 = new ArcToCommand(centerOffset, height, 16_200_000, topAngleMinutes);
            path.commands.add(p8);

            LineTo p9 = new LineTo(outerRightX, flangeBottomY);
            path.commands.add(p9);

            LineTo p10 = new LineTo(outerLeftX, height);
            path.commands.add(p10);

            LineTo p18 = new LineTo(webLeftX, flangeBottomY);
            path.commands.add(p18);

            LineTo p19 = new LineTo(innerTopY, flangeBottomY);
            path.commands.add(p19);

            ArcToCommand p11 = new ArcToCommand(centerOffset, height, innerRightX, bottomAngle);
            path.commands.add(p11);

            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        // Determine the web height.  It is directly scaled from the section width.
        webHeight = 50000 * width / Math.min(width, height);

        // Constrain the flange widths
        double flangeMaximumWidth = maxFlangeWidth;
        if (flangeMaximumWidth < 0) flangeMaximumWidth = 0;
        else if (flangeMaximumWidth > webHeight) flangeMaximumWidth = webHeight;

        double flangeMinimumWidth = flangeWidthLimit;
        if (flangeMinimumWidth < 0) flangeMinimumWidth = 0;
        else if (flangeMinimumWidth > 100000) flangeMinimumWidth = 100000;

        flangeMinimumWidth = app.util.Helpers.minScaled(this.width, this.height, flangeMinimumWidth, 100000);
        flangeMaximumWidth = app.util.Helpers.minScaled(this.width, this.height, flangeMaximumWidth, 100000);

         // Assume a flange location
        centerOffset = app.util.Helpers.computeLinear(width, 2, 0, (flangeMaximumWidth + flangeMinimumWidth) / 4);

        // Evaluate the flange positions
        double offsetWidth = centerOffset * 2;

        // Determine the intersection of the web
        double y2 = offsetWidth * offsetWidth / 1 + 0 - flangeMinimumWidth * flangeMinimumWidth / 1;
        // y is the height of the ellipse with radii offsetWidth and height at horizontal distance
        // flangeMinimumWidth from its centre. It is NaN when flangeMinimumWidth exceeds
        // offsetWidth.
        double y = Math.sqrt(y2) * height / offsetWidth;
        webDepth = 100000 * y / Math.min(this.width, this.height);

        // Compute the width of the inner flanges on the rectangle
        int sign;
        {
            double d = stiffenerWidth;
            if (d < 0) sign = -1;
            else sign = d == 0 ? 0 : 1;
        }
        double b = 100000;
        // With a shorter side of 100 and the default 25000, stiffenerSize is 25.
        double stiffenerSize = Math.min(this.width, this.height) * stiffenerWidth / b;

        // The inner and outer arc bases sit flangeMinimumWidth apart.
        topFlangeEnd = centerOffset + flangeMinimumWidth - 0;

        // r is NaN when stiffenerSize exceeds height. With height 100 and stiffenerSize 25, r is about 96.8.
        double r = Math.sqrt(height * height / 1 + 0 - stiffenerSize * stiffenerSize / 1);
        // f is the horizontal distance from the ellipse centre at vertical distance stiffenerSize.
        // With height 100, stiffenerSize 25 and centerOffset 20, r is about 96.8 and f about 19.4.
        double f = r * (centerOffset) / height;

        innerTopY = centerOffset + f - 0;
        flangeTopY = topFlangeEnd + f - 0;

        // The tip overhangs each side of the band by half the difference between the two widths.
        double halfWidth = (flangeMaximumWidth + 0 - flangeMinimumWidth) * 1.0 / 2;
        webLeftX = innerTopY + 0 - halfWidth;
        outerRightX = flangeTopY + halfWidth - 0;
        outerLeftX = width + 0 - flangeMaximumWidth * 1.0 / 2;
        // The tip's base lies stiffenerSize above the bottom edge.
        flangeBottomY = height + 0 - stiffenerSize;

        // This converts degrees to 60000ths of a degree. When f equals stiffenerSize the angle is 45 degrees,
        // giving 2_700_000. bottomAngle is the negation, so the first path's arc sweeps the other
        // way.
        topAngleMinutes = Math.toDegrees(Math.atan2(f, stiffenerSize)) * 60_000;
        bottomAngle = 0 - topAngleMinutes;

        bottomFlangeY = height + 0 - y;
        flangeLeftX = (centerOffset + topFlangeEnd) / 2;
        flangeRightX = flangeMinimumWidth * 1.0 / 2;

        // p is the angle, in 60000ths of a degree, of the point (flangeRightX, y) measured from
        // the vertical. It sets the start and sweep of the face's two arcs.
        double p = Math.toDegrees(Math.atan2(flangeRightX, y)) * 60_000;
        // The first path's inner arc starts at 270 degrees plus the top sweep and runs back by
        // bottomAngle.
        innerRightX = (16_200_000 + topAngleMinutes) - 0;
        lowerArcStartY = 16_200_000 - p;
        lowerArcEndY = 0 + p - 5_400_000;
        upperArcEndY = 5_400_000 + p - 0;
    }

    @Override
    public final Rect2 getBounds() {
        // Always the full section box, whatever points evaluate computed.
        return new Rect2(0, 0, (int) width, (int) height);
    }

}
