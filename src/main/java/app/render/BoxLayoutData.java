/*
 * A layout record for a box that holds its styling, shape and cell positions and has no behaviour
 * of its own.
 */
package app.render;

public final class BoxLayoutData extends StyleBase5
{
    public StoryHolder style;
    public ContextHolder5 border;
    public ShapeStyle3[] shapeStyles;
    public boolean sizeFixed;
    public DrawingElement shape;
    public PresentationPoint[] cells;
    
    public BoxLayoutData() {
        super();
    }
}
