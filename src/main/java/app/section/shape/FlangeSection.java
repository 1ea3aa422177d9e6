/*
 * evaluate clamps a1 against a size-dependent maximum, turns it into the slant offset of the sides
 * and sets the text box; getPaths and getBounds only read the stored fields. The top edge runs
 * from x2 to the right edge and the bottom edge from the left edge to x4.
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

// Parallelogram: a1 sets the horizontal offset of the slanted sides.
public class FlangeSection extends PathDefinition {
	public double x2;
	public double a1Max;
	public double x3;
	public double y1;
	public double x1;
	public double textLeft;
	public double textTop;
	public double textRight;
	public double textBottom;
	public double x4;
	public double a1 = 25000.0;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 p1 = new Path2();
		p1.commands.add(new MoveTo(0.0, height));
		p1.commands.add(new LineTo(x2, 0.0));
		p1.commands.add(new LineTo(width, 0.0));
		p1.commands.add(new LineTo(x4, height));
		p1.commands.add(new CloseCommand());
		list.add(p1);
		return list;
	}

	@Override
	public final void evaluate() {
		double width = this.width;
		// The upper limit for a1 grows with the aspect ratio: a 400 by 200 shape gives 200000.
		double maxAdj1 = width * 100000.0 / Math.min(width, this.height);
		this.a1Max = maxAdj1;
		double adj1c = this.a1;
		if (adj1c < 0.0) {
			adj1c = 0.0;
		} else if (adj1c > maxAdj1) {
			adj1c = maxAdj1;
		}
		x1 = Helpers.scaleByMin(this.width, this.height, adj1c, 200000.0);
		double offset = Helpers.scaleByMin(this.width, this.height, adj1c, 100000.0);
		x2 = offset;
		double w = this.width;
		// x4 is the width less the offset, so the bottom edge is as long as the top edge and the
		// two slanted sides stay parallel.
		x3 = (x4 = w + 0.0 - offset) * 1.0 / 2.0;
		double maxAdj = this.a1Max;
		textLeft = w / 2.0 * adj1c / maxAdj;
		// The inset factor runs from 1/12 at a1 of 0 to 1/2 at the maximum; with a1 25000, maximum
		// 200000 and width 400 it is 0.1354, giving a left edge of 54.2 and a right edge of 345.8.
		double factor = (adj1c * 5.0 / maxAdj + 1.0) / 12.0;
		double left = textLeft = factor * w / 1.0;
		double h = this.height;
		double top = textTop = factor * h / 1.0;
		textRight = w + 0.0 - left;
		textBottom = h + 0.0 - top;
		double ratio = Helpers.scaleRatio(w, 2.0, h, offset);
		// y1 is held inside 0..height.
		y1 = !(ratio < 0.0) ? ratio > h ? h : ratio : 0.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
	}
}
