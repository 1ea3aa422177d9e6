/*
 * Describes one closed outline: a bar along the bottom from x 0 to outerX, an upright shaft
 * between innerX and outerX, and a triangular head whose base runs from leftX to the right edge at
 * bottomY, with its tip on the top edge at rightX. evaluate clamps the three limits and writes the
 * six coordinate fields that getPaths and getBounds read, so it has to run after width, height or
 * a limit changes and before either of them.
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

public class AngleSection extends PathDefinition {
    /**
     * Inputs clamped to 0..50_000 in evaluate: limitA sets the shaft half-width and the bar depth,
     * limitB places the head, limitC sets its height.
     */
    public double limitA;
    public double limitB;
    public double limitC;

    /**
     * Written only by evaluate; they read 0 until it runs.
     */
    public double topY;
    public double bottomY;
    public double leftX;
    public double rightX;
    public double innerX;
    public double outerX;

    public AngleSection() {
        limitA = 25_000;
        limitB = 25_000;
        limitC = 25_000;
    }

    @Override
    public final List getPaths() {
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        MoveTo move = new MoveTo(0.0, topY);
        content.commands.add(move);
        LineTo l = new LineTo(innerX, topY);
        content.commands.add(l);
        l = new LineTo(innerX, bottomY);
        content.commands.add(l);
        l = new LineTo(leftX, bottomY);
        content.commands.add(l);
        l = new LineTo(rightX, 0.0);
        content.commands.add(l);
        l = new LineTo(width, bottomY);
        content.commands.add(l);
        l = new LineTo(outerX, bottomY);
        content.commands.add(l);
        l = new LineTo(outerX, height);
        content.commands.add(l);
        l = new LineTo(0.0, height);
        content.commands.add(l);
        final CloseCommand close = new CloseCommand();
        content.commands.add(close);
        list.add(content);
        return list;
    }

    @Override
    public final void evaluate() {
        double hgt = height;
        double wid = width;
        // Clamp to 0..50_000, e.g. 60_000 becomes 50_000 and -10 becomes 0.
        double limA = limitA < 0.0 
            ? 0.0 
            : (limitA > 50_000 
                ? 50_000 
                : limitA);
        double limB = limitB < 0.0 
            ? 0.0 
            : (limitB > 50_000 
                ? 50_000 
                : limitB);
        double limC = limitC < 0.0 
            ? 0.0 
            : (limitC > 50_000 
                ? 50_000 
                : limitC);
        bottomY = Helpers.minScaled(wid, hgt, limC, 100_000);
        double tmp = Helpers.minScaled(wid, hgt, limB, 50_000);
        // leftX and rightX are both measured back from the right edge using the same limB,
        // differing only in the last argument to minScaled.
        leftX = 0.0 + wid - tmp;
        double tmp_7 = Helpers.minScaled(wid, hgt, limB, 100_000);
        rightX = 0.0 + wid - tmp_7;
        tmp_7 = Helpers.minScaled(wid, hgt, limA, 200_000);
        // The shaft edges sit the same distance on either side of the tip's x, which centres the
        // shaft under the head.
        innerX = 0.0 + rightX - tmp_7;
        outerX = 0.0 + rightX + tmp_7;
        tmp_7 = Helpers.minScaled(width, hgt, limA, 100_000);
        // The same limA, with a different last argument, sets the bar's top edge, measured up from
        // the bottom.
        topY = 0.0 + hgt - tmp_7;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, (int)topY, (int)outerX, (int)height);
    }
}
