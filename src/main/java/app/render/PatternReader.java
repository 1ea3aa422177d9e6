/*
 * Reads a pattern element into an image and registers it. It parses the position, size and id
 * attributes, parses the child elements into a new container and measures them. It then renders
 * the container to a bitmap and wraps the bitmap in an image shape whose transform fits it to the
 * pattern rectangle.
 */
package app.render;

import app.core.AffineTransform;
import app.core.AttributeSet2;
import app.core.BoundsCalculator;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.ImageShape;
import app.core.MessageFormatter;
import app.core.Rect2;

public final class PatternReader {
    /**
     * The position in this list drives the switch below; href and the entries after it have no
     * case and fall through to the error report.
     */
    public static final AttributeSet2 patternTags = new AttributeSet2(new String[] {"id", "x", "y", "width", "height", "href", "patternUnits", "patternContentUnits", "patternTransform"});

    public static void readPattern(SvgDocument document) {
        // Attributes that are missing leave the position and size at 0.
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        String id = String.valueOf("");
        while (document.moveToNextAttribute()) {
            switch (patternTags.indexOf(document.getName())) {
                case 0: // id
                    id = document.getValue();
                    break;
                case 1: // x
                    x = SvgValueParser.parseLength(document.getValue(), document.context);
                    break;
                case 2: // y
                    y = SvgValueParser.parseLength(document.getValue(), document.context);
                    break;
                case 3: // width
                    width = SvgValueParser.parseLength(document.getValue(), document.context);
                    break;
                case 4: // height
                    height = SvgValueParser.parseLength(document.getValue(), document.context);
                    break;
                default:
                    document.context.reportError( 0x10000, MessageFormatter.format(
                            "Attribute '{0}' is not currently supported.", new Object[] {document.getName()
                            }));
            } // switch
        } // while

        // Moves back from the attributes to the element so that its children can be read.
        document.moveToElement();

        CloneableDictionary patternCon = new CloneableDictionary();

        // Children parsed while this state is pushed land in patternCon; popState must follow the
        // loop to restore the previous target.
        document.context.pushState(patternCon);
        String name = document.getName();
        while (document.seekElement(name)) {
            SvgDocumentParser.parseElement(document);
        } // while

        document.context.popState();

        // Measure the pattern content
        Rect2 bounds = new BoundsCalculator().computeBounds(patternCon);

        // Render the pattern into a bitmap
        byte[] data;
        ByteBuffer2 bmpStream = new ByteBuffer2(0);

        try {
            // Draws the pattern content into an image of the measured size, using the document's
            // loader and a layout created from the document.
            ImageSaver.save(patternCon, bounds.getSize(), bmpStream, new SaveOptions(101),
                    document.context.loader, document.context.document.createLayout());
            data = bmpStream.toByteArray();
        } finally {
            bmpStream.close();
        }

        Rect2 srcRect = new Rect2(0L, bounds.getSize());

        // The parsed width and height are converted from pixels to points before they are used as
        // the target size.
        float pointsWidth = (float) DateParseHelper.pixelsToPoints(width);
        float pointsHeight = (float) DateParseHelper.pixelsToPoints(height);

        ImageShape image = new ImageShape(data, 4);

        AffineTransform transform = new AffineTransform();

        // The three steps center the bitmap on the origin, scale it to the target size and move
        // its center to x + width/2, y + height/2. For example, with bounds 200 by 100, a target
        // of 100 by 50 points and x 10, y 20, the corner (0,0) goes to (-100,-50), then (-50,-25),
        // then (10,20).
        transform.translate(-(srcRect.width / 2.0f + srcRect.left), -(srcRect.height / 2.0f + srcRect.top));
        transform.scale(pointsWidth / srcRect.width, pointsHeight / srcRect.height, 1);
        transform.translate(pointsWidth / 2.0f + x, pointsHeight / 2.0f + y, 1);
        image.transform = transform;

        // Registers the finished image with the context under the parsed id.
        document.context.register(image, id);
    }
} // class PatternReader
