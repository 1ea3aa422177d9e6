/*
 * evaluate fixes four x and four y positions at set fractions of width and height; getPaths joins
 * them clockwise from the left edge, and getBounds uses the inner corner points, so evaluate must
 * run first.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

// Twelve-sided outline with vertices at fixed fractions (of 21600) of the width and height.
public class RoundedCornerSection extends PathDefinition {
	public double x4;
	public double y1;
	public double y2;
	public double y3;
	public double y4;
	public double x3;
	public double x2;
	public double x1;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p1 = new Path2();
		p1.commands.add(new MoveTo(0.0, y2));
		p1.commands.add(new LineTo(x1, y1));
		p1.commands.add(new LineTo(x2, 0.0));
		p1.commands.add(new LineTo(x3, 0.0));
		p1.commands.add(new LineTo(x4, y1));
		p1.commands.add(new LineTo(width, y2));
		p1.commands.add(new LineTo(width, y3));
		p1.commands.add(new LineTo(x4, y4));
		p1.commands.add(new LineTo(x3, height));
		p1.commands.add(new LineTo(x2, height));
		p1.commands.add(new LineTo(x1, y4));
		p1.commands.add(new LineTo(0.0, y3));
		p1.commands.add(new CloseCommand());
		list.add(p1);
		return list;
	}

	@Override
	public final void evaluate() {
		double width = this.width;
		// Each outer and inner pair sums to 21600 (2894 with 18706, 7906 with 13694), so the
		// outline is mirror symmetric; a width of 1080 gives x1 144.7 and x4 935.3.
		x1 = width * 2894.0 / 21600.0;
		x2 = width * 7906.0 / 21600.0;
		x3 = width * 13694.0 / 21600.0;
		x4 = width * 18706.0 / 21600.0;
		double height = this.height;
		y1 = 2894.0 * height / 21600.0;
		y2 = 7906.0 * height / 21600.0;
		y3 = 13694.0 * height / 21600.0;
		y4 = height * 18706.0 / 21600.0;
	}

	@Override
	public final Rect2 getBounds() {
		// The box spans from the first slanted vertex pair (x1, y1) to the last (x4, y4).
		return new Rect2((int) x1, (int) y1, (int) x4, (int) y4);
	}
}
