/*
 * Draws a rectangular frame holding an inner panel whose corner at (edgeX, splitTopY) is cut along
 * a diagonal, with a darker right triangle along the inside of that diagonal. getPaths chains five
 * layers: an unstroked base with the whole rectangle and the cut panel, a lighter-shaded panel,
 * the dark triangle, an unfilled outline with the fold lines, and an unfilled outer rectangle.
 * Helpers.addBoth receives each finished path with its pending close command and the list, and
 * returns the next path to fill. evaluate derives the six coordinate fields from width and height,
 * so it must run before getPaths.
 */
package app.section.shape;

import app.util.Helpers;
import app.geom.Rect2;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;

import java.util.ArrayList;
import java.util.List;

public class ShadedFrame extends PathDefinition {

    /**
     * Filled only by evaluate. insetX lies depth before edgeX and edgeBottomY lies depth beyond
     * splitTopY, so the cut triangle has two legs of length depth.
     */
    public double edgeX;
    public double edgeBottomY;
    public double edgeTopY;
    public double insetX;
    public double splitX;
    public double splitTopY;

    @Override
    public final List getPaths()
    {
        // The outline and frame paths use this, so neither gets a shade fill.
        ShadeMode defaultShadeMode = ShadeMode.None;

        ArrayList list = new ArrayList();

        Path2 extrusionPath = new Path2();
        extrusionPath.extrusionOk = false;
        extrusionPath.stroke = false;

        MoveTo move2origin = new MoveTo(0.0, 0.0);
        extrusionPath.commands.add(move2origin);

        LineTo lineToTR = new LineTo(this.width, 0.0);
        extrusionPath.commands.add(lineToTR);

        LineTo lineToBR = new LineTo(this.width, this.height);
        extrusionPath.commands.add(lineToBR);

        LineTo lineToBL = new LineTo(0.0, this.height);
        CloseCommand closeCommand0 = Helpers.addAndReturnL(extrusionPath.commands, lineToBL);
        extrusionPath.commands.add(closeCommand0);

        // Second subpath: the panel with its corner replaced by the diagonal from (insetX,
        // splitTopY) to (edgeX, edgeBottomY).
        MoveTo move2Left = new MoveTo(this.splitX, this.splitTopY);
        extrusionPath.commands.add(move2Left);

        LineTo lineToLTL = new LineTo(this.insetX, this.splitTopY);
        extrusionPath.commands.add(lineToLTL);

        LineTo lineToLLR = new LineTo(this.edgeX, this.edgeBottomY);
        extrusionPath.commands.add(lineToLLR);

        LineTo lineToLTR = new LineTo(this.edgeX, this.edgeTopY);
        extrusionPath.commands.add(lineToLTR);

        LineTo lineToLTL2 = new LineTo(this.splitX, this.edgeTopY);
        CloseCommand closeLeft = Helpers.addAndReturnL(extrusionPath.commands, lineToLTL2);
        Path2 lightPath = Helpers.addBoth(extrusionPath.commands, closeLeft, list, extrusionPath);
        lightPath.extrusionOk = false;
        lightPath.fill = ShadeMode.DarkenLess;
        lightPath.stroke = false;

        MoveTo lightMove = new MoveTo(this.splitX, this.splitTopY);
        lightPath.commands.add(lightMove);

        LineTo lightLine0 = new LineTo(this.insetX, this.splitTopY);
        lightPath.commands.add(lightLine0);

        // Turning at (insetX, edgeBottomY) instead of following the diagonal leaves out the
        // triangle that the dark path fills.
        LineTo lightLine1 = new LineTo(this.insetX, this.edgeBottomY);
        lightPath.commands.add(lightLine1);

        LineTo lightLine2 = new LineTo(this.edgeX, this.edgeBottomY);
        lightPath.commands.add(lightLine2);

        LineTo lightLine3 = new LineTo(this.edgeX, this.edgeTopY);
        lightPath.commands.add(lightLine3);

        LineTo lightLine4 = new LineTo(this.splitX, this.edgeTopY);
        CloseCommand closeLight = Helpers.addAndReturnL(lightPath.commands, lightLine4);
        Path2 darkPath = Helpers.addBoth(lightPath.commands, closeLight, list, lightPath);
        darkPath.extrusionOk = false;
        darkPath.fill = ShadeMode.Darken;
        darkPath.stroke = false;

        // Right angle at (insetX, edgeBottomY); the hypotenuse is the same diagonal the base panel
        // uses.
        MoveTo darkMove = new MoveTo(this.insetX, this.splitTopY);
        darkPath.commands.add(darkMove);

        LineTo darkLine0 = new LineTo(this.insetX, this.edgeBottomY);
        darkPath.commands.add(darkLine0);

        LineTo darkLine1 = new LineTo(this.edgeX, this.edgeBottomY);
        CloseCommand closeDark = Helpers.addAndReturnL(darkPath.commands, darkLine1);
        Path2 outlinePath = Helpers.addBoth(darkPath.commands, closeDark, list, darkPath);
        outlinePath.extrusionOk = false;
        outlinePath.fill = defaultShadeMode;

        // Unfilled copy of the cut panel outline; the open subpath below then traces the
        // triangle's two legs.
        MoveTo outlineMove = new MoveTo(this.splitX, this.splitTopY);
        outlinePath.commands.add(outlineMove);

        LineTo outlineLine0 = new LineTo(this.insetX, this.splitTopY);
        outlinePath.commands.add(outlineLine0);

        LineTo outlineLine1 = new LineTo(this.edgeX, this.edgeBottomY);
        outlinePath.commands.add(outlineLine1);

        LineTo outlineLine2 = new LineTo(this.edgeX, this.edgeTopY);
        outlinePath.commands.add(outlineLine2);

        LineTo outlineLine3 = new LineTo(this.splitX, this.edgeTopY);
        CloseCommand closeOutline = Helpers.addAndReturnL(outlinePath.commands, outlineLine3);
        outlinePath.commands.add(closeOutline);

        // Left open: no close command follows, so the legs form a polyline.
        MoveTo edgeMove = new MoveTo(this.edgeX, this.edgeBottomY);
        outlinePath.commands.add(edgeMove);

        LineTo edgeLine0 = new LineTo(this.insetX, this.edgeBottomY);
        outlinePath.commands.add(edgeLine0);

        LineTo edgeLine1 = new LineTo(this.insetX, this.splitTopY);
        outlinePath.commands.add(edgeLine1);

        list.add(outlinePath);

        // outer rectangle
        Path2 framePath = new Path2();
        // Only fill is set here; extrusionOk and stroke keep Path2's initial values.
        framePath.fill = defaultShadeMode;

        MoveTo frameMove = new MoveTo(0.0, 0.0);
        framePath.commands.add(frameMove);

        LineTo frameLine0 = new LineTo(this.width, 0.0);
        framePath.commands.add(frameLine0);

        LineTo frameLine1 = new LineTo(this.width, this.height);
        framePath.commands.add(frameLine1);

        LineTo frameLine2 = new LineTo(0.0, this.height);
        CloseCommand closeFrame = Helpers.addAndReturnL(framePath.commands, frameLine2);
        framePath.commands.add(closeFrame);

        list.add(framePath);

        return list;
    }

    /**
     * minScaled takes the pairs 3 and 8, 9 and 32, and 3 and 16. Each result feeds computeLinear
     * with the offset in fourth and then third place, giving the two opposite panel edges on that
     * axis.
     */
    @Override
    public final void evaluate()
    {
        double outerInset = Helpers.minScaled(this.width, this.height, 3.0, 8.0);
        this.splitTopY = Helpers.computeLinear(this.height, 2, 0, outerInset);
        this.edgeTopY = Helpers.computeLinear(this.height, 2, outerInset, 0);

        double innerInset = Helpers.minScaled(this.width, this.height, 9.0, 32.0);
        this.splitX = Helpers.computeLinear(this.width, 2, 0, innerInset);
        this.edgeX = Helpers.computeLinear(this.width, 2, innerInset, 0);

        double depth = Helpers.minScaled(this.width, this.height, 3.0, 16.0);
        // Example: edgeX 200, splitTopY 40 and depth 30 give insetX 170 and edgeBottomY 70. The +
        // 0.0 and - 0.0 terms leave the values unchanged.
        this.insetX = this.edgeX + 0.0 - depth;
        this.edgeBottomY = this.splitTopY + depth - 0.0;
    }

    @Override
    public final Rect2 getBounds()
    {
        // Bounds cover the whole frame; the int casts drop fractions, so a width of 99.6 gives 99.
        return new Rect2(0, 0, (int) this.width, (int) this.height);
    }
}
