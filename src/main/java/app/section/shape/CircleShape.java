/*
 * Builds one closed outline of 32 vertices on the inherited width and height, whose inner points
 * are moved by the diameter setting. evaluate computes every vertex coordinate into public fields,
 * some from fixed ratios of the half-width and half-height and some from the clamped diameter, and
 * then computes a bounding box. getPaths and getBounds only read those fields, so evaluate must
 * run after each change to size or diameter. The outline goes round the box and touches the middle
 * of each edge.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

//shape runs from the left middle moving clockwise - diameter pulls the inner points in
public class CircleShape extends PathDefinition {
    /**
     * Only evaluate reads this, clamping it to 0..50000; the default 37500 scales the inner
     * offsets to three quarters of the half-width and half-height.
     */
    public double diameter = 37500;

    public double xLeftOuterMost;
    public double xDiagLeftOuter;
    public double xDiagLeftMid;
    public double xDiagLeftInner;
    public double xLeftOuterLower;
    public double xDiagRightOuter;
    public double xLeftOuterUpper;

    public double yLowerMost;
    public double yDiagLeftOuter;
    public double yDiagLeftMid;
    public double yDiagLeftInner;
    public double yMidLowerLeft;
    public double yOuterRight;
    public double yLeftMid;

    public double xInnerRight;
    public double xMidRight;
    public double xInnerLeft;
    public double xOuterLowerLeft;
    public double xLeftInnerLower;
    public double xLeftEdgeLower;
    public double xOuterRight;

    public double yInnerBottom;
    public double yMidBottom;
    public double yInnerTop;
    public double yUpperMid;
    public double yBottomInner;
    public double yLeftInnerUpper;
    public double yMidTop;

    /**
     * Set last in evaluate from the 45-degree components of the diameter offsets, and truncated to
     * int by getBounds.
     */
    public double boundsLeft, boundsTop, boundsRight, boundsBottom;

    @Override
    public final List getPaths() {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 path = new app.drawing.Path2();
        app.drawing.MoveTo move;
        app.drawing.LineTo draw;
        app.drawing.CloseCommand close;

        // This left-edge midpoint, together with (width/2,0), (width,height/2) and
        // (width/2,height) below, divides the outline into four quarters of seven vertices each.
        move = new app.drawing.MoveTo(0, height / 2);//ML
        path.commands.add(move);

        // In every quarter the seven vertices alternate: the first, third, fifth and seventh come
        // from the diameter offsets (xD2, xD3, yD2, yD3, u1, u2, v1, v2), and the three between
        // them come from the fixed dx/dy offsets. Changing diameter therefore moves sixteen
        // vertices and leaves the twelve fixed ones in place.
        draw = new app.drawing.LineTo(xDiagLeftOuter, yDiagLeftOuter);//DULP
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterMost, yLowerMost);//XO4
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagLeftMid, yDiagLeftMid);//DUHP
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterLower, yMidLowerLeft);//XO5
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagLeftInner, yDiagLeftInner);//DULPIN
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterUpper, yLeftMid);//XO6
        path.commands.add(draw);


        draw = new app.drawing.LineTo(xDiagRightOuter, yOuterRight);//DUhrp
        path.commands.add(draw);

        draw = new app.drawing.LineTo(width / 2, 0);//MT
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xInnerLeft, yOuterRight);//X17
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftInnerLower, yLeftMid);//X20
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xInnerRight, yDiagLeftInner);//X21
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xOuterLowerLeft, yMidLowerLeft);//X18
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xMidRight, yDiagLeftMid);//X22
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftEdgeLower, yLowerMost);//LINEX19
        path.commands.add(draw);


        draw = new app.drawing.LineTo(xOuterRight, yDiagLeftOuter);//LINEX9
        path.commands.add(draw);

        draw = new app.drawing.LineTo(width, height / 2);//MR
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xOuterRight, yInnerBottom);//LINEX10
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftEdgeLower, yBottomInner);//LINEX1
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xMidRight, yMidBottom);//LINEX2
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xOuterLowerLeft, yUpperMid);//LINEX11
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xInnerRight, yMidTop);//LINEX3
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftInnerLower, yLeftInnerUpper);//LINEX12
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xInnerLeft, yInnerTop);//LINE X4
        path.commands.add(draw);


        draw = new app.drawing.LineTo(width / 2, height);//BC
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagRightOuter, yInnerTop);//LINEX5
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterUpper, yLeftInnerUpper);//LINEX13
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagLeftInner, yMidTop);//LINEX6
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterLower, yUpperMid);//LINEX14
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagLeftMid, yMidBottom);//LINEX7
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xLeftOuterMost, yBottomInner);//LINEX15
        path.commands.add(draw);

        draw = new app.drawing.LineTo(xDiagLeftOuter, yInnerBottom);//LINEX8
        path.commands.add(draw);

        // Closing joins the last vertex back to the left-edge midpoint and completes the single
        // path returned.
        close = new app.drawing.CloseCommand();
        path.commands.add(close);

        paths.add(path);

        return paths;
    }

    /**
     * Reads only width, height and diameter, and writes every coordinate and bounds field, so
     * repeated calls with the same inputs give the same result.
     */
    @Override
    public final void evaluate() {
        double x;
        double y;
        double ic;
        double dx1;
        double dx2;
        double dx3;
        double dy1;
        double dy2;
        double dy3;
        double xD1;
        double xD2;
        double xD3;
        double yD1;
        double yD2;
        double yD3;
        double u1;
        double u2;
        double v1;
        double v2;


        //inner size is limited to 0..50000
        ic = diameter;
        if (ic < 0)
            ic = 0;
        else if (ic > 50000)
            ic = 50000;
        x = width;
        y = height;
        // With width 200 the half-width is 100, so dx1 ≈ 92.388, dx2 ≈ 70.711 and dx3 ≈ 38.268;
        // none of these depend on diameter.
        dx1 = Helpers.divMulDiv(x, 2, 92388, 100000);//cos 1/8 * wd2
        dx2 = Helpers.divMulDiv(x, 2, 70711, 100000);//cos 2/8 * wd2
        dx3 = Helpers.divMulDiv(x, 2, 38268, 100000);//cos 3/8 * wd2
        dy1 = Helpers.divMulDiv(y, 2, 92388, 100000);//cos 1/8 * hd2
        dy2 = Helpers.divMulDiv(y, 2, 70711, 100000);//cos 2/8 * hd2
        dy3 = Helpers.divMulDiv(y, 2, 38268, 100000);//cos 3/8 * hd2
        // Each offset is passed twice, once as the third and once as the fourth argument, and the
        // path uses the two results in different quarters.
        xLeftOuterMost = Helpers.computeLinear(x, 2, 0, dx1);
        xLeftOuterLower = Helpers.computeLinear(x, 2, 0, dx2);
        xLeftOuterUpper = Helpers.computeLinear(x, 2, 0, dx3);
        xLeftInnerLower = Helpers.computeLinear(x, 2, dx3, 0);
        xOuterLowerLeft = Helpers.computeLinear(x, 2, dx2, 0);
        xLeftEdgeLower = Helpers.computeLinear(x, 2, dx1, 0);
        yLeftMid = Helpers.computeLinear(y, 2, 0, dy1);
        yMidLowerLeft = Helpers.computeLinear(y, 2, 0, dy2);
        yLowerMost = Helpers.computeLinear(y, 2, 0, dy3);
        yBottomInner = Helpers.computeLinear(y, 2, dy3, 0);
        yUpperMid = Helpers.computeLinear(y, 2, dy2, 0);
        yLeftInnerUpper = Helpers.computeLinear(y, 2, dy1, 0);

        // With width 200 and the default diameter 37500, xD1 is 100 × 37500 / 50000 = 75, the base
        // from which xD2, xD3, v1 and v2 take fixed fractions.
        xD1 = Helpers.divMulDiv(x, 2, ic, 50000);
        yD1 = Helpers.divMulDiv(y, 2, ic, 50000);

        // Each fraction divides by 100000, so in the example xD2 = 75 × 98079 / 100000 ≈ 73.56;
        // the y offsets apply the same fractions to yD1.
        xD2 = xD1 * 98079 / 100000;
        yD2 = yD1 * 98079 / 100000;

        xD3 = xD1 * 83147 / 100000;
        yD3 = yD1 * 83147 / 100000;

        v1 = xD1 * 55557 / 100000;
        u1 = yD1 * 55557 / 100000;


        v2 = xD1 * 19509 / 100000;
        u2 = yD1 * 19509 / 100000;


        xDiagLeftOuter = Helpers.computeLinear(x, 2, 0, xD2);
        xDiagLeftMid = Helpers.computeLinear(x, 2, 0, xD3);
        xDiagLeftInner = Helpers.computeLinear(x, 2, 0, v1);
        xDiagRightOuter = Helpers.computeLinear(x, 2, 0, v2);
        xInnerLeft = Helpers.computeLinear(x, 2, v2, 0);
        xInnerRight = Helpers.computeLinear(x, 2, v1, 0);
        xMidRight = Helpers.computeLinear(x, 2, xD3, 0);
        xOuterRight = Helpers.computeLinear(x, 2, xD2, 0);

        yOuterRight = Helpers.computeLinear(y, 2, 0, yD2);
        yDiagLeftInner = Helpers.computeLinear(y, 2, 0, yD3);
        yDiagLeftMid = Helpers.computeLinear(y, 2, 0, u1);
        yDiagLeftOuter = Helpers.computeLinear(y, 2, 0, u2);
        yInnerBottom = Helpers.computeLinear(y, 2, u2, 0);
        yMidBottom = Helpers.computeLinear(y, 2, u1, 0);
        yMidTop = Helpers.computeLinear(y, 2, yD3, 0);
        yInnerTop = Helpers.computeLinear(y, 2, yD2, 0);


        // x and y are reused here only after every vertex has been computed. Moving this block
        // earlier would corrupt the vertex coordinates that read x and y as width and height.
        y=Helpers.sinScaled(45,yD1);
        x=Helpers.cosScaled(45,xD1);
        boundsLeft = Helpers.computeLinear(width, 2, 0, x);
        boundsTop = Helpers.computeLinear(height, 2, 0, y);
        boundsRight = Helpers.computeLinear(width, 2, x, 0);
        boundsBottom = Helpers.computeLinear(height, 2, y, 0);
    }

    /**
     * The int casts truncate the bounds toward zero.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) boundsLeft, (int) boundsTop, (int) boundsRight, (int) boundsBottom);
    }
}
