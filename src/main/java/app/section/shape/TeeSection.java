/*
 * Draws a rectangle path over the whole box, then an unfilled straight segment from (offsetX,
 * offsetY) to (pointX, pointY). evaluate scales each of the four inputs, given in 1/100_000 of a
 * side, by width or height, and must run before getPaths.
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

public class TeeSection extends PathDefinition {
    public double widthRatio;
    public double leftLimit;
    public double rightLimit;
    public double topLimit;

    public double offsetX;
    public double offsetY;
    public double pointX;
    public double pointY;

    /**
     * Negative defaults, and values above 100_000, put the segment ends outside the box.
     */
    public TeeSection() {
        widthRatio = 18_750;
        leftLimit = -8_333;
        rightLimit = 112_500.0;
        topLimit = -38_333;
    }

    @Override
    public final List getPaths() {
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        content.extrusionOk = false;
        MoveTo move = new MoveTo(0.0, 0.0);
        content.commands.add(move);
        LineTo l = new LineTo(width, 0.0);
        content.commands.add(l);
        l = new LineTo(width, height);
        content.commands.add(l);
        l = new LineTo(0.0, height);
        CloseCommand close = Helpers.addAndReturnL(content.commands, l);
        Path2 line = Helpers.addBoth(content.commands, close, list, content);
        line.extrusionOk = false;
        line.fill = ShadeMode.None;
        move = new MoveTo(offsetX, offsetY);
        line.commands.add(move);
        l = new LineTo(pointX, pointY);
        line.commands.add(l);
        list.add(line);
        return list;
    }

    @Override
    public final void evaluate() {
        double hgt = height;
        // widthRatio scales the height and topLimit the width, whatever their names; for example,
        // a 1200 by 1000 box gives offsetX ≈ -100, offsetY 187.5, pointX ≈ -460 and pointY 1125.
        offsetY = widthRatio * hgt / 100_000;
        double wid = width;
        offsetX = leftLimit * wid / 100_000;
        pointY = hgt * rightLimit / 100_000;
        pointX = wid * topLimit / 100_000;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
