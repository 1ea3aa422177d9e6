/*
 * Describes a double-headed vertical arrow as one closed path: triangular heads with tips at the
 * top and bottom centre, and a shaft between leftX and innerX. evaluate clamps both limits and
 * fills the coordinate fields that getPaths and getBounds read, so it must run first. getBounds
 * returns the part of the shaft between the points where it meets the slanted head edges.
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

public class SymmetricFrameSection extends PathDefinition {
    public double heightLimit;
    public double widthLimit;

    public double flangeWidth;
    public double topY;
    public double bottomY;
    public double webY;
    public double webTop;
    public double leftX;
    public double innerX;

    public SymmetricFrameSection() {
        heightLimit = 50_000;
        widthLimit = 50_000;
    }

    @Override
    public final void evaluate() {
        // Upper clamp for widthLimit: 50_000 for a 200 by 100 box, 100_000 for a 100 by 200 one.
        flangeWidth = height * 50_000 / Math.min(width, height);

        // hgt holds the clamped heightLimit, not the shape's height; it sets the shaft width
        // through wbWid.
        double hgt = heightLimit < 0.0 
            ? 0.0 
            : (heightLimit > 100_000 
                ? 100_000 
                : heightLimit);
        double flgWdth = widthLimit < 0.0 
            ? 0.0 
            : (widthLimit > flangeWidth 
                ? flangeWidth 
                : widthLimit);
        double tmp = Helpers.minScaled(width, height, flgWdth, 100_000);
        bottomY = 0.0 + height - tmp;
        topY = tmp;
        double wbWid = hgt * width / 200_000;
        leftX = Helpers.computeLinear(width, 2, 0.0, wbWid);
        innerX = Helpers.computeLinear(width, 2, wbWid, 0.0);
        // Similar triangles: the head edge from (0, topY) to (width/2, 0) lies at y = tmp −
        // x·tmp/(width/2), so webY is where it crosses x = leftX, and webTop mirrors this on the
        // lower head.
        double wbHgt = leftX * tmp / (width / 2);
        webY = 0.0 + tmp - wbHgt;
        webTop = 0.0 + height - tmp + wbHgt;
    }

    @Override
    public final List getPaths() {
        ArrayList list = new ArrayList();
        Path2 content = new Path2();
        MoveTo move = new MoveTo(0.0, topY);
        content.commands.add(move);
        LineTo l = new LineTo(width / 2, 0.0);
        content.commands.add(l);
        l = new LineTo(width, topY);
        content.commands.add(l);
        l = new LineTo(innerX, topY);
        content.commands.add(l);
        l = new LineTo(innerX, bottomY);
        content.commands.add(l);
        l = new LineTo(width, bottomY);
        content.commands.add(l);
        l = new LineTo(width / 2, height);
        content.commands.add(l);
        l = new LineTo(0.0, bottomY);
        content.commands.add(l);
        l = new LineTo(leftX, bottomY);
        content.commands.add(l);
        l = new LineTo(leftX, topY);
        content.commands.add(l);
        final CloseCommand close = new CloseCommand();
        content.commands.add(close);
        list.add(content);
        return list;
    }

    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)leftX, (int)webY, (int)innerX, (int)webTop);
    }
}
