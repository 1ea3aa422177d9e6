/*
 * Lays out eight triangular points around a central ellipse in a single path: one aimed at each
 * edge midpoint and one toward each corner. evaluate turns gridOffset into percentages of 100000
 * and scales them by width and height; getPaths and getBounds only read those fields, so evaluate
 * must run first. Each y field reuses the percentage of a matching x field, so the layout mirrors
 * across the diagonal as well as left to right and top to bottom.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class GridPanelLayout extends PathDefinition {
	public double yBottomMid;
	public double yBottomOuter;
	public double xOffsetScaled;
	public double yOffsetScaled;
	public double leftMidX;
	public double rectLeft;
	public double rectTop;
	public double rectRight;
	public double rectBottom;
	public double xLowerLeft;
	public double yLowerLeft;
	public double yLowerMid;
	public double xLeftEdge;
	public double yTopEdge;
	public double xInnerLeft;
	public double yInnerMid;
	public double xInnerFar;
	public double yInnerFar;
	public double xInnerRight;
	public double yMidMid;
	public double xMidLeft;
	public double xTopEdgeLeft;
	public double xMidInner;
	public double xMidOuter;
	public double xMid;
	public double yBottomEdge;
	public double yBottomInner;
	/**
	 * Default offset in 100000ths of a side; evaluate clamps it to 12500..46875.
	 */
	public double gridOffset=25000d;

	@Override
	public final List getPaths() {
		List pathList=new ArrayList();
		Path2 path=new Path2();
		// Right point: tip at the right edge midpoint, base vertical at xLowerLeft between
		// yLowerMid and yLowerLeft.
		MoveTo rightTip=new MoveTo(width, height / 2.0);
		path.commands.add(rightTip);
		LineTo rightFirst=new LineTo(xLowerLeft, yLowerLeft);
		path.commands.add(rightFirst);
		LineTo rightSecond=new LineTo(xLowerLeft, yLowerMid);
		path.commands.add(rightSecond);
		CloseCommand rightClose=new CloseCommand();
		path.commands.add(rightClose);
		// Corner points have tips at 3163/21600 or 18436/21600 of each side; these sum to 21599,
		// so opposite tips sit nearly mirrored.
		MoveTo topRightTip=new MoveTo(xLeftEdge, yTopEdge);
		path.commands.add(topRightTip);
		LineTo topRightFirst=new LineTo(xInnerLeft, yInnerMid);
		path.commands.add(topRightFirst);
		LineTo topRightSecond=new LineTo(xInnerFar, yInnerFar);
		path.commands.add(topRightSecond);
		CloseCommand topRightClose=new CloseCommand();
		path.commands.add(topRightClose);
		MoveTo topTip=new MoveTo(width / 2.0, 0d);
		path.commands.add(topTip);
		LineTo topFirst=new LineTo(xInnerRight, yMidMid);
		path.commands.add(topFirst);
		LineTo topSecond=new LineTo(xMidLeft, yMidMid);
		path.commands.add(topSecond);
		CloseCommand topClose=new CloseCommand();
		path.commands.add(topClose);
		MoveTo topLeftTip=new MoveTo(xTopEdgeLeft, yTopEdge);
		path.commands.add(topLeftTip);
		LineTo topLeftFirst=new LineTo(xMidInner, yInnerFar);
		path.commands.add(topLeftFirst);
		LineTo topLeftSecond=new LineTo(xMidOuter, yInnerMid);
		path.commands.add(topLeftSecond);
		CloseCommand topLeftClose=new CloseCommand();
		path.commands.add(topLeftClose);
		// Left point mirrors the right one: its base sits at xMid, whose percentage is 100000
		// minus that of xLowerLeft.
		MoveTo leftTip=new MoveTo(0d, height / 2.0);
		path.commands.add(leftTip);
		LineTo leftFirst=new LineTo(xMid, yLowerMid);
		path.commands.add(leftFirst);
		LineTo leftSecond=new LineTo(xMid, yLowerLeft);
		path.commands.add(leftSecond);
		CloseCommand leftClose=new CloseCommand();
		path.commands.add(leftClose);
		MoveTo bottomLeftTip=new MoveTo(xTopEdgeLeft, yBottomEdge);
		path.commands.add(bottomLeftTip);
		LineTo bottomLeftFirst=new LineTo(xMidOuter, yBottomInner);
		path.commands.add(bottomLeftFirst);
		LineTo bottomLeftSecond=new LineTo(xMidInner, yBottomMid);
		path.commands.add(bottomLeftSecond);
		CloseCommand bottomLeftClose=new CloseCommand();
		path.commands.add(bottomLeftClose);
		MoveTo bottomTip=new MoveTo(width / 2.0, height);
		path.commands.add(bottomTip);
		LineTo bottomFirst=new LineTo(xMidLeft, yBottomOuter);
		path.commands.add(bottomFirst);
		LineTo bottomSecond=new LineTo(xInnerRight, yBottomOuter);
		path.commands.add(bottomSecond);
		CloseCommand bottomClose=new CloseCommand();
		path.commands.add(bottomClose);
		MoveTo bottomRightTip=new MoveTo(xLeftEdge, yBottomEdge);
		path.commands.add(bottomRightTip);
		LineTo bottomRightFirst=new LineTo(xInnerFar, yBottomMid);
		path.commands.add(bottomRightFirst);
		LineTo bottomRightSecond=new LineTo(xInnerLeft, yBottomInner);
		path.commands.add(bottomRightSecond);
		CloseCommand bottomRightClose=new CloseCommand();
		path.commands.add(bottomRightClose);
		// leftMidX plus the radius xOffsetScaled equals width times (offset + delta)/100000, which
		// is half the width, so a full turn starting at 10800000 (180 degrees) draws the ellipse
		// around the centre.
		MoveTo centerStart=new MoveTo(leftMidX, height / 2.0);
		path.commands.add(centerStart);
		ArcToCommand centerArc=new ArcToCommand(xOffsetScaled, yOffsetScaled,
				10800000, 21600000);
		path.commands.add(centerArc);
		CloseCommand centerClose=new CloseCommand();
		path.commands.add(centerClose);
		pathList.add(path);
		return pathList;
	}

	@Override
	public final void evaluate() {
		double offset=gridOffset;
		if (offset<12500d)
			offset=12500d;
		else if (offset>46875d)
			offset=46875d;
		// delta is the centre ellipse's radius percentage, so offset + delta always equals 50000.
		double delta=50000d-offset;
		// 23170/32768, 30274/32768 and 12540/32768 approximate cos 45, cos 22.5 and sin 22.5
		double diagonal=23170d*delta/32768d;
		double rectRightPct=diagonal+50000d-0d;
		double rectLeftPct=50000d-diagonal;
		// Defaults: xMidPct is (50000 - 23097.5)*3/4, about 20177, and innerBase is (50000 -
		// 9567.3)*3/4, about 30324.
		double xMidPct=(50000d-30274d*delta/32768d)*3d/4d;
		double innerBase=(50000d-12540d*delta/32768d)*3d/4d;
		double xMidOuterPct=xMidPct+3662d-0d;
		double xMidInnerPct=3662d+innerBase-0d;
		double xMidLeftPct=innerBase+12500d-0d;
		// Each right-hand percentage is 100000 minus its left-hand twin, giving left-right
		// symmetry.
		double xLowerLeftPct=100000d-xMidPct;
		double xInnerLeftPct=100000d-xMidOuterPct;
		double xInnerFarPct=100000d-xMidInnerPct;
		double xInnerRightPct=100000d-xMidLeftPct;
		// Corner-tip coordinates are fixed fractions of the frame and do not depend on gridOffset.
		xLeftEdge=width*18436d/21600d;
		yTopEdge=height*3163d/21600d;
		xTopEdgeLeft=width*3163d/21600d;
		yBottomEdge=height*18436d/21600d;
		rectRight=width*rectRightPct/100000d;
		rectLeft=width*rectLeftPct/100000d;
		xMid=width*xMidPct/100000d;
		xMidOuter=width*xMidOuterPct/100000d;
		xMidInner=width*xMidInnerPct/100000d;
		xMidLeft=width*xMidLeftPct/100000d;
		xLowerLeft=width*xLowerLeftPct/100000d;
		xInnerLeft=width*xInnerLeftPct/100000d;
		xInnerFar=width*xInnerFarPct/100000d;
		xInnerRight=width*xInnerRightPct/100000d;
		leftMidX=width*offset/100000d;
		xOffsetScaled=width*delta/100000d;
		yOffsetScaled=height*delta/100000d;
		// Each y percentage reuses an x percentage, so rectTop and rectBottom mirror rectLeft and
		// rectRight in relative terms.
		rectBottom=rectRightPct*height/100000d;
		rectTop=rectLeftPct*height/100000d;
		yMidMid=xMidPct*height/100000d;
		yInnerFar=xMidOuterPct*height/100000d;
		yInnerMid=xMidInnerPct*height/100000d;
		yLowerMid=xMidLeftPct*height/100000d;
		yBottomOuter=xLowerLeftPct*height/100000d;
		yBottomMid=xInnerLeftPct*height/100000d;
		yBottomInner=xInnerFarPct*height/100000d;
		yLowerLeft=height*xInnerRightPct/100000d;
	}

	@Override
	public final Rect2 getBounds() {
		// The bounds' corners lie on the centre ellipse, since diagonal is delta times cos 45;
		// values are truncated to int.
		return new Rect2((int)rectLeft, (int)rectTop, (int)rectRight, (int)rectBottom);
	}
}
