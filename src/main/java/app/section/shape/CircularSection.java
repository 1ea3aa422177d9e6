/*
 * Outlines a closed rectangle whose four corners are arcs of one radius, taken from the smaller
 * side scaled by ratio, and computes an inset rectangle for the bounds. evaluate clamps ratio and
 * sets all six coordinate fields that getPaths and getBounds read. It therefore runs first after
 * any change to width, height or ratio.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class CircularSection extends PathDefinition {

	public double radius;
	public double arcY;
	public double arcEndY;
	public double centerX;
	public double centerY;
	public double arcX;

	/**
	 * Adjustment on a 100000 scale; evaluate clamps it to 0..50000 before use.
	 */
	public double ratio = 16667;

	@Override
	public final List getPaths() {
		var result = new java.util.ArrayList();

		var wheel = new Path2();
		{
			wheel.commands.add(new app.drawing.MoveTo(0.0, this.radius));
			wheel.commands.add(new app.drawing.ArcToCommand(this.radius, this.radius, 10800000.0, 5400000.0));
			wheel.commands.add(new app.drawing.LineTo(this.arcY, 0.0));
			wheel.commands.add(new app.drawing.ArcToCommand(this.radius, this.radius, 16200000.0, 5400000.0));
			wheel.commands.add(new app.drawing.LineTo(this.width, this.arcEndY));
			wheel.commands.add(new app.drawing.ArcToCommand(this.radius, this.radius, 0.0, 5400000.0));
			wheel.commands.add(new app.drawing.LineTo(this.radius, this.height));
			wheel.commands.add(new app.drawing.ArcToCommand(this.radius, this.radius, 5400000.0, 5400000.0));
			wheel.commands.add(new app.drawing.CloseCommand());
		}
		result.add(wheel);

		return result;
	}

	@Override
	public final void evaluate() {
		// Out-of-range values are pinned, so -5 becomes 0 and 70000 becomes 50000.
		var clamped = this.ratio < 0 ? 0 : this.ratio > 50000 ? 50000 : this.ratio;
		var a = Helpers.minScaled(this.width, this.height, clamped, 100000.0);

		this.radius = a;
		// Used as the x where the top edge ends before the top-right arc; a width of 200 and a
		// radius of 20 give 180.
		this.arcY = 0.0 + this.width - a;
		this.arcEndY = 0.0 + this.height - a;

		// d feeds only the bounds fields centerX, centerY and arcX, never the path.
		var d = a * 29289.0 / 100000.0;

		this.centerX = d;
		this.centerY = 0.0 + this.width - d;
		this.arcX = 0.0 + this.height - d;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) this.centerX, (int) this.centerX, (int) this.centerY, (int) this.arcX);
	}

}
