/*
 * Builds a five-sided section outline. evaluate clamps cutRatio and combines it with the current
 * width and height to set the corner fields. getPaths draws one closed path from those fields, and
 * getBounds reads derived values, so evaluate must run first after any change of size or ratio.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class AngleSection2 extends PathDefinition
{
    /**
     * Read on a 100000 scale; evaluate clamps it to 0..50000 before use.
     */
    public double cutRatio = 16667;

    public double legCut;
    public double legHalf;
    public double legOffset;
    public double legCentre;

    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();
        var curPath=new Path2();

        curPath.commands.add(new MoveTo(0,0));
        curPath.commands.add(new LineTo(legOffset,0));
        curPath.commands.add(new LineTo(width,legCut));
        curPath.commands.add(new LineTo(width,height));
        curPath.commands.add(new LineTo(0,height));
        curPath.commands.add(new CloseCommand());
        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        //clamp cutRatio to [0, 50000]
        var cutPercent=cutRatio<0?0:cutRatio>50000?50000:cutRatio;
        legCut=Helpers.scaleByShortSide(width, height, cutPercent, 100000);
        // The top edge stops legCut short of the right side, and a diagonal runs from there down
        // to (width, legCut).
        legOffset=0+width-legCut;
        legHalf=legCut*1/2;
        // legCentre is the midpoint between legOffset and the right edge, and it becomes the right
        // side of getBounds.
        legCentre=(legOffset+width)/2;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0, (int) (legHalf), (int) (legCentre), (int) (height));
    }
}
