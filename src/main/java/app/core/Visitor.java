/*
 * Base for visitors over container nodes. visit applies this visitor to the brush inside the
 * node's properties, then to the node's attributes brush, skipping any null step. Subclasses
 * supply a color transform, and process does nothing unless overridden.
 */
package app.core;

public abstract class Visitor
{

    public Visitor()
    {
    }

    public void visit(ContainerNode2 containernode)
    {
        StrokeStyle2 strokestyle = containernode.properties;
        if (strokestyle != null)
        {
            Brush brush = strokestyle.brush;
            if (brush != null)
            {
                brush.apply(this);
            }
        }
        Brush attributes = containernode.attributes;
        if (attributes != null)
        {
            attributes.apply(this);
        }
    }

    public abstract DrColor transform(DrColor drcolor);

    public void process(ImageProcessor imageprocessor)
    {
    }
}
