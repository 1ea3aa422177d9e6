/*
 * Outlines a bar with a point at (width, height / 2) and a notch cut into its left side at
 * (splitPosition, height / 2), both as deep as splitPosition. evaluate derives the coordinates and
 * bounds from width, height and splitRatio. getPaths and getBounds only read them, so evaluate has
 * to run first.
 */
package app.section.shape;

import app.util.Helpers;
import app.geom.Rect2;
import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;

import java.util.ArrayList;
import java.util.List;

public class SplitBar extends PathDefinition {

    public SplitBar()
    {
        // maxSplit is at least 100000 for any positive width and height, so this default is never
        // clamped there.
        this.splitRatio = 0xC350; // 50000
    }

    public double dividerX;
    public double leftWidth;
    public double maxSplit;
    public double rightX;
    public double splitPosition;
    public double splitRatio;

    @Override
    public final List getPaths()
    {
        ArrayList list = new ArrayList();

        Path2 pathControlRegions = new Path2();

        MoveTo moveTo0 = new MoveTo(0.0, 0.0);
        pathControlRegions.commands.add(moveTo0);
        LineTo lineTo0 = new LineTo(this.dividerX, 0.0);
        pathControlRegions.commands.add(lineTo0);
        LineTo lineTo1 = new LineTo(this.width, this.height / 2);
        pathControlRegions.commands.add(lineTo1);
        LineTo lineTo2 = new LineTo(this.dividerX, this.height);
        pathControlRegions.commands.add(lineTo2);
        LineTo lineTo3 = new LineTo(0.0, this.height);
        pathControlRegions.commands.add(lineTo3);
        LineTo lineTo4 = new LineTo(this.splitPosition, this.height / 2);
        pathControlRegions.commands.add(lineTo4);

        CloseCommand closeCommand0 = new CloseCommand();
        pathControlRegions.commands.add(closeCommand0);

        list.add(pathControlRegions);

        return list;
    }

    @Override
    public final void evaluate()
    {
        // Width 200 and height 100 give 200000.
        this.maxSplit = 0x186A0 * this.width / Math.min(this.width, this.height); // 100000
        double curSplitRatio = this.splitRatio;
        if (curSplitRatio < 0.0) {
            curSplitRatio = 0.0;
        } else {
            if (curSplitRatio > this.maxSplit) {
                curSplitRatio = this.maxSplit;
            }
        }
        this.splitPosition = Helpers.minScaled(this.width, this.height, curSplitRatio, 0x186A0); // 100000
        this.dividerX = this.width + 0.0 - this.splitPosition;
        // remaining span between the notch and the point; bounds fall back to full width when it is empty
        double curSpan = this.dividerX + 0.0 - this.splitPosition;
        // Width 200 with splitPosition 50 gives dividerX 150 and span 100, so bounds run from 50
        // to 150. splitPosition 120 gives span -40, so bounds fall back to 0 and 200. A NaN span
        // also falls back, since both tests are false for NaN.
        this.leftWidth = !(curSpan > 0.0) ? 0.0 : this.splitPosition;
        this.rightX = curSpan > 0.0 ? this.dividerX : this.width;
    }

    @Override
    public final Rect2 getBounds()
    {
        return new Rect2((int) this.leftWidth, 0, (int) this.rightX, (int) this.height);
    }
}
