/*
 * Draws an unfilled S-shaped stroke from the top-left corner to the bottom-right corner through a
 * point at splitRatio of the width and half the height. evaluate must run before getPaths.
 */
package app.section.shape;

import app.drawing.CubicBezToCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class RatioPanelLayout extends PathDefinition {
	public double halfX;
	public double halfRightX;
	public double splitRatio=50000d;
	public double lowerY;
	public double splitX;

	@Override
	public final List getPaths() {
		List pathList=new ArrayList();
		Path2 path=new Path2();
		path.fill=ShadeMode.None; 
		MoveTo start=new MoveTo(0d, 0d);
		path.commands.add(start);
		// Both curves place control points at x = splitX on either side of the join, so the stroke
		// meets itself there with a shared vertical tangent.
		CubicBezToCommand upperCurve=new CubicBezToCommand(
				halfX, 0d,
				splitX, height/4,
				splitX, height/2);
		path.commands.add(upperCurve);
		CubicBezToCommand lowerCurve=new CubicBezToCommand(
				splitX, lowerY,
				halfRightX, height,
				width, height);
		path.commands.add(lowerCurve);
		pathList.add(path);
		return pathList;
	}
	
	@Override
	public final void evaluate() {
		// Example: width 200 with the default 50000 gives splitX 100, halfX 50 and halfRightX 150.
		splitX=(0d+width)*
				(0d+splitRatio)/ (0d+100000d);
		halfX=  ((0d+splitX)/2);
		halfRightX=((0d+width)+splitX)/2 ;
		lowerY=(0d+height)*3/4;
	}
	
	@Override
	public final Rect2 getBounds() {
		return new Rect2(0, 0, (int)width, (int)height);
	}
}
