package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

/** A single line from the origin to the far corner, with no bounds.
 *
 */
public class NullBounds extends PathDefinition {

	/**
	 * Uses only width and height, so evaluate() has nothing to compute.
	 */
	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();

		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, height ) );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
	}

	@Override
	public final Rect2 getBounds() {
		// Callers get null here and must handle it.
		return null;
	}

}
