/*
 * Produces a rectangle outline plus two open, unfilled line paths whose end points come from four
 * signed ratios of width and height. evaluate turns the ratios into the offsets that getPaths
 * reads. The outline is passed with the result list to closeAndNext, and then the vertical line
 * and the slanted segment are appended.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class CrossSection extends PathDefinition {

	public double offsetX;
	public double offsetY;
	public double extentX;
	public double extentY;

	/**
	 * Ratios are on a 100000 scale and are not clamped, so negative values or values over 100000
	 * place points outside the width or height.
	 */
	public double stiffnessTop = 18750;
	public double stiffnessLeft = -8333;
	public double stiffnessBottom = 112500;
	public double stiffnessRight = -38333;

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
		// The bottom edge back to x 0 is built into a closing piece by Helpers and handed to
		// closeAndNext instead of being added directly.
		var boardClose = Helpers.lineAndClose(board.commands, new app.drawing.LineTo(0.0, this.height));

		var corner = Helpers.closeAndNext(board.commands, boardClose, result, board);
		{
			corner.extrusionOk = false;
			corner.fill = defaultGdi;

			// A full-height vertical line at offsetX.
			corner.commands.add(new app.drawing.MoveTo(this.offsetX, 0.0));
			corner.commands.add(new app.drawing.LineTo(this.offsetX, this.height));
		}
		result.add(corner);

		var strip = new Path2();
		{
			strip.extrusionOk = false;
			strip.fill = defaultGdi;

			strip.commands.add(new app.drawing.MoveTo(this.offsetX, this.offsetY));
			strip.commands.add(new app.drawing.LineTo(this.extentX, this.extentY));
		}
		result.add(strip);

		return result;
	}

	@Override
	public final void evaluate() {
		this.offsetY = this.height * this.stiffnessTop / 100000.0;
		// Example: a width of 600 with stiffnessLeft -8333 gives an offsetX of about -50, which
		// lies left of the rectangle.
		this.offsetX = this.width * this.stiffnessLeft / 100000.0;
		this.extentY = this.height * this.stiffnessBottom / 100000.0;
		this.extentX = this.width * this.stiffnessRight / 100000.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) this.width, (int) this.height);
	}

}
