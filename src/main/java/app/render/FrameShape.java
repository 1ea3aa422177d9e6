/*
 * A parse state that adds a style bag, an angle, a rotation and a left/top position.
 */
package app.render;

public class FrameShape extends ParseState4 {
    public double angle;
    public PropertyBag2 style;
    public double left;
    public double top;
    public double rotation;
}
