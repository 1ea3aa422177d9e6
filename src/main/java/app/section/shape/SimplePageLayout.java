/*
 * Builds a four-pointed star whose tips are the midpoints of the box edges and whose inner corners
 * are set by pageWidth. evaluate must run first to fill the four corner coordinates that getPaths
 * and getBounds read.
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

public class SimplePageLayout extends PathDefinition
{
    /**
     * Clamped to [0, 50000] in evaluate before it scales the inner corners' offsets.
     */
    public double pageWidth = 12500;
    public double originX, originY, endX, endY;

    @Override
    public final void evaluate() {
        double clampedWidth = pageWidth;
        if (clampedWidth < 0.0) {
            clampedWidth = 0.0;
        } else if (clampedWidth > 50000.0) {
            clampedWidth = 50000.0;
        }
        // Each axis combines its own size with the same clamped pageWidth over 50000. The 45°
        // component of that result then gives the x and y offsets of the inner corners from the
        // centre.
        double halfWidthInset = Helpers.divMulDiv(width, 2.0, clampedWidth, 50000.0);
        double halfHeightInset = Helpers.divMulDiv(height, 2.0, clampedWidth, 50000.0);
        double offsetX = Helpers.cosScaled(45.0, halfWidthInset);
        double offsetY = Helpers.sinScaled(45.0, halfHeightInset);
        double shapeWidth = width;
        originX = Helpers.computeLinear(shapeWidth, 2.0, 0.0, offsetX);
        endX = Helpers.computeLinear(shapeWidth, 2.0, offsetX, 0.0);
        double shapeHeight = height;
        originY = Helpers.computeLinear(shapeHeight, 2.0, 0.0, offsetY);
        endY = Helpers.computeLinear(shapeHeight, 2.0, offsetY, 0.0);
    }

    @Override
    public final List getPaths()
    {
        List list = new ArrayList();
        Path2 drawingpath = new Path2();
        // The outline alternates edge-midpoint tips with inner corners, starting at the left
        // middle.
        MoveTo command0 = new MoveTo(0.0, height / 2.0);
        drawingpath.commands.add(command0);
        LineTo command1 = new LineTo(originX, originY);
        drawingpath.commands.add(command1);
        LineTo command2 = new LineTo(width / 2.0, 0.0);
        drawingpath.commands.add(command2);
        LineTo command3 = new LineTo(endX, originY);
        drawingpath.commands.add(command3);
        LineTo command4 = new LineTo(width, height / 2.0);
        drawingpath.commands.add(command4);
        LineTo command5 = new LineTo(endX, endY);
        drawingpath.commands.add(command5);
        LineTo command6 = new LineTo(width / 2.0, height);
        drawingpath.commands.add(command6);
        LineTo command7 = new LineTo(originX, endY);
        drawingpath.commands.add(command7);
        CloseCommand command8 = new CloseCommand();
        drawingpath.commands.add(command8);
        list.add(drawingpath);
        return list;
    }

    @Override
    public final Rect2 getBounds()
    {
        // The inner corners double as the bounds, with each coordinate truncated to int.
        return new Rect2((int)originX, (int)originY, (int)endX, (int)endY);
    }
}
