/*
 * Produces an unstroked fill of the whole width by height box followed by an unfilled path holding
 * one open line segment. The segment's endpoints are fractions of the box given in 100000ths.
 * evaluate turns the four factors into coordinates and must run before getPaths.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ScaledRoundShape extends PathDefinition {
	/**
	 * Going by the code, widthFactor and rightFactor scale the height, while leftFactor and
	 * topFactor scale the width.
	 */
	public double widthFactor = 18750.0;
	public double leftFactor = -8333.0;
	public double rightFactor = 112500.0;
	public double topFactor = -38333.0;
	public double scaledX;
	public double scaledY;
	public double skewX;
	public double skewY;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		path.extrusionOk = false;
		path.stroke = false;
		path.commands.add(new MoveTo(0, 0));
		path.commands.add(new LineTo(width, 0));
		path.commands.add(new LineTo(width, height));
		CloseCommand close = Helpers.addLineAndClose(path.commands, new LineTo(0, height));
		Path2 copy = Helpers.finishPath(path.commands, close, paths, path);
		copy.extrusionOk = false;
		copy.fill = ShadeMode.None;
		copy.commands.add(new MoveTo(scaledX, scaledY));
		// No close follows, so the segment stays open.
		copy.commands.add(new LineTo(skewX, skewY));
		paths.add(copy);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		double h = height;
		// With width and height 1000, the defaults give a segment from (-83.33, 187.5) to
		// (-383.33, 1125), so both endpoints lie left of the box and the second also lies below
		// it.
		scaledY = widthFactor * h / 100000.0;
		scaledX = leftFactor * width / 100000.0;
		skewY = h * rightFactor / 100000.0;
		skewX = topFactor * width / 100000.0;
	}
	
	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) width, (int) height);
	}
}
