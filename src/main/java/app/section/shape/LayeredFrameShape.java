/*
 * Produces a stack of paths over the full width by height box: an unstroked fill of the rectangle
 * with an inner triangle subpath, a darkened fill of that triangle, an unfilled triangle, and
 * finally an unfilled rectangle. Each layer after the first comes from Helpers.finishPath, which
 * takes the previous layer's commands, its closing command and the result list; only the last
 * layer is added here directly. The triangle has its point at (innerX, height/2) and its other
 * corners at innerEdgeX, all set by evaluate, which must run first.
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

public class LayeredFrameShape extends PathDefinition {
	public double innerX;
	public double innerEdgeX;
	public double innerTopY;
	public double innerBottomY;
	
	@Override
	public final List<Path2> getPaths() {
		ShadeMode noShade = ShadeMode.None;
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		path.extrusionOk = false;
		path.stroke = false;
		path.commands.add(new MoveTo(0, 0));
		path.commands.add(new LineTo(width, 0));
		path.commands.add(new LineTo(width, height));
		CloseCommand close = Helpers.addLineAndClose(path.commands, new LineTo(0, height));
		// The close returned for the rectangle is appended here, ending that subpath before the
		// triangle's MoveTo starts the next one.
		path.commands.add(close);
		path.commands.add(new MoveTo(innerX, height / 2.0));
		path.commands.add(new LineTo(innerEdgeX, innerTopY));
		// Unlike the rectangle's close, the triangle's close is not appended here but handed to
		// finishPath along with the commands.
		close = Helpers.addLineAndClose(path.commands, new LineTo(innerEdgeX, innerBottomY));
		Path2 copy = Helpers.finishPath(path.commands, close, paths, path);
		copy.extrusionOk = false;
		copy.fill = ShadeMode.Darken;
		copy.stroke = false;
		copy.commands.add(new MoveTo(innerX, height / 2.0));
		copy.commands.add(new LineTo(innerEdgeX, innerTopY));
		// Each following layer repeats the same triangle and hand-off pattern, changing only its
		// fill and stroke flags.
		close = Helpers.addLineAndClose(copy.commands, new LineTo(innerEdgeX, innerBottomY));
		Path2 copy2 = Helpers.finishPath(copy.commands, close, paths, copy);
		copy2.extrusionOk = false;
		copy2.fill = noShade;
		copy2.commands.add(new MoveTo(innerX, height / 2.0));
		copy2.commands.add(new LineTo(innerEdgeX, innerTopY));
		close = Helpers.addLineAndClose(copy2.commands, new LineTo(innerEdgeX, innerBottomY));
		Path2 copy3 = Helpers.finishPath(copy2.commands, close, paths, copy2);
		copy3.fill = noShade;
		copy3.commands.add(new MoveTo(0, 0));
		copy3.commands.add(new LineTo(width, 0));
		copy3.commands.add(new LineTo(width, height));
		close = Helpers.addLineAndClose(copy3.commands, new LineTo(0, height));
		copy3.commands.add(close);
		paths.add(copy3);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		// One size value drives both axes, so the triangle's depth and its vertical spread derive
		// from the same number.
		double a = Helpers.minScaled(width, height, 3, 8.0);
		double b = height;
		double c = width;
		innerTopY = Helpers.computeLinear(b, 2.0, 0.0, a);
		innerBottomY = Helpers.computeLinear(b, 2.0, a, 0.0);
		innerX = Helpers.computeLinear(c, 2.0, 0.0, a);
		innerEdgeX = Helpers.computeLinear(c, 2.0, a, 0.0);
	}
	
	@Override
	public final Rect2 getBounds() {
		// The bounds cover the whole box, not just the triangle.
		return new Rect2(0, 0, (int) width, (int) height);
	}
}
