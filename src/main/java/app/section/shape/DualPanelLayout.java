/*
 * Computes two full elliptical arcs, one above and one below a central rectangular bar, all scaled
 * from adjustment values held in 100000ths. evaluate clamps the adjustments and derives every
 * coordinate field, so it must run before getPaths and getBounds read them; getBounds returns the
 * bar's rectangle.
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

public class DualPanelLayout extends PathDefinition {
	public double innerRight;
	public double bandBottom;
	public double left;
	public double right;
	public double maxPressure = 23520.0;
	public double minPressure = 5880.0;
	public double bandTop;
	public double innerLeft;
	public double bottom;
	public double top;
	public double innerBottom;
	public double arcRadius;
	public double rangeSpan = 11760d;
	
	@Override
	public final List getPaths() {
		List pathList = new ArrayList();
		Path2 path = new Path2();
		MoveTo topStart = new MoveTo(width / 2.0, bandTop);
		path.commands.add(topStart);
		ArcToCommand topArc = new ArcToCommand(
				arcRadius, arcRadius,
					   16200000.0, 21600000.0);
		path.commands.add(topArc);
		CloseCommand topClose = new CloseCommand();
		path.commands.add(topClose);
		// bandBottom is height minus bandTop, so this arc mirrors the top one vertically; 21600000
		// is a whole turn at 60000 units per degree.
		MoveTo bottomStart = new MoveTo(width / 2.0, bandBottom);
		path.commands.add(bottomStart);
		ArcToCommand bottomArc = new ArcToCommand(
				arcRadius, arcRadius,
					   5400000.0, 21600000.0);
		path.commands.add(bottomArc);
		CloseCommand bottomClose = new CloseCommand();
		path.commands.add(bottomClose);
		// The bar uses left as its top edge and innerBottom as its bottom edge.
		MoveTo barStart = new MoveTo(innerLeft, left);
		path.commands.add(barStart);
		LineTo barTopRight = new LineTo(innerRight, left);
		path.commands.add(barTopRight);
		LineTo barBottomRight = new LineTo(innerRight, innerBottom);
		path.commands.add(barBottomRight);
		LineTo barBottomLeft = new LineTo(innerLeft, innerBottom);
		path.commands.add(barBottomLeft);
		CloseCommand barClose = new CloseCommand();
		path.commands.add(barClose);
		pathList.add(path);
		return pathList;
	}

	@Override
	public final void evaluate() {
		double secW = width;
		double secH = height;
		double press = maxPressure;
		if (press < 1000d) {
			press = 1000d;
		} else if (press > 36745d) {
			press = 36745d;
		}
		// With the default 23520, sideW is (73490-23520)/4 = 12492.5; in a square frame minSecW is
		// 36745, so bottom becomes 12492.5.
		double sideW = (0d - press + 73490d) / (0d + 4d);
		double minSecW = (0d + secW) *
						 (0d + 36745d) /
							 (0d + secH);
		bottom = Math.min(
				sideW,
				minSecW);
		double spread = rangeSpan;
		// spread is held between 1000 and bottom; the default 11760 already fits.
		if (spread < 1000d) {
			spread = 1000d;
		} else {
			if (spread > (0d + bottom)) {
				spread = (0d + bottom);
			}
		}
		// Defaults give right = 73490 - 47040 - 23520 = 2930, which then caps baseTop, so the
		// default minPressure of 5880 becomes 2930.
		right = ((0d - (0d + (4d * spread) / (0d + 1d)) +
						   73490d) -
							   press);
		double baseTop = minPressure;
		if (baseTop < 0d) {
			baseTop = 0d;
		} else if (baseTop > (0d + right)) {
			baseTop = (0d + right);
		}
		// Most adjustments scale by 100000ths of a side; radF and pressA divide by 200000, giving
		// half-sized values.
		arcRadius = spread *
					secH / 100000.0;
		double radF = 73490.0 * secW /
							200000.0;
		double arcHV = baseTop * secH /
							   100000.0;
		double pressA = press * secH /
								 200000.0;
		left = Helpers.computeLinear(
				     secH, 2d, 0d, pressA);
		innerBottom = Helpers.computeLinear(
				        secH, 2d, pressA, 0d);
		// top subtracts arcHV and one radius from left, and bandTop subtracts a second radius,
		// which sets the top arc's starting point.
		top = (left + 0d) - (arcHV + arcRadius - 0d);
		bandTop = (top + 0d) - arcRadius;
		bandBottom = (secH + 0d) - bandTop;
		double calc1a = secW;
		innerLeft = Helpers.computeLinear(
				        calc1a, 2d, 0d, radF);
		innerRight = Helpers.computeLinear(
				         calc1a, 2d, radF, 0d);
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int)innerLeft, (int)left, (int)innerRight, (int)innerBottom);
	}
}
