/*
 * Describes a single jagged, star-like closed polygon of 28 vertices in a fixed 21600 by 21600
 * coordinate space, plus an inner rectangle for it. getPaths uses only constants and needs no
 * computed state. evaluate scales four inner vertex coordinates of the polygon to the actual width
 * and height. getBounds reads those four fields, so evaluate must run before getBounds.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class HipRoofLayout extends PathDefinition {

    /**
     * leftX, topY, rightX and bottomY are set only by evaluate and stay 0 until it runs.
     */
    public double leftX;
    public double topY;
    public double rightX;
    public double bottomY;

    @Override
    public final List getPaths() {
        List list1 = new ArrayList();
        Path2 path1 = new Path2();
        // The chained assignment sets both height and width to 21600, matching the range of the
        // literal coordinates below.
        path1.height = path1.width = 21600.0;
        // Points alternate between outer tips, such as (14790,0) and (21600,6645), and inner
        // notches; the final CloseCommand joins (9722,1887) back to this start point.
        path1.commands.add(new MoveTo((double) (11462), (double) (4342)));
        path1.commands.add(new LineTo((double) (14790), (double) (0)));
        path1.commands.add(new LineTo((double) (14525), (double) (5777)));
        path1.commands.add(new LineTo((double) (18007), (double) (3172)));
        path1.commands.add(new LineTo((double) (16380), (double) (6532)));
        path1.commands.add(new LineTo((double) (21600), (double) (6645)));
        path1.commands.add(new LineTo((double) (16985), (double) (9402)));
        path1.commands.add(new LineTo((double) (18270), (double) (11290)));
        path1.commands.add(new LineTo((double) (16380), (double) (12310)));
        path1.commands.add(new LineTo((double) (18877), (double) (15632)));
        path1.commands.add(new LineTo((double) (14640), (double) (14350)));
        path1.commands.add(new LineTo((double) (14942), (double) (17370)));
        path1.commands.add(new LineTo((double) (12180), (double) (15935)));
        path1.commands.add(new LineTo((double) (11612), (double) (18842)));
        path1.commands.add(new LineTo((double) (9872), (double) (17370)));
        path1.commands.add(new LineTo((double) (8700), (double) (19712)));
        path1.commands.add(new LineTo((double) (7527), (double) (18125)));
        path1.commands.add(new LineTo((double) (4917), (double) (21600)));
        path1.commands.add(new LineTo((double) (4805), (double) (18240)));
        path1.commands.add(new LineTo((double) (1285), (double) (17825)));
        path1.commands.add(new LineTo((double) (3330), (double) (15370)));
        path1.commands.add(new LineTo((double) (0), (double) (12877)));
        path1.commands.add(new LineTo((double) (3935), (double) (11592)));
        path1.commands.add(new LineTo((double) (1172), (double) (8270)));
        path1.commands.add(new LineTo((double) (5372), (double) (7817)));
        path1.commands.add(new LineTo((double) (4502), (double) (3625)));
        path1.commands.add(new LineTo((double) (8550), (double) (6382)));
        path1.commands.add(new LineTo((double) (9722), (double) (1887)));
        CloseCommand closeC9 = new CloseCommand();
        path1.commands.add(closeC9);
        list1.add(path1);
        return list1;
    }

    @Override
    public final void evaluate() {
        double width0 = width;
        // Each constant is an inner vertex coordinate of the polygon: 5372 from (5372,7817), 14640
        // from (14640,14350), 6382 from (8550,6382) and 15935 from (12180,15935).
        double width1 = width0 * 5372.0 / 21600.0;
        leftX = width1;
        double width2 = width0 * 14640.0 / 21600.0;
        rightX = width2;
        double height0 = height;
        double height1 = height0 * 6382.0 / 21600.0;
        topY = height1;
        double height2 = height0 * 15935.0 / 21600.0;
        bottomY = height2;
    }

    @Override
    public final Rect2 getBounds() {
        // Example: width 1080 and height 540 give 268.6, 159.55, 732 and 398.375, which the int
        // casts truncate to 268, 159, 732 and 398.
        return new Rect2((int) leftX, (int) topY, (int) rightX, (int) bottomY);
    }
}
