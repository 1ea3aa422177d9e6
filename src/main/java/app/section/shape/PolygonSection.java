/*
 * Draws a full-size background rectangle, a vertical line at pointX1, and an open four-point
 * polyline whose points are fractions of the size. The eight ratio fields hold
 * hundred-thousandths; evaluate scales them by width or height into the pointX and pointY fields
 * that getPaths reads, so evaluate must run first.
 */
package app.section.shape;

import java.util.ArrayList;
import java.util.List;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;

public class PolygonSection extends PathDefinition {
	public double pointX1;

	public double pointY1;

	public double pointX2;

	public double pointY2;

	public double pointX3;

	public double pointY3;

	public double pointX4;

	public double pointY4;

	/**
	 * Ratios are in hundred-thousandths; negative x ratios place points left of the origin, and
	 * bottomDepth above 100000 places pointY4 beyond height.
	 */
	public double topWidthA;

	public double topOffsetA;

	public double topWidthB;

	public double topOffsetB;

	public double bottomWidth;

	public double bottomOffsetA;

	public double bottomDepth;

	public double bottomOffsetB;

	public PolygonSection() {
		topWidthA = 18750.0D;
		topOffsetA = -8333D;
		topWidthB = 18750.0D;
		topOffsetB = -16667D;
		bottomWidth = 100000.0D;
		bottomOffsetA = -16667D;
		bottomDepth = 112963D;
		bottomOffsetB = -8333D;
	}

	@Override
	public final List getPaths() {
		// The single fill mode None is shared by the line path and the polyline path.
		ShadeMode bpstyle = ShadeMode.None;
		ArrayList paths = new ArrayList();
		Path2 path = new Path2();
		path.extrusionOk = false;
		path.stroke = false;
		MoveTo cmd = new MoveTo(0.0D, 0.0D);
		path.commands.add(cmd);
		LineTo cmd2 = new LineTo(width, 0.0D);
		path.commands.add(cmd2);
		cmd2 = new LineTo(width, height);
		path.commands.add(cmd2);
		cmd2 = new LineTo(0.0D, height);
		// The rectangle's close comes from Helpers.addAndReturnL, handed the last corner, and the
		// Path2 returned by addBoth then carries the vertical line.
		CloseCommand closeCmd = Helpers.addAndReturnL(path.commands, cmd2);
		Path2 path1 = Helpers.addBoth(path.commands, closeCmd, paths, path);
		path1.extrusionOk = false;
		path1.fill = bpstyle;
		cmd = new MoveTo(pointX1, 0.0D);
		path1.commands.add(cmd);
		closeCmd = new CloseCommand();
		path1.commands.add(closeCmd);
		cmd2 = new LineTo(pointX1, height);
		path1.commands.add(cmd2);
		paths.add(path1);
		path1 = new Path2();
		path1.extrusionOk = false;
		path1.fill = bpstyle;
		// No CloseCommand follows these points, so they form an open line.
		cmd = new MoveTo(pointX1, pointY1);
		path1.commands.add(cmd);
		cmd2 = new LineTo(pointX2, pointY2);
		path1.commands.add(cmd2);
		cmd2 = new LineTo(pointX3, pointY3);
		path1.commands.add(cmd2);
		cmd2 = new LineTo(pointX4, pointY4);
		path1.commands.add(cmd2);
		paths.add(path1);
		return paths;
	}

	@Override
	public final void evaluate() {
		// Example with width 300 and height 200: pointY1 = 18750 * 200 / 100000 = 37.5, pointX1 =
		// -8333 * 300 / 100000 = -24.999, and pointY4 = 225.926.
		pointY1 = topWidthA * height / 100000.0D;
		pointX1 = topOffsetA * width / 100000.0D;
		pointY2 = topWidthB * height / 100000.0D;
		pointX2 = topOffsetB * width / 100000.0D;
		pointY3 = bottomWidth * height / 100000.0D;
		pointX3 = bottomOffsetA * width / 100000.0D;
		pointY4 = height * bottomDepth / 100000.0D;
		pointX4 = width * bottomOffsetB / 100000.0D;
	}

	@Override
	public final Rect2 getBounds() {
		// The bounds cover only the rectangle, not points placed outside it.
		return new Rect2(0, 0, (int) width, (int) height);
	}

}
