/*
 * Outlines a closed twelve-point polygon with a point at (width/2, 0), step corners to either side
 * and a full-width band from cutY down to the bottom. evaluate clamps four ratios in a chain where
 * each limit comes from an earlier result or from the aspect ratio. It then converts them into the
 * coordinates that getPaths reads and the cutY that getBounds uses.
 */
package app.section.shape;

import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.List;

public class StepSection extends PathDefinition {

	public double stepX1;
	public double stepY1;
	public double stepX2;
	public double stepX3;
	public double stepX4;
	public double cutY;
	/**
	 * Upper clamp limits stored by evaluate: baseWidth caps ratioMid, stepHeight1 caps ratioTop,
	 * baseHeight caps ratioBottom and cutLimit caps ratioEdge.
	 */
	public double baseWidth;
	public double baseHeight;
	public double cutLimit;
	public double stepHeight1;

	public double ratioTop = 25000;
	public double ratioMid = 25000;
	public double ratioBottom = 25000;
	public double ratioEdge = 64977;

	@Override
	public final List getPaths() {
		var result = new java.util.ArrayList();

		var ladder = new Path2();
		{
			ladder.commands.add(new app.drawing.MoveTo(0.0, this.cutY));
			ladder.commands.add(new app.drawing.LineTo(this.stepX1, this.cutY));
			ladder.commands.add(new app.drawing.LineTo(this.stepX1, this.stepY1));
			ladder.commands.add(new app.drawing.LineTo(this.stepX2, this.stepY1));
			ladder.commands.add(new app.drawing.LineTo(this.width / 2.0, 0.0));
			ladder.commands.add(new app.drawing.LineTo(this.stepX3, this.stepY1));
			ladder.commands.add(new app.drawing.LineTo(this.stepX4, this.stepY1));
			ladder.commands.add(new app.drawing.LineTo(this.stepX4, this.cutY));
			ladder.commands.add(new app.drawing.LineTo(this.width, this.cutY));
			ladder.commands.add(new app.drawing.LineTo(this.width, this.height));
			ladder.commands.add(new app.drawing.LineTo(0.0, this.height));
			ladder.commands.add(new app.drawing.CloseCommand());
		}
		result.add(ladder);

		return result;
	}

	@Override
	public final void evaluate() {
		final double smallestDimension;
		{
			var it = Math.min(this.width, this.height);
			// The limit for ratioMid grows with width over the smaller side. A 300 by 200 shape
			// gives 50000*300/200 = 75000, and a square gives 50000.
			smallestDimension = 50000 * this.width / it;
		}

		this.baseWidth = smallestDimension;

		// Get adjustment values.
		var ct =
				this.ratioMid < 0 ? 0 : this.ratioMid > this.baseWidth ? this.baseWidth
						: this.ratioMid;
		// ratioTop is capped at twice the clamped ratioMid, so a ratioMid of 25000 gives a cap of
		// 50000.
		var x1 = 2 * ct / 1.0;
		this.stepHeight1 = x1;

		var st =
				this.ratioTop < 0 ? 0 : this.ratioTop > this.stepHeight1 ? this.stepHeight1
				: this.ratioTop;

		final double smallestDimension1;
		{
			var it = Math.min(this.width, this.height);
			// baseHeight is 100000 times height over the smaller side, so it is exactly 100000
			// whenever height is the smaller or equal side.
			smallestDimension1 = 100000 * this.height / it;
		}

		this.baseHeight = smallestDimension1;

		var cb =
				this.ratioBottom < 0 ? 0 : this.ratioBottom > this.baseHeight ? this.baseHeight
						: this.ratioBottom;

		final double smallestDimension2;
		{
			var it = Math.min(this.width, this.height);
			// cb is mapped onto the smaller side. For 200 wide by 300 high and a cb of 25000, this
			// gives 25000*200/300 ≈ 16667, so y2, the cap for ratioEdge, is about 83333.
			smallestDimension2 = cb * it / this.height;
		}

		var y2 = 100000 - smallestDimension2;

		this.cutLimit = y2;

		var dr =
				this.ratioEdge < 0 ? 0 : this.ratioEdge > this.cutLimit ? this.cutLimit
				: this.ratioEdge;

		var dp = Helpers.minScaled(this.width, this.height, ct, 100000.0);
		var st1 = Helpers.minScaled(this.width, this.height, st, 200000.0);

		this.stepX2 = Helpers.computeLinear(this.width, 2.0, 0.0, dp);
		this.stepX1 = Helpers.computeLinear(this.width, 2.0, 0.0, st1);
		this.stepX3 = Helpers.computeLinear(this.width, 2.0, dp, 0.0);
		this.stepX4 = Helpers.computeLinear(this.width, 2.0, st1, 0.0);

		this.stepY1 = Helpers.minScaled(this.width, this.height, cb, 100000.0);

		// dr is measured as a fraction of height up from the bottom, so a height of 200 with a dr
		// of 64977 gives a cutY of about 70.05.
		this.cutY = this.height + 0.0 - dr * this.height / 100000.0;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, (int) this.cutY, (int) this.width, (int) this.height);
	}

}
