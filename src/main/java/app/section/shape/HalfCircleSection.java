/*
 * evaluate clamps a1 and a2 and turns them into the corner radius x1 and the cut size y1, plus the
 * text inset and right text edge. getPaths starts at the end of the rounded corner, runs along the
 * top to the cut, down the right side, across the bottom and up the left side. The closing arc
 * returns to the start point.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

// Rectangle with a rounded top-left corner (a1) and a cut top-right corner (a2).
public class HalfCircleSection extends PathDefinition {
	public double x1;
	public double x2;
	public double inset;
	public double textRight;
	public double y1;
	public double a1 = 16667.0;
	public double a2 = 16667.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p = new Path2();
		p.commands.add(new MoveTo(x1, 0.0));
		p.commands.add(new LineTo(x2, 0.0));
		p.commands.add(new LineTo(width, y1));
		p.commands.add(new LineTo(width, height));
		p.commands.add(new LineTo(0.0, height));
		p.commands.add(new LineTo(0.0, x1));
		// A circular arc of radius x1 from 180 degrees sweeping 90 degrees, ending at (x1, 0), the
		// start point.
		p.commands.add(new ArcToCommand(x1, x1, 1.08E07, 5.4E06));
		p.commands.add(new CloseCommand());
		list.add(p);
		return list;
	}

	@Override
	public final void evaluate() {
		double adj1 = this.a1;
		// Both adjustments are held to 0..50000 of the 100000 divisor.
		double adj1c = adj1 < 0.0 ? 0.0 : adj1 > 50000.0 ? 50000.0 : adj1;
		double adj2 = this.a2;
		double adj2c = adj2 < 0.0 ? 0.0 : adj2 > 50000.0 ? 50000.0 : adj2;
		x1 = Helpers.scaleByMin(this.width, height, adj1c, 100000.0);
		double cut = y1 = Helpers.scaleByMin(this.width, height, adj2c, 100000.0);
		double width = this.width;
		double right = x2 = 0.0 + width - cut;
		// A radius of 100 gives an inset of 29.289, used for both the left and top text edges.
		inset = x1 * 29289.0 / 100000.0;
		// The midpoint between where the cut starts and the right edge; width 600 and cut 100 give
		// x2 500 and textRight 550.
		textRight = (right + width) / 2.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) inset, (int) inset, (int) textRight, (int) height);
	}
}
