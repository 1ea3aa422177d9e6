/*
 * Turns drawing elements into ODF drawing XML. writeShape writes a shape's start tag and
 * attributes, and writeNode writes its end tag, so both must make the same skip decision and test
 * shape kinds in the same order. The shared context decides the mode: export mode 6 skips every
 * shape, section mode only registers automatic styles, and export mode 5 only registers dash and
 * marker styles. Opening a shape sets context.inCustomShape and the frame writer's span, and
 * closing clears them. OLE objects and replacement images become output-package parts with
 * manifest entries.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.CompoundFile;
import app.core.ElementSink;
import app.core.DateParseHelper;
import app.core.FormatUtils;
import app.core.ByteStream;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.OutputSink;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

/**
 * Writes drawing objects.
 */
public final class DrawWriter {

    /**
     * Shared conversion state read and changed by every method: the XML writer, export mode,
     * section and header flags, style registries, object counter, output package and manifest
     * list.
     */
    public ConvertContext context;

    /**
     * Its span is opened in writeShape and closed in writeNode for group-boundary shapes.
     */
    public TextRunWriter frameWriter;
    public StyleConverter styleWriter;
    /**
     * Writes draw:image for predefined, non-OLE shapes and for shapes that carry a picture.
     */
    public ImageWriter imageWriter;
    /**
     * Writes OLE objects; writeShape clears its mediaType, href and objectEntry before each object
     * and reads them back while building the element.
     */
    public LinkWriter oleWriter;

    /**
     * All four helpers are built on the same context, so they share its writer, counters and
     * registries with this class.
     */
    public DrawWriter(ConvertContext context) {
        this.context = context;
        frameWriter = new TextRunWriter(this.context);
        styleWriter = new StyleConverter(this.context);
        imageWriter = new ImageWriter(this.context);
        oleWriter = new LinkWriter(this.context);
    }

    /**
     * Writes the end of the shape.
     */
    public final int writeNode(DrawingElement shape) {
        // Uses the same test as writeShape, so an element that was never opened is never closed.
        if (isSkipped(shape)) {
            return 0;
        }
        // Section mode and export mode 5 write no elements in writeShape, so there is nothing to
        // close for them.
        if (!context.isSectionMode() && context.exportMode != 5) {
            XmlWriter xml = context.xmlWriter;
            boolean wrappedInTextBox = isTextBox(shape);
            // The draw:text-box that writeShape opened inside the shape is closed first, so the
            // title, description and end tag below belong to the shape element itself.
            if (wrappedInTextBox) {
                xml.endElement(false);
            }

            // Title and description become the last children of the shape, written just before its
            // end tag; empty values write no element.
            if (StringUtil.isNotEmpty(shape.getTitle())) {
                String title = shape.getTitle();
                xml.startElement("svg:title");
                xml.writeText(title);
                xml.endElement(false);
            }

            if (StringUtil.isNotEmpty(shape.getDescription())) {
                String description = shape.getDescription();
                xml.startElement("svg:desc");
                xml.writeText(description);
                xml.endElement(false);
            }

            // The order here must match writeShape: the line (type 20) and connector (type 32)
            // tests come before isCustomShape, which would also accept type 32 when the shape has
            // no picture.
            if (shape instanceof Anchor2) {
                xml.writeRawEndElement("draw:g");
            }
            else if (shape.getShapeType() == 20) {
                xml.writeRawEndElement("draw:line");
            }
            else if (isConnectorType(shape.getShapeType())) {
                xml.writeRawEndElement("draw:connector");
            }
            else if (isRectangle(shape)) {
                xml.writeRawEndElement("draw:rect");
            }
            else if (shape.getShapeType() == 3) {
                xml.writeRawEndElement("draw:ellipse");
            }
            else if (isCustomShape(shape)) {
                xml.writeRawEndElement("draw:custom-shape");
                // Clears the flag that writeShape set when it opened this custom shape.
                context.inCustomShape = false;
            }
            else if (!isCaptionFrame(shape)) {
                xml.writeRawEndElement("draw:frame");

                // The draw:a link wraps the frame, so its end tag follows the end of draw:frame.
                if (hasHyperlink(shape)) {
                    xml.writeRawEndElement("draw:a");
                }
            }

            // Closes the text span that writeShape opened around this shape.
            if (isGroupBoundary(shape)) {
                frameWriter.closeSpan();
            }
        }
        // Always 0, whether or not anything was written.
        return 0;
    }

    /**
     * Decides whether a shape produces no output at all; writeShape and writeNode both call it so
     * opening and closing stay paired.
     */
    public final boolean isSkipped(DrawingElement graphics) {
        // Export mode 6 drops every drawing.
        if (context.exportMode == 6) {
            return true;
        }

        // A group is skipped when all of its drawing children are skipped
        boolean onlyFloatingAnchors = true;
        // A group stays skipped while none of its drawing children survives the same test, checked
        // recursively for nested groups; an empty group, or one holding only non-drawing nodes, is
        // skipped too.
        if (graphics instanceof Anchor2) {
            NodeCollection2 children = graphics.getChildNodes();
            NodeIterator iterator = new NodeIterator<>(children);
            while (iterator.hasNext()) {
                Node2 child = iterator.next();
                if (!(child instanceof DrawingElement) ||
                    isSkipped(DrawingElement.class.isInstance(child) ? (DrawingElement) child : null)) {
                    continue;
                }

                onlyFloatingAnchors = false;
                break;
            }
        }
        else {
            onlyFloatingAnchors = false;
        }

        if (onlyFloatingAnchors) {
            return true;
        }
        else if (!ConvertContext.canWriteInHeaderFooter(graphics) && context.inHeader) {
            return true;
        }
        else if (graphics.getAncestor(19) != null) {
            return true;
        }
        else {
            PictureShape2 shape;
            if (PictureShape2.class.isInstance(graphics)) {
                shape = PictureShape2.class.isInstance(graphics) ? (PictureShape2) graphics : null;
            }
            else {
                shape = null;
            }

            // Picture shapes survive only when they have a supported kind, pass
            // hasReplacementImage and shape skipping is off; for example a predefined shape with
            // no shadow bytes and no link fails hasReplacementImage and is skipped. Other
            // non-group elements are never skipped here.
            if (shape != null) {
                int type = shape.getShapeType();
                boolean hasSupportedType =
                        type == 20 || type == 1 || type == 3 || isAnchoredFrame(shape) ||
                        hasReplacementImage(shape) || shape.hasPicture() ||
                        shape.isMaster() || isConnectorType(type) || isCustomShape(shape);
                if (!hasSupportedType || !hasReplacementImage(shape) || context.skipShapes) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Writes the start of the shape.
     * @param shape The shape to write.
     * @return 1 when a script element was written instead of the shape, otherwise 0.
     */
    public final int writeShape(DrawingElement shape) {
        // Set when the shape was replaced by a script element; then nothing else is written for it
        // and 1 is returned.
        boolean mustSkip = false;
        PictureShape2 pictureShape = PictureShape2.class.isInstance(shape) ?
                (PictureShape2) shape : null;
        // A picture shape whose property 952 is true and whose property 919 equals text/javascript
        // is written as text:script, with property 910 as the script text.
        Object jsProp = shape.properties.get(952);
        if (pictureShape != null && !context.isSectionMode() && context.exportMode != 5 &&
            jsProp != null && ((Boolean) jsProp).booleanValue() &&
            "text/javascript".equals((String) pictureShape.getPropertyValue(919))) {
            XmlWriter xml = context.xmlWriter;
            xml.writeRawElementOpen("text:script");
            xml.writeRawAttribute("script:language", "JavaScript");
            // Ends the start tag opened raw by writeRawElementOpen; every element this class opens
            // follows this pattern of raw open, attributes, then ">".
            xml.writeChunk(">", false);
            String javascript = (String) ((PictureShape2) shape).getPropertyValue(910);
            xml.writeText(javascript);
            xml.writeRawEndElement("text:script");
            mustSkip = true;
        }

        if (mustSkip) {
            return 1;
        }
        else if (isSkipped(shape)) {
            return 0;
        }
        else if (context.isSectionMode()) {
            // Group boundaries get an extra style registered with the flag set to true, besides
            // the shape's own style below.
            if (isGroupBoundary(shape)) {
                styleWriter.addShapeStyle(shape, true);
            }

            int shapeType = shape.getShapeType();
            boolean isRect = shapeType == 1 &&
                            (((PictureShape2) shape).getTextBox() == null ||
                             !shape.hasChildNodes());
            // The own style is registered for groups, lines, ellipses, plain rectangles and every
            // shape that is not a caption frame.
            boolean isOtherStyle = shape instanceof Anchor2 || shapeType == 20 || shapeType == 3 ||
                            isRect || !isCaptionFrame(shape);
            if (isOtherStyle) {
                styleWriter.addShapeStyle(shape, false);
            }
        }
        else if (context.exportMode == 5) {
            PropertyBag2 properties = shape.properties;
            for (int i = 0; i < properties.attributeCount(); i++) {
                int op = properties.getKey(i);
                Object value = properties.getValue(i);
                if (value == null) {
                    continue;
                }

                switch (op) {
                // The dash style key is built from the shape and the current number of dash
                // styles, and the entry is added only when no entry with that key is found.
                case 462:
                    int xRelativeTo = (Integer) value;
                    XmlNamePair fqn = ConnectorType.getDashStyle(shape,
                    context.strokeDashStyles.size());
                    if (xRelativeTo != 0 && xRelativeTo != 0 &&
                    context.strokeDashStyles.find(fqn.key, null, false, false) == null) {
                        context.strokeDashStyles.addEntry(fqn, false, false);
                    }
                    break;
                // Properties 464 and 465 both register a marker style and differ only in the
                // boolean passed: true for 464, false for 465.
                case 464:
                    context.registerMarkerStyle(properties, (Integer) value, true);
                    break;
                case 465:
                    context.registerMarkerStyle(properties, (Integer) value, false);
                    break;
                default:
                    break;
                }
            }
        }
        else {
            // Opened here and closed in writeNode, so the text span wraps the
            // whole shape.
            if (isGroupBoundary(shape)) {
                // Uses the same test that writeNode uses to close the span, so each open has a
                // matching close.
                frameWriter.openSpan();
            }

            // Handle the basic types first
            if (shape instanceof Anchor2) {
                context.xmlWriter.writeRawElementOpen("draw:g");
                writeShapeAttributes(shape);
            }
            else if (shape.getShapeType() == 20) {
                writeLine((PictureShape2) shape, "draw:line");
            }
            else if (isConnectorType(shape.getShapeType())) {
                writeLine((PictureShape2) shape, "draw:connector");
            }
            else if (isRectangle(shape)) {
                writeRectangle((PictureShape2) shape, "draw:rect");
            }
            else if (shape.getShapeType() == 3) {
                writeRectangle((PictureShape2) shape, "draw:ellipse");
            }
            else if (isCustomShape(shape)) {
                PictureShape2 picture = (PictureShape2) shape;
                // Stays true until writeNode closes this custom shape.
                context.inCustomShape = true;
                EnhancedGeometryWriter customShapeWriter =
                new EnhancedGeometryWriter(context);
                // The start tag and its attributes are written before the geometry, so the
                // enhanced geometry ends up inside draw:custom-shape.
                writeFrame(picture, "draw:custom-shape");
                customShapeWriter.writeGeometry(picture);
            }
            else if (!isCaptionFrame(shape)) {
                XmlWriter xml = context.xmlWriter;
                // Start linking attributes
                if (hasHyperlink(shape)) {
                    xml.writeRawElementOpen("draw:a");
                    xml.writeRawAttribute("xlink:type", "simple");
                    xml.writeRawAttribute("xlink:href", shape.getName());
                    xml.writeRawAttribute("office:target-frame-name", shape.getTitle());
                    xml.writeChunk(">", false);
                }
                writeFrame(shape, "draw:frame");
            }

            // A text box is opened inside the shape and closed at the start of writeNode.
            if (isTextBox(shape)) {
                XmlWriter xml = context.xmlWriter;
                xml.startElement("draw:text-box");

                AttributeContainer currentProperties = shape.properties;
                Object autoSizeBool = currentProperties.get(190);

                // With property 190 true and property 4132 present, a positive height becomes
                // fo:min-height, for example a height of 2.5 gives formatCm(2.5).
                if (autoSizeBool != null && ((Boolean) autoSizeBool).booleanValue() &&
                    currentProperties.get(4132) != null &&
                    doc.util.Strings.highFloat(shape.getBounds().getSize()) > 0.0f) {
                    xml.writeRawAttribute("fo:min-height",
                    FieldUtils.formatCm((double) doc.util.Strings.highFloat(shape.getBounds().getSize())));
                }

                // The size is packed into a long: the high 32 bits hold the height and the low 32
                // bits the width; zero or negative values get an explicit zero minimum.
                if (doc.util.Strings.highFloat(shape.getBounds().getSize()) <= 0.0f) {
                    xml.writeRawAttribute("fo:min-height", "0cm");
                }

                if (Float.intBitsToFloat((int) shape.getBounds().getSize()) <= 0.0f) {
                    xml.writeRawAttribute("fo:min-width", "0cm");
                }
            }

            pictureShape = PictureShape2.class.isInstance(shape) ? (PictureShape2) shape : null;
            if (pictureShape != null) {
                // The counter is raised first, so object and replacement share the number N, as in
                // "Object N" and "ObjectReplacements/Object N".
                if (pictureShape.isMaster()) {
                    LinkWriter writer = oleWriter;
                    writer.context.objectCount++;
                    OleFormat oleFormat = pictureShape.getGeometry2();
                    String tagName = "draw:object-ole";
                    // Cleared so values left from the previous object cannot carry into this one.
                    writer.mediaType = null;
                    writer.href = null;
                    writer.objectEntry = null;
                    // Breaking out of this block skips the object element but still lets the
                    // replacement image below be written.
                    writeObject: {
                        if (!oleFormat.isLinked()) {
                            String objectName = MessageFormatter.format("Object {0}", writer.context.objectCount);
                            // Embedded data is a compound file: with an EmbeddedOdf stream the ODF
                            // package inside is unpacked, otherwise the whole compound file is
                            // saved into a package part named after the object.
                            if (oleFormat.getEmbeddedData() != null) {
                                CompoundFile compoundFile = new CompoundFile(oleFormat.getEmbeddedData().bytes);
                                OutputSink odfStorage = compoundFile.getRootStorage().getStream("EmbeddedOdf");
                                if (odfStorage != null) {
                                    // Copy the parts of an embedded ODF package listed in its manifest
                                    OdfPackage odfPackage = new OdfPackage(odfStorage);
                                    PackagePart manifest =
                                            odfPackage.getEntry("/META-INF/manifest.xml");
                                    XmlReaderWrapper2 reader = new StyleCursor(manifest.data);
                                    // Each manifest file-entry supplies a media-type and a
                                    // full-path attribute, read into the two locals below.
                                    while (reader.searchElement("manifest", 0)) {
                                        if (!"file-entry".equals(reader.getLocalName())) {
                                            reader.skipElement();
                                        }
                                        String mediaType = null;
                                        String fullPath = null;
                                        while (reader.skipXmlns()) {
                                            if ("media-type".equals(reader.getLocalName())) {
                                                mediaType = reader.getValue();
                                                continue;
                                            }
                                            if ("full-path".equals(reader.getLocalName())) {
                                                fullPath = reader.getValue();
                                            }
                                        }
                                        // XML parts are copied under the object's folder: with
                                        // object number 3, full-path content.xml is read from
                                        // /content.xml and stored as Object 3/content.xml, with
                                        // its own manifest entry.
                                        if ("text/xml".equals(mediaType) && fullPath != null &&
                                            !fullPath.endsWith("manifest.xml")) {
                                            String sourceName = MessageFormatter.format("/{0}", fullPath);
                                            String targetName = MessageFormatter.format("{0}{1}", objectName, sourceName);
                                            PackagePart source = odfPackage.getEntry(sourceName);
                                            OdfPackage archive = writer.context.fontTable;
                                            PackagePart target = new PackagePart(targetName, source.data);
                                            archive.entries.register(target);
                                            doc.util.Strings.addItem(writer.context.manifestEntries,
                                                    new LabeledText(mediaType, targetName, ""));
                                            continue;
                                        }
                                        // The root entry, full-path "/", with an OpenDocument
                                        // media type sets href to ./Object 3 and adds a folder
                                        // entry Object 3/ to the manifest.
                                        if (mediaType != null &&
                                            mediaType.startsWith("application/vnd.oasis.opendocument.") &&
                                            "/".equals(fullPath)) {
                                            writer.href = MessageFormatter.format("./{0}", objectName);
                                            doc.util.Strings.addItem(writer.context.manifestEntries,
                                                    new LabeledText(mediaType, MessageFormatter.format("{0}/", objectName), ""));
                                            writer.mediaType = mediaType;
                                        }
                                    }
                                    // Unpacked packages are written as draw:object instead of
                                    // draw:object-ole.
                                    tagName = "draw:object";
                                }
                                else {
                                    writer.objectEntry = new PackagePart(objectName);
                                    compoundFile.save(writer.objectEntry.data);
                                }
                            }
                            else {
                                // With neither embedded nor raw data there is nothing to store, so
                                // no object element is written.
                                if (oleFormat.getRawData() == null) {
                                    break writeObject;
                                }
                                OleFormat format = pictureShape.getGeometry2();
                                // Raw data is wrapped into a new compound file built from the prog
                                // id and saved as the object part.
                                ElementSink oleStream = OdfEmbedder.buildOdf(format.getProgId(), new ByteBuffer2(format.getRawData()), "Package", true);
                                writer.objectEntry = new PackagePart(objectName);
                                new CompoundFile(oleStream).save(writer.objectEntry.data);
                            }
                            // A stored part is registered in the output package with a manifest
                            // entry: application/vnd.sun.star.oleobject when the shape has no raw
                            // data, application/octet-stream when it has.
                            if (writer.objectEntry != null) {
                                String mediaType = oleFormat.getRawData() == null ?
                                        "application/vnd.sun.star.oleobject" : "application/octet-stream";
                                doc.util.Strings.addItem(writer.context.manifestEntries, new LabeledText(mediaType, objectName, ""));
                                writer.context.fontTable.entries.register(writer.objectEntry);
                                writer.href = objectName;
                            }
                        }
                        else {
                            // Linked objects store nothing; the link name is resolved against the
                            // source file name into the href.
                            writer.href = FieldUtils.resolveFileUrl(oleFormat.getLinkName(),
                                    writer.context.document.document.sourceFileName, true);
                        }
                        String href = writer.href;
                        // The class id comes from the prog id when there is no embedded data,
                        // otherwise from the root storage of the embedded compound file, and is
                        // written in upper case.
                        String classId;
                        if (pictureShape.getGeometry2() == null) {
                            classId = null;
                        }
                        else {
                            OleFormat format = pictureShape.getGeometry2();
                            ByteStream guid;
                            if (format.getEmbeddedData() == null) {
                                guid = new ByteStream(OfficeFormat.getClsidForProgId(format.getProgId()));
                            }
                            else {
                                ElementSink header = new CompoundFile(format.getEmbeddedData().bytes).getRootStorage();
                                if (header == null) {
                                    guid = ByteStream.EMPTY;
                                }
                                else {
                                    guid = header.classId;
                                }
                                // Fall back to the class id of the prog id, then of the media type
                                if ("00000000-0000-0000-0000-000000000000".equals(guid.toString())) {
                                    guid = new ByteStream(OfficeFormat.getClsidForProgId(format.getProgId()));
                                    if ("00000000-0000-0000-0000-000000000000".equals(guid.toString())) {
                                        guid = new ByteStream(OfficeFormat.getClsidForProgId(
                                                ConnectorType.getProgId(writer.mediaType)));
                                    }
                                }
                            }
                            classId = guid.toString().toUpperCase();
                        }
                        writer.writeObject(tagName, href, classId);
                    }
                    // The shadow picture is the replacement image: its bytes go to
                    // ObjectReplacements and set a context flag, or a link-only picture is
                    // referenced by its path resolved against the source file.
                    PictureShape imageData = pictureShape.getShadow();
                    if (imageData.hasBytes()) {
                        byte[] bytes = imageData.getRawBytes();
                        String replacementName = MessageFormatter.format("ObjectReplacements/Object {0}",
                                writer.context.objectCount);
                        PackagePart replacement = new PackagePart(replacementName);
                        writer.context.fontTable.entries.register(replacement);
                        replacement.data.write(bytes, 0, bytes.length);
                        writer.writeObject("draw:image", replacementName, null);
                        writer.context.hasObjectReplacements = true;
                    }
                    else if (imageData.isLinkOnly()) {
                        String path = FieldUtils.resolveFileUrl(imageData.getName(),
                                writer.context.document.document.sourceFileName, true);
                        writer.writeObject("draw:image", path, null);
                    }
                }
                else if (pictureShape.isPredefined() || pictureShape.hasPicture()) {
                    imageWriter.writeImage("draw:image", pictureShape);
                }
            }
        }

        // Write each line of the text path as its own text box
        pictureShape = PictureShape2.class.isInstance(shape) ? (PictureShape2) shape : null;
        // Runs in every mode that was not skipped above: a custom shape with property 241 true and
        // non-empty text in property 192 gets one text box per line.
        boolean doWriteText = pictureShape != null && isCustomShape(shape) &&
                              ((Boolean) (pictureShape.getPropertyValue(241))).booleanValue() &&
                              StringUtil.isNotEmpty((String) pictureShape.getPropertyValue(192));
        if (doWriteText) {
            String text = (String) ((PictureShape2) shape).getPropertyValue(192);
            // Text "AB\nC" gives two boxes, each parented to the shape with one text span and then
            // handed to the context through accept.
            for (String textOfLine : MessageFormatter.split(text, '\n')) {
                StyledBox textFrame = new StyledBox(context.document.document);
                textFrame.setParentNode(shape);
                textFrame.getRuns().add(new TextSpan(context.document.document, textOfLine));
                textFrame.accept(context);
            }
        }
        return 0;
    }

    /**
     * Writes a rectangle or ellipse start tag with position, clamped size and the shared
     * attributes.
     */
    public final void writeRectangle(PictureShape2 shape, String tagName) {
        XmlWriter xml = context.xmlWriter;

        xml.writeRawElementOpen(tagName);
        String x;
        String y;
        // Rotated shapes get 0cm, 0cm because writeShapeAttributes carries their position in
        // draw:transform.
        if (MathUtil.isZero(shape.getRotation())) {
            // x goes into the low 32 bits and y into the high 32 bits, and the root-coordinate
            // result is read back the same way.
            long position = shape.toRootCoordinates(DateParseHelper.packFloats((float) shape.getX(), (float) shape.getY()));
            x = FieldUtils.formatCm((double) Float.intBitsToFloat((int) position));
            y = FieldUtils.formatCm((double) DateParseHelper.highFloat(position));
        }
        else {
            x = "0cm";
            y = "0cm";
        }

        xml.writeRawAttribute("svg:x", x);
        xml.writeRawAttribute("svg:y", y);

        // Both width and height pass through clampWidth, so either is capped at 1584 when the
        // shape has a parent.
        double width = clampWidth(shape, (double) Float.intBitsToFloat((int) shape.getBounds().getSize()));
        xml.writeRawAttribute("svg:width", FieldUtils.formatCm(width));

        double height = clampWidth(shape, (double) doc.util.Strings.highFloat(shape.getBounds().getSize()));
        xml.writeRawAttribute("svg:height", FieldUtils.formatCm(height));

        writeShapeAttributes(shape);
    }

    /**
     * Writes a line or connector as two end points derived from the shape's position and size.
     */
    public final void writeLine(PictureShape2 shape, String tagName) {
        long position = shape.toRootCoordinates(DateParseHelper.packFloats((float) shape.getX(), (float) shape.getY()));
        // Both ends start at the root position; the flip bits pick which coordinate of which end
        // is moved by the size.
        double x1 = (double) Float.intBitsToFloat((int) position);
        double x2 = (double) Float.intBitsToFloat((int) position);
        double y1 = (double) DateParseHelper.highFloat(position);
        double y2 = (double) DateParseHelper.highFloat(position);

        double width = clampWidth(shape, (double) Float.intBitsToFloat((int) shape.getBounds().getSize()));
        double height = clampWidth(shape, (double) doc.util.Strings.highFloat(shape.getBounds().getSize()));
        // Position (2, 3), width 4, height 5: flip 1 gives (6, 3) to (2, 8), flip 2 gives (2, 8)
        // to (6, 3), flip 3 gives (6, 8) to (2, 3), otherwise (2, 3) to (6, 8).
        switch (shape.getFlipBits()) {
            case 1:
                x1 += width;
                y2 += height;
                break;
            case 2:
                x2 += width;
                y1 += height;
                break;
            case 3:
                x1 += width;
                y1 += height;
                break;
            default:
                x2 += width;
                y2 += height;
        }

        XmlWriter xml = context.xmlWriter;

        xml.writeRawElementOpen(tagName);

        // Property 771 selects the draw:type value.
        String type = ConnectorType.getPathType((Integer) shape.getPropertyValue(771));
        xml.writeRawAttribute("draw:type", type);

        xml.writeRawAttribute("svg:x1", FieldUtils.formatCm(x1));
        xml.writeRawAttribute("svg:y1", FieldUtils.formatCm(y1));
        xml.writeRawAttribute("svg:x2", FieldUtils.formatCm(x2));
        xml.writeRawAttribute("svg:y2", FieldUtils.formatCm(y2));

        writeShapeAttributes(shape);
    }

    /**
     * Writes a frame-like start tag whose box is widened by the fill opacity value on each side.
     */
    public final void writeFrame(DrawingElement shape, String tagName) {
        XmlWriter xml = context.xmlWriter;
        PictureShape2 pictureShape;
        boolean hasPos = !MathUtil.isZero(shape.getRotation());
        double add = 0.0d;
        if (PictureShape2.class.isInstance(shape)) {
            pictureShape = PictureShape2.class.isInstance(shape) ?
                (PictureShape2) shape : null;
        }
        else {
            pictureShape = null;
        }
        // add is used only for unrotated shapes with visible fill; it is subtracted from x and y
        // and added twice to each size by formatExtent.
        if ((pictureShape != null ? pictureShape.isFillVisibleState() : false) && !hasPos) {
            add = pictureShape.getFillOpacity();
        }

        xml.writeRawElementOpen(tagName);

        String x;
        String y;
        if (!hasPos) {
            // Offset the position by the stroke weight
            long position =
            shape.toRootCoordinates(DateParseHelper.packFloats((float) shape.getX(), (float) shape.getY()));
            x = FieldUtils.formatCm((double) Float.intBitsToFloat((int) position) - add);

            // When property 914 equals 3 the y offset is negated.
            y = shape.properties.contains(914) &&
                (((Integer) shape.properties.get(914)).intValue() == 3 ? true : false)
            ? FieldUtils.formatCm(-(DateParseHelper.highFloat(position) - add))
            : FieldUtils.formatCm(DateParseHelper.highFloat(position) - add);

        }
        else {
            x = "0cm";
            y = "0cm";
        }

        xml.writeRawAttribute("svg:x", x);
        xml.writeRawAttribute("svg:y", y);

        long sizes = shape.getBounds().getSize();
        // Width and height are written only for positive sizes; for example a zero width writes no
        // svg:width.
        if (Float.intBitsToFloat((int) sizes) > 0.0f) {
            xml.writeRawAttribute("svg:width", formatExtent(add, (double) Float.intBitsToFloat((int) sizes)));
        }
        if (doc.util.Strings.highFloat(sizes) > 0.0f) {
            xml.writeRawAttribute("svg:height", formatExtent(add, (double) doc.util.Strings.highFloat(sizes)));
        }

        writeShapeAttributes(shape);
    }

    /**
     * Writes the attributes shared by every opened shape and then ends its start tag, so callers
     * write their own attributes first.
     */
    public final void writeShapeAttributes(DrawingElement shape) {
        XmlWriter xml = context.xmlWriter;

        // Apply style information
        xml.writeRawAttribute("draw:style-name", styleWriter.nextFrameName());

        String type = null;
        // Inline shapes anchor as-char; render and stretch mode both 1 anchor to the page;
        // predefined, OLE and anchored-frame shapes anchor as char; any other shape writes no
        // anchor type.
        if (shape.isInline()) {
            type = "as-char";
            xml.writeRawAttribute("text:anchor-type", type);
        }
        else if (shape.getRenderMode() == 1 && shape.getStretchMode() == 1) {
            type = "page";
            xml.writeRawAttribute("text:anchor-type", type);
        }
        else if (shape.isPredefined() || shape.isMaster() ||
                 shape instanceof PictureShape2 &&
                 isAnchoredFrame(shape instanceof PictureShape2 ? (PictureShape2) shape : null)) {
            type = "char";
            xml.writeRawAttribute("text:anchor-type", type);
        }

        // Width 4, height 2, position (1, 1), rotation 90 gives translate(-2 -1)
        // rotate(-1.570796327) translate(3 2), each length formatted by formatCm: the box centre
        // is moved to the origin, rotated and moved back.
        if (!MathUtil.isZero(shape.getRotation())) {
            long position = shape.toRootCoordinates(DateParseHelper.packFloats((float) shape.getX(), (float) shape.getY()));
            long boundsShort = shape.getBounds().getSize();
            float wHalf = Float.intBitsToFloat((int) boundsShort) / 2.0f;
            float hHalf = doc.util.Strings.highFloat(boundsShort) / 2.0f;
            String horizontal = FieldUtils.formatCm((double) (-wHalf));
            String vertical = FieldUtils.formatCm((double) (-hHalf));
            String angle = FormatUtils
                    .formatNineDecimals(-1.0d * shape.getRotation() * Math.PI / 180.0d);
            String x = FieldUtils.formatCm((double) (Float.intBitsToFloat((int) position) + wHalf));
            String y = FieldUtils.formatCm((double) (DateParseHelper.highFloat(position) + hHalf));

            String pattern = "translate({0} {1}) rotate ({2}) translate({3} {4})";
            String fmt = MessageFormatter.format(pattern, horizontal, vertical, angle, x, y);
            context.xmlWriter.writeRawAttribute("draw:transform", fmt);
        }

        // A negative rotation tag is written as z-index 0.
        xml.writeRawAttribute("draw:z-index", Integer.toString(shape.getRotationTag() < 0 ? 0 : shape.getRotationTag()));
        // Ends the start tag; nothing may add attributes to this element after this call.
        xml.writeChunk(">", false);
    }

    /**
     * Zero length gives "0cm"; otherwise add counts on both sides, so add 0.5 and length 10 give
     * formatCm(11.0).
     */
    public static String formatExtent(double add, double length) {
        if (MathUtil.isZero(length)) {
            return "0cm";
        }
        else {
            return FieldUtils.formatCm(add * 2.0 + length);
        }
    }

    /**
     * Values above 1584 are capped only when the shape has a parent: 2000 becomes 1584 with a
     * parent and stays 2000 without; 1000 is returned unchanged.
     */
    public static double clampWidth(PictureShape2 shape, double width) {
        final double pageWidth = 1584.0;
        if (width > pageWidth) {
            if (shape.getParentNode() == null)
                return width;
            return pageWidth;
        }
        return width;
    }

    /**
     * Type 1 is a plain rectangle unless it has both a text box and child nodes; that case falls
     * through to the frame path.
     */
    public static boolean isRectangle(DrawingElement shape) {
        return shape.getShapeType() == 1 &&
               (((PictureShape2) shape).getTextBox() == null ||
                !shape.hasChildNodes());
    }

    /**
     * Listed types are never custom shapes; every other type counts as one unless it is a picture
     * shape that has a picture, so type 32 can match here too.
     */
    public static boolean isCustomShape(DrawingElement shape) {
        switch (shape.getShapeType()) {
        case 189:
        case 190:
        case 191:
        case 192:
        case 193:
        case 194:
        case 195:
        case 196:
        case 197:
        case 198:
        case 199:
        case 200:
        case 201:
        case 202:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 75:
        case 37:
        case 20:
        case 3:
        case 1:
        case -1:
        case -2:
            return false;
        default:
            return !(shape instanceof PictureShape2) ||
                !(PictureShape2.class.isInstance(shape) ?
                 (PictureShape2) shape : null).hasPicture();
        }
    }

    /**
     * True for a picture shape that is an anchored frame, except when its only child is a box
     * holding a single predefined picture shape and its parent is a group.
     */
    public static boolean isTextBox(DrawingElement shape) {
        if (PictureShape2.class.isInstance(shape) &&
            isAnchoredFrame(PictureShape2.class.isInstance(shape) ?
                           (PictureShape2) shape : null)) {
            return !(shape.getChildNodes().getCount() == 1 &&
                     StyledBox.class.isInstance(shape.getChildNodes().get(0)) &&
                     (StyledBox.class.isInstance(shape.getChildNodes().get(0)) ?
                      (StyledBox) shape.newFilteredIterator().get(0) : null).newFilteredIterator().getCount() == 1 &&
                     PictureShape2.class
                     .isInstance(((StyledBox) shape.newFilteredIterator().get(0)).newFilteredIterator().get(0)) &&
                     (((StyledBox) shape.newFilteredIterator().get(0)).newFilteredIterator().get(0) instanceof PictureShape2 ?
                  (PictureShape2) ((StyledBox) shape.newFilteredIterator().get(0)).newFilteredIterator().get(0) : null) != null &&
                     (((StyledBox) shape.newFilteredIterator().get(0)).newFilteredIterator().get(0) instanceof PictureShape2 ?
                  (PictureShape2) ((StyledBox) shape.newFilteredIterator().get(0)).newFilteredIterator().get(0) : null).isPredefined() &&
                     shape.getParentNode() instanceof Anchor2);
        }
        else {
            return false;
        }
    }

    /**
     * Only inline top-level shapes qualify: non-frame shapes always, frames only when their page's
     * parent holds more than one node and sits directly in a group.
     */
    public static boolean isGroupBoundary(DrawingElement shape) {
        Node2 topNode = shape.getPage();
        boolean isFrame = shape.isPredefined() || shape.isMaster() ||
        shape instanceof PictureShape2 &&
            (PictureShape2.class.isInstance(shape) ?
            (PictureShape2) shape : null).hasPicture();
        boolean hasTextRun = shape.isInline() && shape.isTopLevel();
        boolean hasGroup = topNode != null && topNode.getParentNode() != null;
        // Only for a textrun without an inner frame, or the group
        return hasTextRun &&
               (!isFrame || hasGroup && topNode.getParentNode().newFilteredIterator().getCount() > 1 &&
                topNode.getParentNode().getParentNode() instanceof Anchor2);
    }

    /**
     * A predefined shape alone in its box, whose box belongs to an anchored frame that holds at
     * most one node and sits in a group.
     */
    public static boolean isCaptionFrame(DrawingElement shape) {
        StyledBox bottomNode = shape.getPage();

        boolean isCaptionFrame = shape.isPredefined() && bottomNode != null &&
        bottomNode.newFilteredIterator().getCount() == 1;
        if (isCaptionFrame && bottomNode.getParentNode() instanceof PictureShape2 &&
            isAnchoredFrame(bottomNode.getParentNode() instanceof PictureShape2 ?
                        (PictureShape2) bottomNode.getParentNode() : null)) {
            return bottomNode.getParentNode().newFilteredIterator().getCount() <= 1 &&
               bottomNode.getParentNode().getParentNode() instanceof Anchor2;
        }
        return false;
    }

    /**
     * A non-empty name marks a link, except inside a group, where no draw:a is written.
     */
    public static boolean hasHyperlink(DrawingElement shape) {
        return StringUtil.isNotEmpty(shape.getName()) &&
               !(shape.getParentNode() instanceof Anchor2);
    }

    /**
     * Word art is never an anchored frame; type 202 always is; otherwise it needs a text box,
     * child nodes and no complex kind.
     */
    public static boolean isAnchoredFrame(PictureShape2 shape) {
        if (shape.isWordArt()) {
            return false;
        }
        else {
            return shape.getShapeType() == 202 ||
                shape.getTextBox() != null && !isComplexShape(shape) &&
                shape.hasChildNodes();
        }
    }

    /**
     * True for shapes that are neither predefined nor picture frames, or whose shadow picture has
     * bytes or is link-only.
     */
    public static boolean hasReplacementImage(PictureShape2 shape) {
        PictureShape picture = shape.getShadow();
        return ((!shape.isPredefined() && !shape.isPictureFrame()) ||
                picture.hasBytes() || picture.isLinkOnly());
    }

    /**
     * Predefined, chart, line (20), ellipse (3) and custom shapes count as complex.
     */
    public static boolean isComplexShape(PictureShape2 shape) {
        return shape.isPredefined() || shape.isChart() || shape.getShapeType() == 20 ||
               shape.getShapeType() == 3 || isCustomShape(shape);
    }

    /**
     * Only type 32 counts as a connector.
     */
    public static boolean isConnectorType(int shapeType) {
        return shapeType == 32;
    }
}
