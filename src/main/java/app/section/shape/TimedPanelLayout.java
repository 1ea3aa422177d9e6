/*
 * Draws a pie wedge of an ellipse that fills the frame, running from startTime to endTime around
 * the centre, plus an unfilled outline of the arc alone. evaluate clamps both angles, finds the
 * sweep and the arc's endpoints, and derives a bounding box that widens to a frame edge when the
 * arc passes that edge. getPaths and getBounds read these fields, so evaluate comes first.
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

public class TimedPanelLayout extends PathDefinition {
	public double xStart;
	public double yStart;
	public double xEnd;
	public double yEnd;
	public double lowerBound;
	public double upperBound;
	public double left;
	public double top;
	public double right;
	public double bottom;
	public double startTime=16200000d;
	public double endTime;
	public double startAngle;
	public double sweepAngle;

	@Override
	public final List getPaths() {
		List pathList=new ArrayList();
		Path2 fillPath=new Path2();
		fillPath.extrusionOk=false;
		fillPath.stroke=false;
		MoveTo start=new MoveTo(xStart, yStart);
		fillPath.commands.add(start);
		ArcToCommand arc=new ArcToCommand(width/2, height/2,
				startAngle, sweepAngle);
		fillPath.commands.add(arc);
		// Only the fill path joins the arc back to the centre; the outline stops at the arc, so
		// just the curved edge is stroked.
		LineTo center=new LineTo(width/2, height/2);
		CloseCommand close=Helpers.addAndReturnL(fillPath.commands, center);
		Path2 outlinePath=Helpers.addBoth(fillPath.commands, close, pathList, fillPath);
		outlinePath.fill=ShadeMode.None;
		MoveTo outlineStart=new MoveTo(xStart, yStart);
		outlinePath.commands.add(outlineStart);
		ArcToCommand outlineArc=new ArcToCommand(width/2, height/2,
				startAngle, sweepAngle);
		outlinePath.commands.add(outlineArc);
		pathList.add(outlinePath);
		return pathList;
	}

	@Override
	public final void evaluate() {
		double tStart=startTime;
		if(tStart<0d) 
			tStart=0d;
		else if(tStart>21599999d)
			tStart=21599999d;
		startAngle=tStart;
		double tEnd=endTime;
		if(tEnd<0d)
			tEnd=0d;
		else if(tEnd>21599999d)
			tEnd=21599999d;
		// A non-positive difference wraps by a full turn, so equal angles give a full 21600000
		// sweep. Defaults: start 16200000 and end 0 give a sweep of 5400000, a quarter turn.
		double tSweep=(0d+tEnd)-startAngle;
		if(tSweep>0d)
			sweepAngle=tSweep;
		else
			sweepAngle=(21600000d + tSweep - 0d);
		// angles are in 60000ths of a degree
		double startSin=Helpers.sinScaledBy(startAngle, 60000.0, width/2d);
		double startCos=Helpers.cosScaledBy(startAngle, 60000.0, height/2d);
		double startDx=Helpers.cosAtan(startSin, startCos, width/2d);
		double startDy=Helpers.sinAtan(startSin, startCos, height/2d);
		double endDegrees=tEnd/60000.0;
		double endSin=Helpers.sinScaled(endDegrees, width/2d);
		double endCos=Helpers.cosScaled(endDegrees, height/2d);
		double endDx=Helpers.cosAtan(endSin, endCos, width/2d);
		double endDy=Helpers.sinAtan(endSin, endCos, height/2d);
		xStart=Helpers.computeLinear(width, 2d, startDx, 0d);
		yStart=Helpers.computeLinear(height, 2d, startDy, 0d);
		xEnd=Helpers.computeLinear(width, 2d, endDx, 0d);
		yEnd=Helpers.computeLinear(height, 2d, endDy, 0d);
		// a bound reaches the edge when the sweep passes that edge's angle
		double toRight=21600000d-startAngle;
		right=(sweepAngle+0d-toRight)>0d ? width : Math.max(xStart, xEnd);
		double toBottom=5400000d-startAngle;
		// The other edges add a full turn when the start is already past their angle. With start
		// 16200000, toBottom is 10800000, toLeft 16200000 and toTop 21600000; a quarter sweep
		// passes none of them, so all four bounds come from the endpoints.
		if(!(toBottom>0d))
			toBottom=27000000d-startAngle;
		bottom=(sweepAngle+0d-toBottom)>0d ? height : Math.max(yStart, yEnd);
		double toLeft=10800000d-startAngle;
		if(!(toLeft>0d))
			toLeft=32400000d-startAngle;
		left=(sweepAngle+0d-toLeft)>0d ? 0d : Math.min(xStart, xEnd);
		double toTop=16200000d-startAngle;
		if(!(toTop>0d))
			toTop=37800000d-startAngle;
		top=(sweepAngle+0d-toTop)>0d ? 0d : Math.min(yStart, yEnd);
		// These values lie a quarter turn (5400000) before the start angle and after the end
		// angle.
		lowerBound=startAngle+0d-5400000d;
		upperBound=5400000d+tEnd-0d;
	}

	@Override
	public final Rect2 getBounds() {
		return new Rect2((int)left, (int)top, (int)right, (int)bottom);
	}
}
