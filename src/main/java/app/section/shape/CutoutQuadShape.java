/*
 * Draws a fixed jagged polygon of 24 vertices defined in a 21600 by 21600 coordinate space. It
 * also reports a bounds rectangle scaled from that space to the current width and height. The path
 * coordinates never change; only evaluate depends on the size, and getBounds reads what it stores.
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

public class CutoutQuadShape extends PathDefinition {
	public double xA;
	public double yA;
	public double xB;
	public double yB;
	
	@Override
	public final List<Path2> getPaths() {
		List<Path2> paths = new ArrayList<>();
		Path2 path = new Path2();
		// Gives the path its own 21600-unit square coordinate space, so the constants below are in
		// that space, not in width and height units.
		path.width = path.height = 21600.0000;
		path.commands.add(new MoveTo(10800.0000, 5800.0000));
		path.commands.add(new LineTo(14522.0000, 0.0000));
		path.commands.add(new LineTo(14155.0000, 5325.0000));
		path.commands.add(new LineTo(18380.0000, 4457.0000));
		path.commands.add(new LineTo(16702.0000, 7315.0000));
		path.commands.add(new LineTo(21097.0000, 8137.0000));
		path.commands.add(new LineTo(17607.0000, 10475.0000));
		path.commands.add(new LineTo(21600.0000, 13290.0000));
		path.commands.add(new LineTo(16837.0000, 12942.0000));
		path.commands.add(new LineTo(18145.0000, 18095.0000));
		path.commands.add(new LineTo(14020.0000, 14457.0000));
		path.commands.add(new LineTo(13247.0000, 19737.0000));
		path.commands.add(new LineTo(10532.0000, 14935.0000));
		path.commands.add(new LineTo(8485.0000, 21600.0000));
		path.commands.add(new LineTo(7715.0000, 15627.0000));
		path.commands.add(new LineTo(4762.0000, 17617.0000));
		path.commands.add(new LineTo(5667.0000, 13937.0000));
		path.commands.add(new LineTo(135.0000, 14587.0000));
		path.commands.add(new LineTo(3722.0000, 11775.0000));
		path.commands.add(new LineTo(0.0000, 8615.0000));
		path.commands.add(new LineTo(4627.0000, 7617.0000));
		path.commands.add(new LineTo(370.0000, 2295.0000));
		path.commands.add(new LineTo(7312.0000, 6320.0000));
		path.commands.add(new LineTo(8352.0000, 2295.0000));
		path.commands.add(new CloseCommand());
		paths.add(path);
		return paths;
	}
	
	@Override
	public final void evaluate() {
		// Each bound reuses a vertex coordinate from the path: 4627 and 16702 are x values of
		// vertices, and 6320 and 13937 are y values. Width 216 gives xA = 46.27 and xB = 167.02.
		xA = width * 4627.0000 / 21600.0000;
		xB = width * 16702.0000 / 21600.0000;
		yA = height * 6320.0000 / 21600.0000;
		yB = height * 13937.0000 / 21600.0000;
	}
	
	@Override
	public final Rect2 getBounds() {
		// The stored values are truncated to int, so that example yields 46 and 167.
		return new Rect2((int) xA, (int) yA, (int) xB, (int) yB);
	}
}
