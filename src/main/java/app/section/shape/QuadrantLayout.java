/*
 * Draws one closed path in a 2 by 2 space: two triangles, one on the top edge and one on the
 * bottom edge, meeting point to point at the centre (1,1). getBounds relies on evaluate having
 * stored three quarters of the width and height.
 */
package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

public class QuadrantLayout extends PathDefinition
{
    public double scaledWidth;
    public double scaledHeight;
    
    public QuadrantLayout()
    {
    }
    
    @Override
    public final List getPaths()
    {
        final List<Path2> lList = new ArrayList<>();
        final Path2 lPath2_2 = new Path2();
        // The chained assignment sets both sizes to 2, matching the 0 to 2 coordinate range used
        // below.
        lPath2_2.height = lPath2_2.width = 2.0D;
        lPath2_2.commands.add(new MoveTo(0.0D, 0.0D));
        lPath2_2.commands.add(new LineTo(2.0D, 0.0D));
        lPath2_2.commands.add(new LineTo(1.0D, 1.0D));
        lPath2_2.commands.add(new LineTo(2.0D, 2.0D));
        lPath2_2.commands.add(new LineTo(0.0D, 2.0D));
        lPath2_2.commands.add(new LineTo(1.0D, 1.0D));
        lPath2_2.commands.add(new CloseCommand());
        lList.add(lPath2_2);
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
        // Example: an 80 by 60 shape gives 20, 15, 60, 45 after truncation toward zero.
        return new Rect2((int)(super.width / 4.0D), (int)(super.height / 4.0D), (int)this.scaledWidth, (int)this.scaledHeight);
    }
}
