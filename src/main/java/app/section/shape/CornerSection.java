/*
 * Draws an unfilled open polyline that runs from the top-left corner across, down, across and down
 * again to the bottom-right corner. Three ratios of width and height set its break points.
 * evaluate must run first so that the break points reflect the current size.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.List;

public class CornerSection extends PathDefinition {

	public double cornerX;
	public double cornerY;
	public double innerX;

	public double ratioA = 50000;
	public double ratioB = 50000;
	public double ratioC = 50000;

	@Override
	public final List getPaths() {
		var result = new java.util.ArrayList();

		var brace = new Path2();
		{
			brace.fill = ShadeMode.None;

			brace.commands.add(new app.drawing.MoveTo(0.0, 0.0));
			brace.commands.add(new app.drawing.LineTo(this.cornerX, 0.0));
			brace.commands.add(new app.drawing.LineTo(this.cornerX, this.cornerY));
			brace.commands.add(new app.drawing.LineTo(this.innerX, this.cornerY));
			brace.commands.add(new app.drawing.LineTo(this.innerX, this.height));
			brace.commands.add(new app.drawing.LineTo(this.width, this.height));
		}
		result.add(brace);

		return result;
	}

	@Override
	public final void evaluate() {
		// Ratios are on a 100000 scale and are not clamped, so a width of 200 with ratioA 50000
		// gives a cornerX of 100.
		this.cornerX = this.width * this.ratioA / 100000.0;
		this.innerX = this.width * this.ratioC / 100000.0;
		this.cornerY = this.height * this.ratioB / 100000.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int) this.width, (int) this.height);
	}

}
