/*
 * Draws a fixed trapezoid in a 5 by 5 unit box and reports bounds spanning its narrow edge scaled
 * to the real width.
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

public class TriangleSection extends PathDefinition {
	public double depthRatio;

	public TriangleSection() {
	}

	@Override
	public final List getPaths() {
		ArrayList paths = new ArrayList();
		Path2 path = new Path2();
		// The path declares its own 5 by 5 size, so its corner numbers are in those units whatever
		// the section's size.
		path.height = path.width = 5.0D;
		MoveTo command = new MoveTo(0.0D, 0.0D);
		path.commands.add(command);
		LineTo command1 = new LineTo(5.0D, 0.0D);
		path.commands.add(command1);
		command1 = new LineTo(4.0D, 5.0D);
		path.commands.add(command1);
		command1 = new LineTo(1.0D, 5D);
		path.commands.add(command1);
		CloseCommand command2 = new CloseCommand();
		path.commands.add(command2);
		paths.add(path);
		return paths;
	}

	@Override
	public final void evaluate() {
		// At 4/5 of width, so width 100 gives 80, matching the vertex x of 4 in 5; the left bound
		// width / 5 matches 1 in 5.
		this.depthRatio = this.width * 4D / 5D;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int) (this.width / 5D), 0, (int) this.depthRatio, (int) this.height);
	}

}
