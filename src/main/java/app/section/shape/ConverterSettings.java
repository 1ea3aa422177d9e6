/*
 * Defines a figure inside a full-size box, drawn as four stacked paths. evaluate() turns width and
 * height into the coordinate fields, and getPaths() reads those fields, so evaluate() must run
 * first whenever the size changes. The first path fills the box and the figure outline with no
 * stroke, and the second repeats the figure with a darkened fill. The third traces an outline of
 * the figure with no fill, and the last strokes only the outer box. Every arc angle is written as
 * degrees times 60000, so 90d * 60000d is a quarter turn.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;

public class ConverterSettings
        extends PathDefinition
{

    /**
     * Builds the paths one after another. Each Path2 returned by Helpers.addBoth becomes the next
     * path to fill, and only framePath is added to the list directly at the end.
     */
    @Override
    public final java.util.List getPaths()
    {
        java.util.List paths = new java.util.ArrayList();
        // basePath holds two subpaths: the whole box from (0, 0) to (width, height), then the
        // figure starting at (pivotX, baseY).
        Path2 basePath = new app.drawing.Path2();
        basePath.extrusionOk = false;
        basePath.stroke = false;
        basePath.commands.add(new app.drawing.MoveTo(0d, 0d));
        basePath.commands.add(new app.drawing.LineTo(this.width, 0d));
        basePath.commands.add(new app.drawing.LineTo(this.width, this.height));
        basePath.commands.add(
                app.util.Helpers.addAndReturnL(basePath.commands, new app.drawing.LineTo(0d, this.height)));
        // The figure's commands here are the same as the ones repeated in shadedPath below, so any
        // change to one copy must be made to the other.
        basePath.commands.add(new app.drawing.MoveTo(this.pivotX, this.baseY));
        basePath.commands.add(new app.drawing.LineTo(this.tipX, this.tipY));
        basePath.commands.add(new app.drawing.LineTo(this.width / 2d, this.baseY));
        basePath.commands.add(new app.drawing.LineTo(this.insetX, this.baseY));
        basePath.commands.add(new app.drawing.LineTo(this.insetX, this.insetY));
        // Small corners use arcRadius (unit / 8); the later corners use arcSpan (3 * unit / 8)
        // with a negative sweep, turning the other way.
        basePath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 0d, 90d * 60000d));
        basePath.commands.add(new app.drawing.LineTo(this.notchX, this.notchY));
        basePath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 90d * 60000d, 90d * 60000d));
        basePath.commands.add(new app.drawing.LineTo(this.stepX, this.baseY));
        basePath.commands.add(new app.drawing.LineTo(this.centerX, this.baseY));
        basePath.commands.add(new app.drawing.LineTo(this.centerX, this.insetY));
        basePath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 180d * 60000d,
                                                          -90d * 60000d));
        basePath.commands.add(new app.drawing.LineTo(this.width / 2, this.lowerY));
        basePath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 90d * 60000d, -90d * 60000d));
        CloseCommand baseClose = app.util.Helpers.addAndReturnL(basePath.commands,
                                                                new app.drawing.LineTo(this.endX, this.baseY));
        Path2 shadedPath = app.util.Helpers.addBoth(basePath.commands, baseClose, paths, basePath);
        shadedPath.extrusionOk = false;
        // Darken shades the repeated figure, so it stands out against the unstroked base fill.
        shadedPath.fill = app.drawing.ShadeMode.Darken;
        shadedPath.stroke = false;
        shadedPath.commands.add(new app.drawing.MoveTo(this.pivotX, this.baseY));
        shadedPath.commands.add(new app.drawing.LineTo(this.tipX, this.tipY));
        shadedPath.commands.add(new app.drawing.LineTo(this.width / 2d, this.baseY));
        shadedPath.commands.add(new app.drawing.LineTo(this.insetX, this.baseY));
        shadedPath.commands.add(new app.drawing.LineTo(this.insetX, this.insetY));
        shadedPath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 0d, 90d * 60000d));
        shadedPath.commands.add(new app.drawing.LineTo(this.notchX, this.notchY));
        shadedPath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 90d * 60000d, 90d * 60000d));
        shadedPath.commands.add(new app.drawing.LineTo(this.stepX, this.baseY));
        shadedPath.commands.add(new app.drawing.LineTo(this.centerX, this.baseY));
        shadedPath.commands.add(new app.drawing.LineTo(this.centerX, this.insetY));
        shadedPath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 180d * 60000d,
                                                          -90d * 60000d));
        shadedPath.commands.add(new app.drawing.LineTo(this.width / 2, this.lowerY));
        shadedPath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 90d * 60000d, -90d * 60000d));
        CloseCommand shadedClose = app.util.Helpers.addAndReturnL(shadedPath.commands,
                                                                  new app.drawing.LineTo(this.endX, this.baseY));
        Path2 plainPath = app.util.Helpers.addBoth(shadedPath.commands, shadedClose, paths, shadedPath);
        plainPath.extrusionOk = false;
        // plainPath draws a different outline with no fill: it runs out to endX and uses arcSpan
        // for the first corners and arcRadius for the later ones.
        plainPath.fill = app.drawing.ShadeMode.None;
        plainPath.commands.add(new app.drawing.MoveTo(this.pivotX, this.baseY));
        plainPath.commands.add(new app.drawing.LineTo(this.endX, this.baseY));
        plainPath.commands.add(new app.drawing.LineTo(this.endX, this.insetY));
        plainPath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 0d, 90d * 60000d));
        plainPath.commands.add(new app.drawing.LineTo(this.notchX, this.lowerY));
        plainPath.commands.add(new app.drawing.ArcToCommand(this.arcSpan, this.arcSpan, 90d * 60000d, 90d * 60000d));
        plainPath.commands.add(new app.drawing.LineTo(this.centerX, this.baseY));
        plainPath.commands.add(new app.drawing.LineTo(this.stepX, this.baseY));
        plainPath.commands.add(new app.drawing.LineTo(this.stepX, this.insetY));
        plainPath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 180d * 60000d,
                                                          -90d * 60000d));
        plainPath.commands.add(new app.drawing.LineTo(this.width / 2, this.notchY));
        plainPath.commands.add(new app.drawing.ArcToCommand(this.arcRadius, this.arcRadius, 90d * 60000d, -90d * 60000d));
        plainPath.commands.add(new app.drawing.LineTo(this.insetX, this.baseY));
        plainPath.commands.add(new app.drawing.LineTo(this.width / 2, this.baseY));
        CloseCommand plainClose = app.util.Helpers.addAndReturnL(plainPath.commands,
                                                                 new app.drawing.LineTo(this.tipX, this.tipY));
        Path2 framePath = app.util.Helpers.addBoth(plainPath.commands, plainClose, paths, plainPath);
        // framePath keeps the default stroke and only outlines the full box, so it is drawn last,
        // over the filled paths.
        framePath.fill = app.drawing.ShadeMode.None;
        framePath.commands.add(new app.drawing.MoveTo(0d, 0d));
        framePath.commands.add(new app.drawing.LineTo(this.width, 0d));
        framePath.commands.add(new app.drawing.LineTo(this.width, this.height));
        framePath.commands.add(
                app.util.Helpers.addAndReturnL(framePath.commands, new app.drawing.LineTo(0d, this.height)));
        paths.add(framePath);
        return paths;
    }

    /**
     * Radius of the small corner arcs, set by evaluate() to one eighth of unit.
     */
    public double arcRadius;

    /**
     * Covers the whole shape; the int casts truncate, so a width of 100.7 gives 100.
     */
    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0, 0, (int)this.width, (int)this.height);
    }

    /**
     * Radius of the larger arcs, three eighths of unit.
     */
    public double arcSpan;

    /**
     * Baseline of the figure, one quarter of unit below tipY.
     */
    public double baseY;

    public double centerX;

    public double endX;

    /**
     * Fills every coordinate field from width and height, and must run before getPaths(). Two
     * values come from Helpers.minScaled: offset places the figure's centre, and unit sizes
     * everything measured from tipY and centerX.
     */
    @Override
    public final void evaluate()
    {
        // offset feeds the four Helpers.computeLinear calls, giving tipY and lowerY for height and
        // centerX and pivotX for width.
        double offset = app.util.Helpers.minScaled(this.width, this.height,
                                                   3d, 8d);
        this.tipY = app.util.Helpers.computeLinear(this.height, 2d, 0, offset);
        this.lowerY = app.util.Helpers.computeLinear(this.height, 2d, offset, 0);
        this.centerX = app.util.Helpers.computeLinear(this.width, 2d, 0, offset);
        this.pivotX = app.util.Helpers.computeLinear(this.width, 2d, offset, 0);
        // Worked example with unit = 80: arcSpan 30, arcRadius 10, notchY tipY + 60, insetY tipY +
        // 50, baseY tipY + 20.
        double unit = app.util.Helpers.minScaled(this.width, this.height, 3d, 4d);
        this.arcSpan = 3d * unit / 8d;
        this.arcRadius = 1d * unit / 8d;
        this.notchY = this.tipY + 3d * unit / 4d;
        this.insetY = this.tipY + 5d * unit / 8d;
        this.baseY = this.tipY + 1d * unit / 4d;
        // Still with unit = 80, the x offsets from centerX are endX +70, tipX +60, insetX +50,
        // notchX +30 and stepX +20, so the figure grows rightward in eighths of unit.
        this.endX = this.centerX + 7d * unit / 8d;
        this.tipX = this.centerX + 3d * unit / 4d;
        this.insetX = this.centerX + 5d * unit / 8d;
        this.notchX = this.centerX + 3d * unit / 8d;
        this.stepX = this.centerX + 1d * unit / 4d;
    }

    public double insetX;

    public double insetY;

    public double lowerY;

    public double notchX;

    public double notchY;

    public double pivotX;

    public double stepX;

    public double tipX;

    public double tipY;

    public ConverterSettings() { }

}
