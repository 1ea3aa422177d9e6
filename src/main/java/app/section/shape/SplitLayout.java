/*
 * Describes an octagon whose top two corners and bottom two corners are cut by separate amounts.
 * evaluate clamps both adjustments and sizes the top cut widthA and the bottom cut splitX with
 * Helpers.minScaled. It then derives the edge coordinates and an inner rectangle that clears the
 * larger cut. getPaths and getBounds only read those fields, so evaluate must run before either.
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

public class SplitLayout extends PathDefinition {

    /**
     * Adjustment for the bottom corner cut, in 100000ths; it defaults to 0.
     */
    public double maxHeight;
    public double leftEdge;
    public double widthA;
    public double splitX;
    public double rightEdge;
    public double heightB;
    public double midLeft;
    public double midRight;
    public double midTop;
    public double midBottom;
    /**
     * Adjustment for the top corner cut, in 100000ths.
     */
    public double maxWidth = 16667.0;

    @Override
    public final List getPaths() {
        List list1 = new ArrayList();
        Path2 path1 = new Path2();
        // The path starts on the top edge: top corners are cut by widthA on both axes and bottom
        // corners by splitX, so the side walls span y from widthA to heightB.
        path1.commands.add(new MoveTo(widthA, (double) (0)));
        path1.commands.add(new LineTo(leftEdge, (double) (0)));
        path1.commands.add(new LineTo(width, widthA));
        path1.commands.add(new LineTo(width, heightB));
        path1.commands.add(new LineTo(rightEdge, height));
        path1.commands.add(new LineTo(splitX, height));
        path1.commands.add(new LineTo((double) (0), heightB));
        path1.commands.add(new LineTo((double) (0), widthA));
        CloseCommand closeC9 = new CloseCommand();
        path1.commands.add(closeC9);
        list1.add(path1);
        return list1;
    }

    @Override
    public final void evaluate() {
        // Clamp both adjustments to [0, 50000]
        double xMax = maxWidth;
        if (xMax < (double) (0)) {
            xMax = (double) (0);
        } else if (xMax > (double) (50000)) {
            xMax = (double) (50000);
        }
        double yMax = maxHeight;
        if (yMax < (double) (0)) {
            yMax = (double) (0);
        } else if (yMax > (double) (50000)) {
            yMax = (double) (50000);
        }
        double minScaledX = Helpers.minScaled(width, height, xMax, 100000.0);
        widthA = minScaledX;
        double widthLayout = width;
        double lx = widthLayout + 0.0;
        double minScaledY = lx - minScaledX;
        leftEdge = minScaledY;
        double minScaledSplit = Helpers.minScaled(widthLayout, height, yMax, 100000.0);
        splitX = minScaledSplit;
        double rx = widthLayout + 0.0;
        double rightEdgeVal = rx - minScaledSplit;
        rightEdge = rightEdgeVal;
        double ry = height + 0.0;
        double heightBVal = ry - minScaledSplit;
        heightB = heightBVal;
        // Takes the larger of the two cuts; when they are equal the difference is not above 0, so
        // splitX is chosen, which has the same value.
        double midSide = minScaledX + 0.0 - minScaledSplit > 0.0 ? minScaledX : minScaledSplit;
        double midX = midSide * 1.0 / 2.0;
        midLeft = midX;
        double mxR = widthLayout + 0.0;
        double midXR = mxR - midX;
        midRight = midXR;
        // midTop depends only on the top cut, and midBottom, equal to height minus splitX/2, only
        // on the bottom cut; the side insets use the larger cut.
        double midYTop = minScaledX * 1.0 / 2.0;
        midTop = midYTop;
        midBottom = (heightB + height) / 2.0;
    }

    @Override
    public final Rect2 getBounds() {
        // Example: width 200, height 100, widthA 16 and splitX 6 give 8, 8, 192, 97.
        return new Rect2((int) midLeft, (int) midTop, (int) midRight, (int) midBottom);
    }
}
