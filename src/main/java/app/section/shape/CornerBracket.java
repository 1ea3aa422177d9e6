package app.section.shape;

import app.drawing.CloseCommand;
import app.drawing.LineTo;
import app.drawing.MoveTo;
import app.drawing.Path2;
import app.drawing.PathDefinition;
import app.geom.Rect2;
import java.util.ArrayList;
import java.util.List;

/**
 * Section shape drawn as a closed quadrilateral.
 * <p>
 * evaluate() maps the main parameter (sizeParameter, default 50000, range [0,100000]) to
 * scaledWidth and scaledHeight. The path joins (0, scaledHeight),
 * (scaledWidth, 0), (width, 0) and (0, height).
 */
public class CornerBracket extends PathDefinition
{
    public double scaledHeight;          // height*value/100000
    public double scaledWidth;           // width*value/100000
    /**
     * These are read only by getBounds(); the outline uses scaledWidth and scaledHeight.
     */
    public double midWidth;
    public double midHeight;
/**
     * Size parameter (sizeParameter, default 50000.0, range [0,100000.0]).
     * <p>
     * The clamped value is read as a fraction of 100000 of the section
     * width and height and sets where the first two corners of the
     * outline lie.
     */
    public double sizeParameter        = 50000.0;
    /**
     * Generates the single closed outline.
     * <p>
     * The path begins at (0, scaledHeight), goes to (scaledWidth, 0), then
     * to (width, 0) and (0, height), and is closed back to its start.
     */
    @Override
    public final List getPaths()
    {

        List<Path2> paths;
        Path2                  path;
        paths                      = new ArrayList<>();
        path                       = new Path2();
        // At sizeParameter 0 the first two points both lie at the origin, and at 100000 the second
        // and third points coincide. At either end the quadrilateral becomes a triangle.
        path.commands.add(new MoveTo(0.0,scaledHeight));
        path.commands.add(new LineTo(scaledWidth,0.0));
        path.commands.add(new LineTo(width, 0.0));
        path.commands.add(new LineTo(0.0,height));
        path.commands.add(new CloseCommand());

        paths.add(path);
        return paths;
    }
/**
     * Recomputes all geometry offsets from the configured sizeParameter (default 50000, range [0,100000]).
     * <p>
     * sizeParameter is clamped to 0..100000 and divided by 100000 to
     * scale the section width and height. midWidth and midHeight lie
     * halfway between those scaled values and the section size.
     */
    @Override
    public final void evaluate()
    {
        // The value is clamped to 0..100000. A NaN passes both tests unchanged.
        double m        =  sizeParameter < 0.0? 0.0: sizeParameter > 100000.0? 100000.0 : sizeParameter;

        // Example: width 200, height 80 and value 50000 give scaledWidth 100, midWidth 150,
        // scaledHeight 40 and midHeight 60. Each midpoint needs its scaled value computed first.
        scaledWidth     = width * m / 100000.0;
        midWidth        = (scaledWidth + width) / 2.0;
        scaledHeight    = m * height / 100000.0;
        midHeight       = (scaledHeight + height) / 2.0;
    }
/**
     * Returns the rectangle from the local origin to (midWidth, midHeight),
     * truncated to int values.
     */
    @Override
    public final Rect2 getBounds()
    {
        // With the example values, the bounds are (0, 0, 150, 60).
        return new Rect2(0,0,(int) midWidth, (int) midHeight);
    }

}
