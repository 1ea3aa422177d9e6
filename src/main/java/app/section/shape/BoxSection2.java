/*
 * Builds a ten-vertex closed outline that touches the left and right edges at mid-height and bends
 * through four computed points above that line and four below it. evaluate derives x1 to x4 and y1
 * to y4 from width, height and elasticModulus, while getPaths and getBounds only read those
 * fields, so evaluate must run after any size change and before the other two.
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

public class BoxSection2 extends PathDefinition {
	public double y4;

	public double y3;

	public double y2;

	public double y1;

	public double x4;

	public double x3;

	public double x2;

	public double x1;

	/**
	 * Vertical scale factor in hundred-thousandths applied to the half-height; the default 105146
	 * stretches it, so height 200 gives 100 * 105146 / 100000 = 105.146.
	 */
	public double elasticModulus;

	public BoxSection2() {
		this.elasticModulus = 105146.0D;
	}

	@Override
	public final List getPaths() {
		ArrayList paths = new ArrayList();
		Path2 path = new Path2();
		// The outline starts on the left edge at mid-height, runs through the upper points from x1
		// to x4, reaches the right edge, then returns through the lower points from x4 back to x1.
		MoveTo command = new MoveTo(0.0D, this.height / 2.0D);
		path.commands.add(command);
		LineTo command1 = new LineTo(this.x1, this.y1);
		path.commands.add(command1);
		command1 = new LineTo(this.x2, this.y4);
		path.commands.add(command1);
		command1 = new LineTo(this.x3, this.y4);
		path.commands.add(command1);
		command1 = new LineTo(this.x4, this.y1);
		path.commands.add(command1);
		command1 = new LineTo(this.width, this.height / 2.0D);
		path.commands.add(command1);
		command1 = new LineTo(this.x4, this.y2);
		path.commands.add(command1);
		command1 = new LineTo(this.x3, this.y3);
		path.commands.add(command1);
		command1 = new LineTo(this.x2, this.y3);
		path.commands.add(command1);
		command1 = new LineTo(this.x1, this.y2);
		path.commands.add(command1);
		CloseCommand command2 = new CloseCommand();
		path.commands.add(command2);
		paths.add(path);
		return paths;
	}

	@Override
	public final void evaluate() {
		double scaledHalfHeight = this.height / 2.0D * this.elasticModulus / 100000.0D;
		// The horizontal offsets come from Helpers with angles 36 and 72 and half the width; x1
		// and x4 use the 36 offset with mirrored argument order, x2 and x3 the 72 offset.
		double offset36X = Helpers.cosScaled(36.0D, this.width / 2.0D);
		double offset72X = Helpers.cosScaled(72.0D, this.width / 2.0D);
		double w = this.width;
		this.x1 = Helpers.computeLinear(w, 2.0D, 0.0D, offset36X);
		this.x2 = Helpers.computeLinear(w, 2.0D, 0.0D, offset72X);
		this.x3 = Helpers.computeLinear(w, 2.0D, offset72X, 0.0D);
		this.x4 = Helpers.computeLinear(w, 2.0D, offset36X, 0.0D);
		double offset72Y = Helpers.sinScaled(72.0D, scaledHalfHeight);
		double offset36Y = Helpers.sinScaled(36.0D, scaledHalfHeight);
		double h = this.height;
		this.y4 = Helpers.computeLinear(h, 2.0D, 0.0D, offset72Y);
		this.y1 = Helpers.computeLinear(h, 2.0D, 0.0D, offset36Y);
		this.y2 = Helpers.computeLinear(h, 2.0D, offset36Y, 0.0D);
		this.y3 = Helpers.computeLinear(h, 2.0D, offset72Y, 0.0D);
	}

	@Override
	public final Rect2 getBounds() {
		// The int casts truncate toward zero, so fractional corner values are cut down rather than
		// rounded.
		return new Rect2((int) this.x1, (int) this.y1, (int) this.x4, (int) this.y2);
	}

}
