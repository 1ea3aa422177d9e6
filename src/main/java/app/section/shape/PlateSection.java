/*
 * Draws a stroke-less rectangle and two unfilled outline paths: a vertical stroke at plateLeftX
 * and a three-point polyline. evaluate scales six ratio inputs, where 100000 is full size, by
 * height or width. loadFactorE above 100000 and negative x factors put points outside the
 * rectangle. Run evaluate before getPaths.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.CloseCommand;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class PlateSection extends PathDefinition
{
    public double loadFactorA=18750;
    public double loadFactorB=-8333;
    public double loadFactorC=18750;
    public double loadFactorD=-16667;
    public double loadFactorE=112500;
    public double loadFactorF=-46667;

    public double plateTopY;
    public double plateLeftX;
    public double holeY;
    public double holeX;
    public double cornerY;
    public double cornerX;

    @Override
    public final List getPaths()
    {
        var plateFillMode=ShadeMode.None;

        var paths=new ArrayList();

        var curPath=new Path2();

        curPath.extrusionOk=false;
        // Only the rectangle path turns stroke off; the later paths don't set stroke.
        curPath.stroke=false;

        curPath.commands.add(new MoveTo(0,0));
        curPath.commands.add(new LineTo(width,0));
        curPath.commands.add(new LineTo(width,height));
        // The settings and commands that follow go to the path addBoth returns.
        curPath = Helpers.addBoth(curPath.commands,Helpers.addAndReturnL(curPath.commands
            ,new LineTo(0,height)),paths,curPath);
        curPath.extrusionOk=false;
        curPath.fill=plateFillMode; //make sure fill on outlines is turned off
        curPath.commands.add(new MoveTo(plateLeftX,0));
        curPath.commands.add(new CloseCommand());
        curPath.commands.add(new LineTo(plateLeftX,height));
        paths.add(curPath);

        // A fresh Path2 keeps the polyline's commands apart from the vertical stroke's.
        curPath = new Path2();
        curPath.extrusionOk=false;
        curPath.fill=plateFillMode; //make sure fill on outlines is turned off

        curPath.commands.add(new MoveTo(plateLeftX,plateTopY));
        curPath.commands.add(new LineTo(holeX,holeY));
        curPath.commands.add(new LineTo(cornerX,cornerY));
        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        plateTopY=loadFactorA*height/100000;
        plateLeftX=loadFactorB*width/100000;
        holeY=loadFactorC*height/100000;
        holeX=loadFactorD*width/100000;
        cornerY=height*loadFactorE/100000;
        // With the defaults, width 600 gives cornerX of about -280, and height 400 gives cornerY
        // 450.
        cornerX=width*loadFactorF/100000;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0,0,(int)width,(int)height);
    }
}
