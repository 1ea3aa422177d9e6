/*
 * Draws one closed shape from two cubic Bézier curves. The first leaves (width/2, height/4) and
 * reaches (width/2, height), and the second returns to the start. evaluate places their control
 * points to the left and right, two of them above the top edge. evaluate also sets the values
 * getBounds reads, so it must run before both getPaths and getBounds.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TrapezoidSection extends PathDefinition {

    public double rightX;

    public double topY;

    public double leftX;

    public double bottomY;

    public double upperRightX;

    public double upperLeftX;

    public double lowerRightX;

    public double lowerLeftX;

    @Override
    public final List<Path2> getPaths() {
        List<Path2> paths = new ArrayList<>();

        Path2 path = new Path2();

        MoveTo moveTo = new MoveTo(width / 2, height / 4);
        path.commands.add(moveTo);

        // The first curve uses the upper control points. The second uses the lower pair in
        // mirrored roles, so the two halves pass on opposite sides of the centre line.
        CubicBezToCommand p1 = new CubicBezToCommand(upperLeftX, topY, upperRightX, height / 4, width / 2, height);
        path.commands.add(p1);

        CubicBezToCommand p2 = new CubicBezToCommand(lowerLeftX, height / 4, lowerRightX, topY, width / 2, height / 4);
        path.commands.add(p2);

        CloseCommand close = new CloseCommand();
        path.commands.add(close);

        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        lowerLeftX = app.util.Helpers.computeLinear(width, 2, 0, 49 * width / 48);
        lowerRightX = app.util.Helpers.computeLinear(width, 2, 0, 10 * width / 48);
        upperLeftX = app.util.Helpers.computeLinear(width, 2, 10 * width / 48, 0);
        upperRightX = app.util.Helpers.computeLinear(width, 2, 49 * width / 48, 0);
        // topY = -height/3 places two control points above the box, pulling the curves upward near
        // the start point.
        topY = 0 - height / 3;
        // leftX, rightX and bottomY are read only by getBounds: width/6, 5 * width/6 and two
        // thirds of the height.
        leftX = 1.0 * width / 6;
        rightX = 5.0 * width / 6;
        bottomY =  height * 2.0 / 3;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) leftX, (int) (height / 4), (int) rightX, (int) bottomY);
    }

}
