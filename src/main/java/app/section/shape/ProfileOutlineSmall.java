/*
 * Builds one closed, default-styled polygon of fourteen points, each placed by a fixed per-vertex
 * factor out of 100000. evaluate clamps speed to 0..50000 and derives every coordinate from width,
 * height, capacity, mass and that clamped speed, so it must run before getPaths and getBounds use
 * them. One group of points scales with capacity horizontally and mass vertically; the other group
 * is further scaled by speed over 50000.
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

public class ProfileOutlineSmall extends PathDefinition {

    /**
     * Only speed is clamped; capacity and mass enter evaluate unclamped.
     */
    public double speed = 34601, capacity = 102572, mass = 105210;
    public double topLine, frontEdgeLow, frontBottom, leftEdge;
    public double bottomLine, rearUpper, rearHeight, backHeight;
    public double rearBottom, backEdge, backBottom, lowRidge;
    public double frontHeight, roofRight, roofLeft, wheelTopA;
    public double wheelTopB, frontBrace, capRight;

    @Override
    public final List getPaths() {
        // The polygon alternates between capacity-only and speed-scaled coordinates, for example
        // roofLeft then wheelTopA, apart from the fixed point at (width/2, 0).
        List list = new ArrayList();
        Path2 path = new Path2();
        path.commands.add(new MoveTo(roofLeft, frontHeight));
        path.commands.add(new LineTo(wheelTopA, topLine));
        path.commands.add(new LineTo(roofRight, lowRidge));
        path.commands.add(new LineTo(frontBottom, bottomLine));
        path.commands.add(new LineTo(width / 2, 0));
        path.commands.add(new LineTo(frontEdgeLow, bottomLine));
        path.commands.add(new LineTo(leftEdge, lowRidge));
        path.commands.add(new LineTo(wheelTopB, topLine));
        path.commands.add(new LineTo(frontBrace, frontHeight));
        path.commands.add(new LineTo(rearUpper, rearHeight));
        path.commands.add(new LineTo(backEdge, backHeight));
        path.commands.add(new LineTo(width / 2, capRight));
        path.commands.add(new LineTo(backBottom, backHeight));
        path.commands.add(new LineTo(rearBottom, rearHeight));
        // Closing joins rearBottom back to the starting point at roofLeft.
        path.commands.add(new CloseCommand());
        list.add(path);

        return list;
    }

    @Override
    public final void evaluate() {
        // Clamping to 0..50000 keeps the s / 50000 ratio used below within 0..1.
        double s = Math.min(Math.max(speed, 0), 50000);
        // Worked case for width 1000 and capacity 102572: the shared term (width / 2) * capacity /
        // 100000 is 512.86, and multiplied by 97493 / 100000 it is about 500.0.
        roofLeft = Helpers.computeLinear( width, 2, 0,
                (width / 2) * capacity / 100000 * 97493 / 100000);
        roofRight = Helpers.computeLinear(width, 2, 0, (width / 2) * capacity / 100000 * 78183 / 100000);
        backBottom = Helpers.computeLinear(width, 2, 0,
                (width / 2) * capacity / 100000 * 43388 / 100000);
        backEdge = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * 43388 / 100000, 0);
        leftEdge = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * 78183 / 100000, 0);
        frontBrace = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * 97493 / 100000, 0);
        // The vertical center comes from Helpers.divMulDiv(height, 2, mass, 100000); each height
        // adds or subtracts its own fixed fraction of (height / 2) * mass / 100000.
        lowRidge = 0 + Helpers.divMulDiv(height, 2, mass, 100000) - (height / 2) * mass / 100000 * 62349 / 100000;
        frontHeight = 0 + Helpers.divMulDiv(height, 2, mass, 100000) + (height / 2) * mass / 100000 * 22252 / 100000;
        backHeight = 0 + Helpers.divMulDiv(height, 2, mass, 100000) + (height / 2) * mass / 100000 * 90097 / 100000;
        // These reuse the same factors multiplied by s / 50000: at s 50000 each term matches its
        // capacity-only counterpart, at s 0 the offset is zero, and with the default 34601 the
        // ratio is about 0.692.
        wheelTopA = Helpers.computeLinear(width, 2, 0, (width / 2) * capacity / 100000 * s / 50000 * 97493 / 100000);
        rearBottom = Helpers.computeLinear(width, 2, 0, (width / 2) * capacity / 100000 * s / 50000 * 78183 / 100000);
        frontBottom = Helpers.computeLinear(width, 2, 0, (width / 2) * capacity / 100000 * s / 50000 * 43388 / 100000);
        frontEdgeLow = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * s / 50000 * 43388 / 100000, 0);
        rearUpper = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * s / 50000 * 78183 / 100000, 0);
        wheelTopB = Helpers.computeLinear(width, 2, (width / 2) * capacity / 100000 * s / 50000 * 97493 / 100000, 0);
        bottomLine = 0 + Helpers.divMulDiv(height, 2, mass, 100000) - (height / 2) * mass / 100000 * s / 50000 * 90097 / 100000;
        topLine = 0 + Helpers.divMulDiv(height, 2, mass, 100000) - (height / 2) * mass / 100000 * s / 50000 * 22252 / 100000;
        rearHeight = 0 + Helpers.divMulDiv(height, 2, mass, 100000) + (height / 2) * mass / 100000 * s / 50000 * 62349 / 100000;
        capRight = 0 + Helpers.divMulDiv(height, 2, mass, 100000) + (height / 2) * mass / 100000 * s / 50000;
    }

    @Override
    public final Rect2 getBounds() {
        // The box edges come from speed-scaled points and are truncated by the int casts.
        return new Rect2((int) rearBottom, (int) bottomLine, (int) rearUpper, (int) rearHeight);
    }
}
