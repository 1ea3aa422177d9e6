/*
 * Builds a PictureShape2 from a drawing shape element and appends it as the last child of e. Each
 * attribute goes first to readFrameAttribute; the geometry attributes listed below only produce
 * unsupported warnings. The graphic style is then applied and child elements are read for body
 * content, description or title. insideGroup stays true on q for the whole call.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class ShapeParser {


    public static final AttributeSet2 shapeNames = new AttributeSet2(
            "r", "end-angle", "kind", "start-angle", "cx", "cy", "rx", "ry");

    public static void parseShape(FieldContext q, ParentNode e, CssStyle vw, String shape) {
        q.insideGroup = true;
        String elementName = q.xmlReader.getName();
        PictureShape2 poly = new PictureShape2(q.document);
        if (vw != null)
            vw.copyTo(poly.overrides, null);
        PropertyBag2 tempPairs = new PropertyBag2();
        PropertyBag2 props = new PropertyBag2();
        props.put(4155, 3);
        q.styleName = null;
        XmlReaderWrapper2 reader = q.xmlReader;
        while (reader.skipXmlns()) {
            if (q.readFrameAttribute(q, props, shape))
                continue;
            switch (shapeNames.indexOf(reader.getName())) {
                case 0:
                    // r draws a warning only on a circle; other shapes accept it silently.
                    if ("circle".equals(shape))
                        q.warnUnsupportedAttr(1, false, shape);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    q.warnUnsupportedAttr(256, false, shape);
                    break;
                default:
                    q.warnUnexpectedTag(shape, reader.getName());
                    break;
            }
        }

        // Graphic style entries go into tempPairs before any child is read.
        ShapeFinalizer.applyGraphicStyle(q, tempPairs);

        XmlReaderWrapper2 reader2 = q.xmlReader;
        while (reader2.seekElement(elementName)) {
            if (FieldContext.handleBodyChild(q, poly))
                continue;
            if (q.readDescriptionOrTitle(props))
                continue;

            if (FieldContext.isIgnoredElement(reader2.getName())) {
                q.warnUnsupportedAttr(1, true, elementName);
            }
        }

        poly.properties = tempPairs;
        // After tempPairs becomes the shape's properties, the frame attributes and title or
        // description gathered in props are merged into it.
        props.copyTo(tempPairs, null);
        e.insertChild(poly, e.lastChild, true);
        q.insideGroup = false;
    }

}
