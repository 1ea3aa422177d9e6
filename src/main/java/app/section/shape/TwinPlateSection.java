/*
 * Does the same computation as TeeSection: evaluate turns four 1/100_000 fractions into an offset
 * point and an end point, and getPaths reads them, so evaluate must run first. getPaths returns
 * three paths: an unstroked rectangle over the box, a divider path with points at x = offsetX on
 * the top and bottom edges, and a segment from (offsetX, offsetY) to (pointX, pointY).
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class TwinPlateSection extends PathDefinition {
    public double widthRatio;
    public double leftLimit;
    public double rightLimit;
    public double topLimit;

    public double offsetX;
    public double offsetY;
    public double pointX;
    public double pointY;

    public TwinPlateSection() {
        widthRatio = 18_750;
        leftLimit = -8_333;
        // The defaults match TeeSection; the negative ones place points outside the box.
        rightLimit = 112_500.0;
        topLimit = -38_333;
    }

    @Override
    public final void evaluate() {
        double hgt = height;
        // With a 1200 by 1000 box this gives offsetY 187.5, offsetX ≈ -100, pointY 1125 and pointX
        // ≈ -460, so by default the divider lies left of the box.
        offsetY = widthRatio * hgt / 100_000;
        double wid = width;
        offsetX = leftLimit * wid / 100_000;
        pointY = hgt * rightLimit / 100_000;
        pointX = wid * topLimit / 100_000;
    }

    @Override
    public final List getPaths() {
        // One ShadeMode.None value is shared, so the divider and the segment are both unfilled.
        final ShadeMode shade = ShadeMode.None;
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        content.extrusionOk = false;
        content.stroke = false;
        MoveTo move = new MoveTo(0.0, 0.0);
        content.commands.add(move);
        LineTo l = new LineTo(width, 0.0);
        content.commands.add(l);
        l = new LineTo(width, height);
        content.commands.add(l);
        l = new LineTo(0.0, height);
        CloseCommand close = Helpers.addAndReturnL(content.commands, l);
        Path2 divider = Helpers.addBoth(content.commands, close, list, content);
        divider.extrusionOk = false;
        divider.fill = shade;
        move = new MoveTo(offsetX, 0.0);
        divider.commands.add(move);
        close = new CloseCommand();
        divider.commands.add(close);
        l = new LineTo(offsetX, height);
        divider.commands.add(l);
        list.add(divider);
        Path2 line = new Path2();
        line.extrusionOk = false;
        line.fill = shade;
        move = new MoveTo(offsetX, offsetY);
        line.commands.add(move);
        l = new LineTo(pointX, pointY);
        line.commands.add(l);
        list.add(line);
        return list;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
