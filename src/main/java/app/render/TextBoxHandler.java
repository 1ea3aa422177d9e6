/*
 * Reads a text-box element's attributes into a PictureShape2's properties, then imports its child
 * elements and appends the shape to the parent.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class TextBoxHandler {

    public static final AttributeSet2 TEXT_BOX_PROPERTIES = new AttributeSet2("min-height",
            "min-width", "chain-next-name", "corner-radius", "max-height", "max-width", "id");

    public static void parseTextBox(FieldContext reader, ParentNode parent,
            PictureShape2 shape) {
        reader.styleName = null;

        // Inside a group, property ids 129 to 132 are set to 0 unless the shape already has its
        // own value.
        if (reader.insideGroup) {
            for (int i = 129; i <= 132; i++) {
                if (shape.properties.getOwn(i) == null) {
                    shape.properties.setOwn(i, 0);
                }
            }
        }

        XmlReaderWrapper2 xml = reader.xmlReader;
        double min_height = Double.NaN;
        double min_width = Double.NaN;

        while (xml.skipXmlns()) {
            int id = TEXT_BOX_PROPERTIES.indexOf(xml.getName());

            switch (id) {
                case 0:
                    min_height = FieldUtils.parseLengthPoints(xml.getValue());
                    break;
                case 1:
                    min_width = FieldUtils.parseLengthPoints(xml.getValue());
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    // chain-next-name, corner-radius, max-height, max-width and id are accepted
                    // but only produce a warning.
                    reader.warnUnsupportedAttr(256, false, "text-box");
                    break;
                default:
                    reader.warnUnexpectedTag("text-box", xml.getName());
            }
        }

        AttributeContainer format = shape.properties;
        // NaN compares false, so an absent min-height leaves 4132 untouched; only an explicit zero
        // or negative length removes it.
        if (min_height <= 0.0) {
            format.remove(4132);
        }

        if (min_width <= 0.0) {
            format.remove(4131);
        }

        // A positive min-height is applied only when the shape has no own 4132, and then 190 is
        // set true as well. min-width never sets 4131 here.
        if (format.getOwn(4132) == null && min_height > 0.0) {
            format.setOwn(4132, min_height);
            format.setOwn(190, Boolean.TRUE);
        }

        // Children are imported before the shape is appended to parent.
        OdfElementImporter.importChildren(reader, "text-box", shape, null);
        reader.appendShape(parent, shape);
    }
}
