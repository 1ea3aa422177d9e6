/*
 * Draws a profile of straight edges and arcs whose sizes all follow from one length, lowerY, which
 * evaluate takes from width, height and the clamped maxLoad. getPaths layers its output as an
 * unstroked fill, a second fill shaded with DarkenLess, and a last unfilled layer of open and
 * closed strokes, all placed by fields that evaluate sets. evaluate must run first, because every
 * coordinate field starts at zero and would collapse the drawing.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;

public class ComplexSection extends PathDefinition {
	public double ribY;

	public double rightY;

	public double flangeY;

	public double webY;

	public double baseY;

	public double leftX;

	public double topY;

	public double lowerY;

	public double centerX;

	public double midY;

	/**
	 * Adjustment in hundred-thousandths, clamped to 0 through 25000 before use; the default is
	 * 12500.
	 */
	public double maxLoad;

	public ComplexSection() {
		this.maxLoad = 12500D;
	}

	@Override
	public final List getPaths() {
		ArrayList paths = new ArrayList();
		Path2 path = new Path2();
		// The first path is neither stroked nor extruded, so it contributes only a fill.
		path.extrusionOk = false;
		path.stroke = false;
		double x, y;
		MoveTo command = new MoveTo(this.width, this.baseY);
		path.commands.add(command);
		// Before each arc x and y are set to the same value, baseY or topY, so the first two
		// ArcToCommand arguments always match.
		x = y = this.baseY;
		ArcToCommand arccommand = new ArcToCommand(
				x, y, 0.0D, 5400000D);
		path.commands.add(arccommand);
		LineTo line = new LineTo(this.leftX, this.baseY);
		path.commands.add(line);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, 10800000D);
		path.commands.add(arccommand);
		line = new LineTo(this.centerX, this.lowerY);
		path.commands.add(line);
		line = new LineTo(this.baseY, this.lowerY);
		path.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 16200000, -5400000);
		path.commands.add(arccommand);
		line = new LineTo(0.0, this.flangeY);
		path.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 10800000D, -10800000);
		path.commands.add(arccommand);
		line = new LineTo(
				this.lowerY, this.midY);
		path.commands.add(line);
		line = new LineTo(
				this.leftX, this.midY);
		path.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 5400000D, -5400000);
		// Helpers.addAndReturn is handed the arc and yields the CloseCommand that ends this
		// subpath.
		CloseCommand close = Helpers.addAndReturn(path.commands, arccommand);
		path.commands.add(close);
		// This subpath starts at (baseY, webY); the same subpath is drawn again in the shaded
		// layer.
		command = new MoveTo(
				this.baseY, this.webY);
		path.commands.add(command);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 5400000D, -5400000);
		path.commands.add(arccommand);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, -10800000);
		close = Helpers.addAndReturn(path.commands, arccommand);
		// The close command and the first path go through Helpers.addBoth, and the Path2 it
		// returns is configured and filled as the next layer.
		Path2 path2 = Helpers.addBoth(path.commands, close, paths, path);
		path2.extrusionOk = false;
		path2.fill = ShadeMode.DarkenLess;
		path2.stroke = false;
		command = new MoveTo(
				this.baseY, this.webY);
		path2.commands.add(command);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 5400000D, -5400000);
		path2.commands.add(arccommand);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, -10800000);
		close = Helpers.addAndReturn(path2.commands, arccommand);
		path2.commands.add(close);
		// Second subpath of the shaded layer, starting at (leftX, lowerY).
		command = new MoveTo(
				this.leftX, this.lowerY);
		path2.commands.add(command);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 5400000D, -16200000);
		path2.commands.add(arccommand);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 10800000D, -10800000);
		close = Helpers.addAndReturn(path2.commands, arccommand);
		// The same hand-off again; the Path2 returned here becomes the last layer, unfilled and
		// left with its default stroke.
		path2 = Helpers.addBoth(path2.commands, close, paths, path2);
		path2.extrusionOk = false;
		path2.fill = ShadeMode.None;
		command = new MoveTo(0.0, this.ribY);
		path2.commands.add(command);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 10800000D, 5400000D);
		path2.commands.add(arccommand);
		line = new LineTo(
				this.centerX, this.lowerY);
		path2.commands.add(line);
		line = new LineTo(
				this.centerX, this.baseY);
		path2.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 10800000D, 10800000D);
		path2.commands.add(arccommand);
		line = new LineTo(
				this.width, this.rightY);
		path2.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, 5400000D);
		path2.commands.add(arccommand);
		line = new LineTo(
				this.lowerY, this.midY);
		path2.commands.add(line);
		line = new LineTo(
				this.lowerY, this.flangeY);
		path2.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, 10800000D);
		close = Helpers.addAndReturn(path2.commands, arccommand);
		path2.commands.add(close);
		// From here on the subpaths start with MoveTo and are never closed, so they draw only as
		// lines.
		command = new MoveTo(
				this.centerX, this.lowerY);
		path2.commands.add(command);
		line = new LineTo(
				this.leftX, this.lowerY);
		path2.commands.add(line);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 5400000D, -5400000);
		path2.commands.add(arccommand);
		command = new MoveTo(
				this.leftX, this.lowerY);
		path2.commands.add(command);
		line = new LineTo(
				this.leftX, this.baseY);
		path2.commands.add(line);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, 10800000D);
		path2.commands.add(arccommand);
		command = new MoveTo(
				this.baseY, this.webY);
		path2.commands.add(command);
		line = new LineTo(
				this.baseY, this.ribY);
		path2.commands.add(line);
		x = y = this.topY;
		arccommand = new ArcToCommand(
				x, y, 10800000D, 10800000D);
		path2.commands.add(arccommand);
		x = y = this.baseY;
		arccommand = new ArcToCommand(
				x, y, 0.0D, 10800000D);
		path2.commands.add(arccommand);
		command = new MoveTo(
				this.lowerY, this.ribY);
		path2.commands.add(command);
		line = new LineTo(
				this.lowerY, this.midY);
		path2.commands.add(line);
		// The last layer is added directly, since no later close passes through addBoth.
		paths.add(path2);

		return paths;
	}

	@Override
	public final void evaluate() {
		// Clamp the adjustment to [0, 25000]
		double adjust = this.maxLoad;
		if (adjust < 0.0)
			adjust = 0.0;
		else if (adjust > 25000D)
			adjust = 25000D;
		// lowerY comes from Helpers.minScaled with width, height and the clamped adjustment, and
		// every other field is derived from it.
		this.lowerY = (Helpers.minScaled(
				this.width, this.height, adjust, 100000.0));
		// Worked example with lowerY 20, width 200 and height 100: baseY 10, topY 5, ribY 30, webY
		// 40, midY 80, flangeY 90, rightY 70, centerX 180, leftX 190.
		this.baseY = this.lowerY * 1.0 / 2.0;
		this.topY = this.lowerY * 1.0 / 4.0;
		this.ribY = (this.baseY
				+ this.lowerY + 0.0 - 0.0);
		this.webY = (this.lowerY
				+ this.lowerY + 0.0 - 0.0);
		// midY, flangeY and rightY are offsets back from height, and centerX and leftX back from
		// width, so they sit near the far edges.
		this.midY = (this.height
				+ 0.0 - this.lowerY);
		this.flangeY = (this.height
				+ 0.0 - this.baseY);
		this.rightY = (this.midY
				+ 0.0 - this.baseY);
		this.centerX = (this.width
				+ 0.0 - this.lowerY);
		this.leftX = (this.width
				+ 0.0 - this.baseY);
	}

	@Override
	public final Rect2 getBounds() {
		// Bounds run from (lowerY, lowerY) to (leftX, midY), each truncated to int.
		return new Rect2((int) this.lowerY, (int) this.lowerY, (int) this.leftX,
				(int) this.midY);
	}

}
