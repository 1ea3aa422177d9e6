/*
 * Reads an XML rect element into a new PictureShape2 and appends it as the container's last child.
 * Attributes are read first, then body children, and only then does the shape get its property
 * bag. insideGroup is true only while this runs.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;

public final class RoundedRectLayout {

    public static final AttributeSet2 CORNER_RADIUS =
            new AttributeSet2("corner-radius", "rx", "ry");

    public static void layoutRoundedRect(FieldContext reader, ParentNode container, CssStyle attributes) {
        reader.insideGroup = true;

        PictureShape2 rect = new PictureShape2(reader.document);
        if (attributes != null) {
            attributes.copyTo(rect.overrides, null);
        }

        PropertyBag2 props = new PropertyBag2();
        PropertyBag2 reader2 = new PropertyBag2();

        // reader2 starts with property 4155 set to 1 and collects frame attributes; its values
        // reach props only at the end.
        reader2.set(4155, 1);
        reader.styleName = null;

        XmlReaderWrapper2 attributeReader = reader.xmlReader;
        while (attributeReader.skipXmlns()) {
            if (!reader.readFrameAttribute(reader, reader2, "rect")) {
                // Attributes that CORNER_RADIUS.lookup maps to 0, 1 or 2 are reported as
                // unsupported; any other attribute left unread is reported as unexpected.
                int index = CORNER_RADIUS.lookup(attributeReader.getName());

                if (index == 0 || index == 1 || index == 2) {
                    reader.warnUnsupportedAttr(256, false, "rect");
                } else {
                    reader.warnUnexpectedTag("rect", attributeReader.getName());
                }
            }
        }

        // Runs while props is still empty, since reader2 is copied into it only after the body is
        // read.
        ShapeFinalizer.finish(reader, props);

        XmlReaderWrapper2 bodyReader = reader.xmlReader;
        while (bodyReader.searchElement("rect", 7)) {
            // A child that is neither a handled body child nor a description or title gets a
            // warning only when isIgnoredElement accepts its name.
            if (!FieldContext.handleBodyChild(reader, rect)
                    && !reader.readDescriptionOrTitle(reader2)
                    && FieldContext.isIgnoredElement(bodyReader.getName())) {
                reader.warnUnsupportedAttr(1, true, "rect");
            }
        }

        NodeCollection2 children = rect.newFilteredIterator();
        // When the only child is a StyledBox with no children of its own, it is removed and the
        // shape ends up with no children.
        if (children.getCount() == 1) {
            Node2 first = children.get(0);
            ParentNode box = first instanceof StyledBox ? (StyledBox) first : null;
            if (box != null && !box.hasChildren()) {
                rect.newFilteredIterator().clear();
            }
        }

        rect.properties = props;
        reader2.copyTo(props, null);
        container.insertChild(rect, container.lastChild, true);
        reader.insideGroup = false;
    }
}
