/*
 * Builds a rectangle outline and two unfilled, non-extruded paths whose points come from six
 * signed ratios of width and height. evaluate turns the ratios into three points that getPaths
 * reads, so it must run after any change to size or ratios. The rectangle and its closing edge go
 * through closeAndNext along with the result list. The path that call returns gets commands at
 * pointX1 before it is appended.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class FrameSection extends PathDefinition {

	public double pointX1;
	public double pointY1;
	public double pointX2;
	public double pointY2;
	public double pointX3;
	public double pointY3;

	/**
	 * The pairs (A,B), (C,D) and (E,F) give the y and then the x of points 1 to 3, on a 100000
	 * scale and unclamped.
	 */
	public double ratioA = 18750;
	public double ratioB = -8333;
	public double ratioC = 18750;
	public double ratioD = -16667;
	public double ratioE = 112500;
	public double ratioF = -46667;

	@Override
	public final List getPaths() {
		final var defaultGdi = ShadeMode.None;

		var result = new java.util.ArrayList();

		var board = new Path2();
		{
			board.extrusionOk = false;

			board.commands.add(new app.drawing.MoveTo(0.0, 0.0));
			board.commands.add(new app.drawing.LineTo(this.width, 0.0));
			board.commands.add(new app.drawing.LineTo(this.width, this.height));
		}
		var boardClose = Helpers.lineAndClose(board.commands, new app.drawing.LineTo(0.0, this.height));

		var tab = Helpers.closeAndNext(board.commands, boardClose, result, board);
		{
			tab.extrusionOk = false;
			tab.fill = defaultGdi;

			tab.commands.add(new app.drawing.MoveTo(this.pointX1, 0.0));
			tab.commands.add(new app.drawing.CloseCommand());

			tab.commands.add(new app.drawing.LineTo(this.pointX1, this.height));
		}
		result.add(tab);

		var contour = new Path2();
		{
			contour.extrusionOk = false;
			contour.fill = defaultGdi;

			// A two-segment open polyline through the three evaluated points.
			contour.commands.add(new app.drawing.MoveTo(this.pointX1, this.pointY1));
			contour.commands.add(new app.drawing.LineTo(this.pointX2, this.pointY2));
			contour.commands.add(new app.drawing.LineTo(this.pointX3, this.pointY3));
		}
		result.add(contour);

		return result;
	}

	@Override
	public final void evaluate() {
		this.pointY1 = this.height * this.ratioA / 100000.0;
		this.pointX1 = this.width * this.ratioB / 100000.0;
		this.pointY2 = this.height * this.ratioC / 100000.0;
		this.pointX2 = this.width * this.ratioD / 100000.0;
		// Example: a height of 400 with ratioE 112500 gives a pointY3 of 450, below the rectangle.
		this.pointY3 = this.height * this.ratioE / 100000.0;
		this.pointX3 = this.width * this.ratioF / 100000.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) this.width, (int) this.height);
	}

}
