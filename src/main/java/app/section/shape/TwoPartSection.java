/*
 * Builds three paths for a shape made of elliptical arcs with radii webX and height: a filled
 * body, a band shaded DarkenLess, and an unfilled outline that retraces both. evaluate clamps
 * stressMax and stressCap, derives coordinates and angles from them and from stressMin, and stores
 * everything in the fields getPaths reads. Angle fields are in 60000ths of a degree, matching the
 * 90*60000 literals. Call evaluate after every change of size or input.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class TwoPartSection extends PathDefinition
{
    public double stressCap=25000;
    public double stressMax=50000;
    public double stressMin=25000;

    public double leftX;
    public double innerX;
    public double outerX;
    public double outerY;
    public double lowerY;
    public double rightX;
    public double centreX;
    public double midHeight;
    public double webX;
    public double webOffset;
    public double flangeHalf;
    public double flangeOffset;
    public double topSpan;
    public double cornerX;
    public double webThickness;
    public double depthLimit;
    public double ratioLimit;
    /**
     * Not a plain degree value: evaluate multiplies degrees by 60000.
     */
    public double angleDeg;

    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();

        var curPath=new Path2();

        curPath.extrusionOk=false;
        curPath.stroke=false;

        curPath.commands.add(new MoveTo(leftX,0));
        curPath.commands.add(new LineTo(outerX,outerY));
        curPath.commands.add(new LineTo(cornerX,outerY));
        // The angle arguments come from evaluate as sums and differences of angleDeg, midAngle and
        // 90 degrees.
        curPath.commands.add(new ArcToCommand(webX,height,webOffset,flangeHalf));
        curPath.commands.add(new ArcToCommand(webX,height,flangeOffset,topSpan));
        // The settings and commands that follow go to the path addBoth returns.
        curPath = Helpers.addBoth(curPath.commands,Helpers.addAndReturnL(curPath.commands,new LineTo(innerX,outerY))
            ,paths,curPath);
        curPath.extrusionOk=false;
        curPath.fill=ShadeMode.DarkenLess;
        curPath.stroke=false;

        curPath.commands.add(new MoveTo(webX,height));
        curPath.commands.add(new ArcToCommand(webX,height,90*60000,90*60000));
        curPath.commands.add(new LineTo(rightX,0));
        // The band path ends with an arc added through addAndReturn, and the outline then
        // continues on the returned path.
        curPath = Helpers.addBoth(curPath.commands,Helpers.addAndReturn(curPath.commands
            ,new ArcToCommand(webX,height,180*60000,-90*60000)),paths,curPath);
        curPath.extrusionOk=false;
        curPath.fill=ShadeMode.None; //make sure fill on outlines is turned off

        // The outline repeats the body and band points without closing, but its first webOffset
        // arc takes angleDeg where the body used flangeHalf.
        curPath.commands.add(new MoveTo(centreX,lowerY));
        curPath.commands.add(new ArcToCommand(webX,height,flangeOffset,topSpan));
        curPath.commands.add(new LineTo(innerX,outerY));
        curPath.commands.add(new LineTo(leftX,0));
        curPath.commands.add(new LineTo(outerX,outerY));
        curPath.commands.add(new LineTo(cornerX,outerY));
        curPath.commands.add(new ArcToCommand(webX,height,webOffset,angleDeg));
        curPath.commands.add(new LineTo(webX,height));
        curPath.commands.add(new ArcToCommand(webX,height,90*60000,90*60000));
        curPath.commands.add(new LineTo(rightX,0));
        curPath.commands.add(new ArcToCommand(webX,height,180*60000,-90*60000));

        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        // ratioLimit is half of width on the short-side scale: width 200 and height 100 give
        // 100000, which caps stressMax.
        var stressLimit=50000.0*width/Math.min(width,height);

        ratioLimit=stressLimit;

        //clamp stressMax to [0, ratioLimit]
        if(stressMax<0)
            stressLimit=0;
        else if(!(stressMax>stressLimit))
            stressLimit=stressMax;

        // depthLimit is stressMax clamped to 0..ratioLimit; it becomes a length through the short
        // side below.
        depthLimit=stressLimit;

        //clamp stressCap to [0, 100000]
        var capValue=stressCap<0?0:stressCap>100000?100000:stressCap;

        rightX=Helpers.scaleByShortSide(width,height,capValue,100000);

        var depth=Math.min(width,height)*depthLimit/100000;

        // webX comes from Helpers.computeLinear given width, 2, 0 and a quarter of rightX plus
        // depth.
        webX=Helpers.computeLinear(width,2,0,(rightX+depth)/4);

        var diameter=webX*2/1;
        // Pythagoras with hypotenuse diameter and leg rightX, with the other leg rescaled by
        // height/diameter.
        var chipThickness=Math.sqrt(diameter*diameter/1+0-rightX*rightX/1)*height/diameter;
        webThickness=chipThickness*100000/Math.min(width,height);
        var stressAdj=Math.min(width,height)*stressMin/100000;

        var leftEdge=webX+rightX-0;
        // rise is the x half-extent of an ellipse with radii webX and height, at vertical distance
        // stressAdj from its centre.
        var rise=Math.sqrt(height*height/1+0-stressAdj*stressAdj/1)*webX/height;
        cornerX=leftEdge+rise-0;
        var halfGap=(0+depth-rightX)*1/2;
        innerX=webX+rise-0+0-halfGap;
        outerX=cornerX+halfGap-0;
        leftX=width+0-depth*1/2;
        outerY=stressAdj+0-0;
        // atan2(rise, stressAdj) in degrees times 60000, so 45 degrees becomes 2,700,000.
        angleDeg=Math.toDegrees(Math.atan2(rise,stressAdj))*60000;
        lowerY=chipThickness+0-0;
        centreX=(webX+leftEdge)/2;
        midHeight=rightX*1/2;
        var midAngle=Math.toDegrees(Math.atan2(midHeight,chipThickness))*60000;
        // The four arc angles getPaths uses are each a sum or difference of angleDeg, midAngle and
        // 90 degrees.
        topSpan=midAngle+0-angleDeg;
        webOffset=90*60000-angleDeg;
        flangeHalf=angleDeg+midAngle-0;
        flangeOffset=90*60000-midAngle;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0,0,(int)width,(int)height);
    }
}
