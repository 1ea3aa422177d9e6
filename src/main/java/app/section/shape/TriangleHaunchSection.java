/*
 * Draws one closed rectangle whose top corners are rounded with radius topWidth and whose bottom
 * corners use radius innerY. Both radii come from clamped ratios passed through minScaled.
 * evaluate also computes an inset box for getBounds from the corner radii. getPaths and getBounds
 * only read fields, so evaluate must run first.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TriangleHaunchSection extends PathDefinition {

    /**
     * Radius of the top corners relative to the shorter side, clamped to [0, 50000].
     */
    public double topRatio = 16667;

    /**
     * Radius of the bottom corners relative to the shorter side, clamped to [0, 50000].
     */
    public double bottomRatio = 0;

    public double haunchLeftX;

    public double leftEdgeX;

    public double haunchTopY;

    public double haunchRightX;

    public double haunchBottomY;

    /**
     * Radius of the top corner arcs, and also the x where the top edge begins.
     */
    public double topWidth;

    /**
     * The y where the right side ends and the bottom-right arc begins.
     */
    public double bottomWidth;

    /**
     * Radius of the bottom corner arcs.
     */
    public double innerY;

    @Override
    public final List<Path2> getPaths() {
        final List<Path2> paths = new ArrayList<>();

        Path2 path = new Path2();

        MoveTo moveTo = new MoveTo(topWidth, 0);
        path.commands.add(moveTo);

        LineTo p1 = new LineTo(leftEdgeX, 0);
        path.commands.add(p1);

        // Each corner arc sweeps 90 degrees, given in 60000ths of a degree. The path goes
        // clockwise from the top-right corner through the bottom-right, bottom-left and top-left
        // corners. A radius of 0, the default for the bottom, leaves sharp corners.
        ArcToCommand p2 = new ArcToCommand(topWidth, topWidth, 16_200_000, 5_400_000);
        path.commands.add(p2);

        LineTo p3 = new LineTo(width, bottomWidth);
        path.commands.add(p3);

        ArcToCommand p4 = new ArcToCommand(innerY, innerY, 0, 5_400_000);
        path.commands.add(p4);

        LineTo p5 = new LineTo(innerY, height);
        path.commands.add(p5);

        ArcToCommand p6 = new ArcToCommand(innerY, innerY, 5_400_000, 5_400_000);
        path.commands.add(p6);

        LineTo p7 = new LineTo(0, topWidth);
        path.commands.add(p7);

        ArcToCommand p8 = new ArcToCommand(topWidth, topWidth, 10_800_000, 5_400_000);
        path.commands.add(p8);

        CloseCommand close = new CloseCommand();
        path.commands.add(close);

        paths.add(path);

        return paths;
    }

    @Override
    public final void evaluate() {
        // Compute the top and bottom dimensions
        double rt = topRatio < 0 ? 0 : (topRatio > 50000 ? 50000 : topRatio);
        double clampedBottomRatio = bottomRatio < 0 ? 0 : (bottomRatio > 50000 ? 50000 : bottomRatio);
        // b is reused: first the top radius, then the bottom radius.
        double b = app.util.Helpers.minScaled(width, height, rt, 100000);

        topWidth = b;
        leftEdgeX = width + 0 - b;

        b = app.util.Helpers.minScaled(width, height, clampedBottomRatio, 100000);
        innerY = b;

        bottomWidth = height + 0 - b;

        // Compute the haunch locations
        double h = topWidth * (100000 - 70711) / 100000;
        haunchTopY = h;

        double h2 = b * (100000 - 70711) / 100000;

        double h3 = topWidth + 0 - b;
        // The left inset follows the larger corner radius: the top one when topWidth exceeds b,
        // otherwise the bottom one, which also covers ties.
        double val2 = (h3 > 0 ? h : h2);
        haunchLeftX = val2;

        // The right inset mirrors the left, while the bottom inset always uses the bottom radius.
        val2 = width + 0 - val2;
        haunchRightX = val2;
        val2 = height + 0 - h2;
        haunchBottomY = val2;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int) haunchLeftX, (int) haunchTopY, (int) haunchRightX, (int) haunchBottomY);
    }

}
