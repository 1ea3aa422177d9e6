/*
 * Draws a diamond split by a horizontal line as three paths in a 2 by 2 space: an unstroked
 * diamond fill, an unfilled line across the middle from (0,1) to (2,1), and an unfilled diamond
 * outline. evaluate stores three quarters of the width and height, which getBounds pairs with
 * one-quarter offsets, so evaluate must run before getBounds.
 */
package app.section.shape;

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

public class PairedPanelLayout extends PathDefinition
{
    public double scaledWidth;
    public double scaledHeight;
    
    public PairedPanelLayout()
    {
    }
    
    @Override
    public final List getPaths()
    {
        final ShadeMode lShadeMode_1 = ShadeMode.None;
        final List<Path2> lList = new ArrayList<>();
        final Path2 lPath2_2 = new Path2();
        lPath2_2.extrusionOk = false;
        // A size of 2 by 2 frames the coordinates below; the diamond's corners are the midpoints
        // of that square's four sides.
        lPath2_2.width = 2.0D;
        lPath2_2.height = 2.0D;
        lPath2_2.stroke = false;
        lPath2_2.commands.add(new MoveTo(0.0D, 1.0D));
        lPath2_2.commands.add(new LineTo(1.0D, 0.0D));
        lPath2_2.commands.add(new LineTo(2.0D, 1.0D));
        final CloseCommand lClose_7 = Helpers.addLineThenClose(lPath2_2.commands, new LineTo(1.0D, 2.0D));
        // closes the path, adds it to the list and hands back a fresh one
        final Path2 lPath2_12 = Helpers.closeAndStartNextPath(lPath2_2.commands, lClose_7, lList, lPath2_2);
        lPath2_12.extrusionOk = false;
        lPath2_12.fill = lShadeMode_1;
        lPath2_12.width = 2.0D;
        lPath2_12.height = 2.0D;
        lPath2_12.commands.add(new MoveTo(0.0D, 1.0D));
        lPath2_12.commands.add(new LineTo(2.0D, 1.0D));
        lList.add(lPath2_12);
        // The outline is a new Path2 added to the list directly rather than through
        // closeAndStartNextPath, so its close command is appended explicitly.
        final Path2 lPath2_22 = new Path2();
        lPath2_22.fill = lShadeMode_1;
        lPath2_22.width = 2.0D;
        lPath2_22.height = 2.0D;
        lPath2_22.commands.add(new MoveTo(0.0D, 1.0D));
        lPath2_22.commands.add(new LineTo(1.0D, 0.0D));
        lPath2_22.commands.add(new LineTo(2.0D, 1.0D));
        final CloseCommand lClose_26 = Helpers.addLineThenClose(lPath2_22.commands, new LineTo(1.0D, 2.0D));
        lPath2_22.commands.add(lClose_26);
        lList.add(lPath2_22);
        return lList;
    }
    
    @Override
    public final void evaluate()
    {
        this.scaledWidth = 3.0D * super.width / 4.0D;
        this.scaledHeight = 3.0D * super.height / 4.0D;
    }
    
    @Override
    public final Rect2 getBounds()
    {
        // Example: a 200 by 100 shape gives 50, 25, 150, 75.
        return new Rect2((int)(super.width / 4.0D), (int)(super.height / 4.0D), (int)this.scaledWidth, (int)this.scaledHeight);
    }
}
