/*
 * Clamps adj, turns it into a ring thickness, and from that the inner ellipse radii; the text box
 * comes from the 45 degree point of the outer ellipse. getPaths puts both ellipses in one path,
 * the outer traced with positive sweeps and the inner with negative ones. getPaths and getBounds
 * read only what evaluate stored.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

// Ring: outer ellipse drawn one way, inner ellipse the other way so it cuts a hole.
public class ColumnSection extends PathDefinition {
	public double ringWidth;
	public double textLeft;
	public double textTop;
	public double textBottom;
	public double textRight;
	public double innerRadiusX;
	public double innerRadiusY;
	public double adj = 25000.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p = new Path2();
		p.commands.add(new MoveTo(0.0, height / 2.0));
		// Arc angles are in 60000ths of a degree: each arc sweeps 5.4E06 (90 degrees), starting
		// from the left point at 1.08E07 (180 degrees) and going on through 270, 0 and 90.
		p.commands.add(new ArcToCommand(width / 2.0, height / 2.0, 1.08E07, 5.4E06));
		p.commands.add(new ArcToCommand(width / 2.0, height / 2.0, 1.62E07, 5.4E06));
		p.commands.add(new ArcToCommand(width / 2.0, height / 2.0, 0.0, 5.4E06));
		p.commands.add(new ArcToCommand(width / 2.0, height / 2.0, 5.4E06, 5.4E06));
		p.commands.add(new CloseCommand());
		// The inner ellipse starts ringWidth in from the left edge at mid height.
		p.commands.add(new MoveTo(ringWidth, height / 2.0));
		// Negative sweeps trace the inner ellipse the opposite way, through start angles 180, 90,
		// 0 and 270 degrees.
		p.commands.add(new ArcToCommand(innerRadiusX, innerRadiusY, 1.08E07, -5.4E06));
		p.commands.add(new ArcToCommand(innerRadiusX, innerRadiusY, 5.4E06, -5.4E06));
		p.commands.add(new ArcToCommand(innerRadiusX, innerRadiusY, 0.0, -5.4E06));
		p.commands.add(new ArcToCommand(innerRadiusX, innerRadiusY, 1.62E07, -5.4E06));
		p.commands.add(new CloseCommand());
		list.add(p);
		return list;
	}

	@Override
	public final void evaluate() {
		double adj = this.adj;
		// adj is held to 0..50000, half of the 100000 divisor passed on the next line.
		double adj1c = adj < 0.0 ? 0.0 : adj > 50000.0 ? 50000.0 : adj;
		// The same thickness is offset from both half-width and half-height, so the ring gets one
		// thickness on both axes.
		double thickness = ringWidth = Helpers.scaleByMin(this.width, this.height, adj1c, 100000.0);
		double w = this.width;
		innerRadiusX = Helpers.divideAndOffset(w, 2.0, 0.0, thickness);
		innerRadiusY = Helpers.divideAndOffset(this.height, 2.0, 0.0, thickness);
		double ix = Helpers.polarX(45.0, w / 2.0);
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
		return new Rect2((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
	}
}
