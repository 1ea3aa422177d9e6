/*
 * Describes the whole width-by-height box: getPaths gives a single unfilled, unclosed segment from
 * the top-left to the bottom-right corner, evaluate has nothing to compute, and getBounds returns
 * the full box truncated to int.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class PlainRect extends PathDefinition {

	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();

		path.fill = ShadeMode.None;
		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, height  ) );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2 ( 0, 0, (int) width, (int) height );
	}

}
