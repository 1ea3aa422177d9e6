/*
 * Holds a static node collection, taken once from the child nodes of a new NullLayoutNode.
 */
package app.render;

public final class StyleDefaults
{
    public static NodeCollection2 styles;

    static
    {
        NullLayoutNode styleBuilder = new NullLayoutNode();
        styles = styleBuilder.getChildNodes();
    }
}
