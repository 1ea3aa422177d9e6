/*
 * Outlines a shape with points at the left and right edge midpoints and two rectangular notches
 * cut into its top and bottom between splitX and leftWidth. evaluate clamps the two settings and
 * derives into public fields the notch x positions, the notch depths and an inner bounds box.
 * getPaths and getBounds only read these, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class SplitPanelShape extends PathDefinition {
    //splitRatio and offset are in 1/100000 units, clamped in evaluate()
    public double splitRatio=50000;
    public double offset=50000;
    public double splitX;
    public double leftWidth;
    public double lowerY;
    public double dividerY;

    public double limitWidth;
    public double innerLeftX,innerRightX;

    @Override
    public final void evaluate() {
        double splitXP,yPan,dvdrCX,dvdrLX;

        // limitWidth caps offset and grows with the aspect ratio: width 400 and height 200 give
        // 50000 × 400 / 200 = 100000. A zero width or height makes this division infinite or NaN.
        limitWidth = 50000 * width / (Math.min(width, height));
        if (splitRatio < 0)
            splitXP = 0;
        else if (splitRatio > 100000)
            splitXP = 100000;
        else
            splitXP = splitRatio;
        if (offset < 0)
            splitX = 0;
        else if (offset > limitWidth)
            splitX = limitWidth;
        else
            splitX = offset;
        splitX = Helpers.minScaled(width, height, splitX, 100000);

        // leftWidth mirrors splitX from the right edge, so the notches are symmetric about the
        // vertical centre line: width 400 and splitX 80 give 320.
        leftWidth = width + 0 - splitX;
        // Height 200 with the default 50000 gives 200 × 50000 / 200000 = 50, the depth offset
        // passed to both computeLinear calls below.
        yPan = height * splitXP / 200000;
        dvdrCX = Helpers.computeLinear(height, 2, 0, yPan);
        dvdrLX = Helpers.computeLinear(height, 2, yPan, 0);

        dividerY=dvdrCX;
        lowerY=dvdrLX;

        // yPan is reused with a new meaning here: splitX scaled by dividerY over the half-height,
        // which widens the bounds box on each side.
        yPan = dvdrCX * splitX / (height / 2);
        innerLeftX =splitX +0-yPan;
        innerRightX = leftWidth + yPan-0;
    }

    @Override
    public final List getPaths()
    {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 splitPath;

        app.drawing.MoveTo move;
        app.drawing.CloseCommand close;
        app.drawing.LineTo draw;

        splitPath = new app.drawing.Path2();
        move = new app.drawing.MoveTo(0, height / 2);//left,middle
        splitPath.commands.add(move);

        draw = new app.drawing.LineTo(splitX,0);
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(splitX, dividerY);
        splitPath.commands.add(draw);
            draw = new app.drawing.LineTo(leftWidth, dividerY);
            splitPath.commands.add(draw);

            draw = new app.drawing.LineTo(leftWidth, 0);
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(width, height / 2);//to right
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(leftWidth, height);
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(leftWidth, lowerY);
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(splitX, lowerY);
        splitPath.commands.add(draw);

        draw = new app.drawing.LineTo(splitX, height);
        splitPath.commands.add(draw);

        close = new app.drawing.CloseCommand();
        splitPath.commands.add(close);
        paths.add(splitPath);

        return paths;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) innerLeftX, (int) dividerY, (int) innerRightX, (int) lowerY);
    }
}
