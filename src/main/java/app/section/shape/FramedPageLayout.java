/*
 * Builds the outline of a cross whose four arms end in arrowheads at the middle of each edge of
 * the width × height box. evaluate clamps the three tuning fields against each other and turns
 * them into a head half-width, a stem half-width and an edge inset. It stores the resulting x and
 * y positions in public fields. getPaths walks one closed 24-point outline through them, and
 * getBounds returns the box from cutX to cutRight and from lowerY to upperY. Both read only what
 * evaluate wrote, so evaluate runs first.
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

public class FramedPageLayout extends PathDefinition
{
    /**
     * Inset input, clamped to [0, halfRemaining].
     */
    public double frameLimit = 22500;
    /**
     * Head input, clamped to [0, 50000]; twice the clamped value bounds initialWidth and shrinks
     * halfRemaining.
     */
    public double frameWidth = 22500;
    /**
     * Stem input, clamped to [0, doubledWidth].
     */
    public double initialWidth = 22500;
    public double leftEdgeX, bottomY, cutRight, innerRightX, lowerMidY, cutX, outerRightX, halfRemaining,
            topY, insetX, doubledWidth, rightInnerX, leftAnchorX, lowerY, upperY;

    @Override
    public final void evaluate()
    {
        double frameWidthAdj = frameWidth;
        if (frameWidthAdj < 0.0) {
            frameWidthAdj = 0.0;
        } else if (frameWidthAdj > 50000.0) {
            frameWidthAdj = 50000.0;
        }
        // With the defaults, frameWidth 22500 gives doubledWidth 45000, and initialWidth 22500
        // stays. halfRemaining is (100000 − 45000) / 2 = 27500, so frameLimit 22500 also stays. An
        // initialWidth of 60000 would be cut to 45000.
        double clampedInitial = frameWidthAdj * 2.0 / 1.0;
        doubledWidth = clampedInitial;
        double initialWidthAdj = initialWidth;
        if (initialWidthAdj < 0.0) {
            clampedInitial = 0.0;
        } else if (!(initialWidthAdj > clampedInitial)) {
            clampedInitial = initialWidthAdj;
        }
        double insetLimit = (100000.0 - doubledWidth) * 1.0 / 2.0;
        halfRemaining = insetLimit;
        double frameLimitAdj = frameLimit;
        double clampedInset = frameLimitAdj < 0.0 ? 0.0 : frameLimitAdj > insetLimit ? insetLimit : frameLimitAdj;
        // insetX serves as the inset on all four sides. It is the x of the left arrowhead's base
        // and the y of the top one, and width − insetX and height − insetX set the right and
        // bottom bases.
        insetX = Helpers.minScaled(width, height, clampedInset, 100000.0);
        double headHalfWidth = Helpers.minScaled(width, height, frameWidthAdj, 100000.0);
        double shapeWidth = width;
        leftAnchorX = Helpers.computeLinear(shapeWidth, 2.0, 0.0, headHalfWidth);
        rightInnerX = Helpers.computeLinear(shapeWidth, 2.0, headHalfWidth, 0.0);
        // The stem input is scaled against 200000 rather than the head's 100000 divisor.
        double stemHalfWidth = Helpers.minScaled(shapeWidth, height, clampedInitial, 200000.0);
        leftEdgeX = Helpers.computeLinear(shapeWidth, 2.0, 0.0, stemHalfWidth);
        innerRightX = Helpers.computeLinear(shapeWidth, 2.0, stemHalfWidth, 0.0);
        double inset = insetX;
        outerRightX = shapeWidth + 0.0 - inset;
        double shapeHeight = height;
        topY = Helpers.computeLinear(shapeHeight, 2.0, 0.0, headHalfWidth);
        lowerMidY = Helpers.computeLinear(shapeHeight, 2.0, headHalfWidth, 0.0);
        lowerY = Helpers.computeLinear(shapeHeight, 2.0, 0.0, stemHalfWidth);
        upperY = Helpers.computeLinear(shapeHeight, 2.0, stemHalfWidth, 0.0);
        bottomY = shapeHeight + 0.0 - inset;
        // cutX is stemHalfWidth × inset / headHalfWidth, and cutRight mirrors it from the right
        // edge. Only getBounds uses either value.
        cutRight = shapeWidth + 0.0 - (cutX = stemHalfWidth * inset / headHalfWidth);
    }

    @Override
    public final List getPaths()
    {
        List list = new ArrayList();
        Path2 drawingpath = new Path2();
        // The outline visits the left, top, right and bottom tips in that order. Each tip is
        // reached between two head corners, with the stem notches in between.
        MoveTo command0 = new MoveTo(0.0, height / 2.0);
        drawingpath.commands.add(command0);
        LineTo command1 = new LineTo(insetX, topY);
        drawingpath.commands.add(command1);
        LineTo command2 = new LineTo(insetX, lowerY);
        drawingpath.commands.add(command2);
        LineTo command3 = new LineTo(leftEdgeX, lowerY);
        drawingpath.commands.add(command3);
        LineTo command4 = new LineTo(leftEdgeX, insetX);
        drawingpath.commands.add(command4);
        LineTo command5 = new LineTo(leftAnchorX, insetX);
        drawingpath.commands.add(command5);
        LineTo command6 = new LineTo(width / 2.0, 0.0);
        drawingpath.commands.add(command6);
        LineTo command7 = new LineTo(rightInnerX, insetX);
        drawingpath.commands.add(command7);
        LineTo command8 = new LineTo(innerRightX, insetX);
        drawingpath.commands.add(command8);
        LineTo command9 = new LineTo(innerRightX, lowerY);
        drawingpath.commands.add(command9);
        LineTo command10 = new LineTo(outerRightX, lowerY);
        drawingpath.commands.add(command10);
        LineTo command11 = new LineTo(outerRightX, topY);
        drawingpath.commands.add(command11);
        LineTo command12 = new LineTo(width, height / 2.0);
        drawingpath.commands.add(command12);
        LineTo command13 = new LineTo(outerRightX, lowerMidY);
        drawingpath.commands.add(command13);
        LineTo command14 = new LineTo(outerRightX, upperY);
        drawingpath.commands.add(command14);
        LineTo command15 = new LineTo(innerRightX, upperY);
        drawingpath.commands.add(command15);
        LineTo command16 = new LineTo(innerRightX, bottomY);
        drawingpath.commands.add(command16);
        LineTo command17 = new LineTo(rightInnerX, bottomY);
        drawingpath.commands.add(command17);
        LineTo command18 = new LineTo(width / 2.0, height);
        drawingpath.commands.add(command18);
        LineTo command19 = new LineTo(leftAnchorX, bottomY);
        drawingpath.commands.add(command19);
        LineTo command20 = new LineTo(leftEdgeX, bottomY);
        drawingpath.commands.add(command20);
        LineTo command21 = new LineTo(leftEdgeX, upperY);
        drawingpath.commands.add(command21);
        LineTo command22 = new LineTo(insetX, upperY);
        drawingpath.commands.add(command22);
        LineTo command23 = new LineTo(insetX, lowerMidY);
        drawingpath.commands.add(command23);
        CloseCommand command24 = new CloseCommand();
        drawingpath.commands.add(command24);
        list.add(drawingpath);
        return list;
    }

    @Override
    public final Rect2 getBounds()
    {
        // The int casts truncate each coordinate toward zero.
        return new Rect2((int)cutX, (int)lowerY, (int)cutRight, (int)upperY);
    }
}
