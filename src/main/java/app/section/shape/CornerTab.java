/*
 * Draws four small right triangles, one in each corner of the inherited width-by-height box, each
 * with two legs of length cornerSize running along the box edges. evaluate derives cornerSize and
 * the two limits from the box diagonal, and getPaths and getBounds read them, so evaluate must run
 * first; before that every field is zero and the triangles collapse to points.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class CornerTab extends PathDefinition {

	public double cornerSize, bottomLimit, rightLimit;

	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();
		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( cornerSize, 0 ) );
		CloseCommand close = Helpers.addAndReturnL ( path.commands, new LineTo ( 0, cornerSize  ) );
		path = Helpers.addBoth ( path.commands, close, paths, path );

		path.commands.add ( new MoveTo ( 0, bottomLimit ) );
		path.commands.add ( new LineTo ( cornerSize, height ) );
		close = Helpers.addAndReturnL ( path.commands, new LineTo ( 0, height  ) );
		path = Helpers.addBoth ( path.commands, close, paths, path );

		path.commands.add ( new MoveTo ( rightLimit, 0 ) );
		path.commands.add ( new LineTo ( width, 0 ) );
		close = Helpers.addAndReturnL ( path.commands, new LineTo ( width, cornerSize  ) );
		path = Helpers.addBoth ( path.commands, close, paths, path );

		path.commands.add ( new MoveTo ( width, bottomLimit ) );
		path.commands.add ( new LineTo ( width, height ) );
		path.commands.add ( Helpers.addAndReturnL ( path.commands, new LineTo ( rightLimit, height  ) ) );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
		double ss0 = 1;
		// The leg is a twentieth of the diagonal: for width 300 and height 400 the diagonal is
		// 500, so cornerSize is 25, bottomLimit is 375 and rightLimit is 275.
		double ss = Math.sqrt ( height * height + width * width ) * ss0 / 20;

		cornerSize = ss;
		bottomLimit = height - ss;
		rightLimit = width - ss;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2 ( (int) cornerSize, (int) cornerSize, (int) rightLimit, (int) bottomLimit );
	}

}
