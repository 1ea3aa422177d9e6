/*
 * Renders page content as SVG through the inherited xmlWriter: shapes become path elements with
 * fill and stroke attributes, images become use references, grouped content opens a g element that
 * writeResource later closes, and glyph runs become text and tspan elements or per-glyph use
 * elements depending on the font mode in context3.fontDocument.lineWidth. Consecutive plain text
 * runs share one open text element tracked by inText. Every other writer calls closeText first so
 * that element is ended before new markup begins. context3 supplies paint references, clip ids and
 * the font mode, while the inherited context supplies resource ids, options and reporting.
 */
package app.core;

import doc.util.Strings;

public final class SvgGraphics extends HtmlWriter {

    /**
     * The same object handed to the superclass, kept here under its concrete type for paint
     * references, clip ids, the font mode and the flagged switch.
     */
    public SvgDocumentWriter context3;

    /**
     * True while a text element is open and still accepting tspan children; closeText ends it and
     * clears the flag.
     */
    public boolean inText = false;

    /**
     * Packed dimensions of the most recent page passed to writeText.
     */
    public long lastId = 0;

    /**
     * Shared by every path to turn its geometry into the d attribute string.
     */
    public PathWriter2 styleBuffer = new PathWriter2();

    public SvgGraphics(SvgDocumentWriter context3) {
        super(context3);
        this.context3 = context3;
    }

    @Override
    public void beginDocument() {
        xmlWriter.endElement(false);
    }

    @Override
    public void endDocument() {
        // Any open text element is ended before the output is closed, so the document does not end
        // inside it.
        closeText();
        xmlWriter.output.close();
    }

    @Override
    public void writeTree(ContainerNode2 path) {
        closeText();

        // The fill comes from path.attributes; the stroke stays "none" when the path has no stroke
        // properties, and it is only written further down when a brush exists.
        String fillString = context3.toPaintReference(path.attributes);
        String strokeString = "none";
        if (path.properties != null) {
            strokeString = context3.toPaintReference(path.properties.brush);
        }

        xmlWriter.startElement("path");
        xmlWriter.writeOptionalAttribute("d", styleBuffer.toPathString(path));

        if (path.payload != null) {
            xmlWriter.writeOptionalAttribute("transform", Strings.formatTransform(path.payload, 9));
        }

        // The clip reference is only written when clipIdFor returns text; for example, id c3
        // becomes url(#c3).
        String clipId = context3.clipIdFor(path.nextSibling);
        if (StringUtil.hasText(clipId)) {
            xmlWriter.writeOptionalAttribute("clip-path", MessageFormatter.format("url(#{0})", clipId));
        }

        if (path.properties != null) {
            // path.properties.opacity supplies the stroke width here and also scales the dash
            // lengths below; when it is zero, no stroke-width attribute is written.
            if (!MathUtil.isZero(path.properties.opacity)) {
                xmlWriter.writeOptionalAttribute("stroke-width", FormatUtils.formatFloatNineDecimals(path.properties.opacity));
            }

            // The lineJoin field drives stroke-linecap: 1 and 17 give square, 2 and 18 give round,
            // and every other value, listed or not, gives butt. That value is passed with butt as
            // the one to compare against.
            int lineCap = path.properties.lineJoin;
            String lineCapValue = "butt";
            switch (lineCap) {
                case 17:
                    lineCapValue = "square";
                    break;
                case 18:
                    lineCapValue = "round";
                    break;
                case 0:
                    lineCapValue = "butt";
                    break;
                case 1:
                    lineCapValue = "square";
                    break;
                case 2:
                    lineCapValue = "round";
                    break;
                case 240:
                case 255:
                case 3:
                    lineCapValue = "butt";
                    break;
            }
            xmlWriter.writeIfDifferent("stroke-linecap", lineCapValue, "butt");

            // Likewise dashOffset drives stroke-linejoin: 1 is bevel, 2 is round, and any other
            // value stays miter.
            int lineJoin = path.properties.dashOffset;
            String lineJoinValue = "miter";
            switch (lineJoin) {
                case 1:
                    lineJoinValue = "bevel";
                    break;
                case 2:
                    lineJoinValue = "round";
                    break;
            }
            xmlWriter.writeIfDifferent("stroke-linejoin", lineJoinValue, "miter");

            xmlWriter.writeIfDifferent("stroke-miterlimit", FormatUtils.formatFloatNineDecimals(path.properties.miterLimit), "4");

            // Stroke colour and opacity are only written when a brush exists, so a path with
            // properties but no brush gets no stroke attribute.
            if (path.properties.brush != null) {
                xmlWriter.writeOptionalAttribute("stroke", strokeString);
                float opacity = PatternWriter.opacityOf(path.properties.brush);
                xmlWriter.writeIfDifferent("stroke-opacity", FormatUtils.formatFloatNineDecimals(opacity), "1");
            }

            // dash mode
            if (path.properties.dashStyle != 0) {
                // A nonzero dashStyle turns dashing on; the offset is taken from the strokeWidth
                // field.
                xmlWriter.writeOptionalAttribute("stroke-dashoffset", FormatUtils.formatFloatNineDecimals(path.properties.strokeWidth));
                float[] dashPattern = path.properties.dashPattern;
                float dashScale = path.properties.opacity;
                // Each pattern entry is multiplied by the width value and joined with single
                // spaces; a pattern of 3 and 1 at width 2 yields lengths 6 and 2.
                StringBuilder dashArray = new StringBuilder();
                for (int i = 0; i < dashPattern.length; i++) {
                    String dash = FormatUtils.formatFloatNineDecimals(dashPattern[i] * dashScale);
                    // A null formatted length is skipped, but the space that follows it is still
                    // added.
                    if (dash != null) {
                        dashArray.append(dash);
                    }
                    if (i < dashPattern.length - 1) {
                        dashArray.append(" ");
                    }
                }
                xmlWriter.writeOptionalAttribute("stroke-dasharray", dashArray.toString());
            }
        }

        xmlWriter.writeOptionalAttribute("fill", fillString);
        float opacity = PatternWriter.opacityOf(path.attributes);
        xmlWriter.writeIfDifferent("fill-opacity", FormatUtils.formatFloatNineDecimals(opacity), "1");
        // Every path is filled with the even-odd rule, whatever its source.
        xmlWriter.writeOptionalAttribute("fill-rule", "evenodd");
        xmlWriter.endElement(false);
    }

    @Override
    public void writeResource(CloneableDictionary canvas) {
        // Ends the g element and then the link opened by writeFontRef, the reverse of the order
        // they were opened in.
        closeText();
        xmlWriter.endElement(false);
        endLink(canvas.entry);
    }

    @Override
    public void writeFontRef(CloneableDictionary canvas) {
        closeText();
        // Opens a link and a g element and leaves both open for the nested content that follows;
        // writeResource ends them.
        startLink(canvas.entry, true);

        xmlWriter.startElement("g");
        if (canvas.parent != null) {
            xmlWriter.writeOptionalAttribute("transform", Strings.formatTransform(canvas.parent, 9));
        }

        String clipId = context3.clipIdFor(canvas.value);
        if (StringUtil.hasText(clipId)) {
            xmlWriter.writeOptionalAttribute("clip-path", MessageFormatter.format("url(#{0})", clipId));
        }
    }

    @Override
    public void writeClip(TimedEdge clip) {
    }

    @Override
    public void writeCanvas(GroupNode marker) {
    }

    @Override
    public void writePath(LayerNode element) {
        closeText();
        // Scales the image from its decoded size to the target size, then moves it to the target
        // position.
        AffineTransform transform = new AffineTransform();
        PageBox box = ImageFormats.decodeImageBytes(element.data);
        // element.size packs two floats into one long: the cast keeps the low 32 bits, which hold
        // the width as float bits. For example, a decoded width of 100 and a target width of 50
        // give scaleX 0.5.
        float scaleX = Float.intBitsToFloat((int) element.size) / box.width;
        float scaleY = Strings.unpackSecondFloat(element.size) / box.height;
        transform.preScale(scaleX, scaleY, 1);
        // The position is packed the same way, with x in the low half and y read from the high
        // half.
        transform.preTranslate(Float.intBitsToFloat((int) element.position), DateParseHelper.highFloat(element.position), 1);

        xmlWriter.startElement("use");
        // The href names the id that context.wrapOutput returns for the image bytes and their
        // transform.
        xmlWriter.writeOptionalAttribute("xlink:href", MessageFormatter.format("#{0}", context.wrapOutput(element.data, element.transform)));
        // Width and height are the target size, before the transform below is applied.
        xmlWriter.writeOptionalAttribute("width", FormatUtils.formatFloatNineDecimals(Float.intBitsToFloat((int) element.size)));
        xmlWriter.writeOptionalAttribute("height", FormatUtils.formatFloatNineDecimals(Strings.unpackSecondFloat(element.size)));
        xmlWriter.writeOptionalAttribute("transform", Strings.formatTransform(transform, 9));
        xmlWriter.endElement(false);
    }

    @Override
    public void writeGlyphs(ImageElement run) {
        // A linked run cannot share a text element with its neighbours, so any open one is ended
        // before the link starts and again after it ends.
        if (run.link != null) {
            closeText();
        }
        startLink(run.link, true);

        String clipId = context3.clipIdFor(run.clip);
        // Mode 0 draws text and always adds event handlers, mode 2 draws each glyph as a use
        // reference, and mode 1 or any other value draws text without forcing the handlers.
        int fontRenderMode = context3.fontDocument.lineWidth;

        switch (fontRenderMode) {
            case 0:
                drawText(run, true, clipId);
                break;
            case 1:
            default:
                drawText(run, false, clipId);
                break;
            case 2:
                ScaledFont scaledFont = run.font;
                // Dividing the font size by 20480 gives the scale from glyph units to user units;
                // a size of 10 gives about 0.000488.
                float textScaleMatrix = scaledFont.size / 20480f;

                addEventHandlers(run.text, scaledFont, false);

                xmlWriter.startElement("g");
                xmlWriter.writeOptionalAttribute("fill", shared.base.internal.support.CommonHelpers.toHexColor(run.color));
                if (StringUtil.hasText(clipId)) {
                    xmlWriter.writeOptionalAttribute("clip-path", MessageFormatter.format("url(#{0})", clipId));
                }

                AffineTransform textTransforms = run.transform != null ? run.transform : new AffineTransform();

                textTransforms.preScale(textScaleMatrix, textScaleMatrix, 1);
                textTransforms.preTranslate(Float.intBitsToFloat((int) run.position), DateParseHelper.highFloat(run.position), 1);

                // Synthetic italic adds the run's italic transform on top of the scale and
                // translation.
                if (run.font.isSyntheticItalic()) {
                    textTransforms.concatenate(run.getItalicTransform());
                }

                xmlWriter.writeOptionalAttribute("transform", Strings.formatTransform(textTransforms, 9));
                if (run.font.isSyntheticBold()) {
                    xmlWriter.writeOptionalAttribute("stroke", shared.base.internal.support.CommonHelpers.toHexColor(run.color));
                    // stroke width in glyph units, before the scale above
                    xmlWriter.writeOptionalAttribute("stroke-width", FormatUtils.formatFloatNineDecimals(819.19995F));
                }

                // Each glyph reference joins the font id, the letter c and the character code; for
                // font id f1 and code 65 the href is #f1c65.
                String textRef = context.formatFont(run.font.font);
                float totalAdvance = 0.0f;
                CharIterator iterator = new CharIterator(run.text);
                while (iterator.hasNext()) {
                    // The iterator yields each character code as an Integer.
                    int character = (Integer) iterator.next();
                    xmlWriter.startElement("use");
                    xmlWriter.writeOptionalAttribute("x", FormatUtils.formatFloatNineDecimals(totalAdvance));
                    xmlWriter.writeOptionalAttribute("xlink:href", MessageFormatter.format("#{0}c{1}", textRef, character));
                    xmlWriter.endElement(false);

                    // Each glyph's x is the running sum of the previous advance widths, converted
                    // to SVG units, so the first glyph sits at 0.
                    totalAdvance += (float) SvgGlyphWriter.toSvgUnits(run.font.font.cmap.getGlyph(character).advanceWidth, run.font.font);
                }
                xmlWriter.endElement(false);
                break;
        }

        if (run.link != null) {
            closeText();
        }
        endLink(run.link);
    }

    @Override
    public void writeTransform(PdfName bookmark) {
        // Nothing is written for a bookmark; a report with code 0 goes through
        // context.resourceMap.
        context.resourceMap.report(0, context.mode, "Bookmarks are not supported by SVG renderer yet.");
    }

    @Override
    public void writeText(PackedSize size) {
        // Stored before the optional border so it is kept even when no rectangle is drawn.
        lastId = size.packedDimensions;
        // The rectangle is only drawn when the drawPageBorder option is set, and it starts at the
        // page origin.
        if (context.options.drawPageBorder) {
            // white page rectangle with a 1px black border
            xmlWriter.startElement("rect");
            xmlWriter.writeOptionalAttribute("x", "0");
            xmlWriter.writeOptionalAttribute("y", "0");
            xmlWriter.writeOptionalAttribute("width", FormatUtils.formatFloatNineDecimals(size.getHeight()));
            xmlWriter.writeOptionalAttribute("height", FormatUtils.formatFloatNineDecimals(size.getWidth()));
            xmlWriter.writeOptionalAttribute("style", "fill: #ffffff; stroke: #000000; stroke-width: 1");
            xmlWriter.endElement(false);
        }
    }

    public final void closeText() {
        // While the font mode is 2 this does nothing, even if inText is set, because that mode
        // draws glyphs without a text element.
        if (inText && context3.fontDocument.lineWidth != 2) {
            xmlWriter.endElement(false);
            inText = false;
        }
    }

    public final void drawText(final ImageElement run, final boolean canAccess, final String clipId) {
        // Handlers are added when the caller asks for them, as mode 0 does, or whenever
        // context3.flagged is set.
        if (canAccess || context3.flagged) {
            addEventHandlers(run.text, run.font, false);
        }

        boolean hasTransform = run.transform != null;
        boolean hasClip = StringUtil.hasText(clipId);

        // A run that is isolated, transformed or clipped needs a text element of its own, since
        // those attributes belong on the text element. The open one is ended first, and this one
        // is ended again after its tspan.
        if (run.isolated || hasTransform || hasClip) {
            closeText();
        }

        // Otherwise the run joins the already open text element as one more tspan.
        if (!inText) {
            xmlWriter.startElement("text");
            inText = true;
        }

        if (hasTransform) {
            xmlWriter.writeOptionalAttribute("transform", Strings.formatTransform(run.transform, 9));
        }

        if (hasClip) {
            xmlWriter.writeOptionalAttribute("clip-path", MessageFormatter.format("url(#{0})", clipId));
        }

        // The x position comes from the low half of the packed position and the y position from
        // the high half, the same packing writePath uses.
        xmlWriter.startElement("tspan");
        xmlWriter.writeOptionalAttribute("x", FormatUtils.formatFloatNineDecimals(Float.intBitsToFloat((int) run.position)));
        xmlWriter.writeOptionalAttribute("y", FormatUtils.formatFloatNineDecimals(DateParseHelper.highFloat(run.position)));
        xmlWriter.writeOptionalAttribute("font-family", run.font.font.family);
        xmlWriter.writeOptionalAttribute("font-weight", Strings.fontWeightOf(run.font.flags));
        xmlWriter.writeOptionalAttribute("font-style", Strings.fontStyleOf(run.font.flags));
        xmlWriter.writeOptionalAttribute("font-size", FormatUtils.formatFloatNineDecimals(run.font.size));
        xmlWriter.writeOptionalAttribute("fill", shared.base.internal.support.CommonHelpers.toHexColor(run.color));
        xmlWriter.writeText(run.getText());
        xmlWriter.endElement(false);

        if (run.isolated || hasTransform || hasClip) {
            closeText();
        }
    }

}
