package app.core;

/**
 * Base for labelled shapes with a fill, a stroke and a geometry. A transparent stroke colour is
 * replaced at construction by defaultColor, which the static block sets to white.
 */
public abstract class StyledShape extends CopyableOperation {

    public String label;
    public DrColor fillColor;
    public DrColor strokeColor;
    public boolean visible;
    public static DrColor defaultColor;
    public Rect2 geometry;

    public StyledShape(Rect2 geometry, String label, DrColor fillColor, DrColor strokeColor)
    {
        visible = true;
        this.geometry = geometry;
        this.label = label;
        this.fillColor = fillColor;
        // strokeColor must not be null, because isTransparent is called on it. fillColor is stored
        // as given.
        this.strokeColor = strokeColor.isTransparent() ? defaultColor : strokeColor;
    }

    static  {
        defaultColor = DrColor.white;
    }
}
