/*
 * Outlines a pentagon whose right side comes to a point at mid-height. evaluate turns stressBase
 * into the x at which the top and bottom edges start to slant. getPaths and getBounds read those
 * fields afterwards.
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

public class HalfSection extends PathDefinition
{
    public double stressBase=50000;

    public double leftGap;
    public double halfDepth;
    public double halfWidth;

    @Override
    public final List getPaths()
    {
        var paths=new ArrayList();

        var curPath=new Path2();

        curPath.commands.add(new MoveTo(0,0));
        curPath.commands.add(new LineTo(leftGap,0));
        curPath.commands.add(new LineTo(width,height/2));
        curPath.commands.add(new LineTo(leftGap,height));
        curPath.commands.add(new LineTo(0,height));
        curPath.commands.add(new CloseCommand());
        paths.add(curPath);

        return paths;
    }

    @Override
    public final void evaluate()
    {
        // Width on the short-side 100000 scale, used as stressBase's upper bound: width 300 and
        // height 100 give 300000.
        halfDepth=width*100000/Math.min(width,height);

        //clamp stressBase to [0, halfDepth]
        var stressLimit=stressBase<0?0:stressBase>halfDepth?halfDepth:stressBase;

        var cut=Helpers.scaleByShortSide(width,height,stressLimit,100000);

        // The slanted edges begin cut short of the right side.
        leftGap=0+width-cut;
        // halfWidth is the midpoint between leftGap and the right edge, and it becomes getBounds'
        // right side.
        halfWidth=(leftGap+width)/2;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2(0,0,(int)(halfWidth),(int)height);
    }
}
