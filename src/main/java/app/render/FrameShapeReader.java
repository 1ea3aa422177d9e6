package app.render;

import app.core.AttributeSet2;
import app.core.DateParseHelper;
import app.core.XmlReaderWrapper2;

/**
 * Reads the style:graphic-properties of a graphic style into its frame shape: fill and stroke go
 * to the shape property bag, the clip rectangle to the frame's four crop values.
 */
public final class FrameShapeReader {
    /**
     * The switch below depends on these positions.
     */
    public static final AttributeSet2 ATTRIBUTE_NAMES = new AttributeSet2(
            "fill", "fill-color", "background-color", "stroke", "stroke-color", "stroke-width", "clip");

    /**
     * Only the attributes named above are read; every other attribute and each child element is
     * passed over.
     */
    public static void readGraphicProperties(FieldContext reader, FrameShape frame) {
        if (frame.style == null) {
            frame.style = new PropertyBag2();
        }
        PropertyBag2 props = frame.style;
        XmlReaderWrapper2 xmlReader = reader.xmlReader;
        while (xmlReader.skipXmlns()) {
            String value = xmlReader.getValue();
            switch (ATTRIBUTE_NAMES.indexOf(xmlReader.getName())) {
                case 0:
                    // filled (443)
                    props.setOwn(443, !"none".equals(value));
                    break;
                case 1:
                case 2:
                    // fill colour (385)
                    props.setOwn(385, FieldUtils.parseColor(value));
                    break;
                case 3:
                    // line drawn (508)
                    props.setOwn(508, !"none".equals(value));
                    break;
                case 4:
                    // line colour (448)
                    props.setOwn(448, FieldUtils.parseColor(value));
                    break;
                case 5:
                    // line width (459) in EMUs
                    props.setOwn(459, DateParseHelper.toEmu(FieldUtils.parseLengthPoints(value)));
                    break;
                case 6:
                    readClip(frame, value);
                    break;
                default:
                    break;
            }
        }
        XmlReaderWrapper2 elementReader = reader.xmlReader;
        while (elementReader.searchElement("graphic-properties", 0)) {
            elementReader.skipElement();
        }
    }

    /**
     * fo:clip is "rect(top, right, bottom, left)" in lengths; "auto" or a malformed value leaves
     * the crop values alone. The frame keeps the top in top, the right in left, the bottom in
     * angle and the left in rotation, as ShapeFinalizer reads them.
     */
    private static void readClip(FrameShape frame, String value) {
        int open = value.indexOf('(');
        int close = value.lastIndexOf(')');
        if (!value.startsWith("rect") || open < 0 || close < open) {
            return;
        }
        String[] sides = value.substring(open + 1, close).split("[,\\s]+");
        if (sides.length != 4) {
            return;
        }
        frame.top = FieldUtils.parseLengthPoints(sides[0].trim());
        frame.left = FieldUtils.parseLengthPoints(sides[1].trim());
        frame.angle = FieldUtils.parseLengthPoints(sides[2].trim());
        frame.rotation = FieldUtils.parseLengthPoints(sides[3].trim());
    }

    private FrameShapeReader() {
    }
}
