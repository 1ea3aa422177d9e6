package app.render;

import doc.util.Strings;

/**
 * How the text inside a shape is sized across: the shape's text wrapping (WrapText, property 133;
 * 2 does not wrap, so the text takes the width of the story around the shape) and its internal
 * margins left and right (dxTextLeft 129 and dxTextRight 131, in EMU), together in points.
 */
public final class ShapeSizeInfo
{
    public int anchorType;
    public double offset;

    public ShapeSizeInfo(DrawingElement shape)
    {
        this.anchorType = Strings.toInt(shape.getPropertyValue(133));
        this.offset = (Strings.toInt(shape.getPropertyValue(129)) + Strings.toInt(shape.getPropertyValue(131))) / 12700.0;
    }
}
