/*
 * evaluate clamps a1 to 0..100000 and a2 to a width-dependent maximum, then sets the head end x2,
 * the shaft edges y1 and y2 and the text left edge x1. getPaths draws from the tip at mid-left out
 * to the head base, along the shaft to the right edge and back.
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

// Arrow pointing left: a1 is the shaft thickness, a2 the head length.
public class WebSection extends PathDefinition {
	public double y1;
	public double x2;
	public double maxAdj2;
	public double x1;
	public double y2;
	public double a1 = 50000.0;
	public double a2 = 50000.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p1 = new Path2();
		p1.commands.add(new MoveTo(0.0, height / 2.0));
		p1.commands.add(new LineTo(x2, 0.0));
		p1.commands.add(new LineTo(x2, y1));
		p1.commands.add(new LineTo(width, y1));
		p1.commands.add(new LineTo(width, y2));
		p1.commands.add(new LineTo(x2, y2));
		p1.commands.add(new LineTo(x2, height));
		p1.commands.add(new CloseCommand());
		list.add(p1);
		return list;
	}

	@Override
	public final void evaluate() {
		double width = this.width;
		// This maximum lets the head length reach the full width; a 400 by 200 shape gives 200000.
		this.maxAdj2 = width * 100000.0 / Math.min(width, this.height);
		double adj1c = this.a1;
		if (adj1c < 0.0) {
			adj1c = 0.0;
		} else if (adj1c > 100000.0) {
			adj1c = 100000.0;
		}
		double adj2 = this.a2;
		double adj2c;
		if (adj2 < 0.0) {
			adj2c = 0.0;
		} else {
			double maxAdj = this.maxAdj2;
			adj2c = adj2 > maxAdj ? maxAdj : adj2;
		}
		double headLength = Helpers.scaleByMin(this.width, this.height, adj2c, 100000.0);
		double headX = x2 = headLength + 0.0 - 0.0;
		double height = this.height;
		// Half the shaft thickness: with a1 50000 and height 200, dy1 is 50.
		double dy1 = adj1c * height / 200000.0;
		double top = y1 = Helpers.divideAndOffset(height, 2.0, 0.0, dy1);
		y2 = Helpers.divideAndOffset(height, 2.0, dy1, 0.0);
		// x1 = x2 - y1 * x2 / (height/2), so x1 is 0 when y1 is half the height and equals x2 when
		// y1 is 0.
		x1 = headX + 0.0 - top * headLength / (height / 2.0);
	}

	@Override
	public final Rect2 getBounds() {
		// Spans from x1 to the right edge between the shaft edges y1 and y2.
		return new Rect2((int) x1, (int) y1, (int) width, (int) y2);
	}
}
