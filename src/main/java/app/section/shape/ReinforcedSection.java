/*
 * Draws a filled rectangle with no stroke and then an open, unfilled line through four points.
 * evaluate scales a1, a3, a5 and a7 by the height into y values and a2, a4, a6 and a8 by the width
 * into x values. The defaults place every point left of the shape, and the last one below it. The
 * bounds are the full rectangle whatever the points are.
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

// Unstroked rectangle plus an open four-point line; a1..a8 are point offsets in 1/100000 of the size.
public class ReinforcedSection extends PathDefinition {
	public double p1x;
	public double p1y;
	public double p2x;
	public double p2y;
	public double p3x;
	public double p3y;
	public double p4x;
	public double p4y;
	public double a1 = 18750.0;
	public double a2 = -8333.0;
	public double a3 = 18750.0;
	public double a4 = -16667.0;
	public double a5 = 100000.0;
	public double a6 = -16667.0;
	public double a7 = 112963.0;
	public double a8 = -8333.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p1 = new Path2();
		p1.extrusionOk = false;
		p1.stroke = false;
		p1.commands.add(new MoveTo(0.0, 0.0));
		p1.commands.add(new LineTo(width, 0.0));
		p1.commands.add(new LineTo(width, height));
		CloseCommand close = Helpers.addWithClose(p1.commands, new LineTo(0.0, height));
		// No CloseCommand is added to this path, so the four-point line stays open.
		Path2 p1F = Helpers.finishPath(p1.commands, close, list, p1);
		p1F.extrusionOk = false;
		p1F.fill = ShadeMode.None;
		p1F.commands.add(new MoveTo(p1x, p1y));
		p1F.commands.add(new LineTo(p2x, p2y));
		p1F.commands.add(new LineTo(p3x, p3y));
		p1F.commands.add(new LineTo(p4x, p4y));
		list.add(p1F);
		return list;
	}

	@Override
	public final void evaluate() {
		double height = this.height;
		// On a 1000 by 600 shape the defaults give a first point of (-83.33, 112.5) and a last
		// point y of 677.8, below the bottom edge.
		p1y = a1 * height / 100000.0;
		double width = this.width;
		p1x = a2 * width / 100000.0;
		p2y = a3 * height / 100000.0;
		p2x = a4 * width / 100000.0;
		p3y = a5 * height / 100000.0;
		p3x = a6 * width / 100000.0;
		p4y = height * a7 / 100000.0;
		p4x = width * a8 / 100000.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) width, (int) height);
	}
}
