/*
 * Builds a rectangle with four rounded corners as a filled, unstroked path plus a separate stroked
 * outline of its rounded sides. Every coordinate comes from fields that evaluate derives from
 * width, height and cornerLimit. getPaths and getBounds only read those fields, so evaluate must
 * run after any of these inputs change.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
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

public class ArcCornerShape extends PathDefinition {
	/**
	 * Adjustment value that evaluate clamps to the range 0 to 50000 before it sizes the corner
	 * radius.
	 */
	public double cornerLimit = 16667.0;
	public double arcRadius;
	public double insetX;
	public double insetY;
	public double arcOffset;
	public double arcX;
	public double arcY;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		path.extrusionOk = false;
		path.stroke = false;
		path.commands.add(new MoveTo(0, arcRadius));
		path.commands.add(new ArcToCommand(arcRadius, arcRadius, 10800000, 5400000));
		path.commands.add(new LineTo(insetX, 0));
		path.commands.add(new ArcToCommand(arcRadius, arcRadius, 16200000, 5400000));
		path.commands.add(new LineTo(width, insetY));
		path.commands.add(new ArcToCommand(arcRadius, arcRadius, 0, 5400000));
		path.commands.add(new LineTo(arcRadius, height));
		CloseCommand close = Helpers.addArcAndClose(path.commands, new ArcToCommand(arcRadius, arcRadius, 5400000, 5400000));
		// The outline path comes from Helpers.finishPath, which receives the closed fill path's
		// commands, its close and the result list; this method's own paths.add call adds only the
		// outline.
		Path2 copy = Helpers.finishPath(path.commands, close, paths, path);
		copy.fill = ShadeMode.None;
		copy.commands.add(new MoveTo(arcRadius, height));
		copy.commands.add(new ArcToCommand(arcRadius, arcRadius, 5400000, 5400000));
		copy.commands.add(new LineTo(0, arcRadius));
		copy.commands.add(new ArcToCommand(arcRadius, arcRadius, 10800000, 5400000));
		// This MoveTo splits the outline into two open pieces, so nothing is stroked between the
		// end of the previous arc and (insetX, 0), and no command joins the last arc back to where
		// the outline began.
		copy.commands.add(new MoveTo(insetX, 0));
		copy.commands.add(new ArcToCommand(arcRadius, arcRadius, 16200000, 5400000));
		copy.commands.add(new LineTo(width, insetY));
		copy.commands.add(new ArcToCommand(arcRadius, arcRadius, 0, 5400000));
		paths.add(copy);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		double n = cornerLimit;
		// Negative values become 0 and values above 50000 become 50000, e.g. 60000 becomes 50000.
		double covered = n < 0 ? 0 : n > 50000.0 ? 50000.0 : n;
		double radius = Helpers.minScaled(width, height, covered, 100000.0);
		arcRadius = radius;
		insetX = width + 0.0 - radius;
		insetY = height + 0.0 - radius;
		// The bounds inset grows in proportion to the radius: a radius of 100 gives arcOffset
		// 29.289 and, for width 300, arcX 270.711.
		arcOffset = radius * 29289.0 / 100000.0;
		arcX = width + 0.0 - arcOffset;
		arcY = height + 0.0 - arcOffset;
	}
	
	@Override
	public final Rect2 getBounds() {
		// The casts truncate, so that example yields 29 and 270.
		return new Rect2((int) arcOffset, (int) arcOffset, (int) arcX, (int) arcY);
	}
}
