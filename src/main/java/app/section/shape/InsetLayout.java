/*
 * Describes an octagon: a width-by-height rectangle with all four corners cut off by the same
 * amount. evaluate clamps the adjustment, derives the cut size and the cut endpoints, and stores
 * them in fields. getPaths and getBounds only read those fields, so evaluate must run first or
 * every derived value is still zero.
 */
package app.section.shape;

import app.util.Helpers;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class InsetLayout extends PathDefinition {

    public double insetSize;
    /**
     * Adjustment in 100000ths, passed with width and height to Helpers.minScaled to size the cut;
     * after clamping, -5 acts as 0 and 60000 as 50000.
     */
    public double maxSize = 29289.0;
    /**
     * Holds width minus insetSize, the x where the right-hand cuts begin.
     */
    public double leftInset;
    public double bottomInset;
    public double midX;
    public double rightInset;
    public double midY;

    @Override
    public final List getPaths() {
        List list1 = new ArrayList();
        Path2 path1 = new Path2();
        // Eight vertices, running along the top edge first; each corner is replaced by a diagonal
        // spanning insetSize on both axes.
        path1.commands.add(new MoveTo((double) (0), insetSize));
        path1.commands.add(new LineTo(insetSize, (double) (0)));
        path1.commands.add(new LineTo(leftInset, (double) (0)));
        path1.commands.add(new LineTo(width, insetSize));
        path1.commands.add(new LineTo(width, bottomInset));
        path1.commands.add(new LineTo(leftInset, height));
        path1.commands.add(new LineTo(insetSize, height));
        path1.commands.add(new LineTo((double) (0), bottomInset));
        CloseCommand closeC9 = new CloseCommand();
        path1.commands.add(closeC9);
        list1.add(path1);
        return list1;
    }

    @Override
    public final void evaluate() {
        // Clamp the adjustment to [0, 50000]
        double maxSize1 = maxSize;
        if (maxSize1 < (double) (0)) {
            maxSize1 = (double) (0);
        } else if (maxSize1 > (double) (50000)) {
            maxSize1 = (double) (50000);
        }
        double minScaled = Helpers.minScaled(width, height, maxSize1, 100000.0);
        insetSize = minScaled;
        double width0 = width;
        double width1 = width0 + 0.0;
        double width2 = width1 - minScaled;
        leftInset = width2;
        double height0 = height;
        double height1 = height0 + 0.0;
        double height2 = height1 - minScaled;
        bottomInset = height2;
        // Half the cut; getBounds insets the text rectangle by this amount on all four sides.
        double width3 = minScaled * 1.0 / 2.0;
        midX = width3;
        double width4 = width0 + 0.0;
        double width5 = width4 - width3;
        rightInset = width5;
        double height3 = height0 + 0.0;
        double height4 = height3 - width3;
        midY = height4;
    }

    @Override
    public final Rect2 getBounds() {
        double midX1 = midX;
        // Example: width 200, height 100 and insetSize 20 give midX 10, rightInset 190 and midY
        // 90, so Rect2 gets 10, 10, 190, 90.
        return new Rect2((int) midX1, (int) (midX1), (int) rightInset, (int) midY);
    }
}
