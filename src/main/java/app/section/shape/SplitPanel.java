/*
 * Draws four paths over the width-by-height box. An unstroked base holds the outer rectangle, a
 * triangle and an inner box; a Darken-filled, unstroked copy holds the triangle and box only. An
 * outline of the triangle and box has fill None, and finally the outer rectangle has fill None.
 * Each path after the first is the Path2 returned by Helpers.addBoth from the previous path, its
 * last CloseCommand and the paths list. evaluate fills the coordinate fields that getPaths reads,
 * so it must run first; before that they are all 0.0.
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

public class SplitPanel extends PathDefinition {
    /**
     * topY and bottomY bound both the box and the triangle's base. The box spans rightX to leftX,
     * the base sits at insetX, and centerX is the apex x; the apex y is height / 2 in every path.
     */
    public double topY;
    public double bottomY;
    public double leftX;
    public double rightX;
    public double insetX;
    public double centerX;

    @Override
    public final List getPaths() {
        // Shared by the outline path and the frame path.
        ShadeMode noShade = ShadeMode.None;
        ArrayList paths = new ArrayList();
        Path2 basePath = new Path2();
        basePath.extrusionOk = false;
        basePath.stroke = false;
        // One Path2 holds three closed subpaths, each opened by its own MoveTo: the full
        // rectangle, the triangle and the box.
        MoveTo baseFrameStart = new MoveTo(0.0D, 0.0D);
        basePath.commands.add(baseFrameStart);
        LineTo baseFrameLine1 = new LineTo(this.width, 0.0D);
        basePath.commands.add(baseFrameLine1);
        LineTo baseFrameLine2 = new LineTo(this.width, this.height);
        basePath.commands.add(baseFrameLine2);
        LineTo baseFrameLine3 = new LineTo(0.0D, this.height);
        // Each last vertex goes through Helpers.addAndReturnL, and the CloseCommand it returns is
        // appended next. The same pattern closes every subpath below.
        CloseCommand baseFrameClose = Helpers.addAndReturnL(basePath.commands, baseFrameLine3);
        basePath.commands.add(baseFrameClose);
        MoveTo baseArrowStart = new MoveTo(this.centerX, this.height / 2.0D);
        basePath.commands.add(baseArrowStart);
        LineTo baseArrowLine1 = new LineTo(this.insetX, this.topY);
        basePath.commands.add(baseArrowLine1);
        LineTo baseArrowLine2 = new LineTo(this.insetX, this.bottomY);
        CloseCommand baseArrowClose = Helpers.addAndReturnL(basePath.commands, baseArrowLine2);
        basePath.commands.add(baseArrowClose);
        MoveTo baseBoxStart = new MoveTo(this.leftX, this.topY);
        basePath.commands.add(baseBoxStart);
        LineTo baseBoxLine1 = new LineTo(this.rightX, this.topY);
        basePath.commands.add(baseBoxLine1);
        LineTo baseBoxLine2 = new LineTo(this.rightX, this.bottomY);
        basePath.commands.add(baseBoxLine2);
        LineTo baseBoxLine3 = new LineTo(this.leftX, this.bottomY);
        CloseCommand baseBoxClose = Helpers.addAndReturnL(basePath.commands, baseBoxLine3);
        // basePath is handed over with its box CloseCommand, not passed to paths.add, and the
        // returned Path2 becomes the Darken path.
        Path2 shadedPath = Helpers.addBoth(basePath.commands, baseBoxClose, paths, basePath);
        shadedPath.extrusionOk = false;
        shadedPath.fill = ShadeMode.Darken;
        shadedPath.stroke = false;
        MoveTo shadedArrowStart = new MoveTo(this.centerX, this.height / 2.0D);
        shadedPath.commands.add(shadedArrowStart);
        LineTo shadedArrowLine1 = new LineTo(this.insetX, this.topY);
        shadedPath.commands.add(shadedArrowLine1);
        LineTo shadedArrowLine2 = new LineTo(this.insetX, this.bottomY);
        CloseCommand shadedArrowClose = Helpers.addAndReturnL(shadedPath.commands, shadedArrowLine2);
        shadedPath.commands.add(shadedArrowClose);
        MoveTo shadedBoxStart = new MoveTo(this.leftX, this.topY);
        shadedPath.commands.add(shadedBoxStart);
        LineTo shadedBoxLine1 = new LineTo(this.rightX, this.topY);
        shadedPath.commands.add(shadedBoxLine1);
        LineTo shadedBoxLine2 = new LineTo(this.rightX, this.bottomY);
        shadedPath.commands.add(shadedBoxLine2);
        LineTo shadedBoxLine3 = new LineTo(this.leftX, this.bottomY);
        CloseCommand shadedBoxClose = Helpers.addAndReturnL(shadedPath.commands, shadedBoxLine3);
        Path2 outlinePath = Helpers.addBoth(shadedPath.commands, shadedBoxClose, paths, shadedPath);
        outlinePath.extrusionOk = false;
        outlinePath.fill = noShade;
        MoveTo outlineArrowStart = new MoveTo(this.centerX, this.height / 2.0D);
        outlinePath.commands.add(outlineArrowStart);
        LineTo outlineArrowLine1 = new LineTo(this.insetX, this.topY);
        outlinePath.commands.add(outlineArrowLine1);
        LineTo outlineArrowLine2 = new LineTo(this.insetX, this.bottomY);
        CloseCommand outlineArrowClose = Helpers.addAndReturnL(outlinePath.commands, outlineArrowLine2);
        outlinePath.commands.add(outlineArrowClose);
        // The base and Darken paths trace the box from leftX to rightX along topY first. This
        // outline instead goes down the leftX side first, so it runs in the opposite direction.
        MoveTo outlineBoxStart = new MoveTo(this.leftX, this.topY);
        outlinePath.commands.add(outlineBoxStart);
        LineTo outlineBoxLine1 = new LineTo(this.leftX, this.bottomY);
        outlinePath.commands.add(outlineBoxLine1);
        LineTo outlineBoxLine2 = new LineTo(this.rightX, this.bottomY);
        outlinePath.commands.add(outlineBoxLine2);
        LineTo outlineBoxLine3 = new LineTo(this.rightX, this.topY);
        CloseCommand outlineBoxClose = Helpers.addAndReturnL(outlinePath.commands, outlineBoxLine3);
        Path2 framePath = Helpers.addBoth(outlinePath.commands, outlineBoxClose, paths, outlinePath);
        framePath.fill = noShade;
        // Repeats the base path's outer rectangle with fill None and stroke left as Path2 sets it.
        MoveTo frameStart = new MoveTo(0.0D, 0.0D);
        framePath.commands.add(frameStart);
        LineTo frameLine1 = new LineTo(this.width, 0.0D);
        framePath.commands.add(frameLine1);
        LineTo frameLine2 = new LineTo(this.width, this.height);
        framePath.commands.add(frameLine2);
        LineTo frameLine3 = new LineTo(0.0D, this.height);
        CloseCommand frameClose = Helpers.addAndReturnL(framePath.commands, frameLine3);
        framePath.commands.add(frameClose);
        paths.add(framePath);
        return paths;
    }

    @Override
    public final void evaluate() {
        // inset comes from the two sides with factors 3 and 8. The next four calls use it
        // symmetrically, with the last two arguments swapped between topY and bottomY and between
        // rightX and insetX.
        double inset = Helpers.minScaled(this.width, this.height, 3.0D, 8.0D);
        double fullHeight = this.height;
        this.topY = Helpers.computeLinear(fullHeight, 2.0D, 0.0D, inset);
        this.bottomY = Helpers.computeLinear(fullHeight, 2.0D, inset, 0.0D);
        double fullWidth = this.width;
        this.rightX = Helpers.computeLinear(fullWidth, 2.0D, 0.0D, inset);
        this.insetX = Helpers.computeLinear(fullWidth, 2.0D, inset, 0.0D);
        // Three quarters of the smaller side. For width 80 and height 40 this is 30, so leftX =
        // rightX + 3.75 and centerX = rightX + 7.5. Both offsets depend only on the smaller side.
        double baseSize = 3.0D * Math.min(fullWidth, fullHeight) / 4.0D;
        double arrowSize = baseSize * 1.0D;
        this.leftX = this.rightX + arrowSize / 8.0D - 0.0D;
        this.centerX = this.rightX + arrowSize / 4.0D - 0.0D;
    }

    @Override
    public final Rect2 getBounds() {
        // Bounds cover the whole box; the casts truncate, so a width of 80.6 gives 80.
        return new Rect2(0, 0, (int)this.width, (int)this.height);
    }
}
