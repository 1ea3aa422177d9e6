/*
 * Builds a filled shape and a matching open outline from the same sequence of elliptical arcs and
 * lines, every arc having radii of half the width and midY. evaluate clamps splitRatio and
 * splitOffset and derives the y positions the path visits, so it must run before getPaths and
 * getBounds. The outline repeats the fill commands with no close and fill turned off, and is
 * appended to pathList last.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class SplitPanelLayout extends PathDefinition {
	public double baseY;
	public double splitOffset = 8333d;
	public double bottom;
	public double midY;
	public double maxOffset;
	public double lowerY;
	public double top;
	public double right;
	public double splitRatio = 50000d;
	public double startY;

	@Override
	public final List getPaths() {
		List pathList = new ArrayList();
		Path2 fillPath = new Path2();
		// The fill path draws no stroke; the outline path supplies the visible edge.
		fillPath.extrusionOk = false;
		fillPath.stroke = false;
		MoveTo start = new MoveTo(0.0, 0.0);
		fillPath.commands.add(start);
		ArcToCommand topArc = new ArcToCommand(width / 2.0, midY,
					 16200000.0, 5400000.0);
		fillPath.commands.add(topArc);
		LineTo upperLine = new LineTo(width / 2.0, lowerY);
		fillPath.commands.add(upperLine);
		// Negative sweeps run in the opposite direction to the outer arcs.
		ArcToCommand middleArcIn = new ArcToCommand(width / 2.0, midY,
					 10800000.0, -5400000.0);
		fillPath.commands.add(middleArcIn);
		ArcToCommand middleArcOut = new ArcToCommand(width / 2.0, midY,
					 16200000.0, -5400000.0);
		fillPath.commands.add(middleArcOut);
		LineTo lowerLine = new LineTo(width / 2.0, baseY);
		fillPath.commands.add(lowerLine);
		ArcToCommand bottomArc=new ArcToCommand(width / 2.0, midY,
					  0.0, 5400000.0);
		CloseCommand close=Helpers.addAndReturn(fillPath.commands, bottomArc);
		Path2 outlinePath=Helpers.addBoth(fillPath.commands, close, pathList, fillPath);
		outlinePath.fill = ShadeMode.None;
		MoveTo outlineStart = new MoveTo(0.0, 0.0);
		outlinePath.commands.add(outlineStart);
		ArcToCommand outlineTopArc = new ArcToCommand(width / 2.0, midY,
					  16200000.0, 5400000.0); 
		outlinePath.commands.add(outlineTopArc);
		LineTo outlineUpperLine = new LineTo(width / 2.0, lowerY);
		outlinePath.commands.add(outlineUpperLine);
		ArcToCommand outlineMiddleArcIn = new ArcToCommand(width / 2.0, midY,
					  10800000.0, -5400000.0);
		outlinePath.commands.add(outlineMiddleArcIn);
		ArcToCommand outlineMiddleArcOut = new ArcToCommand(width / 2.0, midY,
					 16200000.0, -5400000.0);
		outlinePath.commands.add(outlineMiddleArcOut);
		LineTo outlineLowerLine = new LineTo(width / 2.0, baseY);
		outlinePath.commands.add(outlineLowerLine);
		ArcToCommand outlineBottomArc = new ArcToCommand(width / 2.0, midY, 0.0, 5400000.0);  
		outlinePath.commands.add(outlineBottomArc);
		pathList.add(outlinePath);
		return pathList;
	}

	@Override
	public final void evaluate() {
		    double span = splitRatio;
		    if (span < 0d) {
				span = 0d;
			} else if (span > 100000d) {
				span = 100000d;
			}
			// maxOffset is half the smaller of span and its complement, rescaled by height over
			// the shorter side. Example: span 50000 in a square gives 25000; width 100 and height
			// 200 give 50000.
			maxOffset = Math.min(100000d - span, span) *
							(0d + 1d) / (0d + 2d) *
								 (0d + height) /
								 Math.min((0d + width),
									 (0d + height));
			// The default 8333 is kept unless maxOffset is smaller, as when span is below 16666 in
			// a square frame.
			double off = splitOffset;
			if (off < 0d) {
				off = 0d;
			} else if (off > maxOffset) {
				off = maxOffset;
			}
			midY = Helpers.minScaled(
					   width, height, off, 100000d);
			startY = span * height / 100000.0;
			lowerY = (startY + 0d) - midY;
			// baseY leaves exactly midY, the arcs' vertical radius, between the lower line and the
			// bottom of the frame.
			baseY = (0d + height) - midY;
			// The Helpers results at 45 against half the width and midY set the right edge and how
			// far top and bottom pull in from the frame.
			right = Helpers.cosScaled(45.0,
					width / 2.0);
			double sinOffset = Helpers.sinScaled(45.0, midY);
			top = (0d + midY) - sinOffset;
			bottom = (height + sinOffset) - midY;
	}

	@Override
	public final Rect2 getBounds() {
		// bottom equals height minus top, so the bounds are symmetric top to bottom and start at x
		// 0.
		return new Rect2(0, (int)top, (int)right, (int)bottom);
	}
}
