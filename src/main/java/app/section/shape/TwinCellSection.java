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
 * Section shape drawn as three paths: a filled outline without stroke,
 * a darkened inner segment, and an unfilled outline that also carries
 * the inner edge lines.
 */
public class TwinCellSection extends PathDefinition
{
    /**
     * All of these are written only by evaluate(); getPaths() and getBounds() read whatever it
     * last stored, so evaluate() has to run again after width, height or targetValue change.
     */
    public double doubleLoad;
    public double mainLoad;
    public double leftOffset;
    public double bottomOffset;
    public double halfLoad;
    public double quarterLoad;
    public double halfBottomOffset;
    public double halfLeftOffset;
    public double combinedLoad;
    /**
     * Adjustment value (default 12500, range [0,25000]).
     * <p>
     * evaluate() clamps it and converts it to the main radius with
     * Helpers.minScaled against a reference of 100000.
     */
    public double targetValue = 12500.0;

    /**
     * Creates the section path list from the offsets computed in evaluate().
     * <p>
     * The first path is the filled outline, the second a darkened inner
     * segment, and the third the unfilled outline with the inner edge lines.
     */
    @Override
    public final List getPaths()
    {

        Path2 path;
        List<Path2>        paths    = new ArrayList<>();
        path                        = new Path2();
        path.extrusionOk            = false;
        path.stroke                 = false;
        path.commands.add(new MoveTo(halfLoad, height));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad, 5400000.0, -5400000.0));
        path.commands.add(new LineTo(halfLoad, halfBottomOffset));
        path.commands.add(new ArcToCommand(quarterLoad, quarterLoad, 5400000, -10800000));
        path.commands.add(new LineTo(mainLoad, bottomOffset));
        path.commands.add(new LineTo(mainLoad, halfLoad));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,10800000.0, 5400000.0));
        path.commands.add(new LineTo(halfLeftOffset, 0));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,16200000.0, 10800000));
        path.commands.add(new LineTo(leftOffset, mainLoad));
        path.commands.add(new LineTo(leftOffset, halfBottomOffset));
        // The CloseCommand returned here is appended on the next line, which ends the outline
        // before the MoveTo that starts the inner segment.
        CloseCommand close = Helpers.addAndReturn(path.commands, new ArcToCommand(halfLoad, halfLoad,0, 5400000.0));
        path.commands.add(close);
        // The same three commands open the darkened path, so the filled outline and the darkened
        // path both cover this segment.
        path.commands.add(new MoveTo(doubleLoad, halfLoad));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,0.0, 5400000.0));
        close = Helpers.addAndReturn(path.commands, new ArcToCommand(quarterLoad, quarterLoad,5400000.0, 10800000.0));
        // This close is handed to addBoth instead of being added directly. From here on, path is
        // the object addBoth returns, and the settings below apply to it, not to the filled
        // outline.
        path        = Helpers.addBoth(path.commands, close, paths, path);
        path.extrusionOk            = false;
        path.fill                   = ShadeMode.DarkenLess;
        path.stroke                 = false;
        path.commands.add(new MoveTo(doubleLoad, halfLoad));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,0.0, 5400000.0));
        close = Helpers.addAndReturn(path.commands, new ArcToCommand(quarterLoad, quarterLoad,5400000.0, 10800000.0));
        path.commands.add(close);
        path.commands.add(new MoveTo(mainLoad, halfBottomOffset));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad, 0, 16200000.0));
        close = Helpers.addAndReturn(path.commands, new ArcToCommand(quarterLoad, quarterLoad,16200000, 10800000));

        path            = Helpers.addBoth(path.commands, close, paths, path);
        // Only extrusionOk and fill are set here; stroke is not set to false, unlike the first two
        // paths.
        path.extrusionOk        = false;
        path.fill               = ShadeMode.None;
        path.commands.add(new MoveTo(mainLoad, bottomOffset));
        path.commands.add(new LineTo(mainLoad, halfLoad));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad, 10800000.0, 5400000.0));
        path.commands.add(new LineTo(halfLeftOffset, 0));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad, 16200000.0, 10800000));
        path.commands.add(new LineTo(leftOffset, mainLoad));
        path.commands.add(new LineTo(leftOffset, halfBottomOffset));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad, 0.0, 5400000.0));
        path.commands.add(new LineTo(halfLoad, height));
        close = Helpers.addAndReturn(path.commands, new ArcToCommand(halfLoad, halfLoad, 5400000.0, 10800000.0));
        path.commands.add(close);
        // inner edge lines, drawn as open sub-paths
        path.commands.add(new MoveTo(combinedLoad, 0));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,16200000, 10800000));
        path.commands.add(new ArcToCommand(quarterLoad, quarterLoad,5400000, 10800000));
        path.commands.add(new LineTo(doubleLoad, halfLoad));
        path.commands.add(new MoveTo(leftOffset, mainLoad));
        path.commands.add(new LineTo(combinedLoad, mainLoad));
        path.commands.add(new MoveTo(halfLoad, bottomOffset));
        path.commands.add(new ArcToCommand(quarterLoad, quarterLoad,16200000.0, 10800000.0));
        path.commands.add(new LineTo(mainLoad, halfBottomOffset));
        // This edge line repeats the outline's opening move and arc, so it starts from the same
        // point on the bottom edge.
        path.commands.add(new MoveTo(halfLoad, height));
        path.commands.add(new ArcToCommand(halfLoad, halfLoad,5400000.0, -5400000.0));
        path.commands.add(new LineTo(mainLoad, bottomOffset));

        // The last path ends in open sub-paths with no close, so it is added to the list directly
        // rather than through addBoth.
        paths.add(path);
        return paths;
    }
    /**
     * Recomputes all geometry offsets from targetValue (default 12500, range [0,25000]).
     * <p>
     * The clamped target gives mainLoad; halfLoad and quarterLoad are its
     * half and quarter. The remaining offsets are measured from the right
     * and bottom edges of the shape.
     */
    @Override
    public final void evaluate()
    {
        // Values below 0 become 0 and values above 25000 become 25000. A NaN fails both tests and
        // passes through unchanged.
        double m        = targetValue < 0.0 ? 0.0 : targetValue > 25000.0 ? 25000.0 : targetValue;
        mainLoad        = Helpers.minScaled(width, height, m,100000.0);
        // mainLoad*1 is evaluated first, so the division stays in double arithmetic. Example:
        // mainLoad 20 gives halfLoad 10, quarterLoad 5, combinedLoad 30 and doubleLoad 40.
        halfLoad        = mainLoad*1/ 2;
        quarterLoad     = 1.0 * mainLoad / 4;
        combinedLoad        = mainLoad+halfLoad -0.0;
        doubleLoad        = mainLoad+mainLoad -0.0;
        // Example: width 200, height 100 and mainLoad 20 give leftOffset 180, halfLeftOffset 190,
        // bottomOffset 80 and halfBottomOffset 90.
        leftOffset = 0.0 + width - mainLoad;
        halfLeftOffset = width + 0.0 - halfLoad;
        bottomOffset     = height + 0.0 - mainLoad;
        halfBottomOffset = height + 0.0 - halfLoad;

    }
    /**
     * Returns the inner rectangle of the shape.
     * <p>
     * It starts at mainLoad on both axes and ends at leftOffset and
     * halfBottomOffset, each truncated to an int.
     */
    @Override
    public final Rect2 getBounds()
    {
        // Each cast truncates toward zero, so 12.7 becomes 12 and -0.5 becomes 0.
        return new Rect2((int) mainLoad, (int) mainLoad, (int) leftOffset,(int) halfBottomOffset);
    }


}
