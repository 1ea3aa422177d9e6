/*
 * Builds three paths in a fixed 6 by 6 path space and derives a two-thirds inner width from the
 * shape width, which sets the bounds rectangle. evaluate fills innerWidth and getBounds reads it,
 * so evaluate runs before getBounds for the bounds to follow the current width. getPaths reads no
 * field that evaluate sets.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class ChannelSection2 extends PathDefinition {

	/**
	 * Two thirds of the inherited width, set by evaluate; it stays zero until evaluate runs.
	 */
	public double innerWidth;

	@Override
	public final List getPaths() {
		final var defaultGdi = ShadeMode.None;

		var result = new java.util.ArrayList();

		var outerCurve = new Path2();
		{
			outerCurve.extrusionOk = false;
			outerCurve.width = 6.0;
			outerCurve.height = 6.0;
			outerCurve.stroke = false;

			outerCurve.commands.add(new app.drawing.MoveTo(1.0, 0.0));
			outerCurve.commands.add(new app.drawing.LineTo(5.0, 0.0));
			outerCurve.commands.add(new app.drawing.ArcToCommand(1.0, 3.0, 16200000.0, 10800000.0));
			outerCurve.commands.add(new app.drawing.LineTo(1.0, 6.0));
		}
		// Helpers builds the closing arc from the outline's command list. The result is handed to
		// closeAndNext below rather than added to the list here.
		var outerClose = Helpers.arcAndClose(outerCurve.commands, new app.drawing.ArcToCommand(1.0, 3.0, 5400000.0, 10800000.0));

		// closeAndNext receives the outline's commands, its closing piece, the result list and the
		// outline, and returns the next path. That path is then configured here and appended to
		// result.
		var innerCurve = Helpers.closeAndNext(outerCurve.commands, outerClose, result, outerCurve);
		{
			innerCurve.extrusionOk = false;
			innerCurve.fill = defaultGdi;
			innerCurve.width = 6.0;
			innerCurve.height = 6.0;

			innerCurve.commands.add(new app.drawing.MoveTo(5.0, 6.0));
			innerCurve.commands.add(new app.drawing.ArcToCommand(1.0, 3.0, 5400000.0, 10800000.0));
		}
		result.add(innerCurve);

		var body = new Path2();
		{
			body.fill = defaultGdi;
			body.width = 6.0;
			body.height = 6.0;

			// body repeats the outline's commands and adds the closing piece itself, and it is
			// filled with the same shade mode as innerCurve.
			body.commands.add(new app.drawing.MoveTo(1.0, 0.0));
			body.commands.add(new app.drawing.LineTo(5.0, 0.0));
			body.commands.add(new app.drawing.ArcToCommand(1.0, 3.0, 16200000.0, 10800000.0));
			body.commands.add(new app.drawing.LineTo(1.0, 6.0));
			var bodyClose = Helpers.arcAndClose(body.commands, new app.drawing.ArcToCommand(1.0, 3.0, 5400000.0, 10800000.0));
			body.commands.add(bodyClose);
		}
		result.add(body);

		return result;
	}

	@Override
	public final void evaluate() {
		// Example: a width of 300 gives an innerWidth of 200.
		this.innerWidth = this.width * 2.0 / 3.0;
	}

	@Override
	public final Rect2 getBounds() {
		// The values are truncated to int, so a width of 100 gives 16 for the first argument and
		// 66 for innerWidth.
		return new Rect2((int) (this.width / 6.0), 0, (int) this.innerWidth, (int) this.height);
	}

}
