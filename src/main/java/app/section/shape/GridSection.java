/*
 * Outlines a single closed twelve-point polygon whose coordinates are guides derived from width,
 * height and a clamped thickness ratio. evaluate computes all eight guide fields that getPaths and
 * getBounds read, so it runs after any change to size or thickness. Until evaluate runs, every
 * guide is zero and the polygon collapses to one point.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class GridSection extends PathDefinition {

	public double startX;
	public double startY;
	public double innerX1;
	public double bottomY;
	public double innerX2;
	public double edgeX1;
	public double topY;
	public double edgeY1;

	/**
	 * Applied on a 200000 scale through minScaled; evaluate clamps it to 0..73490.
	 */
	public double thickness = 23520.0;

	@Override
	public final List getPaths() {
		var result = new java.util.ArrayList();

		var grid = new Path2();
		{
			grid.commands.add(new app.drawing.MoveTo(this.startX, this.bottomY));
			grid.commands.add(new app.drawing.LineTo(this.innerX1, this.bottomY));
			grid.commands.add(new app.drawing.LineTo(this.innerX1, this.startY));
			grid.commands.add(new app.drawing.LineTo(this.innerX2, this.startY));
			grid.commands.add(new app.drawing.LineTo(this.innerX2, this.bottomY));
			grid.commands.add(new app.drawing.LineTo(this.edgeX1, this.bottomY));
			grid.commands.add(new app.drawing.LineTo(this.edgeX1, this.topY));
			grid.commands.add(new app.drawing.LineTo(this.innerX2, this.topY));
			grid.commands.add(new app.drawing.LineTo(this.innerX2, this.edgeY1));
			grid.commands.add(new app.drawing.LineTo(this.innerX1, this.edgeY1));
			grid.commands.add(new app.drawing.LineTo(this.innerX1, this.topY));
			grid.commands.add(new app.drawing.LineTo(this.startX, this.topY));
			grid.commands.add(new app.drawing.CloseCommand());
		}
		result.add(grid);

		return result;
	}

	@Override
	public final void evaluate() {
		// Get adjustment values.
		var a1 =
				this.thickness < 0 ? 0 : this.thickness > 73490 ? 73490
				: this.thickness;

		// x1 and y1 use the clamp's upper bound rather than thickness, so these extents stay fixed
		// whatever thickness is. A width of 400 gives an x1 of 146.98.
		var x1 = this.width * 73490.0 / 200000.0;
		var y1 = 73490.0 * this.height / 200000.0;
		// Unlike x1 and y1, dt depends on the clamped thickness and on both sides, through
		// minScaled.
		var dt = Helpers.minScaled(this.width, this.height, a1, 200000.0);

		// Calculate guide values.
		this.startX = Helpers.computeLinear(this.width, 2.0, 0.0, x1);
		// Each x guide combines width with 2.0, and each y guide combines height with 2.0. Which
		// of the last two argument slots holds the offset tells paired guides apart, such as
		// innerX1 and innerX2.
		this.innerX1 = Helpers.computeLinear(this.width, 2.0, 0.0, dt);
		this.innerX2 = Helpers.computeLinear(this.width, 2.0, dt, 0.0);
		this.edgeX1 = Helpers.computeLinear(this.width, 2.0, x1, 0.0);
		this.startY = Helpers.computeLinear(this.height, 2.0, 0.0, y1);
		this.bottomY = Helpers.computeLinear(this.height, 2.0, 0.0, dt);
		this.topY = Helpers.computeLinear(this.height, 2.0, dt, 0.0);
		this.edgeY1 = Helpers.computeLinear(this.height, 2.0, y1, 0.0);
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) this.startX, (int) this.bottomY, (int) this.edgeX1, (int) this.topY);
	}

}
