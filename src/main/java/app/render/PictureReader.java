package app.render;

import app.core.AttributeSet2;

/**
 * Reads a DrawingML picture (pic:pic) into a picture shape: the non-visual properties, the
 * image fill and the shape properties.
 */
public final class PictureReader {
    public static final AttributeSet2 PICTURE_TAGS = new AttributeSet2("nvPicPr", "blipFill", "spPr");

    /**
     * The new shape is appended to the current node, which it stays while its children are read.
     * Returns null, reading nothing, when the reader is not on a pic element.
     */
    public static PictureShape2 readPicture(WordBodyParser context) {
        ElementCursor cs = context.currentContext;
        String tag = cs.getName();
        if (!"pic".equals(tag)) {
            return null;
        }

        PictureShape2 image = new PictureShape2(context.getStyleSheet(), (byte) 0);
        context.currentNode.appendNode(image);
        context.currentNode = image;

        ShapeElement2 picture = new ShapeElement2();
        CopyableNode style = new Level3Option();
        picture.styleHolder = style;
        picture.shapeData = new ShapeGeometry();
        image.setContainer(picture);

        while (cs.searchElement(tag, 0)) {
            switch (PICTURE_TAGS.indexOf(cs.getName())) {
                case 0:
                    // cNvPr goes to the style's owner and cNvPicPr to its extra data.
                    ShapeReader2.parseShapeExtras(style, context);
                    break;
                case 1:
                    picture.shapeData = (ShapeGeometry) FillParser.parseFillProperties(context);
                    break;
                case 2:
                    ShapeReader2.parseShapeProperties(context, picture);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(cs);
                    cs.skipElement();
                    break;
            }
        }

        context.closeNode(18);
        return image;
    }
}
