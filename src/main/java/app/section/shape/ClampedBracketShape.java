/*
 * Builds one closed eight-point outline whose right end comes to a point at mid-height and whose
 * left end is notched inward at mid-height. All coordinates come from evaluate, using width,
 * height, cutoffA and cutoffB. getPaths and getBounds only read the derived fields, so evaluate
 * has to run first.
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

public class ClampedBracketShape extends PathDefinition {
	public double cutoffA = 50000.00;
	public double cutoffB = 50000.00;
	public double scaledLimit;
	public double rightX;
	public double topY;
	public double bottomY;
	public double insetX;
	public double insetRightX;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		path.commands.add(new MoveTo(0, topY));
		path.commands.add(new LineTo(rightX, topY));
		path.commands.add(new LineTo(rightX, 0));
		path.commands.add(new LineTo(width, height / 2.0));
		path.commands.add(new LineTo(rightX, height));
		path.commands.add(new LineTo(rightX, bottomY));
		path.commands.add(new LineTo(0, bottomY));
		path.commands.add(new LineTo(insetX, height / 2.0));
		path.commands.add(new CloseCommand());
		paths.add(path);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		double m = Math.min(width, height);
		// Upper bound for cutoffB, measured against the shorter side: width 200 and height 100
		// give 200000, while a shape no wider than tall gives 100000. A zero side makes this NaN
		// or infinite; comparisons with NaN are false, so cutoffB then passes through unclamped.
		scaledLimit = width * 100000.00 / m;
		double scaledCutoffA = cutoffA < 0 ? 0 : cutoffA > 100000.00 ? 100000.00 : cutoffA;
		double scaledCutoffB = cutoffB < 0 ? 0 : cutoffB > scaledLimit ? scaledLimit : cutoffB;
		double a = Helpers.minScaled(width, height, scaledCutoffB, 100000.00);
		rightX = width + 0.0 - a;
		// Half the vertical span set by cutoffA: cutoffA 50000 and height 100 give b = 25.
		double b = scaledCutoffA * height / 100000.00 / 2.0;
		topY = Helpers.computeLinear(height, 2.0, 0.0, b);
		bottomY = Helpers.computeLinear(height, 2.0, b, 0.0);
		// insetX is assigned inside the expression so that insetRightX can sit the same distance
		// in from the right edge; it scales the point depth a by b relative to half the height.
		insetRightX = width + 0.0 - (insetX = b * a / (height / 2.0));
	}
	
	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) insetX, (int) topY, (int) insetRightX, (int) bottomY);
	}
}
