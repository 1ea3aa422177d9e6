/*
 * Builds one closed outline over the inherited width-by-height box: it starts at the top-left
 * corner, runs along the top to its middle, adds an arc, then draws a line to the bottom-left
 * corner and closes. evaluate fills the three edge fields that getBounds turns into an int
 * rectangle, so it has to run before getBounds; until then those fields are zero.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ArcPanel extends PathDefinition {

	public double leftEdgeY, rightEdgeX, rightEdgeY;

	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();

		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width / 2, 0 ) );

		path.commands.add ( new ArcToCommand ( width / 2, height / 2, 1.62e7, 1.08e7 ) );

		path.commands.add ( new LineTo ( 0, height ) );
		path.commands.add ( new CloseCommand() );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
		double ss = Helpers.cosScaled ( 45, width / 2 );
		double yinc = Helpers.sinScaled ( 45, height / 2 );
		double xinc = Helpers.computeLinear ( width, 2, ss, 0 );

		rightEdgeX = xinc;
		leftEdgeY = Helpers.computeLinear ( height, 2, 0, yinc );
		rightEdgeY = Helpers.computeLinear ( height, 2, yinc, 0 );
	}

	@Override
	public final Rect2 getBounds() {
		// The casts truncate toward zero, so an edge computed as 37.9 becomes 37.
		return new Rect2 ( 0, (int) leftEdgeY, (int) rightEdgeX, (int) rightEdgeY );
	}

}
