/*
 * Draws a closed diamond through the midpoints of the box's four edges and reports inner bounds
 * covering the middle half of each axis.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class TriangleFrameShape extends PathDefinition {
	public double scaledWidth;
	public double scaledHeight;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 p0 = new Path2();
		p0.commands.add(new MoveTo(0, height / 2.0));
		p0.commands.add(new LineTo(width / 2.0, 0));
		p0.commands.add(new LineTo(width, height / 2.0));
		p0.commands.add(new LineTo(width / 2.0, height));
		p0.commands.add(new CloseCommand());
		paths.add(p0);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		scaledWidth = 0.75 * width;
		scaledHeight = 0.75 * height;
	}
	
	@Override
	public final Rect2 getBounds() {
		// The last two values come from evaluate and stay 0 until it runs; width 200 and height
		// 100 give 50, 25, 150 and 75.
		return new Rect2((int) (width / 4.0), (int) (height / 4.0), (int) scaledWidth, (int) scaledHeight);
	}
}
