/*
 * Builds one closed triangle in a fixed 2 by 2 path space, apex at top centre and base along the
 * bottom, and a bounds rectangle scaled to the real width and height. evaluate must run before
 * getBounds, since only evaluate sets cornerX.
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

public class CornerPanelLayout extends PathDefinition {
	public double cornerX;

	@Override
	public final List getPaths() {
		List pathList=new ArrayList();
		Path2 path=new Path2();
		path.width=2d;
		path.height=2d;
		MoveTo start=new MoveTo(0d, 2.0d);
		path.commands.add(start);
		LineTo apex=new LineTo(
				1d,
				0d);
		path.commands.add(apex);
		LineTo corner=new LineTo(
				2.0d,
				2.0d);
		path.commands.add(corner);
		CloseCommand close=new CloseCommand();
		path.commands.add(close);
		pathList.add(path);
		return pathList;
	}

	@Override
	public final void evaluate() {
		// Example: width 100 gives cornerX 75, so the bounds run from x 25 to x 75.
		cornerX=width*3 /4;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int)(width/4), (int)(height/2), (int)cornerX, (int)height);
	}
}
