/*
 * Outlines a closed seven-point polygon with its apex at (width/2, 0). The other corners are
 * placed from half the width and half the height, scaled by momentA and momentB and then by fixed
 * factors. evaluate computes the x and y fields that getPaths and getBounds read, so it runs first
 * after any change to size or moments.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class WedgeSection extends PathDefinition {

	public double x1;
	public double y1;
	public double x2;
	public double y2;
	public double x3;
	public double y3;
	public double x4;
	public double x5;
	public double x6;
	/**
	 * Only getBounds reads yEnd. It mirrors y1 across the height, so a height of 200 and a y1 of
	 * 40 give 160.
	 */
	public double yEnd;

	/**
	 * Values are on a 100000 scale and are not clamped, so values above 100000 push insetA and
	 * insetB beyond half the width and half the height.
	 */
	public double momentA = 102572;
	public double momentB = 105210;

	@Override
	public final List getPaths() {
		var result = new java.util.ArrayList();

		var wedge = new Path2();
		{
			wedge.commands.add(new app.drawing.MoveTo(this.x5, this.y2));
			wedge.commands.add(new app.drawing.LineTo(this.x6, this.y1));
			wedge.commands.add(new app.drawing.LineTo(this.width / 2.0, 0.0));
			wedge.commands.add(new app.drawing.LineTo(this.x1, this.y1));
			wedge.commands.add(new app.drawing.LineTo(this.x2, this.y2));
			wedge.commands.add(new app.drawing.LineTo(this.x3, this.y3));
			wedge.commands.add(new app.drawing.LineTo(this.x4, this.y3));
			wedge.commands.add(new app.drawing.CloseCommand());
		}
		result.add(wedge);

		return result;
	}

	@Override
	public final void evaluate() {
		var halfWidth = this.width / 2.0;
		var halfHeight = this.height / 2.0;

		var insetA = halfWidth * this.momentA / 100000.0;
		var insetB = halfHeight * this.momentB / 100000.0;
		// lower takes height, 2.0 and momentB through divMulDiv, and all three y fields are offset
		// from it.
		var lower = Helpers.divMulDiv(this.height, 2.0, this.momentB, 100000.0);

		var leftTopOffset = insetA * 97493.0 / 100000.0;
		var rightTopOffset = insetA * 78183.0 / 100000.0;
		var innerOffset = insetA * 43388.0 / 100000.0;

		// Each offset feeds a pair of x fields, sitting in the fourth argument for one and the
		// third for the other. leftTopOffset gives x5 and x2, rightTopOffset gives x6 and x1, and
		// innerOffset gives x4 and x3.
		this.x5 = Helpers.computeLinear(this.width, 2.0, 0.0, leftTopOffset);
		this.x6 = Helpers.computeLinear(this.width, 2.0, 0.0, rightTopOffset);
		this.x4 = Helpers.computeLinear(this.width, 2.0, 0.0, innerOffset);
		this.x3 = Helpers.computeLinear(this.width, 2.0, innerOffset, 0.0);
		this.x1 = Helpers.computeLinear(this.width, 2.0, rightTopOffset, 0.0);
		this.x2 = Helpers.computeLinear(this.width, 2.0, leftTopOffset, 0.0);

		// y1 subtracts a share of insetB from lower, while y2 and y3 add one. For an insetB of 100
		// these shares are 62.349, 22.252 and 90.097.
		this.y1 = lower + 0.0 - insetB * 62349.0 / 100000.0;
		this.y2 = lower + insetB * 22252.0 / 100000.0 - 0.0;
		this.y3 = lower + insetB * 90097.0 / 100000.0 - 0.0;
		this.yEnd = this.height + 0.0 - this.y1;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) this.x6, (int) this.y1, (int) this.x1, (int) this.yEnd);
	}

}
