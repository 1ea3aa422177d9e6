/*
 * Draws a box whose bottom-right corner is cut along a diagonal, plus a small triangle on that
 * cut, as three paths: the cut box, the triangle with a DarkenLess fill, and an unfilled path
 * tracing the triangle and then the box outline. evaluate derives the cut and triangle points from
 * threshold and must run before the other methods.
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

public class ThresholdBand extends PathDefinition {

	public double threshold = 16667;
	public double insetX, insetY, outerX, outerY;

	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();
		path.extrusionOk = false;
		path.stroke = false;

		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, 0 ) );
		path.commands.add ( new LineTo ( width, insetY ) );
		path.commands.add ( new LineTo ( insetX, height ) );

		CloseCommand close = Helpers.addAndReturnL ( path.commands, new LineTo ( 0, height  ) );

		path = Helpers.addBoth ( path.commands, close, paths, path );

		path.extrusionOk = false;
		path.fill = ShadeMode.DarkenLess;
		path.stroke = false;

		path.commands.add ( new MoveTo ( insetX, height ) );
		path.commands.add ( new LineTo ( outerX, outerY ) );

		close = Helpers.addAndReturnL ( path.commands, new LineTo ( width, insetY  ) );

		path = Helpers.addBoth ( path.commands, close, paths, path );

		path.extrusionOk = false;
		path.fill = ShadeMode.None;

		path.commands.add ( new MoveTo ( insetX, height ) );

		path.commands.add ( new LineTo ( outerX, outerY ) );
		path.commands.add ( new LineTo ( width, insetY  ) );
		path.commands.add ( new LineTo ( insetX, height ) );
		path.commands.add ( new LineTo ( 0, height  ) );
		path.commands.add ( new LineTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, 0 ) );
		path.commands.add ( new LineTo ( width, insetY ) );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
		double thr = threshold;
		// threshold is clamped to 0..50000 before minScaled; the field keeps the value it was
		// given.
		thr = thr < 0 ? 0 : thr > 50000 ? 50000 : thr;
		thr = Helpers.minScaled ( width, height, thr, 100000 );

		// If minScaled yields 100 for a 400-by-300 box, ss is 20, the cut runs from 300,300 to
		// 400,200, and the triangle's third point is 320,220.
		double ss = thr * 1 / 5;
		insetX = width - thr;
		insetY = height - thr;

		outerX = insetX + ss;
		outerY = insetY + ss;
	}

	@Override
	public final Rect2 getBounds() {
		// The bounds stop at insetY, the top of the cut, and are truncated to int.
		return new Rect2 ( 0, 0, (int) width, (int) insetY );
	}

}
