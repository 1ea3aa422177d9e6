/*
 * Draws a closed four-sided outline joining the two corners at height to two points at y 0, whose
 * x positions evaluate derives from limitA and limitB. evaluate also fills shearArea, momentArm
 * and secondMoment, which getBounds returns as its box, so it must run before getPaths or
 * getBounds.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;

public class RectSection extends PathDefinition {
	public double limitA;

	public double limitB;

	public double maxDepth;

	public double momentArm;

	public double shearArea;

	public double secondMoment;

	public double outerWidth;

	public double innerWidth;

	public RectSection() {
		limitA = 25000.0D;
		limitB = 25000.0D;
	}

	@Override
	public final List getPaths() {
		ArrayList paths = new ArrayList();
		Path2 path = new Path2();
		MoveTo command = new MoveTo(0.0D, this.height);
		path.commands.add(command);
		LineTo command1 = new LineTo(this.outerWidth, 0.0D);
		path.commands.add(command1);
		command1 = new LineTo(this.innerWidth, 0.0D);
		path.commands.add(command1);
		command1 = new LineTo(this.width, this.height);
		path.commands.add(command1);
		CloseCommand command2 = new CloseCommand();
		path.commands.add(command2);
		paths.add(path);
		return paths;
	}

	@Override
	public final void evaluate() {
		// maxDepth caps both adjustments: width 200 and height 100 give 50000 * 200 / 100 =
		// 100000. A zero width or height divides by zero here.
		maxDepth = 50000 * width / Math.min(this.width, this.height);
		// Clamp both adjustments to [0, maxDepth]
		double adjustA = limitA;
		if (adjustA < 0.0D)
			adjustA = 0.0D;
		else if (adjustA > maxDepth)
			adjustA = maxDepth;
		double adjustB = limitB;
		if (adjustB < 0.0D)
			adjustB = 0.0D;
		else if (adjustB > maxDepth)
			adjustB = maxDepth;
		Math.min(this.width, this.height);
		outerWidth = (Helpers.minScaled(
				this.width, this.height, adjustA, 100000.0));
		double innerOffset = Helpers.minScaled(this.width,
				this.height, adjustB, 100000.0);
		// innerWidth is measured back from the right edge, mirroring outerWidth from the left.
		innerWidth = (this.width + 0.0 - innerOffset);
		// With those sizes and both limits at 25000: shearArea = 200 / 3 * 0.25 ≈ 16.67, and
		// momentArm = 100 / 3 * 0.25 ≈ 8.33, using the larger adjustment.
		shearArea = this.width / 3.0 * adjustA / maxDepth;
		double maxAdjust = Math.max(adjustA, adjustB);
		double scaledArm = this.height / 3.0 * maxAdjust;
		double depth = maxDepth;
		momentArm = scaledArm / depth;
		secondMoment = (this.width + 0.0
				- Helpers.divMulDiv(this.width, 3.0, adjustB, maxDepth));
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) shearArea, (int) momentArm, (int) secondMoment,
				(int) height);
	}

}
