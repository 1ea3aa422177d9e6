/*
 * Writes a document as an SWF movie into the in-memory buffer of a DestinationWriter. The
 * constructor writes the file header, a FileAttributes tag and an RDF metadata tag, then, when
 * writer.context.enabled is set, a cached block of viewer tags. After that the renderer callbacks
 * build each page: beginPage pushes a root list and a content layer on stateStack, beginLink
 * pushes a nested list, and endLayer and endPage pop them, so every push needs its matching pop in
 * reverse order. Each drawn item is defined as a shape through writer.link and placed, with a
 * matrix, in the list on top of the stack.
 */
package app.core;

import doc.util.Strings;

public final class SwfDocumentWriter extends AbstractRenderer implements ValueSource {
    /**
     * Holds the NumberedEntryList of each open page, link or layer; the top one receives every
     * placement.
     */
    public ReverseStack stateStack = new ReverseStack();
    /**
     * Starts as identity and is scaled by 20 at the end of the constructor; page backgrounds, the
     * page frame and the content layer are placed with it.
     */
    public AffineTransform defaultMatrix = new AffineTransform();
    public DocumentInfo documentProperties = new DocumentInfo();
    public OutputSink source;
    public DestinationWriter writer;
    /**
     * Passed to each image node's render call in drawImage.
     */
    public StrokeStyle strokeStyle;

    public SwfDocumentWriter(OutputSink outputStream, DocumentInfo documentProperties, DocumentState documentState) {
        try {
            this.source = outputStream;

            // The header and tags go into a fresh growable buffer, not straight to outputStream.
            writer = new DestinationWriter(new ByteBuffer2(0), documentState);

            this.documentProperties = documentProperties;
            strokeStyle = new StrokeStyle(documentState.encoder);

            // SWF file header: signature, version, file length placeholder, frame size, frame rate, frame count
            boolean compressed = writer.context.visible;
            // One of two first signature bytes is chosen by writer.context.visible; the remaining
            // header values are fixed.
            writer.writer.writeByte(compressed ? 67 : 70);
            writer.writer.writeByte(87);
            writer.writer.writeByte(83);
            writer.writer.writeByte(11);
            writer.writer.output.writeInt(0);
            writer.writer.writeQuad(0, 20000, 0, 12000);
            writer.writer.writeByte(0);
            writer.writer.writeByte(24);
            writer.writer.writeShort(1);

            // FileAttributes tag; the 6-byte header is reserved and patched once the length is known
            long headerPosition = writer.writer.output.stream.position();
            BitWriter attributesStream = writer.writer;
            byte[] attributesHeader = new byte[6];
            attributesStream.output.stream.write(attributesHeader, 0, 6);
            writer.writer.writeBits(0, 1, false);
            writer.writer.writeBits(0, 1, false);
            writer.writer.writeBits(0, 1, false);
            writer.writer.writeBits(1, 1, false);
            writer.writer.writeBits(1, 1, false);
            writer.writer.writeBits(0, 2, false);
            writer.writer.writeBits(1, 1, false);
            writer.writer.writeBits(0, 24, false);
            // The size leaves out the reserved header: current position minus start minus 6.
            int size = (int) (writer.writer.output.stream.position() - headerPosition - 6L);
            // Overwrites the reserved bytes with tag 69 and the body size, then moves back to the
            // end so the next tag follows this one.
            writer.writer.output.seek((int) headerPosition, 0);
            writer.writer.writeTagAndLength(69, size);
            writer.writer.output.seek(0, 2);

            // Metadata tag
            writer.context.getLogger()
                    .report(0, 4,
                    "Only Title, Description, GeneratorName, Creator and CreationDate properties will be output to SWF. All other built-in and custom document properties will be lost.");
            // Same reserve-then-patch pattern as the FileAttributes tag, here for tag 77, whose
            // body is the RDF text built below.
            long metadataPosition = writer.writer.output.stream.position();
            BitWriter metadataHeaderStream = writer.writer;
            byte[] metadataHeader = new byte[6];
            metadataHeaderStream.output.stream.write(metadataHeader, 0, 6);
            BitWriter metadataStream = writer.writer;
            // The XML is built in a separate buffer and decoded to a string before it goes into
            // the tag; the finally closes that buffer even when building fails.
            ByteBuffer2 buffer = new ByteBuffer2(0);
            String metadata;
            try {
                CodePageEncoding encoding = new BooleanEncoding(Boolean.FALSE);
                MarkupWriter xml = new MarkupWriter(buffer, encoding, false);
                // Five Dublin Core values come from DocumentInfo: title, subject as description,
                // producer as publisher, creator, and creationDate.
                xml.output.writeStartDocument("\"yes\"");
                xml.startElement("rdf:RDF");
                xml.writeAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                xml.startElement("rdf:Description");
                xml.writeAttribute("rdf:about", "");
                xml.writeAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1");
                xml.startElement("dc:format");
                xml.writeText("application/x-shockwave-flash");
                xml.endElement(false);
                String title = documentProperties.title;
                xml.startElement("dc:title");
                xml.writeText(title);
                xml.endElement(false);
                String description = documentProperties.subject;
                xml.startElement("dc:description");
                xml.writeText(description);
                xml.endElement(false);
                String generator = documentProperties.producer;
                xml.startElement("dc:publisher");
                xml.writeText(generator);
                xml.endElement(false);
                String creator = documentProperties.creator;
                xml.startElement("dc:creator");
                xml.writeText(creator);
                xml.endElement(false);
                // The pattern M/d/yyyy writes month, day and a four-digit year, with no leading
                // zero on month or day.
                String date = DateTimeFormatUtil.format2(documentProperties.creationDate, "M/d/yyyy", Fonts.getInvariant());
                xml.startElement("dc:date");
                xml.writeText(date);
                xml.endElement(false);
                xml.endElement(false);
                xml.close();
                // Decoded with the same encoding object the MarkupWriter wrote with, over exactly
                // buffer.length() bytes.
                metadata = encoding.getString(buffer.toArray(), 0, (int) buffer.length());
            } finally {
                buffer.close();
            }
            metadataStream.writeString(metadata);
            int metadataSize = (int) (writer.writer.output.stream.position() - metadataPosition - 6L);
            writer.writer.output.seek((int) metadataPosition, 0);
            writer.writer.writeTagAndLength(77, metadataSize);
            writer.writer.output.seek(0, 2);

            if (writer.context.enabled) {
                BitWriter viewerStream = writer.writer;
                // The viewer tags are unpacked once from the embedded resource and cached
                if (ViewerCache.bytes == null) {
                    synchronized (ViewerCache.lock) {
                        if (ViewerCache.bytes == null) {
                            OutputSink resource = FontLoader.loadResource("Aspose.Resources.Viewer.swf");
                            try {
                                ByteBuffer2 viewer = new ByteBuffer2(0);
                                try {
                                    TextEncodings.defaultEncoding();
                                    try {
                                        // The first 8 bytes are copied as read; everything after
                                        // them is passed through Strings.decompress and appended,
                                        // so viewer holds the header followed by the unpacked
                                        // body.
                                        byte[] header = new byte[8];
                                        resource.read(header, 0, 8);
                                        viewer.write(header, 0, 8);
                                        // The resource length minus the 8 header bytes.
                                        int packedLength = (int) (resource.length() - 8L);
                                        long packedPosition = resource.position();
                                        byte[] packed = new byte[packedLength];
                                        resource.read(packed, 0, packedLength);
                                        resource.seek(packedPosition);
                                        byte[] unpacked = Strings.decompress(packed, 0);
                                        viewer.write(unpacked, 0, unpacked.length);
                                        // Only the bytes from offset 38 up to 4 bytes before the
                                        // end are kept: for an unpacked total of 1000 bytes,
                                        // tagsLength is 1000 - 42 = 958.
                                        viewer.seek(38L);
                                        int tagsLength = (int) (viewer.length() - 42L);
                                        long tagsPosition = viewer.position();
                                        byte[] tags = new byte[tagsLength];
                                        viewer.read(tags, 0, tagsLength);
                                        viewer.seek(tagsPosition);
                                        // Set once; every later construction writes these same
                                        // bytes without touching the resource.
                                        ViewerCache.bytes = tags;
                                    } finally {
                                        viewer.close();
                                    }
                                } finally {
                                    viewer.close();
                                }
                            } finally {
                                resource.close();
                            }
                        }
                    }
                }
                viewerStream.writeBytes(ViewerCache.bytes);

                // Also makes the viewer font the current font; the label texts of the five panes
                // are added to its entry so their characters are available.
                GlyphIndexTable entry = writer.getEntry(writer.currentFont = writer.context.viewerFont);
                DestinationWriter.appendValues(writer.context.fonts, entry);
                DestinationWriter.appendValues(writer.context.images, entry);
                DestinationWriter.appendValues(writer.context.shadings, entry);
                DestinationWriter.appendValues(writer.context.patterns, entry);
                DestinationWriter.appendValues(writer.context.extGStates, entry);
            }

            // Scaling by 20 in both axes maps a page unit of 1 to 20 output units; drawString's
            // 0.05 prescale undoes this factor for text.
            defaultMatrix.preScale(20.0F, 20.0F, 0);
        } catch (Throwable thrown) {
            // Rethrows whatever was caught, checked or not, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Defines source as a shape and places it in entry with the shape's payload matrix, or
     * identity, combined with matrix when one is given. Unlike the direct placements elsewhere,
     * this one passes true as the last addEntry argument; beginPage, beginLink, drawString and
     * drawPath each call it for their extra shape.
     */
    public final void emitPlacement(ContainerNode2 source, AffineTransform matrix, NumberedEntryList entry) {
        short id = writer.link.defineShape(source);
        AffineTransform matrix2 = source.payload != null ? source.payload.copy() : new AffineTransform();
        if (matrix != null) {
            matrix2.preConcatenate(matrix, 0);
        }
        entry.addEntry(id, matrix2, "", true);
    }

    /**
     * Supplies the context logger as this ValueSource's value.
     */
    @Override
    public final GlyphRequest get() {
        return writer.context.getLogger();
    }

    /**
     * Registers a named destination: the object number becomes an internal link, stored in
     * writer.anchors under the name and added to the outline as a level entry; addFont does the
     * same but leaves anchors alone.
     */
    @Override
    public final void defineFont(ObjectRef name) {
        String uri = writer.internalLink(name.objectNumber);
        writer.anchors.put(name.name, uri);
        NameValue translation = new NameValue(name.name, uri);
        writer.writerState.outlineBuilder.addLevelEntry(name, translation);
    }

    /**
     * Pops the list pushed by the matching beginLink and finishes it as a sprite; with no such
     * push since beginPage it would take the page's content layer instead.
     */
    @Override
    public final void endLayer(CloneableDictionary layer) {
        writer.link.finishSprite(popState());
    }

    /**
     * Opens a nested list whose contents collect until endLayer pops it.
     */
    @Override
    public final void beginLink(CloneableDictionary link) {
        NumberedEntryList parent = peekState();

        NumberedEntryList entry = new NumberedEntryList(writer, writer.nextId());
        String url = "";

        // An optional extra shape goes into the parent before the nested list, with the link's
        // parent matrix.
        if (Strings.hasContent(link.value)) {
            emitPlacement(link.value, link.parent, parent);
        }

        // Only with a target does the placement get a name, for example level 7 gives hyperlink7,
        // and the target is recorded under that level; otherwise the name stays empty.
        if (link.entry != null) {
            url = MessageFormatter.format("hyperlink{0}", entry.level);
            writer.link.links.put(entry.level, link.entry);
        }

        // The nested list is placed in its parent before being pushed, so its position among its
        // siblings is set at begin time.
        parent.addEntry(entry.level, link.parent, url, false);
        stateStack.push(entry);
    }

    /**
     * Registers the font and glyphs of the text, then places into the current list any bold
     * outline shapes, a rectangle over the text bounds, an optional extra shape, and finally the
     * text run under fontRef.
     */
    @Override
    public final void drawString(ImageElement element) {
        NumberedEntryList parent = peekState();

        LinkTarget link = writer.link;
        Font swfFontResource = element.font.font;
        // A font joins usedFonts only when fontTable.fonts does not hold it yet, so repeated
        // strings in one font add it once.
        if (link.fontTable.fonts.indexOf(swfFontResource) < 0) {
            Strings.add(link.usedFonts, swfFontResource);
        }
        link.fontTable.get(swfFontResource).addGlyphs(element.text);
        short fontRef = link.fontTable.fontId();

        link.textRuns.add(fontRef, element);

        IdReference link2 = element.link;
        // With a link, a nested list named hyperlinkN is placed in the current list and registered
        // in links and sprites; it is not pushed on stateStack, only used as parent for the rest
        // of this string.
        if (link2 != null) {
            NumberedEntryList layer = new NumberedEntryList(writer, writer.nextId());
            parent.addEntry(layer.level, new AffineTransform(), MessageFormatter.format("hyperlink{0}", layer.level), false);

            writer.link.links.put(layer.level, link2);
            writer.link.sprites.put(layer.level, layer);

            parent = layer;
        }

        // Starts from the element transform, or identity when it has none.
        AffineTransform transform = element.transform != null ? element.transform.copy() : new AffineTransform();
        if (element.font.isSyntheticItalic()) {
            transform.concatenate(element.getItalicTransform());
        }

        // Synthetic bold: each glyph is also drawn as an outlined path
        if (element.font.isSyntheticBold()) {
            // size turns glyph units into text units: a font size of 20.48 gives 0.001. Positions
            // are divided by size because the translation is applied inside that scale.
            float size = element.font.size / 20480.0F;
            GlyphIndexTable entry = writer.getEntry(element.font.font);

            entry.addGlyphs(element.text);

            // The position packs x as the float bits of its low 32 bits and y in the high half;
            // realX is x in glyph units.
            float realX = Float.intBitsToFloat((int) element.position) / size;
            CharIterator chars = new CharIterator(element.text);
            while (chars.hasNext()) {
                int glyph = (Integer) chars.next();
                // Spaces draw no outline but still advance realX by their width.
                if (glyph != ' ') {
                    ContainerNode2 path = PathBuilder2.buildInvertedPath(entry.getGlyph(glyph));
                    (path.payload = transform.copy()).preScale(size, size, 0);
                    path.payload.preTranslate(realX, DateParseHelper.highFloat(element.position) / size, 0);
                    // Each outline is both stroked and filled in the text color.
                    path.properties = new StrokeStyle2(element.color, 819.19995F);
                    path.attributes = new ValueObject(element.color);
                    parent.addEntry(writer.link.defineShape(path), path.payload, "", false);
                }
                // With size 0.001 and x 100, realX starts at 100000; a glyph of width 500 moves it
                // to 100500, which is 0.5 further once scaled.
                realX += (float) entry.getWidth(glyph);
            }
        }

        // 0.05 is the inverse of the factor 20 applied to defaultMatrix.
        transform.preScale(0.05f, 0.05f, 0);

        ContainerNode2 shape = new ContainerNode2();
        PathBuilder pathBuilder = new PathBuilder();
        // The rectangle covers the text bounds, its top edge at y minus the font size, and is
        // placed with the identity matrix.
        pathBuilder.addRectangle(new Rect2(Float.intBitsToFloat((int) element.position), DateParseHelper.highFloat(element.position) - element.font.size, element.getBounds().width, element.getBounds().height));
        pathBuilder.closed = true;
        shape.add(pathBuilder);
        parent.addEntry(writer.link.defineShape(shape), new AffineTransform(), "", false);

        if (Strings.hasContent(element.clip)) {
            emitPlacement(element.clip, element.transform, parent);
        }
        // The text run is placed last, under the font id rather than a shape id.
        parent.addEntry(fontRef, transform, "", false);
    }

    /**
     * Renders the node with strokeStyle and, if a result comes back, draws it as a rectangle
     * filled by the image data at the image position; a null result draws nothing.
     */
    @Override
    public final void drawImage(LayerNode node) {
        LayerNode image = node.render(this, strokeStyle);

        if (image != null) {
            ContainerNode2 shape = new ContainerNode2();

            PathBuilder pathBuilder = new PathBuilder();
            // image.size packs width and height the same way positions pack x and y: the float
            // from the low bits is the width, the high half the height.
            pathBuilder.addRectangle(new Rect2(0.0F, 0.0F, Float.intBitsToFloat((int) image.size), Strings.highFloat(image.size)));
            pathBuilder.closed = true;
            shape.add(pathBuilder);

            ImageShape attributes = new ImageShape(image.data, 0);
            attributes.wrapMode = 4;

            AffineTransform matrix = new AffineTransform();
            PageBox size = ImageFormats.decodeImageBytes(image.data);

            // The fill matrix stretches the decoded pixels to the shown size: a 400x200 image
            // shown at 200x100 gets 0.5 on both axes.
            matrix.preScale(Float.intBitsToFloat((int) image.size) / size.width, Strings.highFloat(image.size) / size.height, 0);

            attributes.transform = matrix;
            shape.attributes = attributes;

            AffineTransform matrix2 = new AffineTransform();
            // The rectangle is built at the origin, so the position comes only from the placement
            // matrix.
            matrix2.preTranslate(Float.intBitsToFloat((int) image.position), DateParseHelper.highFloat(image.position), 0);
            peekState().addEntry(writer.link.defineShape(shape), matrix2, "", false);
        }
    }

    @Override
    public final void addFont(PdfName id) {
        String uri = writer.internalLink(id.id);
        NameValue translation = new NameValue(id.name, uri);
        writer.writerState.outlineBuilder.addNamedEntry(id, translation);
    }

    /**
     * Pops in reverse of beginPage: first the content layer, finished as a sprite, then the page
     * root.
     */
    @Override
    public final void endPage(PackedSize size) {
        writer.link.finishSprite(popState());

        NumberedEntryList mid = popState();

        // With writer.context.antialias set, the root also gets a page-sized frame with a
        // transparent fill and a 1-unit border stroke.
        if (writer.context.antialias) {
            ContainerNode2 shape2 = new ContainerNode2();
            PathBuilder pathBuilder2 = new PathBuilder();
            pathBuilder2.addRectangle(new Rect2(0.0F, 0.0F, size.getWidth(), size.getHeight()));
            pathBuilder2.closed = true;
            shape2.add(pathBuilder2);

            shape2.attributes = new ValueObject(DrColor.transparent);
            shape2.properties = new StrokeStyle2(new ValueObject(DrColor.Border), 1.0F);
            mid.addEntry(writer.link.defineShape(shape2), defaultMatrix, "", false);
        }
        DestinationWriter writer2 = writer;

        // Only after all placements into the root is it recorded in sprites under its own level,
        // the page's link target added to pages, and pageNumber advanced.
        writer2.link.sprites.put(mid.level, mid);
        Strings.add(writer2.pages, writer2.link);
        writer2.pageNumber++;
    }

    /**
     * Starts a page: a new LinkTarget under a fresh id, which the root list shares, and a content
     * layer with the next id; both are pushed, root first, so drawing goes to the layer.
     */
    @Override
    public final void beginPage(PackedSize size) {
        short id = writer.nextId();

        writer.link = new LinkTarget(writer, id, size.packedDimensions);

        NumberedEntryList root = new NumberedEntryList(writer, id);
        stateStack.push(root);

        NumberedEntryList layer = new NumberedEntryList(writer, writer.nextId());
        stateStack.push(layer);

        ContainerNode2 background = new ContainerNode2();
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.addRectangle(new Rect2(0.0F, 0.0F, size.getWidth(), size.getHeight()));
        pathBuilder.closed = true;
        background.add(pathBuilder);
        // The deep copy gets the white fill and is placed directly; the original rectangle, given
        // no fill here, goes through emitPlacement.
        ContainerNode2 copy = background.copyDeep();

        copy.attributes = new ValueObject(DrColor.white);
        root.addEntry(writer.link.defineShape(copy), defaultMatrix, "", false);
        emitPlacement(background, defaultMatrix, root);

        // The content layer is placed in the root after both background placements, with a null
        // name where other placements pass an empty string.
        root.addEntry(layer.level, defaultMatrix, null, false);
    }

    /**
     * Places the optional companion shape in nextSibling first, with the path's payload matrix,
     * then the path itself.
     */
    @Override
    public final void drawPath(ContainerNode2 shape) {
        NumberedEntryList entry = peekState();
        if (Strings.hasContent(shape.nextSibling)) {
            emitPlacement(shape.nextSibling, shape.payload, entry);
        }
        entry.addEntry(writer.link.defineShape(shape), shape.payload, "", false);
    }

    /**
     * Every object the shown code pushes is a NumberedEntryList, so this cast and the one in
     * popState hold.
     */
    public final NumberedEntryList peekState() {
        return (NumberedEntryList) stateStack.peek();
    }

    public final NumberedEntryList popState() {
        return (NumberedEntryList) stateStack.pop();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
