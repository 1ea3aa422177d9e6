/*
 * Draws a fixed outline as two paths in a 43200 by 43200 coordinate space. The first is a closed
 * contour of eleven arcs with unequal radii, left at the default fill and stroke. The second is an
 * unfilled layer of eleven separate short arcs, each begun with its own MoveTo. evaluate computes
 * an inner rectangle as fixed fractions of the shape's size, and getBounds returns it, so evaluate
 * must run before getBounds.
 */
package app.section.shape;

import app.drawing.ArcToCommand;
import app.drawing.CloseCommand;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.drawing.ShadeMode;
import app.geom.Rect2;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.List;

public class OutlineLayout extends PathDefinition
{
    /**
     * These are the corners of the inner rectangle, set by evaluate as fractions out of 21600 of
     * the width and height.
     */
    public double leftX;
    public double topY;
    public double rightX;
    public double bottomY;
    
    public OutlineLayout()
    {
    }
    
    @Override
    public final List getPaths()
    {
        final List<Path2> lList = new ArrayList<>();
        final Path2 lPath2_2 = new Path2();
        // One value sets both sizes of both paths, so the two layers share one square coordinate
        // space.
        final Double lDouble_4 = 43200.0D;
        lPath2_2.width = lDouble_4;
        lPath2_2.height = lDouble_4;
        lPath2_2.commands.add(new MoveTo(3900.0D, 14370.0D));
        // The arcs chain end to end from the start point, so changing any one of them shifts every
        // later arc and the final close.
        lPath2_2.commands.add(new ArcToCommand(6753.0D, 9190.0D, -11429249.0D, 7426832.0D));
        lPath2_2.commands.add(new ArcToCommand(5333.0D, 7267.0D, -8646143.0D, 5396714.0D));
        lPath2_2.commands.add(new ArcToCommand(4365.0D, 5945.0D, -8748475.0D, 5983381.0D));
        lPath2_2.commands.add(new ArcToCommand(4857.0D, 6595.0D, -7859164.0D, 7034504.0D));
        lPath2_2.commands.add(new ArcToCommand(5333.0D, 7273.0D, -4722533.0D, 6541615.0D));
        lPath2_2.commands.add(new ArcToCommand(6775.0D, 9220.0D, -2776035.0D, 7816140.0D));
        lPath2_2.commands.add(new ArcToCommand(5785.0D, 7867.0D, 37501.0D, 6842000.0D));
        lPath2_2.commands.add(new ArcToCommand(6752.0D, 9215.0D, 1347096.0D, 6910353.0D));
        lPath2_2.commands.add(new ArcToCommand(7720.0D, 10543.0D, 3974558.0D, 4542661.0D));
        lPath2_2.commands.add(new ArcToCommand(4360.0D, 5918.0D, -16496525.0D, 8804134.0D));
        final CloseCommand lClose_5 = Helpers.addArcThenClose(lPath2_2.commands, new ArcToCommand(4345.0D, 5945.0D, -14809710.0D, 9151131.0D));
        // closes the path, adds it to the list and hands back a fresh one
        final Path2 lPath2_12 = Helpers.closeAndStartNextPath(lPath2_2.commands, lClose_5, lList, lPath2_2);
        // This layer is open strokes only: the fill is None, and each arc starts from its own
        // MoveTo, so no segment joins one arc to the next.
        lPath2_12.extrusionOk = false;
        lPath2_12.fill = ShadeMode.None;
        lPath2_12.width = lDouble_4;
        lPath2_12.height = lDouble_4;
        lPath2_12.commands.add(new MoveTo(4693.0D, 26177.0D));
        lPath2_12.commands.add(new ArcToCommand(4345.0D, 5945.0D, 5204520.0D, 1585770.0D));
        lPath2_12.commands.add(new MoveTo(6928.0D, 34899.0D));
        lPath2_12.commands.add(new ArcToCommand(4360.0D, 5918.0D, 4416628.0D, 686848.0D));
        lPath2_12.commands.add(new MoveTo(16478.0D, 39090.0D));
        lPath2_12.commands.add(new ArcToCommand(6752.0D, 9215.0D, 8257449.0D, 844866.0D));
        lPath2_12.commands.add(new MoveTo(28827.0D, 34751.0D));
        lPath2_12.commands.add(new ArcToCommand(6752.0D, 9215.0D, 387196.0D, 959901.0D));
        lPath2_12.commands.add(new MoveTo(34129.0D, 22954.0D));
        lPath2_12.commands.add(new ArcToCommand(5785.0D, 7867.0D, -4217541.0D, 4255042.0D));
        lPath2_12.commands.add(new MoveTo(41798.0D, 15354.0D));
        lPath2_12.commands.add(new ArcToCommand(5333.0D, 7273.0D, 1819082.0D, 1665090.0D));
        lPath2_12.commands.add(new MoveTo(38324.0D, 5426.0D));
        lPath2_12.commands.add(new ArcToCommand(4857.0D, 6595.0D, -824660.0D, 891534.0D));
        lPath2_12.commands.add(new MoveTo(29078.0D, 3952.0D));
        lPath2_12.commands.add(new ArcToCommand(4857.0D, 6595.0D, -8950887.0D, 1091722.0D));
        lPath2_12.commands.add(new MoveTo(22141.0D, 4720.0D));
        lPath2_12.commands.add(new ArcToCommand(4365.0D, 5945.0D, -9809656.0D, 1061181.0D));
        lPath2_12.commands.add(new MoveTo(14000.0D, 5192.0D));
        lPath2_12.commands.add(new ArcToCommand(6753.0D, 9190.0D, -4002417.0D, 739161.0D));
        lPath2_12.commands.add(new MoveTo(4127.0D, 15789.0D));
        lPath2_12.commands.add(new ArcToCommand(6753.0D, 9190.0D, 9459261.0D, 711490.0D));
        lList.add(lPath2_12);
        return lList;
    }
    
    @Override
    public final void evaluate()
    {
        // Example: a 432 by 216 shape gives leftX 59.54, topY 32.62, rightX 341.74 and bottomY
        // 173.37.
        this.leftX = 2977.0D * super.width / 21600.0D;
        this.topY = 3262.0D * super.height / 21600.0D;
        this.rightX = 17087.0D * super.width / 21600.0D;
        this.bottomY = 17337.0D * super.height / 21600.0D;
    }
    
    @Override
    public final Rect2 getBounds()
    {
        // Each field is truncated toward zero, so the example in evaluate yields 59, 32, 341, 173.
        return new Rect2((int)this.leftX, (int)this.topY, (int)this.rightX, (int)this.bottomY);
    }
}
