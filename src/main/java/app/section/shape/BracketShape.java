/*
 * Draws four separate closed corner pieces, one per corner, each made of a short straight edge
 * joined to a quarter arc whose radius is the inset. evaluate derives the inset from the inherited
 * width and height and stores it, with the far edges, in public fields. getPaths and getBounds
 * only read those fields, so evaluate must run first after any size change.
 */
package app.section.shape;

import app.drawing.PathDefinition;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

//one closed path per corner, each with a quarter arc
public class BracketShape extends PathDefinition {
    public double inset, bottomEdge, rightEdge;

    /**
     * The inset is one twentieth of the diagonal times borderRatio: width 300 and height 400 give
     * a diagonal of 500, an inset of 25, a bottomEdge of 375 and a rightEdge of 275.
     */
    @Override
    public final void evaluate() {
        double areaRoot,borderRatio;

        borderRatio = 1.0;

        areaRoot = Math.sqrt(0 + width * width + height * height);
        inset = (areaRoot * borderRatio / 20);
        bottomEdge = height + 0 - inset;//bottom
        rightEdge = width + 0 - inset;//right
    }

    @Override
    public final List getPaths()
    {
        List<app.drawing.Path2> paths = new ArrayList<>();
        app.drawing.Path2 bracketPath;

        app.drawing.MoveTo move;
        app.drawing.CloseCommand close;
        app.drawing.LineTo draw;
        app.drawing.ArcToCommand arc;


        //------ Top Left
        bracketPath = new app.drawing.Path2();
        move = new app.drawing.MoveTo(0, 0);
        bracketPath.commands.add(move);

        draw = new app.drawing.LineTo(inset, 0);
        bracketPath.commands.add(draw);

        // 5400000 is the same quarter-turn sweep that QuarterArcShape uses for each 90 degrees, so
        // every corner arc turns 90 degrees and only its start angle differs by corner.
        close = Helpers.addAndReturn(bracketPath.commands, new app.drawing.ArcToCommand(inset, inset, 0, 5400000));
        bracketPath = Helpers.addBoth(bracketPath.commands, close, paths, bracketPath);


//------ Bottom Left
        move = new app.drawing.MoveTo(0, bottomEdge);
        bracketPath.commands.add(move);

        arc = new app.drawing.ArcToCommand(inset, inset, 16200000, 5400000);
        bracketPath.commands.add(arc);

        close = Helpers.addAndReturnL(bracketPath.commands, new app.drawing.LineTo(0, height));
        bracketPath = Helpers.addBoth(bracketPath.commands, close, paths, bracketPath);


//-------- Top Right
        move = new app.drawing.MoveTo(width, 0);
        bracketPath.commands.add(move);

        draw = new app.drawing.LineTo(width, inset);
        bracketPath.commands.add(draw);

        close = Helpers.addAndReturn(bracketPath.commands, new app.drawing.ArcToCommand(inset, inset, 5400000, 5400000));
        bracketPath = Helpers.addBoth(bracketPath.commands, close, paths, bracketPath);


//--------Bottom Right
        move = new app.drawing.MoveTo(rightEdge, height);
        bracketPath.commands.add(move);

        arc = new app.drawing.ArcToCommand(inset, inset, 10800000, 5400000);
        bracketPath.commands.add(arc);

        close = Helpers.addAndReturnL(bracketPath.commands, new app.drawing.LineTo(width, height));
        bracketPath.commands.add(close);
        paths.add(bracketPath);


        return paths;
    }


    /**
     * The bounds are the inner rectangle left after the inset is taken from all sides, truncated
     * to int; with the numbers above that is 25,25 to 275,375.
     */
    @Override
    public final Rect2 getBounds() {
        return new Rect2((int)inset, (int) inset, (int) rightEdge, (int) bottomEdge);
    }
}
