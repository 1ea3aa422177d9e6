package app.render;

import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.ValueObject;
import app.core.Visitor;

/**
 * Runs one of a picture's paint transformers (recolouring, brightness and the like) with the
 * border style the picture is drawn with: over the image data of a layer, over the paints of a
 * path, and over a single colour.
 */
public final class NodeRenderer extends Visitor
{
    public PaintTransformer transformer;
    public BorderStyle borderStyle;

    public NodeRenderer(PaintTransformer transformer, BorderStyle borderStyle)
    {
        this.transformer = transformer;
        this.borderStyle = borderStyle;
    }

    @Override
    public final void visit(ContainerNode2 node)
    {
        this.transformer.applyPaint(node, this.borderStyle);
    }

    @Override
    public final DrColor transform(DrColor color)
    {
        ValueObject result = this.transformer.transformPaint(new ValueObject(color), this.borderStyle);
        return result != null ? result.value : color;
    }

    @Override
    public final void process(ImageProcessor processor)
    {
        this.transformer.visitPaint(processor, 0, this.borderStyle);
    }
}
