/*
 * Turns a stream of layout and drawing events into PDF content-stream operators and document
 * entries, one page at a time. beginPage creates the page builder and stores it in state.page, and
 * endPage writes it out and clears it. Nearly every other handler reads state.page, so it must be
 * called between those two. Begin/end pairs (array elements, marked content, links, paths,
 * figures) write matching opening and closing operators. Graphics-state values such as font, line
 * width, cap and join are written only when they differ from the values the graphics state already
 * tracks.
 */
package app.core;

import java.util.ArrayList;

public final class LayoutEventRenderer extends AbstractRenderer implements ValueSource {

    /**
     * Stroke style handed to LayerNode.render in drawImage; built once in the constructor.
     */
    public StrokeStyle layoutContext;
    /**
     * Holds the render context, the page being built (null between pages), the output writer and
     * the catalog.
     */
    public RenderState state;

    public LayoutEventRenderer(OutputSink engine, TextState textState) {
        super();
        // The RenderState is built first because layoutContext below is derived from its context's
        // text state rather than from the textState argument.
        RenderState renderState = new RenderState(engine, textState);
        TextState options = renderState.context.textState;
        // The third argument is chosen by isActive: 32767 when active, otherwise 5000000.
        this.layoutContext = new StrokeStyle(options.engine, true, options.isActive() ? 32767.0f : 5000000.0f);
        this.state = renderState;
    }

    @Override
    public final GlyphRequest getLogger() {
        ClipPath2 pdfClipPath = this.state.context.textState;
        // Falls back to NoOpLogger when the context has no text state, so a missing text state
        // does not cause a NullPointerException here.
        return pdfClipPath == null ? NoOpLogger.INSTANCE : pdfClipPath.getLogger();
    }

    @Override
    public final void endArrayElement(ArrayElementNode layoutSpan) {
        PageBuilder2 pdf = this.state.page;
        // Only when the clipped flag is set, matching the condition in beginArrayElement, so EMC
        // is written only if a BDC was.
        if (pdf.context.textState.clipped) {
            // Any open text object is ended before EMC, so the marked-content sequence and the
            // text object stay nested.
            pdf.fonts.endText();
            PdfWriter writer = pdf.contents.writer;
            writer.writeRaw("EMC");
            writer.writeRaw(" ");
        }
    }

    @Override
    public final void beginArrayElement(ArrayElementNode layoutSpan) {
        PageBuilder2 pdf = this.state.page;
        if (pdf.context.textState.clipped) {
            OrderedCollection dictionary = new OrderedCollection(true);
            String subtype;
            // Element index 0, 1 and 2 give Pagination, Layout and Page; any other index stores an
            // empty string.
            switch (layoutSpan.index) {
                case 0:
                    subtype = "/Pagination";
                    break;
                case 1:
                    subtype = "/Layout";
                    break;
                case 2:
                    subtype = "/Page";
                    break;
                default:
                    subtype = "";
            }
            dictionary.put("/Type", subtype);
            // A BBox entry is added only when the operand has non-empty bounds.
            if (!layoutSpan.operand.bounds.isEmpty()) {
                Operand content = layoutSpan.operand;
                Rect2 box = content.bounds;
                // PDF coordinates start at the bottom of the page
                float x = doc.util.Strings.highFloat(content.pageSize) - box.getBottom();
                float ax = box.x;
                float bx = box.width;
                float ay = x;
                float by = box.height;
                dictionary.put("/BBox", MessageFormatter.format("[{0} {1} {2} {3}]", PdfWriter.formatFloat(ax), PdfWriter.formatFloat(ay), PdfWriter.formatFloat(ax + bx), PdfWriter.formatFloat(ay + by)));
            }
            // Attached edges are written only for index 0 with a non-zero bit mask. For example,
            // count 5 (bits 1 and 4) yields "[/Top /Left ]".
            if (layoutSpan.index == 0 && layoutSpan.count != 0) {
                int attached = layoutSpan.count;
                StringBuilder builder = new StringBuilder("[");
                if ((attached & 1) != 0) builder.append("/Top ");
                if ((attached & 2) != 0) builder.append("/Bottom ");
                if ((attached & 4) != 0) builder.append("/Left ");
                if ((attached & 8) != 0) builder.append("/Right ");
                builder.append("]");
                dictionary.put("/Attached", builder.toString());
            }
            pdf.beginMarkedContent("/Artifact", dictionary);
        }
    }

    @Override
    public final void addPathShape(PathShape drawable) {
        // The shape writes its own path operators into the page's path writer.
        drawable.applyTo(this.state.page.contentStream);
    }

    @Override
    public final void addNamedDestination(PdfName name) {
        PageBuilder2 pdf = this.state.page;
        // A destination is created from the object id and stored under the name in the document's
        // destinations, then also added as a named outline entry.
        Destination outline = pdf.createShadingRef(name.id);
        pdf.context.document.destinations.put(name.name, outline);
        TreeBuilder2 outlines = pdf.context.document.catalog.outlines;
        StringUtil.isNotEmpty(name.name);
        NamedFontEntry mapping = new NamedFontEntry(name.name, outline);
        outlines.graph.addNamedEntry(name, mapping);
    }

    @Override
    public final void endLink(CloneableDictionary paint) {
        // Calls fillPath on the same paint object that beginLink passed to strokePath, with the
        // same false flag.
        this.state.page.fillPath(paint, false);
    }

    @Override
    public final void beginLink(CloneableDictionary paint) {
        PageBuilder2 pdf = this.state.page;
        // Text is ended first; a link annotation is created and registered only when the paint
        // carries a target entry.
        pdf.fonts.endText();
        pdf.strokePath(paint, false);

        IdReference region = paint.entry;
        if (region != null) {
            LinkAnnotation link = pdf.createAnnotation(region);
            pdf.pageRef.register(link, paint.entry);
        }
    }

    @Override
    public final void addListBox(GroupNode field) {
        // Each form-field handler gets the AcroForm from the render state and adds a field bound
        // to the current page.
        AcroForm form = this.state.getAcroForm();
        PageBuilder2 pageBuilder = this.state.page;
        form.addField(new ListBoxField(pageBuilder, field));
    }

    @Override
    public final void addCheckBox(TimedEdge button) {
        AcroForm form = this.state.getAcroForm();
        PageBuilder2 pageBuilder = this.state.page;
        form.addField(new CheckboxAnnotation(pageBuilder, button));
    }

    @Override
    public final void addTextField(PathCommand textField) {
        AcroForm form = this.state.getAcroForm();
        PageBuilder2 pageBuilder = this.state.page;
        form.addField(new TextFieldAnnotation(pageBuilder, textField, false, textField.text, textField.font, textField.text, textField.fontSize, textField.baseline, textField.options));
    }

    @Override
    public final void addDefaultTextField(PatternTextField textField) {
        AcroForm form = this.state.getAcroForm();
        PageBuilder2 pageBuilder = this.state.page;
        // Default text fields always use a 12-point Times New Roman font from the provider. Line
        // height equals the font size, and the baseline is that size minus the font's vertical
        // scale.
        ScaledFont font = pageBuilder.context.textState.provider.createFont("Times New Roman", 12f, 0);
        float lineHeight = font.size;
        form.addField(new TextFieldAnnotation(pageBuilder, textField, true, textField.text, font, textField.value, lineHeight, lineHeight - font.getScaleY(), textField.options));
    }

    @Override
    public final void drawGlyphRun(ImageElement run) {
        PageBuilder2 pdf = this.state.page;
        pdf.strokePath(run, false);

        IdReference region = run.link;
        if (region != null) {
            LinkAnnotation link = pdf.createAnnotation(region);
            pdf.pageRef.register(link, run.link);
        }
        TextContentWriter writer = pdf.fonts;
        // A text object (BT) is opened lazily. The first glyph run after text was ended opens one
        // and resets the tracked text matrix.
        if (!writer.inText) {
            PdfWriter out = writer.resources.writer;
            out.writeRaw("BT");
            out.writeRaw(" ");
            writer.inText = true;
            writer.textMatrix = new AffineTransform();
        }

        PdfFont font = writer.colorState.getFont(run.font, run.text);
        ScaledFont scaledFont = run.font;
        float size = scaledFont.size;
        // On a font or size change, the open text array is closed first, then Tf is written. The
        // new font and size are stored in the graphics state so later runs with the same font skip
        // Tf.
        if (!writer.operatorWriter.graphicsOperator.isFontUnchanged(font, size)) {
            writer.endTextArray();
            GraphicsStateOperator graphicsOperator = writer.operatorWriter.graphicsOperator;
            StreamObject stream = writer.resources;
            if (!graphicsOperator.isFontUnchanged(font, size)) {
                GraphicsState state = graphicsOperator.graphicsState;
                state.clipPath = font;
                state.lineWidth = size;
                stream.writer.writeFormatted3("/{0} {1} Tf", font.resourceName, PdfWriter.formatFloat(size));
                stream.writer.writeRaw(" ");
            }
        }
        ScaledFont font2 = run.font;
        // The position is packed into a long. The low 32 bits are the x float; the high bits are
        // read as the y float.
        long point = run.position;
        // italic is simulated by shearing the text matrix
        float shx = font2.isSyntheticItalic() ? 0.34906584F : 0.0F;
        float tx = Float.intBitsToFloat((int) point);
        float ty = DateParseHelper.highFloat(point);
        // The text matrix has a negative y scale and a shear of shx. It is written only when it
        // differs from the tracked matrix.
        AffineTransform matrix = new AffineTransform(1f, 0f, shx, -1f, tx, ty);
        AffineTransform current = writer.textMatrix;
        boolean sameMatrix = TextContentWriter.matricesEqual(matrix, current)
                && TextContentWriter.floatsEqual(matrix.translateX, current.translateX)
                && TextContentWriter.floatsEqual(matrix.translateY, current.translateY);
        if (!sameMatrix
                && (!TextContentWriter.matricesEqual(matrix, writer.textMatrix) || !TextContentWriter.floatsEqual(matrix.translateY, writer.textMatrix.translateY))) {
            writer.setTextMatrix(matrix);
        }
        boolean draw = !run.color.isTransparent();
        // Plain fill (render mode 0) is used when there is no visible outline and no synthetic
        // bold. Otherwise mode 2 (fill and stroke) is used when the fill colour is visible, or
        // mode 1 (stroke only) when it is not.
        boolean fillOnly = run.outlineColor.isTransparent() && !run.font.isSyntheticBold();
        if (fillOnly) {
            writer.setRenderMode(0);
            writer.setColor(run.color, false);
        } else {
            float lineWidth = 0.5f;
            DrColor renderColor = run.outlineColor;
            // bold is simulated by stroking the glyph outlines
            if (run.font.isSyntheticBold()) {
                // Stroke width grows with the font size: a 14-point bold run strokes at 0.4.
                lineWidth = run.font.size / 35f;
                renderColor = !run.color.isTransparent() ? run.color : run.outlineColor;
            }
            if (draw) {
                writer.setRenderMode(2);
                writer.setColor(run.color, false);
            } else {
                writer.setRenderMode(1);
            }
            // The line width is rewritten only when it differs from the tracked value, and the
            // text array is closed first.
            if (!MathUtil.isEqualDouble(lineWidth, writer.operatorWriter.graphicsOperator.graphicsState.flatness)) {
                writer.endTextArray();
                writer.operatorWriter.graphicsOperator.setLineWidth(lineWidth, writer.resources);
            }
            writer.setColor(renderColor, true);
        }
        // A text array is opened once and stays open across glyph runs until something ends it.
        if (!writer.inTextArray) {
            writer.resources.writer.writeRaw("[");
            writer.inTextArray = true;
        }
        int lastPosition = (int) run.position;
        float valueX = Float.intBitsToFloat(lastPosition);
        ScaledFont font2_ = run.font;
        String text = run.text;
        float tracking = run.spacing;

        // One metrics record per code point. Unmapped code points fall back to the cmap's default
        // glyph, and the advance includes the run's tracking.
        ArrayList<GlyphMetrics2> infos = new ArrayList<>();
        CharIterator iterator = new CharIterator(text);
        while (iterator.hasNext()) {
            int ch = (Integer) iterator.next();
            GlyphMetrics2 info = new GlyphMetrics2();
            info.codePoint = ch;
            Glyph metrics = font2_.font.cmap.getGlyph(ch);
            if (metrics == null) {
                metrics = font2_.font.cmap.defaultGlyph();
            }
            info.advance = font2_.getGlyphAdvance(ch) + tracking;
            info.glyphId = metrics.glyphId;
            info.glyphWidth = font2_.font.toEm(metrics.advanceWidth, font2_.size);
            info.widthMatches = MathUtil.isEqualDouble(info.advance, info.glyphWidth);
            infos.add(info);
        }
        float lastRunEndX = valueX;
        for (GlyphMetrics2 info : infos) {
            // The gap between where the glyph should start and the tracked text x is converted to
            // thousandths of the font size. For example, a 2-point gap at size 10 gives 200,
            // written as -200. Gaps that round to zero write nothing.
            float targetX = lastRunEndX - writer.textMatrix.translateX;
            float size1 = run.font.size;
            float offset = targetX * 1000f / size1;
            int offset1 = Math.round(offset);
            if (offset1 != 0) {
                writer.endSection();
                writer.resources.writer.writeRaw(FormatUtils.formatPlainInt(-offset1));
                writer.setHorizontalScale(offset1, size1);
            }
            // The font encoder's begin sequence is written once per open text section.
            if (!writer.inTextObject) {
                writer.operatorWriter.graphicsOperator.graphicsState.clipPath.encoder.begin(writer.resources.writer);
                writer.inTextObject = true;
            }
            float cy = run.font.size;
            int codePoint = info.codePoint;
            PdfWriter ps2 = writer.resources.writer;
            int glyphCode = info.glyphId;
            // The font program records the code point before its encoded bytes are written.
            font.program.processEntry(codePoint);
            font.encoder.writeCode(codePoint, ps2);

            int offset2 = font.widthOf(codePoint);
            // The tracked text position advances by the font's own width for the code, while
            // lastRunEndX advances by the layout advance. The difference becomes the next glyph's
            // offset.
            writer.setHorizontalScale(offset2, cy);
            lastRunEndX += info.advance;
        }
        // Ends the run against the same object that strokePath received at the start of the
        // method.
        pdf.fillPath(run, false);
    }

    @Override
    public final void drawImage(LayerNode path) {

        // If render returns null, nothing is drawn.
        LayerNode swatch = path.render(this, this.layoutContext);
        if (swatch == null) {
            return;
        }

        PageBuilder2 pdf = this.state.page;
        pdf.fonts.endText();
        Rect2 alteredBox = swatch.getBounds();
        // A non-empty transform expands the bounds to the transformed box.
        if (AffineMatrix.isEmpty(swatch.transform) == false) {
            alteredBox = swatch.transform.expand(alteredBox);
        }
        PdfBrushWriter brush = pdf.shadings;
        byte[] image = swatch.data;
        AffineMatrix matrix = swatch.transform;

        // The unit image square is mapped onto the box with a flipped y axis. For example, x 10, y
        // 20, width 100, height 50 gives the matrix (100, 0, 0, -50, 10, 70).
        brush.drawImage(image, new AffineTransform(alteredBox.width, 0f, 0f, -alteredBox.height, alteredBox.x, alteredBox.y + alteredBox.height), matrix, brush.pdfContext.graphicsOperator.graphicsState.ctm);

    }

    @Override
    public final void endMarkedContent(ParagraphEnd decorator) {
        PageBuilder2 pdf = this.state.page;
        if (pdf.needsStructTags(decorator)) {
            pdf.fonts.endText();
            PdfWriter writer = pdf.contents.writer;
            writer.writeRaw("EMC");
            writer.writeRaw(" ");
        }
    }

    @Override
    public final void beginMarkedContent(ParagraphEnd decorator) {
        PageBuilder2 pdf = this.state.page;
        if (pdf.needsStructTags(decorator)) {
            IndexEntry index = pdf.pageRef;
            int id = index.nextIndex++;
            PageMarker marker = new PageMarker(id, index.depth, decorator.getTagId());
            doc.util.Strings.addItem(index.children, marker);
            index.table.first.put(marker.key, marker, true);

            String language = decorator.language;
            OrderedCollection dictionary = new OrderedCollection(true);
            dictionary.put("/MCID", FormatUtils.formatPlainInt(id));
            if (StringUtil.isNotEmpty(language) && !MessageFormatter.areEqual(pdf.context.document.catalog.language, language)) {
                dictionary.put("/Lang", MessageFormatter.format("({0})", language));
            }
            pdf.beginMarkedContent("/P", dictionary);
        }
    }

    @Override
    public final void addDestinationReference(ObjectRef reference) {
        PageBuilder2 pdf = this.state.page;
        Destination outline = pdf.createShadingRef(reference.objectNumber);
        TreeBuilder2 outlines = pdf.context.document.catalog.outlines;
        NamedFontEntry mapping = new NamedFontEntry(reference.name, outline);
        outlines.graph.addLevelEntry(reference, mapping);
    }

    @Override
    public final void endPage(PackedSize event) {
        RenderState renderState = this.state;
        PageBuilder2 pdf = renderState.page;
        if (pdf == null) {
            throw new IllegalStateException("No page to end.");
        }

        pdf.fonts.endText();

        AffineTransform matrix = new AffineTransform(1f, (float) 0, (float) 0, -1f, 0f, pdf.height);

        pdf.context.graphicsOperator.concatMatrix(matrix, pdf.contents);
        renderState.page.writeTo(renderState.writer);
        renderState.page = null;

    }

    @Override
    public final void beginPage(PackedSize event) {
        RenderState renderState = this.state;
        long pageSize = event.packedDimensions;
        float pageWidth = Float.intBitsToFloat((int) pageSize);
        float pageHeight = doc.util.Strings.highFloat(pageSize);
        if (renderState.page != null) {
            throw new IllegalStateException("Cannot start a new page while another page is not finished.");
        }

        PageBuilder2 pdf = new PageBuilder2(renderState.context, pageWidth, pageHeight);
        renderState.page = pdf;

        PdfPages pages = renderState.catalog.pages;
        String key = pdf.getReference();
        doc.util.Strings.addItem(pages.kids, key);

        Context2 context = renderState.context;
        // -Float.MAX_VALUE marks "not set yet", so only the first page's height is recorded.
        if (context.firstPageHeight == -Float.MAX_VALUE) {
            context.firstPageHeight = pageHeight;
        }
    }

    @Override
    public final void endPath(ContainerNode2 path) {
        PageBuilder2 pdf = this.state.page;
        StreamObject stream = pdf.contents;
        StringBuilder words = new StringBuilder();

        if (PageBuilder2.isEmptyRef(path.attributes) || PageBuilder2.isNullRef(path.properties)) {
            if (PageBuilder2.isEmptyRef(path.attributes)) {
                if (PageBuilder2.isNullRef(path.properties)) {
                    words.append("n"); // end path, no fill or stroke
                } else {
                    words.append(path.hasFlag() ? "s" : "S"); // stroke only
                }
            } else {
                words.append("f");
                if (path.flags == 0) {
                    words.append("*");
                }
                // fill only
            }
        } else {
            // fill and stroke
            words.append(path.hasFlag() ? "b" : "B");
            if (path.flags == 0) {
                words.append("*");
            }
        }
        stream.writeString(words.toString());
        // This uses plain null checks rather than isEmptyRef/isNullRef, matching the check in
        // beginPath.
        boolean hasBrush = path.properties != null || path.attributes != null;
        pdf.fillPath(path, hasBrush);
    }

    @Override
    public final void endFigure(PathBuilder event) {
        this.state.page.contentStream.exitFigure(event);
    }

    /**
     * Resetting moveNeeded and lastPoint makes the figure's first segment start with a fresh move.
     */
    @Override
    public final void beginFigure(PathBuilder event) {
        PathWriter pathWriter = this.state.page.contentStream;
        pathWriter.moveNeeded = true;
        pathWriter.lastPoint = 0L;
    }

    @Override
    public final void beginPath(ContainerNode2 path) {
        PageBuilder2 pdf = this.state.page;

        pdf.fonts.endText();
        boolean brushes = path.properties != null || path.attributes != null;
        pdf.strokePath(path, brushes);

        // bounds are measured without the path's own transform
        AffineTransform old = path.transform;
        path.transform = null;
        Rect2 bounds = new BoundsCalculator().computeBounds(path);
        path.transform = old;


        if (!PageBuilder2.isEmptyRef(path.attributes)) {
            pdf.shadings.applyBrush(path.attributes, false, bounds);
        }

        if (!PageBuilder2.isNullRef(path.properties)) {
            PdfBrushWriter brush = pdf.shadings;
            StrokeStyle2 style = path.properties;

            brush.applyBrush(style.brush, true, bounds);
            // The line width is taken from style.opacity as it stands.
            brush.pdfContext.graphicsOperator.setLineWidth(style.opacity, brush.writer);

            int cap = DashPatterns.getArrowType(style);

            StreamObject stream = brush.writer;
            {
            	GraphicsState graphicsState = brush.pdfContext.graphicsOperator.graphicsState;
            	// The cap (J) is written only when it differs from the tracked line cap.
            	if (cap != graphicsState.lineCap) {
            		graphicsState.lineCap = cap;
            		String value = FormatUtils.formatPlainInt(cap);
            		stream.writer.writeFormatted("{0} J", value);
            		stream.writer.writeRaw(" ");
            	}
            }
            // Start and end caps must both match the chosen cap. For dashed lines, cap 0 also
            // needs dash cap 0 and cap 1 needs dash cap 2; any other cap never matches when
            // dashed.
            boolean nonSupportedDash = !DashPatterns.matchesEnds(style.compositeMode, cap) || !DashPatterns.matchesEnds(style.lineJoin, cap);
            if (style.dashStyle != 0) {
                if (!nonSupportedDash) {
                    int dashCap = style.lineCap;
                    boolean dashCapMatches = cap != 0 ? cap == 1 && dashCap == 2 : dashCap == 0;
                    nonSupportedDash = !dashCapMatches;
                }
            }

            if (nonSupportedDash) {
                // Mismatches are only reported; drawing continues with the chosen cap.
                brush.pdfContext.textState.getLogger().report(2, 6, "Styles of line start, end or dash caps are unsupported and have been changed.");
            }
            // style.dashOffset selects the join: 1 gives 2, 2 gives 1, and any other value gives
            // 0.
            int join = 0;
            switch (style.dashOffset) {
                case 1:
                    join = 2;
                    break;
                case 2:
                    join = 1;
                    break;
            }
            {
            	GraphicsStateOperator op = brush.pdfContext.graphicsOperator;
            	StreamObject stream_ = brush.writer;
                GraphicsState graphicsState = op.graphicsState;
                if (join != graphicsState.lineJoin) {
                    graphicsState.lineJoin = join;
                    String value = FormatUtils.formatPlainInt(join);
                    stream_.writer.writeFormatted("{0} j", value);
                    stream_.writer.writeRaw(" ");
                }
            }

            // The miter limit is written only for dashOffset 3, and only when it differs from the
            // tracked value.
            if (style.dashOffset == 3) {
                GraphicsStateOperator op = brush.pdfContext.graphicsOperator;
                float miterLimit = style.miterLimit;
                StreamObject miterStream = brush.writer;
                if (!MathUtil.isEqualDouble(miterLimit, op.graphicsState.miterLimit)) {
                    op.graphicsState.miterLimit = miterLimit;
                    String value = PdfWriter.formatFloat(miterLimit);
                    miterStream.writer.writeFormatted("{0} M", value);
                    miterStream.writer.writeRaw(" ");
                }
            }
            if (style.dashStyle != 0) {
                // Dashing writes the array, then the phase taken from style.strokeWidth, then "d";
                // unlike cap and join, it is not compared with any tracked state.
                float[] dashes = DashPatterns.getDashArray(style, (cap != 0));
                float dashOffset = style.strokeWidth;
                StreamObject dashStream = brush.writer;
                dashStream.writer.writeFloatArray(dashes);
                dashStream.writer.writeRaw(" ");
                String value = PdfWriter.formatFloat(dashOffset);
                dashStream.writer.writeRaw(value);
                dashStream.writer.writeRaw(" d ");
            }
            // A non-empty dashArray only triggers a warning; the line is still drawn.
            if (style.dashArray.length > 0) {
                brush.pdfContext.textState.getLogger().report(2, 6, "Compound lines are not supported. Using solid line instead.");
            }
        }
    }

    @Override
    public final void addPathFigure(PackedVector4 drawable) {
        // The figure writes its own segments into the page's path writer.
        drawable.applyTo(this.state.page.contentStream);
    }
}
