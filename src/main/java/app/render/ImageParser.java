/*
 * Reads the attributes of an SVG image element, loads the referenced bytes, and appends a
 * LayerNode to the shape on top of the context's stack. Attribute names map to switch cases by
 * their position in ATTRIBUTE_NAMES. When a transform or clip-path is given, the image is placed
 * inside a new group that carries them.
 */
package app.render;

import app.core.AffineTransform;
import app.core.AttributeSet2;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.ImageFormats;
import app.core.LayerNode;
import app.core.MessageFormatter;
import doc.util.Strings;

// SVG image (<image> element) parser.
public final class ImageParser
{
    public static final AttributeSet2 ATTRIBUTE_NAMES;
    
    // Parses SVG image element.
    public static void parseImage(final SvgDocument svgDoc) {
        final StyleContext4 context = svgDoc.context;
        // Position and size stay 0 when their attributes are absent.
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        byte[] imageData = null;
        String href = null;
        AffineTransform transformation = null;
        ContainerNode2 clipStyle = null;
        while (svgDoc.hasMoreAttributes()) {
            final int index = ImageParser.ATTRIBUTE_NAMES.indexOf(svgDoc.getAttributeName());
            switch (index) {
                case 0: {
                    transformation = SvgValueParser.parseTransform(svgDoc.getAttributeValue(), context);
                    continue;
                }
                case 1: {
                    x = SvgValueParser.parseLength(svgDoc.getAttributeValue(), context);
                    continue;
                }
                case 2: {
                    y = SvgValueParser.parseLength(svgDoc.getAttributeValue(), context);
                    continue;
                }
                case 3: {
                    width = SvgValueParser.parseLength(svgDoc.getAttributeValue(), context);
                    continue;
                }
                case 4: {
                    height = SvgValueParser.parseLength(svgDoc.getAttributeValue(), context);
                    continue;
                }
                case 5: {
                    href = svgDoc.getAttributeValue();
                    // Bytes are fetched from the context's resources against baseUrl; without an
                    // href, imageData stays null and the fallback after the loop applies.
                    imageData = context.resources.getBytes(context.baseUrl, href);
                    continue;
                }
                case 6: {
                    // The id value is read and discarded, so id is accepted without the
                    // unexpected-attribute error.
                    svgDoc.getAttributeValue();
                    continue;
                }
                case 7: {
                    clipStyle = context.loadStyle(svgDoc.getAttributeValue());
                    continue;
                }
                default: {
                    context.reportError(16777216, MessageFormatter.format("Attribute '{0}' is unexpected and will be ignored", svgDoc.getAttributeName()));
                    continue;
                }
            }
        }
        // With no image data, error code 1 is reported naming the href (null if none was given)
        // and a placeholder image is used, so a LayerNode is still produced.
        if (imageData == null) {
            context.reportError(1, MessageFormatter.format("Cannot load image \"{0}\"", href));
            imageData = ImageFormats.loadNoImage();
        }
        final LayerNode image = new LayerNode(DateParseHelper.packFloats(x, y), Strings.toPair(width, height), imageData);
        if (transformation != null || clipStyle != null) {
            final CloneableDictionary g = new CloneableDictionary();
            g.parent = transformation;
            g.value = clipStyle;
            // The group is added to the current shape, then pushed so that peekShape yields the
            // group when the image is added, then popped to restore the previous top.
            context.peekShape().addChild(g);
            context.pushState(g);
            context.peekShape().addChild(image);
            context.popState();
        }
        else {
            context.peekShape().addChild(image);
        }
    }
    
    static {
        ATTRIBUTE_NAMES = new AttributeSet2("transform", "x", "y", "width", "height", "href", "id", "clip-path");
    }
}
