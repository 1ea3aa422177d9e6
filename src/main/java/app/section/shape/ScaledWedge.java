/*
 * Outlines a right-pointing arrow: a bar from x 0 to leftX between leftTopY and bottomY, and a
 * head starting at leftX whose tip sits at the middle of the right edge. evaluate turns maxValue
 * and capValue into those coordinates and must run before getPaths or getBounds.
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

public class ScaledWedge extends PathDefinition {

	public double maxValue = 50000, capValue = 50000, scaleFactor;
	public double leftX, rightX, leftTopY, bottomY;

	@Override
	public final List getPaths() {
		List paths = new ArrayList();

		Path2 path = new Path2();

		path.commands.add ( new MoveTo ( 0, leftTopY ) );
		path.commands.add ( new LineTo ( leftX, leftTopY ) );
		path.commands.add ( new LineTo ( leftX, 0 ) );
		path.commands.add ( new LineTo ( width, height / 2 ) );
		path.commands.add ( new LineTo ( leftX, height ) );
		path.commands.add ( new LineTo ( leftX, bottomY ) );
		path.commands.add ( new LineTo ( 0, bottomY  ) );
		path.commands.add ( new CloseCommand() );

		paths.add( path );

		return paths;
	}

	@Override
	public final void evaluate() {
		double thr = maxValue;
		double ct = capValue;

		// scaleFactor is the upper limit for capValue; for width 200 and height 100 it is 200 *
		// 100000 / 100 = 200000.
		scaleFactor = width * 100000 / Math.min ( width, height );
		// maxValue is clamped to 0..100000 and capValue to 0..scaleFactor before scaling; both
		// fields keep the values they were given.
		thr = thr < 0 ? 0 : thr > 100000 ? 100000 : thr;
		ct = ct < 0 ? 0 : ct > scaleFactor ? scaleFactor : ct;
		ct = Helpers.minScaled ( width, height, ct, 100000 );

		// With height 100 and the default 50000, ss is 25, which feeds leftTopY and bottomY.
		double ss = height * thr / 200000;
		double sy = height / 2;
		leftX = width - ct;
		leftTopY = Helpers.computeLinear ( height, 2, 0, ss );
		bottomY = Helpers.computeLinear ( height, 2, ss, 0 );
		rightX = leftTopY * ct / sy + leftX - 0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2 ( 0, (int) leftTopY, (int) rightX, (int) bottomY );
	}

}
