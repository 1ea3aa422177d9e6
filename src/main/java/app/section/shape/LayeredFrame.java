/*
 * Produces four paths over the inherited width-by-height box: the outer rectangle joined with an
 * inner outline, that inner outline again with a Darken fill, the same outline traced in reverse
 * order, and the outer rectangle alone. evaluate fills the nineteen coordinate fields the outline
 * reads, so it must run before getPaths; getBounds uses only width and height. Each of the first
 * three paths ends through Helpers.addAndReturnL and Helpers.addBoth, and the Path2 that addBoth
 * returns is the one the next path writes into.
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

public class LayeredFrame extends PathDefinition {

	public double startX, midX, leftX, innerLeftX, rightX, startY, topY, lowY, bottomY, midY,
	farX, farLeftX, bottomLeftX, bottomFarY, tipX, tipY, innerTopY, rightY, lowX;

	@Override
	public final List getPaths() {
		// shade stays None, so the third and fourth paths get no fill shading.
		ShadeMode shade = ShadeMode.None;
		List paths = new ArrayList();

		Path2 path = new Path2();
		// The first path is neither stroked nor extruded; the outer rectangle and the inner
		// outline below share it, so both sets of commands end up in one path.
		path.extrusionOk = false;
		path.stroke = false;

		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, 0 ) );
		path.commands.add ( new LineTo ( width, height ) );
		path.commands.add ( Helpers.addAndReturnL ( path.commands, new LineTo ( 0, height ) ) );

		// inner outline

		path.commands.add ( new MoveTo ( startX, startY ) );
		path.commands.add ( new LineTo ( startX, topY ) );

		path.commands.add ( new LineTo ( leftX, topY ) );
		path.commands.add ( new LineTo ( innerLeftX, innerTopY ) );
		path.commands.add ( new LineTo ( midX, innerTopY ) );
		path.commands.add ( new LineTo ( midX, midY ) );
		path.commands.add ( new LineTo ( lowX, midY ) );
		path.commands.add ( new LineTo ( lowX, lowY ) );
		path.commands.add ( new LineTo ( farX, lowY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( tipX, tipY ) );
		path.commands.add ( new LineTo ( lowX, tipY ) );
		path.commands.add ( new LineTo ( lowX, bottomFarY ) );
		path.commands.add ( new LineTo ( rightX, rightY ) );
		path.commands.add ( new LineTo ( innerLeftX, rightY ) );

		CloseCommand close = Helpers.addAndReturnL ( path.commands, new LineTo ( leftX, startY  ) );

		path = Helpers.addBoth ( path.commands, close, paths, path );

		// inner outline, darkened

		path.extrusionOk = false;
		// This copy of the outline is filled with the Darken shade and is likewise neither stroked
		// nor extruded.
		path.fill = ShadeMode.Darken;
		path.stroke = false;

		path.commands.add ( new MoveTo ( startX, startY ) );
		path.commands.add ( new LineTo ( startX, topY ) );

		path.commands.add ( new LineTo ( leftX, topY ) );
		path.commands.add ( new LineTo ( innerLeftX, innerTopY ) );
		path.commands.add ( new LineTo ( midX, innerTopY ) );
		path.commands.add ( new LineTo ( midX, midY ) );
		path.commands.add ( new LineTo ( lowX, midY ) );
		path.commands.add ( new LineTo ( lowX, lowY ) );
		path.commands.add ( new LineTo ( farX, lowY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( tipX, tipY ) );
		path.commands.add ( new LineTo ( lowX, tipY ) );
		path.commands.add ( new LineTo ( lowX, bottomFarY ) );
		path.commands.add ( new LineTo ( rightX, rightY ) );
		path.commands.add ( new LineTo ( innerLeftX, rightY ) );

		close = Helpers.addAndReturnL ( path.commands, new LineTo ( leftX, startY  ) );

		path = Helpers.addBoth ( path.commands, close, paths, path );

		// inner outline, reversed

		path.extrusionOk = false;
		// The third path visits the same vertices in the opposite order, from startX,startY round
		// to startX,topY.
		path.fill = shade;

		path.commands.add ( new MoveTo ( startX, startY ) );
		path.commands.add ( new LineTo ( leftX, startY ) );

		path.commands.add ( new LineTo ( innerLeftX, rightY ) );
		path.commands.add ( new LineTo ( rightX, rightY ) );
		path.commands.add ( new LineTo ( lowX, bottomFarY ) );
		path.commands.add ( new LineTo ( lowX, tipY ) );
		path.commands.add ( new LineTo ( tipX, tipY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomFarY ) );
		path.commands.add ( new LineTo ( bottomLeftX, bottomY ) );
		path.commands.add ( new LineTo ( farLeftX, bottomY ) );
		path.commands.add ( new LineTo ( farX, lowY ) );
		path.commands.add ( new LineTo ( lowX, lowY ) );
		path.commands.add ( new LineTo ( lowX, midY ) );
		path.commands.add ( new LineTo ( midX, midY ) );
		path.commands.add ( new LineTo ( midX, innerTopY ) );

		path.commands.add ( new LineTo ( innerLeftX, innerTopY ) );
		path.commands.add ( new LineTo ( leftX, topY ) );
		close = Helpers.addAndReturnL ( path.commands, new LineTo ( startX, topY  ) );

		path = Helpers.addBoth ( path.commands, close, paths, path );

		// outer rectangle

		path.fill = shade;

		// The last path repeats the outer rectangle alone and is added to paths directly instead
		// of going through addBoth.
		path.commands.add ( new MoveTo ( 0, 0 ) );
		path.commands.add ( new LineTo ( width, 0 ) );
		path.commands.add ( new LineTo ( width, height ) );
		path.commands.add ( Helpers.addAndReturnL ( path.commands, new LineTo ( 0, height  ) ) );

		paths.add ( path );

		return paths;
	}

	@Override
	public final void evaluate() {
		// ss and yinc give the left and top offsets of the inner outline; bottomLeftX comes from
		// the same ss with the last two computeLinear arguments swapped.
		double ss = Helpers.minScaled ( width, height, 3, 8 );
		double yinc = Helpers.computeLinear ( height, 2, 0, ss );
		startX = Helpers.computeLinear ( width, 2, 0, ss );
		bottomLeftX = Helpers.computeLinear ( width, 2, ss, 0 );

		// Both axes scale by this one ss0, so the inner outline keeps its shape whatever the ratio
		// of width to height.
		double ss0 = Helpers.minScaled ( width, height, 3, 4 );

		// Each x is a fixed share of ss0 out of 21600 added to startX; with ss0 of 2160, leftX is
		// startX + 145.5 and farLeftX is startX + 2059.5. The numerators rise, so for a
		// non-negative ss0 the x values run leftX, innerLeftX, midX, rightX, lowX, farX, tipX,
		// farLeftX from left to right.
		leftX = 1455 * ss0 / 21600 + startX;
		innerLeftX = 1905 * ss0 / 21600 + startX;
		midX = 2325 * ss0 / 21600 + startX;
		rightX = 16155 * ss0 / 21600 + startX;
		lowX = 17010 * ss0 / 21600 + startX;
		farX = 19335 * ss0 / 21600 + startX;
		tipX = 19725 * ss0 / 21600 + startX;
		farLeftX = 20595 * ss0 / 21600 + startX;

		// The y values use the same denominator offset by yinc and rise from startY through
		// rightY, bottomFarY, tipY, innerTopY, topY, lowY and bottomY to midY; with ss0 of 2160,
		// startY is yinc + 528.
		startY = 5280 * ss0 / 21600 + yinc;
		rightY = 5730 * ss0 / 21600 + yinc;
		bottomFarY = 6630 * ss0 / 21600 + yinc;
		tipY = 7492 * ss0 / 21600 + yinc;
		innerTopY = 9067 * ss0 / 21600 + yinc;
		topY = 9555 * ss0 / 21600 + yinc;
		lowY = 13342 * ss0 / 21600 + yinc;
		bottomY = 14580 * ss0 / 21600 + yinc;
		midY = 15592 * ss0 / 21600 + yinc;
	}

	@Override
	public final Rect2 getBounds() {
		// The bounds are the whole box, truncated to int, and do not depend on evaluate.
		return new Rect2 ( 0, 0, (int) width, (int) height );
	}

}
