/*
 * Draws a rectangular frame holding a layered figure, returned as five paths in order. First comes
 * an unstroked path of the frame with the figure outline as a second subpath, then two shaded
 * fills over parts of the figure, an unfilled outline of the figure with extra interior lines, and
 * last an unfilled frame. evaluate() must run before getPaths(), since every vertex except the
 * frame corners comes from its fields; getBounds() needs none of them. Every path except the last
 * sets extrusionOk to false.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;

public class LayeredShape extends PathDefinition {

	/**
	 * Set by evaluate(): xMid, xFarRight, yTop and yLow come from Helpers.computeLinear. Every
	 * other x is an offset from xMid, and every other y an offset from yTop.
	 */
	public double xInnerLeft;
	public double xInnerRight;
	public double xLeft;
	public double yInnerHigh;
	public double xFarLeft;
	public double yStep;
	public double xStep;
	public double xStepRight;
	public double xFarRight;
	public double xMid;
	public double yLow;
	public double yInnerLow;
	public double yInnerTop;
	public double yTop;


	public LayeredShape() {
	}

	@Override
	public final List getPaths() {
		Path2 ps;
		final ArrayList list = new ArrayList();

		{
			ps = new Path2();
			ps.extrusionOk = false;
			ps.stroke = false;

			ps.commands.add(new MoveTo(0, 0));
			ps.commands.add(new LineTo(width, 0));
			ps.commands.add(new LineTo(width, height));
			ps.commands.add(new LineTo(0, height));
			ps.commands.add(new CloseCommand());

			// Second subpath of the same path, tracing the figure's edge from (width / 2, yTop).
			ps.commands.add(new MoveTo(width / 2, yTop));
			ps.commands.add(new LineTo(xMid, height / 2));
			ps.commands.add(new LineTo(xLeft, height / 2));
			ps.commands.add(new LineTo(xLeft, yLow));
			ps.commands.add(new LineTo(xFarLeft, yLow));
			ps.commands.add(new LineTo(xFarLeft, height / 2));
			ps.commands.add(new LineTo(xFarRight, height / 2));
			ps.commands.add(new LineTo(xInnerLeft, yInnerLow));
			ps.commands.add(new LineTo(xInnerLeft, yInnerHigh));
			ps.commands.add(new LineTo(xInnerRight, yInnerHigh));
			ps.commands.add(new LineTo(xInnerRight, yInnerTop));
			ps.commands.add(new CloseCommand());
			list.add(ps);

			final Path2 p = new Path2();
			p.extrusionOk = false;
			p.fill = ShadeMode.DarkenLess;
			p.stroke = false;

			p.commands.add(new MoveTo(xInnerLeft, yInnerLow));
			p.commands.add(new LineTo(xInnerLeft, yInnerHigh));
			p.commands.add(new LineTo(xInnerRight, yInnerHigh));
			p.commands.add(new LineTo(xInnerRight, yInnerTop));
			p.commands.add(new CloseCommand());


			// Second subpath: the band between xLeft and xFarLeft from height / 2 to yLow, whose
			// yLow edge detours to yStep between xStep and xStepRight.
			p.commands.add(new MoveTo(xLeft - 0, height / 2));
			p.commands.add(new LineTo(xLeft, yLow));
			p.commands.add(new LineTo(xStep, yLow));
			p.commands.add(new LineTo(xStep, yStep));
			p.commands.add(new LineTo(xStepRight, yStep));
			p.commands.add(new LineTo(xStepRight, yLow));
			p.commands.add(new LineTo(xFarLeft, yLow));
			p.commands.add(new LineTo(xFarLeft, height / 2));
			p.commands.add(new CloseCommand());
			list.add(p);

			final Path2 pnest = new Path2();
			pnest.extrusionOk = false;
			pnest.fill = ShadeMode.Darken;
			pnest.stroke = false;

			pnest.commands.add(new MoveTo(width / 2, yTop));
			pnest.commands.add(new LineTo(xMid, height / 2));
			pnest.commands.add(new LineTo(xFarRight, height / 2));
			pnest.commands.add(new CloseCommand());

			// Fills the rectangle that the previous path's detour to yStep leaves out.
			pnest.commands.add(new MoveTo(xStep, yStep));
			pnest.commands.add(new LineTo(xStepRight, yStep));
			pnest.commands.add(new LineTo(xStepRight, yLow));
			pnest.commands.add(new LineTo(xStep, yLow));
			pnest.commands.add(new CloseCommand());
			list.add(pnest);

			final Path2 pn = new Path2();
			pn.extrusionOk = false;
			// Stroke stays at its default. After the closed figure edge come three open subpaths:
			// a diagonal, a line at height / 2, and the three-sided step.
			pn.fill = ShadeMode.None;

			pn.commands.add(new MoveTo(width / 2, yTop));
			pn.commands.add(new LineTo(xInnerRight, yInnerTop));
			pn.commands.add(new LineTo(xInnerRight, yInnerHigh));
			pn.commands.add(new LineTo(xInnerLeft, yInnerHigh));
			pn.commands.add(new LineTo(xInnerLeft, yInnerLow));
			pn.commands.add(new LineTo(xFarRight, height / 2));
			pn.commands.add(new LineTo(xFarLeft, height / 2));
			pn.commands.add(new LineTo(xFarLeft, yLow));
			pn.commands.add(new LineTo(xLeft, yLow));
			pn.commands.add(new LineTo(xLeft, height / 2));
			pn.commands.add(new LineTo(xMid, height / 2));
			pn.commands.add(new CloseCommand());

			pn.commands.add(new MoveTo(xInnerRight, yInnerTop));
			pn.commands.add(new LineTo(xInnerLeft, yInnerLow));

			pn.commands.add(new MoveTo(xFarLeft, height / 2));
			pn.commands.add(new LineTo(xLeft, height / 2));

			pn.commands.add(new MoveTo(xStep, yLow));
			pn.commands.add(new LineTo(xStep, yStep));
			pn.commands.add(new LineTo(xStepRight, yStep));
			pn.commands.add(new LineTo(xStepRight, yLow));

			list.add(pn);
		}

		{
			final Path2 pm = new Path2();
			pm.fill = ShadeMode.None;
			pm.commands.add(new MoveTo(0, 0));
			pm.commands.add(new LineTo(width, 0));
			pm.commands.add(new LineTo(width, height));
			pm.commands.add(new LineTo(0, height));
			pm.commands.add(new CloseCommand());

			list.add(pm);
		}


		return list;
	}

	@Override
	public final void evaluate() {

		// k sets the denominators below, k * 2 for eighths and k * 4 for sixteenths, so changing
		// it rescales every offset.
		final double k = 4;

		final double unitLow = Helpers.minScaled(width, height, 3, 8);

		yTop = Helpers.computeLinear(height, 2, 0, unitLow);
		yLow = Helpers.computeLinear(height, 2, unitLow, 0);

		xMid = Helpers.computeLinear(width, 2, 0, unitLow);
		xFarRight = Helpers.computeLinear(width, 2, unitLow, 0);

		final double unit = Helpers.minScaled(width, height, 3, 4);

		// multiples of the unit, divided into eighths and sixteenths below
		final double a1 = 1 * unit, a3 = 3 * unit,
			a5 = 5 * unit, a7 = 7 * unit, a9 = 9 * unit,
			a11 = 11 * unit, a13 = 13 * unit;

		// With unit 100, xLeft is xMid + 100 / 8 = xMid + 12.5. xStep, xStepRight, xInnerRight and
		// xInnerLeft follow at 43.75, 56.25, 68.75 and 81.25 past xMid, and xFarLeft at 87.5.
		xLeft = a1 / (k * 2.0) + xMid - 0;

		xStep = a7 / (k * 4) + xMid - 0;
		xStepRight = a9 / (k * 4) + xMid - 0;

		xInnerRight = a11 / (k * 4) + xMid - 0;
		xInnerLeft = a13 / (k * 4) + xMid - 0;

		xFarLeft = a7 / (k * 2.0) + xMid - 0;

		// With the same unit 100, yInnerHigh, yInnerTop, yInnerLow and yStep lie 6.25, 18.75,
		// 31.25 and 75 past yTop.
		yInnerLow = a5 / (k * 4) + yTop - 0;
		yStep = a3 / k + yTop - 0;

		yInnerTop = a3 / (k * 4) + yTop - 0;
		yInnerHigh = a1 / (k * 4) + yTop - 0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) (width), (int) (height));
	}
}
