package app.drawing;

import app.geom.Rect2;

import java.util.List;

/** 
 * A path definition generates a list of paths, according
 * to the current values of its internal properties (eg. width, height)
 */
public abstract class PathDefinition {
    public double width;
    public double height;

    /**
     * FormulaPath reads width and height only here, so set them before calling this.
     */
    public abstract void evaluate();
    public abstract List getPaths();
    public abstract Rect2 getBounds();
}
