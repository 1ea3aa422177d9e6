/*
 * Builds one closed outline with arc-rounded corners from five ratio inputs on a 100000 scale.
 * evaluate clamps the inputs in a fixed chain where each later bound comes from earlier results.
 * It stores those bounds and the derived coordinates in the public fields that getPaths reads, so
 * the fields are stale until evaluate runs after a change of size or input. getBounds ignores the
 * derived values and returns the whole box.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class BoxSection extends PathDefinition
{
    /**
     * Inputs where 100000 is full scale. evaluate clamps B first, then A, C, E and D, and each is
     * held to a bound computed from the ones before it.
     */
    public double stressLimitA=25000;
    public double stressLimitB=25000;
    public double stressLimitC=25000;
    public double stressLimitD=43750;
    public double stressLimitE=75000;

    public double boxInnerX;
    public double boxInnerTop;
    public double boxOuterX;
    public double boxRightInner;
    public double boxHalf;
    public double boxBottomY;
    public double boxOuterY;
    public double boxLeftX;
    public double boxDepth;
    public double boxTopY;
    public double boxCentre;
    public double boxLeftEdge;
    public double boxRightEdge;
    public double boxFarY;
    public double boxFarX;
    public double boxSpan;

    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();

        var curPath=new Path2();

        curPath.commands.add(new MoveTo(0,height));
        curPath.commands.add(new LineTo(0,boxRightInner));
        // The last two arguments are angles in 60000ths of a degree, here 180 and 90 degrees.
        curPath.commands.add(new ArcToCommand(boxRightInner,boxRightInner,180*60000,90*60000));
        curPath.commands.add(new LineTo(boxInnerX,0));
        curPath.commands.add(new ArcToCommand(boxRightInner,boxRightInner,270*60000,90*60000));
        curPath.commands.add(new LineTo(boxOuterX,boxBottomY));
        curPath.commands.add(new LineTo(width,boxBottomY));
        curPath.commands.add(new LineTo(boxRightEdge,boxOuterY));
        curPath.commands.add(new LineTo(boxLeftEdge,boxBottomY));
        curPath.commands.add(new LineTo(boxFarX,boxBottomY));
        curPath.commands.add(new LineTo(boxFarX,boxFarY));
        // These inner corners use a -90 degree angle, unlike the outer ones. boxDepth is floored
        // at 0 in evaluate, so these arcs can have zero size.
        curPath.commands.add(new ArcToCommand(boxDepth,boxDepth,0,-90*60000));
        curPath.commands.add(new LineTo(boxFarY,boxTopY));
        curPath.commands.add(new ArcToCommand(boxDepth,boxDepth,270*60000,-90*60000));
        curPath.commands.add(new LineTo(boxTopY,height));
        curPath.commands.add(new CloseCommand());

        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        //clamp stressLimitB to [0, 25000]
        var halfLimit=stressLimitB;
        if(halfLimit<0)
            halfLimit=0;
        else if(halfLimit>25000)
            halfLimit=25000;

        // B's clamped value, doubled, becomes A's upper bound and is kept in boxInnerTop; the
        // default B of 25000 gives 50000.
        var innerLimit=2*halfLimit/1;
        boxInnerTop=innerLimit;

        //clamp stressLimitA to [0, boxInnerTop]
        if(stressLimitA<0)
            innerLimit=0;
        else if(!(stressLimitA>innerLimit))
            innerLimit=stressLimitA;

        // innerLimit now holds A clamped to 0..boxInnerTop, with a larger A leaving it at the
        // bound. stressAdj is that ratio times the short side, not yet divided by 100000.
        var stressAdj=Math.min(width,height)*innerLimit;

        // C's upper bound is 100000 less A's share of height, rescaled to short-side units. With
        // width 200, height 100 and innerLimit 50000: stressAdj is 5,000,000, so edgeLimit =
        // (100000 - 50000) * 100 / 100 = 50000.
        var edgeLimit=(100000.0-stressAdj/height)*height/Math.min(width,height);

        boxLeftX=edgeLimit;

        //clamp stressLimitC to [0, boxLeftX]
        if(stressLimitC<0)
            edgeLimit=0;
        else if(!(stressLimitC>edgeLimit))
            edgeLimit=stressLimitC;

        // The lower bound for E is C plus A, re-expressed against height. With width 200, height
        // 100, A 50000 and C 25000: 100 * 75000 / 100 = 75000.
        var heightLimit=Math.min(width,height)*(edgeLimit+innerLimit-0)/height;
        boxHalf=heightLimit;

        //clamp stressLimitE to [boxHalf, 100000]
        if(!(stressLimitE<heightLimit))
        {
            // An E below boxHalf leaves heightLimit at boxHalf; otherwise E is used, capped at
            // 100000.
            if(stressLimitE>100000)
                heightLimit=100000;
            else
                heightLimit=stressLimitE;
        }

        boxTopY=Helpers.scaleByShortSide(width,height,innerLimit,100000);
        var halfSize=Helpers.scaleByShortSide(width,height,halfLimit,100000);
        boxCentre=boxTopY*1/2;
        // offset is the half size less half of boxTopY; boxOuterX and boxFarX are both shifted by
        // it.
        var offset=halfSize+0-boxCentre;
        // boxOuterY scales E by height directly, while boxBottomY subtracts C after passing it
        // through the helper.
        boxOuterY=heightLimit*height/100000;
        boxBottomY=boxOuterY+0-Helpers.scaleByShortSide(width,height,edgeLimit,100000);
        boxOuterX=width+0-offset;

        // D's upper bound is the smaller of half of boxOuterX and boxBottomY, as a ratio of the
        // short side.
        var cornerLimit=Math.min(boxOuterX*1/2,boxBottomY)*100000/Math.min(width,height);
        boxSpan=cornerLimit;

        //clamp stressLimitD to [0, boxSpan]
        if(stressLimitD<0)
            cornerLimit=0;
        else if(!(stressLimitD>cornerLimit))
            cornerLimit=stressLimitD;

        boxRightInner=Helpers.scaleByShortSide(width,height,cornerLimit,100000);
        // boxDepth is floored at 0, so the inner arcs get no negative size when boxRightInner is
        // smaller than boxTopY.
        boxDepth=Math.max(boxRightInner+0-boxTopY,0);
        boxFarY=boxTopY+boxDepth-0;
        boxRightEdge=width+0-halfSize;
        boxLeftEdge=boxRightEdge+0-halfSize;
        boxFarX=boxLeftEdge+offset-0;
        boxInnerX=boxOuterX+0-boxRightInner;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0, 0, (int)width, (int)height);
    }
}
