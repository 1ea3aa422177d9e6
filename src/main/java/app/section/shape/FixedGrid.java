/*
 * Draws a fixed pattern in its own 10 by 10 space, ignoring the shape's width and height. The
 * first path holds two diagonals and a vertical centre line with fill set to None; the second is a
 * square frame with stroke turned off. With nothing to derive, evaluate is empty and getBounds
 * returns null, so callers must cope with having no bounds rectangle.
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

public class FixedGrid extends PathDefinition {
    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();
        Path2 linesPath = new Path2();
        // Each MoveTo starts a separate segment, so this one path holds three unconnected lines
        // that all pass through the centre (5, 5).
        linesPath.extrusionOk = false;
        linesPath.fill = ShadeMode.None;
        linesPath.width = 10.0D;
        linesPath.height = 10.0D;
        MoveTo diagonalStart = new MoveTo(0.0D, 0.0D);
        linesPath.commands.add(diagonalStart);
        LineTo diagonalEnd = new LineTo(10.0D, 10.0D);
        linesPath.commands.add(diagonalEnd);
        MoveTo antiDiagonalStart = new MoveTo(0.0D, 10.0D);
        linesPath.commands.add(antiDiagonalStart);
        LineTo antiDiagonalEnd = new LineTo(10.0D, 0.0D);
        linesPath.commands.add(antiDiagonalEnd);
        MoveTo verticalStart = new MoveTo(5.0D, 0.0D);
        linesPath.commands.add(verticalStart);
        LineTo verticalEnd = new LineTo(5.0D, 10.0D);
        linesPath.commands.add(verticalEnd);
        paths.add(linesPath);
        Path2 framePath = new Path2();
        framePath.width = 10.0D;
        framePath.height = 10.0D;
        framePath.stroke = false;
        MoveTo frameStart = new MoveTo(0.0D, 0.0D);
        framePath.commands.add(frameStart);
        LineTo frameLine1 = new LineTo(0.0D, 10.0D);
        framePath.commands.add(frameLine1);
        LineTo frameLine2 = new LineTo(10.0D, 10.0D);
        framePath.commands.add(frameLine2);
        // frameLine3 is not added directly; it goes through Helpers.addAndReturnL, and the
        // CloseCommand that call returns is what gets appended.
        LineTo frameLine3 = new LineTo(10.0D, 0.0D);
        CloseCommand frameClose = Helpers.addAndReturnL(framePath.commands, frameLine3);
        framePath.commands.add(frameClose);
        paths.add(framePath);
        return paths;
    }

    @Override
    public final void evaluate() {
    }

    @Override
    public final Rect2 getBounds() {
        return null;
    }
}
