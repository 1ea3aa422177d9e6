/*
 * Produces a rectangle path plus an open four-point polyline. evaluate places the polyline's
 * points by scaling eight ratio inputs, where 100000 is full size, by height or width. getPaths
 * must therefore follow evaluate. Neither path allows extrusion, and the polyline has no fill.
 */
package app.section.shape;

import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class FrameSection2 extends PathDefinition
{
    public double frameStressA=18750;
    /**
     * Negative x ratios put points left of x=0: width 1000 with -8333 gives frameX1 of about -83.
     */
    public double frameStressB=-8333;
    public double frameStressC=18750;
    public double frameStressD=-16667;
    public double frameStressE=100000;
    public double frameStressF=-16667;
    /**
     * At 112963 the last point lies below the frame, at 1.12963 times height.
     */
    public double frameStressG=112963;
    public double frameStressH=-8333;

    public double frameY1;
    public double frameX1;
    public double frameY2;
    public double frameX2;
    public double frameY3;
    public double frameX3;
    public double frameY4;
    public double frameX4;

    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();

        var curPath=new Path2();

        curPath.extrusionOk=false;

        //main frame
        curPath.commands.add(new MoveTo(0,0));
        curPath.commands.add(new LineTo(width,0));
        curPath.commands.add(new LineTo(width,height));
        // The closing LineTo goes through addAndReturnL, and the settings and commands that follow
        // go to whichever path addBoth returns.
        curPath = Helpers.addBoth(curPath.commands,Helpers.addAndReturnL(curPath.commands,
            new LineTo(0,height)),paths,curPath);

        curPath.extrusionOk=false;
        // The polyline is left unfilled, so only its stroke shows.
        curPath.fill=ShadeMode.None;

        curPath.commands.add(new MoveTo(frameX1,frameY1));
        curPath.commands.add(new LineTo(frameX2,frameY2));
        curPath.commands.add(new LineTo(frameX3,frameY3));
        curPath.commands.add(new LineTo(frameX4,frameY4));
        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        frameY1=frameStressA*height/100000;
        frameX1=frameStressB*width/100000;
        frameY2=frameStressC*height/100000;
        frameX2=frameStressD*width/100000;
        frameY3=frameStressE*height/100000;
        frameX3=frameStressF*width/100000;
        frameY4=height*frameStressG/100000;
        frameX4=width*frameStressH/100000;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0,0,(int)width,(int)height);
    }
}
