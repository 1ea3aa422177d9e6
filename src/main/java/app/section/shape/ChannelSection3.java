/*
 * Builds a channel-like section as three paths whose geometry depends on neutralY, a height that
 * evaluate derives from the clamped stressC. evaluate fills limitE, neutralY, topY and bottomY
 * from the inherited width and height. getPaths and getBounds only read those fields, so evaluate
 * has to run first after any change to size or stressC; otherwise they see zeros or stale values.
 * getPaths fills three path blocks in sequence. Each of the first two blocks passes its path and
 * the shared list to Helpers.closeAndStartNext, and the path that comes back is the one the next
 * block fills; the last block adds its path to the list directly.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class ChannelSection3 extends PathDefinition {
    /**
     * Ceiling that evaluate applies to stressC. It is at least 50000 whenever width and height are
     * positive, because height / min(width, height) is never below 1.
     */
    public double limitE;
    public double topY;
    public double bottomY;
    public double neutralY;

    /**
     * Input read only by evaluate, which clamps it into 0..limitE before use, so out-of-range
     * values never reach the geometry.
     */
    public double stressC = 25000.0;

    @Override
    public final List getPaths() {
        ArrayList paths = new ArrayList();

        Path2 topPath;
        {
            Path2 path = new Path2();
            path.extrusionOk = false;
            path.stroke = false;

            MoveTo moveTo = new MoveTo(0, neutralY);
            path.commands.add(moveTo);

            ArcToCommand arcToCommand = new ArcToCommand(width / 2, neutralY, 1.08E07, -1.08E07);
            path.commands.add(arcToCommand);

            LineTo lineTo3 = new LineTo(width, bottomY);
            path.commands.add(lineTo3);

            ArcToCommand arcToCommand4 = new ArcToCommand(width / 2, neutralY, 0, 1.08E07);
            // Helpers.addAndReturn is given the final arc and yields the CloseCommand that
            // closeAndStartNext receives together with the shared list.
            CloseCommand closeCommand5 = Helpers.addAndReturn(path.commands, arcToCommand4);
            topPath = Helpers.closeAndStartNext(path.commands, closeCommand5, paths, path);
        }

        Path2 bottomPath;
        {
            // Fills the path returned by the previous block. Unlike the first block, this one sets
            // fill to ShadeMode.Lighten.
            Path2 path = topPath;
            path.extrusionOk = false;
            path.fill = ShadeMode.Lighten;
            path.stroke = false;

            MoveTo moveTo = new MoveTo(0, neutralY);
            path.commands.add(moveTo);

            ArcToCommand arcToCommand2 = new ArcToCommand(width / 2, neutralY, 1.08E07, 1.08E07);
            path.commands.add(arcToCommand2);

            ArcToCommand arcToCommand4 = new ArcToCommand(width / 2, neutralY, 0, 1.08E07);
            CloseCommand closeCommand5 = Helpers.addAndReturn(path.commands, arcToCommand4);
            bottomPath = Helpers.closeAndStartNext(path.commands, closeCommand5, paths, path);
        }

        {
            Path2 path = bottomPath;
            path.extrusionOk = false;
            // fill is set to None and stroke is left as it is, so this is the only block that does
            // not switch stroke off.
            path.fill = ShadeMode.None;

            MoveTo moveTo2 = new MoveTo(width, neutralY);
            path.commands.add(moveTo2);

            ArcToCommand arcToCommand3 = new ArcToCommand(width / 2, neutralY, 0, 1.08E07);
            path.commands.add(arcToCommand3);

            ArcToCommand arcToCommand4 = new ArcToCommand(width / 2, neutralY, 1.08E07, 1.08E07);
            path.commands.add(arcToCommand4);

            LineTo lineTo2 = new LineTo(width, bottomY);
            path.commands.add(lineTo2);

            ArcToCommand arcToCommand3_2 = new ArcToCommand(width / 2, neutralY, 0, 1.08E07);
            path.commands.add(arcToCommand3_2);

            LineTo lineTo3 = new LineTo(0, neutralY);
            path.commands.add(lineTo3);
            // Ends with a line to (0, neutralY) instead of a close command, and is added to the
            // list directly because no path follows it.
            paths.add(path);
        }

        return paths;
    }

    @Override
    public final void evaluate() {
        double a1 = 0 + height;
        // Ceiling for stressC: width 100 and height 50 give min 50 and a ceiling of 50000, while
        // width 50 and height 100 give 100000.
        double maxStressC = 50000 * a1 / Math.min(width, a1);
        limitE = maxStressC;
        // Clamps stressC into 0..maxStressC; the default 25000 always passes unchanged because the
        // ceiling is at least 50000.
        double x1 = (stressC < 0) ? 0 : (stressC > maxStressC) ? maxStressC : stressC;
        double min_height = Helpers.minScaled(width, height, x1, 200000);

        neutralY = min_height;

        double b1 = 0 + neutralY;
        // topY ends up as twice neutralY, and bottomY as height minus neutralY.
        topY = b1 + neutralY - 0;

        double a2 = 0 + height;
        bottomY = a2 + 0 - neutralY;
    }

    @Override
    public final app.geom.Rect2 getBounds() {
        int xStart = 0;
        // The int casts truncate toward zero, so an edge at 12.7 becomes 12.
        int yStart = (int) topY;
        int xEnd = (int) width;
        int yEnd = (int) bottomY;

        return new app.geom.Rect2(xStart, yStart, xEnd, yEnd);
    }
}
