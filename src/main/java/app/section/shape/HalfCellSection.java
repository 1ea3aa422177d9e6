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

/**
 * Section shape with rounded corners.
 * <p>
 * This class builds two path variants from the target value (default 8333.0):
 * a closed outline that is filled without stroke, and an unfilled outline
 * that leaves one segment open.
 */
public class HalfCellSection extends PathDefinition
{
    /**
     * All of these are written only by evaluate(). getPaths() never reads combinedLoad,
     * innerLeftOffset or outerBottomOffset; they feed only getBounds().
     */
    public double combinedLoad;
    public double secondaryLoad;
    public double mainLoad;
    public double leftOffset;
    public double lowerOffset;
    public double innerLeftOffset;
    public double outerLeftOffset;
    public double innerBottomOffset;
    public double outerBottomOffset;
    public double upperOffset;
    /**
     * Corner size parameter (targetValue, default 8333.0, range [0,25000]).
     * <p>
     * The clamped value gives two radii: mainLoad against a reference of
     * 100000 and secondaryLoad against a reference of 50000. The offsets
     * derive from those radii.
     */
    public double targetValue =8333.0;
    /**
     * Builds the filled outline path and the unfilled outline path.
     * <p>
     * The first path begins at (secondaryLoad, height), runs through the
     * corner arcs and the derived offsets and is closed. The second path
     * repeats the outline with no fill, starts a new sub-path at
     * (lowerOffset, 0) and is left open.
     */
    @Override
    public final List getPaths()
    {

        List<Path2>        paths   = new ArrayList<>();
        Path2          path    = new Path2();
        path.extrusionOk       = false;
        path.stroke            = false;
        path.commands.add(new MoveTo(secondaryLoad,height));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad, 5400000.0, 5400000.0));
        path.commands.add(new LineTo(mainLoad,outerLeftOffset));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad,0.0, -5400000.0));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad,5400000.0, -5400000.0));
        path.commands.add(new LineTo(mainLoad,  mainLoad));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad,10800000.0, 5400000.0));
        path.commands.add(new LineTo(lowerOffset, 0.0));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad, 16200000.0, 5400000.0));
        path.commands.add(new LineTo(leftOffset, upperOffset));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad,10800000.0, -5400000.0));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad, 16200000.0, -5400000.0));
        path.commands.add(new LineTo(leftOffset, innerBottomOffset));
        // As in TwinCellSection, the close goes to addBoth instead of path.commands. After this,
        // path is the object addBoth returns.
        CloseCommand close = Helpers.addAndReturn(path.commands, new ArcToCommand(mainLoad, mainLoad, 0.0, 5400000.0));
        path     = Helpers.addBoth(path.commands, close, paths, path);
        // Only fill is changed on the returned path; extrusionOk and stroke are not set again.
        path.fill = ShadeMode.None;
        path.commands.add(new MoveTo(secondaryLoad,height));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad, 5400000.0, 5400000.0));
        path.commands.add(new LineTo(mainLoad,outerLeftOffset));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad,0.0, -5400000.0));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad, 5400000.0, -5400000.0));
        path.commands.add(new LineTo(mainLoad, mainLoad));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad, 10800000.0, 5400000.0));

        // The first path has a LineTo at this point, but this one has a MoveTo. That leaves the
        // segment from the end of the previous arc to (lowerOffset, 0) undrawn.
        path.commands.add(new MoveTo(lowerOffset, 0.0));
        path.commands.add(new ArcToCommand(mainLoad,mainLoad,16200000.0, 5400000.0));
        path.commands.add(new LineTo(leftOffset, upperOffset));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad,10800000.0, -5400000.0));
        path.commands.add(new ArcToCommand(mainLoad, mainLoad,16200000.0, -5400000.0));
        path.commands.add(new LineTo(leftOffset, innerBottomOffset));
        // No close follows, so the outline stays open, and the path is added to the list directly.
        path.commands.add(new ArcToCommand(mainLoad, mainLoad, 0.0, 5400000.0));
        paths.add(path);

        return paths;
    }
    /**
     * Recomputes all radii and offsets from the configured targetValue (default 8333, range [0,25000]).
     * <p>
     * evaluate() first clamps targetValue. mainLoad uses that value against
     * a reference of 100000, secondaryLoad against a reference of 50000.
     * Linear helper calls derive the vertical offsets from the height.
     */
    @Override
    public final void evaluate()
    {
        // Values below 0 become 0 and values above 25000 become 25000. A NaN passes both tests
        // unchanged.
        double m               = targetValue;
        if (m < 0.0){
            m  = 0.0;
        }
        else {
            if (m > 25000.0){
                m = 25000.0;
            }
        }
        mainLoad = Helpers.minScaled(width,height,m,100000.0);
        secondaryLoad = Helpers.minScaled(width,height,m,50000.0);
        // Example: width 200, height 100 and mainLoad 20 give leftOffset 180 and innerBottomOffset
        // 80, and lowerOffset is 200 minus secondaryLoad.
        lowerOffset = width + 0.0 - secondaryLoad;
        leftOffset       = width + 0.0 - mainLoad;
        upperOffset     = Helpers.computeLinear(height, 2.0, 0.0, mainLoad);
        outerLeftOffset    = Helpers.computeLinear(height, 2.0, mainLoad,0.0);
        innerBottomOffset = height + 0.0 - mainLoad;
        // 0.29289 = 1 - cos(45°): inset of the corner arc's midpoint
        double inset     = mainLoad * 29289.0 / 100000.0;
        // Example: mainLoad 20 gives inset 5.8578 and combinedLoad 25.8578. With width 200 and
        // height 100, outerBottomOffset is 174.1422 and innerLeftOffset is 94.1422.
        combinedLoad     = mainLoad + inset - 0.0;
        outerBottomOffset = width + 0.0 - combinedLoad;
        innerLeftOffset  = height + 0.0 - inset;

    }
    /**
     * Returns the inner rectangle of the shape.
     * <p>
     * It starts at combinedLoad on both axes and ends at outerBottomOffset
     * and innerLeftOffset, each truncated to an int.
     */
    @Override
    public final Rect2 getBounds()
    {
        // Each cast truncates toward zero, so the example values give (25, 25, 174, 94).
        return new Rect2((int)  combinedLoad, (int) combinedLoad,  (int) outerBottomOffset, (int)  innerLeftOffset);
    }


}
