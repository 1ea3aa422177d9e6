/*
 * Builds picture shapes from frame elements of an OpenDocument reader and adjusts their geometry.
 * exportFrame creates a PictureShape2, gathers frame attributes into a separate bag, applies the
 * graphic style found by the style name those attributes set, then walks child elements to pick
 * the content: text box, image, OLE object, formula, or an embedded object repackaged as its own
 * document. Afterwards the bag is copied onto the picture and applyFrameShape fixes position, size
 * and frame offsets. insideGroup on the shared reader stops text boxes from nesting.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.ByteBuffer2;
import app.core.DateParseHelper;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;
import java.util.Iterator;

public final class ShapeFinalizer {
    public static final AttributeSet2 frameNames = new AttributeSet2("copy-of", "class", "placeholder", "user-transformed", "rel-height", "rel-width", "text-box", "image", "object-ole", "object", "applet", "contour-path", "contour-polygon", "floating-frame", "glue-point", "image-map", "plugin", "event-listeners", "table");

    /**
     * Returns at once when property 4 is set, so such shapes keep their geometry as it is.
     */
    public static void applyFrameShape(PictureShape2 shape, FrameShape frameShape) {
        if (shape.properties.get(4) != null) {
            return;
        }
        // Stretch mode 3 mirrors the vertical position: a Y of 12 becomes -12.
        if (shape.getStretchMode() == 3) {
            shape.setY(-shape.getY());
        }
        // When the fill is visible, the fill opacity acts as an inset on every side: X and Y move
        // in by it and width and height shrink by twice it, clamped at zero. With width 10 and
        // offset 3, width becomes 4; with width 5 it becomes 0.
        if (shape.isFillVisibleState()) {
            double offset = shape.getFillOpacity();
            shape.setX(shape.getX() + offset);
            shape.setY(shape.getY() + offset);
            double doubleOffset = offset * 2.0;
            double width = shape.getWidth() < doubleOffset ? 0.0 : shape.getWidth() - doubleOffset;
            double height = !(shape.getHeight() < doubleOffset) ? shape.getHeight() - doubleOffset : 0.0;
            shape.setRawWidth(width);
            shape.setRawHeight(height);
        }
        // A shape with zero width or height gets property 190 set to true, unless some value is
        // already there.
        if ((MathUtil.isZero(shape.getHeight()) || MathUtil.isZero(shape.getWidth())) && shape.properties.get(190) == null) {
            shape.properties.set(190, Boolean.TRUE);
        }
        // The offsets below are written only when a frame shape exists with a nonzero left, top,
        // angle or rotation, the shape has nonzero width and height, and its shadow is wrapped.
        PageDimensions imagePageSize = shape.getShadow().getSize();
        // Frame offsets are stored relative to the image size
        if (!(frameShape == null
                || MathUtil.isZero(frameShape.left) && MathUtil.isZero(frameShape.top)
                        && MathUtil.isZero(frameShape.angle) && MathUtil.isZero(frameShape.rotation)
                || MathUtil.isZero(shape.getHeight()) || MathUtil.isZero(shape.getWidth())
                || !shape.isShadowWrapped()
                || MathUtil.isZero(shape.getHeight()) && MathUtil.isZero(shape.getWidth()))) {
            // Each value is divided by an image dimension before toFixed16_16: left and rotation
            // by the width, top and angle by the height. A left of 10 on an image 200 points wide
            // gives 0.05.
            shape.properties.set(259, DateParseHelper.toFixed16_16(frameShape.left / imagePageSize.getWidthPoints()));
            shape.properties.set(256, DateParseHelper.toFixed16_16(frameShape.top / imagePageSize.getHeightPoints()));
            shape.properties.set(258, DateParseHelper.toFixed16_16(frameShape.rotation / imagePageSize.getWidthPoints()));
            shape.properties.set(257, DateParseHelper.toFixed16_16(frameShape.angle / imagePageSize.getHeightPoints()));
        }
    }

    public static void exportFrame(FieldContext reader, ParentNode node, CssStyle style) {
        PictureShape2 picture = new PictureShape2(reader.document);
        PropertyBag2 properties = picture.properties;
        properties.set(508, Boolean.FALSE);
        properties.remove(459);
        if (StringUtil.hasText(reader.frameName)) {
            picture.setName(reader.frameName);
        }
        if (StringUtil.hasText(reader.frameTitle)) {
            picture.setTitle(reader.frameTitle);
        }
        // Cleared first, so the style lookup below only sees a style name set while this frame's
        // attributes are read, not one left from an earlier element.
        reader.styleName = null;
        XmlReaderWrapper2 textReader = reader.xmlReader;
        PropertyBag2 bag = new PropertyBag2();
        // Attributes that readFrameAttribute does not consume are reported: the first six names of
        // frameNames, copy-of through rel-width, as unsupported, anything else as unexpected.
        while (textReader.skipXmlns()) {
            if (!reader.readFrameAttribute(reader, bag, "frame")) {
                int attrNameIndex = frameNames.indexOf(textReader.getName());
                if (!(attrNameIndex == 0 || attrNameIndex == 1 || attrNameIndex == 2 || attrNameIndex == 3 || attrNameIndex == 4 || attrNameIndex == 5)) {
                    reader.warnUnexpectedTag("frame", textReader.getName());
                } else {
                    reader.warnUnsupportedAttr(256, false, "frame");
                }
            }
        }
        // shape is held for applyFrameShape at the end; applyGraphicStyle repeats the same lookup
        // to copy the style's properties.
        FrameShape shape = (FrameShape) reader.styleRegistry.lookup(reader.styleName, "graphic", reader.inHeaderFooter, true);
        applyGraphicStyle(reader, properties);
        if (style != null) {
            style.copyTo(picture.overrides, null);
        }
        // Child elements are read here only when the target node is neither a picture nor a cell
        // reference.
        if (!(node instanceof PictureShape2) && !(node instanceof CellRef)) {
            XmlReaderWrapper2 childReader = reader.xmlReader;
            while (childReader.searchElement("frame", 0)) {
                if (reader.readDescriptionOrTitle(bag)) {
                    continue;
                }
                switch (frameNames.indexOf(childReader.getName())) {
                    case 6:
                        // A text box inside a text box is skipped
                        if (reader.insideGroup) {
                            reader.xmlReader.skipElement();
                            continue;
                        }
                        // insideGroup stays set while the text box is read, so a nested text box
                        // hits the skip above; it is cleared afterwards for later frames.
                        reader.insideGroup = true;
                        picture.setLevel(202);
                        TextBoxReader.read(reader, node, picture);
                        reader.insideGroup = false;
                        continue;
                    case 7:
                        // An image sets level 75 unless the shape type is -2; the break, unlike
                        // the continue statements, falls through to readDrawingContent below.
                        if (picture.getShapeType() != -2) {
                            picture.setLevel(75);
                        }
                        break;
                    case 8:
                        picture.setLevel(-2);
                        break;
                    case 9: {
                        ObjectLinkResolver link = new ObjectLinkResolver(reader);
                        if (link.content == null) {
                            picture.setLevel(-2);
                            EmbeddedObjectReader.readDrawingContent(reader, node, picture);
                            continue;
                        }
                        String mediaType = FieldUtils.lookupStyleName(reader, MessageFormatter.format("{0}/", link.objectName));
                        // A formula object becomes a MathBlock built from FormulaReader output and
                        // appended to node; no picture is added for it.
                        if ("application/vnd.oasis.opendocument.formula".equals(mediaType)) {
                            if (link.content != null) {
                                ParentNode equation = new MathBlock(link.document.document, new ParagraphFilter());
                                FormulaReader formulaReader = new FormulaReader(link.document.document, link.document);
                                formulaReader.cursor = link.content;
                                equation.insertChild(formulaReader.read(), equation.lastChild, true);
                                node.insertChild(equation, node.lastChild, true);
                            }
                            continue;
                        }
                        // The picture is appended only when node is null or does not already hold
                        // it, so it is never added to the same node twice.
                        if (node == null || node.newFilteredIterator().indexOf(picture) == -1) {
                            reader.appendShape(node, picture);
                        }
                        picture.setLevel(-2);
                        // The object's files are repacked into a standalone package: a manifest
                        // whose root entry carries the object's media type, plus one part per
                        // pending file under the object's folder.
                        OdfPackage packager = new OdfPackage();
                        PackagePart manifest = new PackagePart("/META-INF/manifest.xml");
                        XmlWriter manifestWriter = new XmlWriter(manifest, true);
                        manifestWriter.output.writeStartDocument("\"yes\"");
                        manifestWriter.startElement("manifest:manifest");
                        manifestWriter.writeAttribute("xmlns:manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
                        if (manifestWriter.writeAttributesIfAny("manifest:file-entry", "manifest:media-type", mediaType, "manifest:full-path", "/")) {
                            manifestWriter.endElement(false);
                        }
                        Iterator iterator = reader.pendingObjects.iterator();
                        while (iterator.hasNext()) {
                            String path = ((LabeledText) iterator.next()).second;
                            if (!path.endsWith("manifest.xml")) {
                                String prefix = MessageFormatter.format("{0}/", link.objectName);
                                String relativePath = path.replace(prefix, "");
                                String absolutePath = MessageFormatter.format("/{0}", path);
                                // Only files inside the object's folder are taken, not
                                // manifest.xml files, directory entries or empty last segments.
                                // For object Obj and path Obj/content.xml, part content.xml gets
                                // the data of /Obj/content.xml.
                                if (path.startsWith(prefix) && !relativePath.endsWith("/") && StringUtil.hasText(MessageFormatter.lastSegment(relativePath, '/'))) {
                                    PackagePart part = new PackagePart(relativePath, reader.packageContext.getEntry(absolutePath).data);
                                    packager.entries.entries.insert(part.name, part, true);
                                    if (manifestWriter.writeAttributesIfAny("manifest:file-entry", "manifest:media-type", "text/xml", "manifest:full-path", relativePath)) {
                                        manifestWriter.endElement(false);
                                    }
                                }
                            }
                        }
                        // The manifest is closed and added only after every part is listed; the
                        // package is then saved with the media type and wrapped as OLE data under
                        // a ProgId derived from that type.
                        manifestWriter.close();
                        packager.entries.entries.insert(manifest.name, manifest, true);
                        ByteBuffer2 buffer = new ByteBuffer2(0);
                        packager.save(buffer, mediaType);
                        String progId = ConnectorType.getProgId(mediaType);
                        picture.getGeometry2().setProgId(progId);
                        picture.getGeometry2().setObjectInfo(new OleObjectInfo(0, OdfEmbedder.buildEmbedded(progId, buffer)));
                        continue;
                    }
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                        reader.warnUnsupportedAttr(1, true, "frame");
                        continue;
                    default:
                        childReader.skipElement();
                        continue;
                }
                EmbeddedObjectReader.readDrawingContent(reader, node, picture);
            }
        }
        // Frame attributes reach the picture only now, after the graphic style and any child
        // content.
        bag.copyTo(properties, null);
        applyFrameShape(picture, shape);
        if (properties.get(4131) == null) {
            picture.getAccessor().applyRotation(2);
        }
    }

    public static void applyGraphicStyle(FieldContext reader, PropertyBag2 bag) {
        FrameShape frameShape = (FrameShape) reader.styleRegistry.lookup(reader.styleName, "graphic", reader.inHeaderFooter, true);
        if (!(frameShape == null || frameShape.style == null)) {
            frameShape.style.copyTo(bag, null);
        }
    }

    // The rectangle and connector readers call applyGraphicStyle by this name.
    public static void finish(FieldContext reader, PropertyBag2 bag) {
        applyGraphicStyle(reader, bag);
    }
}
