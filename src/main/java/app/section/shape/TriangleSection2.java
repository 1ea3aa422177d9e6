/*
 * getPaths draws a fixed pentagon on a 10x10 grid whose sides end at row 8 before meeting at the
 * bottom middle. evaluate sets y2 to four fifths of the height to match that row, and getBounds
 * uses it so the box stays above the slanted bottom edges.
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

// Pentagon on a 10x10 path grid.
public class TriangleSection2 extends PathDefinition {
	public double y2;

	@Override
	public final List getPaths() {
		List list = new ArrayList();
		Path2 path = new Path2();
		path.height = path.width = 10.0;
		path.commands.add(new MoveTo(0.0, 0.0));
		path.commands.add(new LineTo(10.0, 0.0));
		path.commands.add(new LineTo(10.0, 8.0));
		path.commands.add(new LineTo(5.0, 10.0));
		path.commands.add(new LineTo(0.0, 8.0));
		path.commands.add(new CloseCommand());
		list.add(path);
		return list;
	}

	@Override
	public final void evaluate() {
		// A height of 250 gives 200.
		y2 = height * 4.0 / 5.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) width, (int) y2);
	}
}
