/*
 * Builds three paths on fixed grids: a stroke-free triangle on a 2x2 grid, a single unfilled
 * segment on a 5x5 grid, and a second triangle that allows extrusion. evaluate only sets x1, the
 * right edge of the bounds, so it must run before getBounds.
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

public class ChamferSection extends PathDefinition {
	public double x1;

	@Override
	public final List getPaths() {
		// The one None fill is shared by the segment path and the second triangle.
		ShadeMode fill = ShadeMode.None;
		List list = new ArrayList();
		Path2 p1 = new Path2();
		p1.extrusionOk = false;
		p1.width = 2.0;
		p1.height = 2.0;
		p1.stroke = false;
		p1.commands.add(new MoveTo(0.0, 0.0));
		p1.commands.add(new LineTo(2.0, 0.0));
		// The third vertex goes through addWithClose, whose returned CloseCommand is handed to
		// finishPath here rather than added directly.
		CloseCommand close = Helpers.addWithClose(p1.commands, new LineTo(1.0, 2.0));
		Path2 hole = Helpers.finishPath(p1.commands, close, list, p1);
		hole.extrusionOk = false;
		hole.fill = fill;
		hole.width = 5.0;
		hole.height = 5.0;
		hole.commands.add(new MoveTo(2.0, 4.0));
		hole.commands.add(new LineTo(3.0, 4.0));
		list.add(hole);

		Path2 p2 = new Path2();
		p2.extrusionOk = true;
		p2.fill = fill;
		p2.width = 2.0;
		p2.height = 2.0;
		p2.commands.add(new MoveTo(0.0, 0.0));
		p2.commands.add(new LineTo(2.0, 0.0));
		CloseCommand close2 = Helpers.addWithClose(p2.commands, new LineTo(1.0, 2.0));
		// Unlike the first triangle, this one adds its close command to its own command list.
		p2.commands.add(close2);
		list.add(p2);
		return list;
	}

	@Override
	public final void evaluate() {
		x1 = width * 3.0 / 4.0;
	}

	@Override
	public final Rect2 getBounds() {
		// Covers the middle half of the width and the top half of the height; a 400 by 200 shape
		// gives 100, 0, 300, 100.
		return new Rect2((int) (width / 4.0), 0, (int) x1, (int) (height / 2.0));
	}
}
