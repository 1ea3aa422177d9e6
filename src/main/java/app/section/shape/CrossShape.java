/*
 * Builds one closed outline from coordinate fields that evaluate() derives from width, height and
 * the two adjust values baseHeight and baseWidth. evaluate() must run after width and height are
 * set and before getPaths() or getBounds(), since both of those only read the fields it fills.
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

public class CrossShape extends PathDefinition {

	/** Adjust value, clamped to 0..50000 in evaluate(). */
	public double baseHeight = 28868;
	/** Scale of the half width, in 1/100000 units. */
	public double baseWidth = 115470;
	/**
	 * Derived by evaluate(); each stays 0 until it first runs.
	 */
	public double yCenter;
	public double yBottom;
	public double yTopInner;
	public double xCenter;
	public double xMidRight;
	public double xMidInner;
	public double xRightEdge;
	public double xMidLeft;
	public double xLeftEdge;

	public CrossShape() {
	}

	@Override
	public final List getPaths() {
		final ArrayList list = new ArrayList();

		{

			// Twelve points, a MoveTo and eleven LineTo steps, closed so that the last edge joins
			// (xRightEdge, height / 2) back to (xLeftEdge, height / 4).
			final Path2 p = new Path2();
			p.commands.add(new MoveTo(xLeftEdge, height / 4.0));
			p.commands.add(new LineTo(xMidLeft, yBottom));
			p.commands.add(new LineTo(width / 2.0, 0));
			p.commands.add(new LineTo(xMidInner, yBottom));
			p.commands.add(new LineTo(xCenter, height / 4.0));
			p.commands.add(new LineTo(xMidRight, height / 2.0));
			p.commands.add(new LineTo(xCenter, yCenter));
			p.commands.add(new LineTo(xMidInner, yTopInner));
			p.commands.add(new LineTo(width / 2.0, height));
			p.commands.add(new LineTo(xMidLeft, yTopInner));
			p.commands.add(new LineTo(xLeftEdge, yCenter));
			p.commands.add(new LineTo(xRightEdge, height / 2.0));
			p.commands.add(new CloseCommand());
			list.add(p);

		}

		return list;
	}

	@Override
	public final void evaluate() {

		// Clamps a local copy and leaves the field as set: baseHeight 60000 gives vh 50000, and -5
		// gives 0.
		final double vh = (baseHeight < 0) ? 0 : (baseHeight > 50000) ? 50000 : baseHeight;

		// With width 200 and the default baseWidth this is 100 * 115470 / 100000 = 115.47.
		final double scaledHalfWidth = (width / 2.0 * baseWidth) / 100000.0;
		final double mh = Helpers.cosScaled(30, scaledHalfWidth);

		xLeftEdge = Helpers.computeLinear(width, 2, 0, mh);
		xCenter = Helpers.computeLinear(width, 2, mh, 0);
		yCenter = Helpers.computeLinear(height, 4, height / 2.0, 0);

		// vh 0 gives ml 0 and vh 50000 gives the full scaledHalfWidth; mml below is always half of
		// ml.
		final double ml = (scaledHalfWidth * vh) / 50000.0;

		final double mv = Helpers.divMulDiv(height, 2.0, vh, 50000.0);

		final double mml = 1 * ml / 2.0;

		xRightEdge = Helpers.computeLinear(width, 2, 0, ml);
		xMidLeft = Helpers.computeLinear(width, 2, 0, mml);
		xMidInner = Helpers.computeLinear(width, 2, mml, 0);
		xMidRight = Helpers.computeLinear(width, 2, ml, 0);

		final double _mv = Helpers.sinScaled(60.0, mv);
		yBottom = Helpers.computeLinear(height, 2, 0, _mv);
		yTopInner = Helpers.computeLinear(height, 2, _mv, 0);
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) xRightEdge, (int) yBottom, (int) xMidRight, (int) yTopInner);
	}
}
