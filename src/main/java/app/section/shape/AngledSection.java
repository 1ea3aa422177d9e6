/*
 * Derives the pointer tip, the point where the outline leaves the ellipse, the arc's start angle
 * and sweep, and a text rectangle from adj1, adj2 and the inherited width and height. getPaths and
 * getBounds only read these fields, so evaluate must run after any size or adjustment change.
 * Angles are kept as degrees times 60000.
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

// Ellipse with a pointer whose tip is offset from the center by adj1/adj2 (in 1/100000 of the size).
public class AngledSection extends PathDefinition {
	public double tipX;
	public double tipY;
	public double textLeft;
	public double textTop;
	public double textBottom;
	public double textRight;
	public double tipAngle;
	public double startX;
	public double startY;
	public double startAngle;
	public double sweepAngle;
	public double adj1 = -20833.0;
	public double adj2 = 62500.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 outline = new Path2();
		outline.commands.add(new MoveTo(tipX, tipY));
		outline.commands.add(new LineTo(startX, startY));
		outline.commands.add(new ArcToCommand(width / 2.0, height / 2.0, startAngle, sweepAngle));
		outline.commands.add(new CloseCommand());
		list.add(outline);
		return list;
	}

	@Override
	public final void evaluate() {
		double width = this.width;
		double dx = adj1 * width / 100000.0;
		double height = this.height;
		double dy = adj2 * height / 100000.0;
		tipX = Helpers.divideAndOffset(width, 2.0, dx, 0.0);
		tipY = Helpers.divideAndOffset(height, 2.0, dy, 0.0);
		// Gives the tip direction in 60000ths of a degree, with dy and dx cross-scaled by width
		// and height before atan2; with the defaults on a 1000 by 1000 shape, dx is -208.33 and dy
		// is 625.
		double angle = Math.toDegrees(Math.atan2(dy * width / 1.0, dx * height / 1.0)) * 60000.0;
		tipAngle = angle;
		double halfWidth = this.width / 2.0;
		// 660000 is 11 degrees, so the arc starts 11 degrees past the tip direction and ends 11
		// degrees before it, leaving a 22 degree gap where the pointer joins.
		double startDeg = (angle + 660000.0 - 0.0) / 60000.0;
		double sx = Helpers.polarX(startDeg, halfWidth);
		double sy = Helpers.polarY(startDeg, this.height / 2.0);
		double w = this.width;
		startX = Helpers.divideAndOffset(w, 2.0, sx, 0.0);
		startY = Helpers.divideAndOffset(this.height, 2.0, sy, 0.0);
		double endDeg = (angle + 0.0 - 660000.0) / 60000.0;
		double ex = Helpers.polarX(endDeg, w / 2.0);
		double ey = Helpers.polarY(endDeg, this.height / 2.0);
		startAngle = Math.toDegrees(Math.atan2(sy, sx)) * 60000.0;
		double sweep = Math.toDegrees(Math.atan2(ey, ex)) * 60000.0 + 0.0 - startAngle;
		// A sweep that is zero or negative gets 2.16E07 (360 degrees) added, so the arc runs the
		// long way round from start to end, and a zero sweep becomes a full turn.
		sweepAngle = !(sweep > 0.0) ? 2.16E07 + sweep - 0.0 : sweep;
		double ix = Helpers.polarX(45.0, this.width / 2.0);
		double iy = Helpers.polarY(45.0, this.height / 2.0);
		double w2 = this.width;
		textLeft = Helpers.divideAndOffset(w2, 2.0, 0.0, ix);
		textRight = Helpers.divideAndOffset(w2, 2.0, ix, 0.0);
		double h2 = this.height;
		textTop = Helpers.divideAndOffset(h2, 2.0, 0.0, iy);
		textBottom = Helpers.divideAndOffset(h2, 2.0, iy, 0.0);
	}

	@Override
	public final Rect2 getBounds() {
		// The double fields are truncated toward zero by the int casts.
		return new Rect2((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
	}
}
