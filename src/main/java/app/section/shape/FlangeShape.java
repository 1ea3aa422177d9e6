/*
 * Turns three adjust values into vertex coordinates in evaluate(). getPaths() then joins them into
 * one closed seventeen-point outline, and getBounds() truncates four of them to int. evaluate()
 * must run after width and height are set and before the other two, which only read its fields.
 * The clamped yWidth also sets the clamps for the other two values, and evaluate() publishes those
 * clamps in maxLowerLimit and maxUpperLimit.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;

public class FlangeShape extends PathDefinition {

	public double xLeft;
	public double xMid;
	public double xRight;
	public double yTop;
	public double yMid;
	public double yBase;
	public double yRight;

	public double xInner;
	public double xOuter;

	/**
	 * Adjust value; evaluate() clamps a copy to 0..maxUpperLimit and leaves the field as set.
	 */
	public double yUpperLimit = 25000;
	public double yLow2;
	public double xFar;

	public double yWidth = 25000;
	public double xEdgeLeft;

	/**
	 * Adjust value; its copy is clamped to 0 through twice the clamped yWidth.
	 */
	public double xLowerLimit = 25000;

	public double maxLowerLimit;
	public double maxUpperLimit;

	public FlangeShape() {
	}

	@Override
	public final List getPaths() {
		Path2 p;
		final ArrayList list = new ArrayList();

		{

			p = new Path2();
			p.commands.add(new MoveTo(0, yBase ));
			p.commands.add(new LineTo(xMid, yLow2 ));
			p.commands.add(new LineTo(xMid, yMid ));
			p.commands.add(new LineTo(xLeft, yMid ));
			p.commands.add(new LineTo(xLeft, xMid ));
			p.commands.add(new LineTo(xInner, xMid ));
			p.commands.add(new LineTo(width / 2, 0 ));
			p.commands.add(new LineTo(xOuter, xMid ));
			p.commands.add(new LineTo(xEdgeLeft, xMid ));
			p.commands.add(new LineTo(xEdgeLeft, yMid ));
			p.commands.add(new LineTo(xFar, yMid ));
			p.commands.add(new LineTo(xFar, yLow2 ));
			p.commands.add(new LineTo(width, yBase ));
			p.commands.add(new LineTo(xFar, height ));
			p.commands.add(new LineTo(xFar, yTop ));
			p.commands.add(new LineTo(xMid, yTop ));
			p.commands.add(new LineTo(xMid, height ));
			p.commands.add(new CloseCommand() );
			list.add(p);


		}

		return list;
	}

	@Override
	public final void evaluate() {


		double lf;
		double ll;
		double lc;

		double uf;

		double nf;
		double nw;
		double ny;
		double nx;

		// clamp the adjust values to their allowed ranges
		lf = yWidth;

		if (lf < 0) lf = 0;
		else if (lf > 50000) lf = 50000;

		// With yWidth 25000, maxLowerLimit is 50000 and lc is (100000 - 50000) / 2 = 25000.
		maxLowerLimit = (lf * 2.0) / 1.0;
		ll = xLowerLimit;

		if (ll < 0) ll = 0;
		else if (ll > (lf * 2.0) / 1.0) ll = (lf * 2.0) / 1.0;

		lc = (100000.0 - ((lf * 2.0) / 1.0)) / 2.0;
		maxUpperLimit = lc;
		uf = yUpperLimit;

		// So 2 * uf + 2 * lf never exceeds 100000; lf 40000 caps uf at 10000.
		if (uf < 0) uf = 0;
		else if (uf > ((100000.0 - ((lf * 2.0) / 1.0)) / 2.0)) uf = ((100000.0 - ((lf * 2.0) / 1.0)) / 2.0);

		xMid = Helpers.minScaled(width, height, uf, 100000);

		nf = lf;
		nw = Helpers.minScaled(width, height, nf, 100000);

		xInner = Helpers.computeLinear(width, 2, 0, nw);
		xOuter = Helpers.computeLinear(width, 2, nw, 0);

		// ll is divided by 200000 here, while nw uses 100000 and nx uses 50000 with the same nf.
		ny = Helpers.minScaled(width, height, ll, 200000);

		xLeft = Helpers.computeLinear(width, 2, 0, ny);
		xEdgeLeft = Helpers.computeLinear(width, 2, ny, 0);
		// Mirrors xMid from the right edge: width 300 and xMid 40 give 260.
		xFar = width + 0 - xMid;


		nx = Helpers.minScaled(width, height, nf, 50000);

		yLow2 = height + 0 - nx;

		yBase = height + 0 - nw;

		yMid = yBase + 0 - ny;
		yTop = yBase + ny - 0;
		yRight = xMid * ny / nw;
		xRight = width + 0 - yRight;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) yRight, (int) yMid, (int) xRight, (int) yTop);
	}
}
