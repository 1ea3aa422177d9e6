/*
 * Builds one closed eight-sided outline by cutting the corners off the width by height box. The
 * top-left and bottom-right cuts use the size derived from startOffset, and the top-right and
 * bottom-left cuts use the size derived from endOffset. evaluate fills in every coordinate;
 * getPaths and getBounds only read them.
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

public class DoubleBracketShape extends PathDefinition {
	/**
	 * With the default 0, the top-left and bottom-right corners stay square.
	 */
	public double startOffset = 0.0;
	public double endOffset = 16667.0;
	public double firstEdge;
	public double secondEdge;
	public double firstInsetX;
	public double secondInsetX;
	public double secondInsetY;
	public double thirdInsetY;
	public double cornerOffset;
	public double cornerX;
	public double cornerY;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		path.commands.add(new MoveTo(firstEdge, 0));
		path.commands.add(new LineTo(firstInsetX, 0));
		path.commands.add(new LineTo(width, secondEdge));
		path.commands.add(new LineTo(width, secondInsetY));
		path.commands.add(new LineTo(secondInsetX, height));
		path.commands.add(new LineTo(secondEdge, height));
		path.commands.add(new LineTo(0, thirdInsetY));
		path.commands.add(new LineTo(0, firstEdge));
		path.commands.add(new CloseCommand());
		paths.add(path);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		double m, n;
		double a = startOffset;
		// Clamps to 0 through 50000, with m holding the lower-clamped value and n the ceiling that
		// the next clamp reuses.
		a = (m = a < 0 ? 0 : a) > (n = 50000) ? n : m;
		double b = endOffset;
		b = (m = b < 0 ? 0 : b) > n ? n : m;
		double c = Helpers.minScaled(width, height, a, 100000.00);
		secondInsetX = width + 0.0 - (firstEdge = c);
		secondInsetY = height + 0.0 - c;
		double d = Helpers.minScaled(width, height, b, 100000.00);
		firstInsetX = width + 0.0 - (secondEdge = d);
		thirdInsetY = height + 0.0 - d;
		// Picks the larger cut: c = 10 and d = 20 give a negative difference, so e = 20 and
		// cornerOffset = 10. Equal cuts fall to d, which is the same value.
		double e = firstEdge + 0.0 - d;
		e = e > 0 ? c : d;
		cornerX = width + 0.0 - (cornerOffset = 1.0 * e / 2.0);
		cornerY = height + 0.0 - cornerOffset;
	}
	
	@Override
	public final Rect2 getBounds() {
		// The bounds are inset equally from all four sides by half of the larger cut.
		return new Rect2((int) cornerOffset, (int) cornerOffset, (int) cornerX, (int) cornerY);
	}
}
