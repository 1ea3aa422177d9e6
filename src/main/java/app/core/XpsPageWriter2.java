/*
 * Writes one XPS fixed page as markup through a PropertyFormatter. beginPage opens FixedPage and a
 * Canvas scaled from points to 96-dpi units and records the page number that later warnings quote.
 * The element writers in between emit Canvas, Glyphs and Path elements from drawing objects.
 * endElement closes the Canvas and then either closes the writer or ends FixedPage, depending on
 * useOdttf. The shared SvgExportContext supplies fonts, font file names, bookmark ids, the scratch
 * buffer and warning output.
 */
package app.core;

import doc.util.Strings;
import app.util.Helpers;

public final class XpsPageWriter2
{
    /**
     * Markup target for every element and attribute this class emits.
     */
    public PropertyFormatter writer;
    public SvgExportContext resources;
    /**
     * Set by beginPage and inserted into warning messages.
     */
    public int pageNumber;
    /**
     * Set by writePath: true when a Path element was started, false when the geometry produced
     * empty data.
     */
    public boolean written;

    public XpsPageWriter2(SvgExportContext resources, PropertyFormatter writer) {
        super();
        this.resources = resources;
        this.writer = writer;
    }

    /**
     * Starts a Canvas element and writes its attributes; no end call is made here. The link,
     * transform and clip are each written only when their source field is set, and the clip
     * depends on the page style having content.
     */
    public final void writeCanvas(CloneableDictionary c) {
        this.writer.startElement("Canvas");

        if (c.entry != null) {
            this.warnLocalLink(c.entry);
            this.writer.writeAttribute("FixedPage.NavigateUri", this.linkUri(c.entry));
        }

        if (c.parent != null) {
            this.writer.putTransform("RenderTransform", c.parent);
        }

        if (Strings.hasContent(c.getPageStyle())) {
            PathWriter2 pw = new PathWriter2();
            this.writer.writeAttribute("Clip", pw.toPathString(c.value));
        }
    }

    /**
     * Takes two passes. The first keeps only characters whose widthOf value is 0 or more. The
     * second turns each kept character into one Indices entry of "index,advance;", with advance =
     * advanceWidth * 100 / unitsPerEm. Two characters with width values 12 and 13 and advances 500
     * and 600 at 1000 units per em give "12,50;13,60", after the final semicolon is trimmed.
     */
    public final void writeGlyphs(ImageElement eg) {
        String unescapedUnicodeString = this.writer.filterText(eg.text);
        // filter out any characters that are not in the font
        GlyphWidthProvider widths = this.resources.getFont(eg.font.font);

        // The buffer is shared through resources, so it must be emptied before reuse.
        this.resources.buffer.setLength(0);
        CharIterator chars = new CharIterator(unescapedUnicodeString);
        while (chars.hasNext()) {
            int ch = (Integer) chars.next();
            if (widths.widthOf(ch) >= 0) {
                this.resources.buffer.append(Strings.codePointToString(ch));
            }
        }
        unescapedUnicodeString = this.resources.buffer.toString();

        widths = this.resources.getFont(eg.font.font);
        Font font = eg.font.font;
        StringBuilder indices = new StringBuilder();
        CharIterator filteredChars = new CharIterator(unescapedUnicodeString);
        while (filteredChars.hasNext()) {
            int ch = (Integer) filteredChars.next();
            Glyph g = font.cmap.getGlyph(ch);
            // Supplementary code points get a "(2:1)" prefix on their Indices entry.
            String spaceBefore = Strings.isSupplementaryCodePoint(ch) ? "(2:1)" : "";
            Strings.appendFormat(indices, "{0}{1},{2};", spaceBefore, widths.widthOf(ch),
                    FormatUtils.formatFloatNineDecimals(g.advanceWidth * 100.0f / font.unitsPerEm));
        }

        // Drops the trailing ";" left after the last entry.
        if (indices.length() > 0) {
            indices.setLength(indices.length() - 1);
        }

        String indicesString = indices.toString();
        String unicodeString = unescapedUnicodeString;

        // A run whose characters were all filtered out writes no Glyphs element at all.
        if (StringUtil.isNotEmpty(unicodeString)) {
            // Unicode string with starting brace is not allowed, unless
            // we put {} in front
            if (unicodeString.startsWith("{") == true) {
                // "{abc" is written as "{}{abc".
                unicodeString = Helpers.concatStrings("{}", unicodeString);
            }

            this.writer.startElement("Glyphs");

            // eg.position packs two floats into one long. X comes from its low 32 bits and Y comes
            // from its high 32 bits.
            this.writer.putFloat("OriginX", Float.intBitsToFloat((int) eg.position));
            this.writer.putFloat("OriginY", DateParseHelper.highFloat(eg.position));
            this.writer.writeAttribute("UnicodeString", unicodeString);

            if (StringUtil.isNotEmpty(indicesString)) {
                this.writer.writeAttribute("Indices", indicesString);
            }

            // Only a warning is raised; the outline is not drawn.
            if (!DrColor.sameColor(eg.outlineColor, DrColor.transparent)) {
                // Rendering of Outlined and Embossed text is not supported upon exporting to XPS. Text will be rendered as normal text.
                this.resources.warn(2, MessageFormatter.format("Rendering of Outlined and Embossed text is not supported upon exporting to XPS. Text will be rendered as normal text. Page {0}.", this.pageNumber));
            }

            // A transparent fill takes the outline color when that one is not transparent
            DrColor fill = eg.color.isTransparent() && !eg.outlineColor.isTransparent() ? eg.outlineColor : eg.color;
            // For a transparent color with an opaque outline, the outline color fills the text.
            this.writer.putHexColor("Fill", fill);

            this.writer.putFloat("FontRenderingEmSize", eg.font.size);
            String fileName = this.resources.getFileName(eg.font.font);
            this.writer.writeAttribute("FontUri", fileName);

            String simulation = "";
            ScaledFont font2 = eg.font;

            // Both flags together map to BoldItalicSimulation; with neither, no StyleSimulations
            // attribute is written.
            if (font2.isSyntheticBold() && font2.isSyntheticItalic())
            {
                simulation = "BoldItalicSimulation";
            }
            else if (font2.isSyntheticBold())
            {
                simulation = "BoldSimulation";
            }
            else if (font2.isSyntheticItalic())
            {
                simulation = "ItalicSimulation";
            }

            if (StringUtil.isNotEmpty(simulation))
            {
                this.writer.writeAttribute("StyleSimulations", simulation);
            }

            // glyph transform and clip
            if (eg.transform != null) {
                this.writer.putTransform("RenderTransform", eg.transform);
            }

            if (eg.clip != null) {
                PathWriter2 pw = new PathWriter2();
                this.writer.writeAttribute("Clip", pw.toPathString(eg.clip));
            }

            // Is this glyph run a hyperlink?
            if (eg.link != null) {
                // Hyperlinks to local resources can crash XPS viewer. This is a bug in XPS viewer.
                this.warnLocalLink(eg.link);
                this.writer.writeAttribute("FixedPage.NavigateUri", this.linkUri(eg.link));
            }

            // All attributes are written before the element is ended, since they belong to the
            // Glyphs start tag.
            this.writer.endElement(false);
        }
    }

    /**
     * Does nothing unless PathUtil.isRooted reports the reference as rooted; then it queues a
     * level-4 warning naming the current page.
     */
    public final void warnLocalLink(IdReference idRef) {
        if (!PathUtil.isRooted(idRef.reference)) {
            return;
        }

        // Hyperlinks to local resources can crash XPS viewer. This is a bug in XPS viewer.
        this.resources.warn(4, MessageFormatter.format("Hyperlinks to local resources can crash XPS viewer. This is a bug in XPS viewer. Page {0}.", this.pageNumber));
    }

    /**
     * Plain references are returned unchanged. Id references are mapped through bookmarkId and
     * formatted as "#id", or as "../FixedDocument.fdoc#id" when useOdttf is on; a bookmark id "b3"
     * becomes "#b3" in the second case.
     */
    public final String linkUri(IdReference idRef) {
        String link = idRef.reference;

        if (idRef.isIdRef) {
            String bookmarkId = this.resources.bookmarkId(idRef.reference);
            String internalLinkFormat = this.resources.useOdttf() ? "../FixedDocument.fdoc#{0}" : "#{0}";
            link = MessageFormatter.format(internalLinkFormat, bookmarkId);
        }

        return link;
    }

    /**
     * Draws an image as a Path whose Data is the rectangle at gc.position with gc.size, filled by
     * an image brush. The two endElement calls close Path.Fill and then Path.
     */
    public final void writePathGeometry(LayerNode gc) {
        this.writer.startElement("Path");

        Rect2 bounds = new Rect2(gc.position, gc.size);
        ContainerNode2 path = ContainerNode2.fromReader(bounds);

        PathWriter2 pw = new PathWriter2();
        this.writer.writeAttribute("Data", pw.toPathString(path));

        this.writer.startElement("Path.Fill");
        BrushWriter.writeImageBrush(this.writer, this.resources, gc.data,
                gc.transform, gc.getBounds(), 4, null);
        this.writer.endElement(false);

        this.writer.endElement(false);
    }

    /**
     * Emits an invisible named anchor: a transparent Path whose Data is one move command "M x,y".
     * Both coordinates are unpacked from the long as in writeGlyphs.
     */
    public final void writeNamedMarker(String markerName, long point) {
        this.writer.startElement("Path");
        this.writer.writeAttribute("Name", markerName);

        String data = MessageFormatter.format("M {0},{1}",
                FormatUtils.formatFloatNineDecimals(Float.intBitsToFloat((int) point)),
                FormatUtils.formatFloatNineDecimals(DateParseHelper.highFloat(point)));
        this.writer.writeAttribute("Data", data);
        this.writer.putHexColor("Fill", DrColor.transparent);
        this.writer.endElement(false);
    }

    /**
     * Returns without writing anything when the geometry converts to empty path data. Otherwise it
     * starts a Path, writes the stroke attributes, transform, data and clip as attributes, then
     * adds Path.Fill and Path.Stroke children. In XML a start tag's attributes must precede its
     * children, so this order matters.
     */
    public final void writePath(ContainerNode2 w) {
        PropertyFormatter writer = this.writer;
        SvgExportContext resources = this.resources;
        boolean success = false;
        PathWriter2 pw = new PathWriter2();
        ContainerNode2 path = w;
        String data = pw.toPathString(path);

        if (StringUtil.isNotEmpty(data)) {
            writer.startElement("Path");
            success = true;

            // Render the stroke
            if (w.properties != null) {
                // The value stored in properties.opacity is what becomes StrokeThickness.
                writer.putFloat("StrokeThickness", w.properties.opacity);
                int lineJoin = w.properties.dashOffset;
                String strokeLineJoin = "Bevel";

                // properties.dashOffset selects the join: 0 and 3 give Miter, 1 and any other
                // value give Bevel, and 2 gives Round.
                switch (lineJoin) {
                case 0:
                    strokeLineJoin = "Miter";
                    break;
                case 1:
                    strokeLineJoin = "Bevel";
                    break;
                case 2:
                    strokeLineJoin = "Round";
                    break;
                case 3:
                    strokeLineJoin = "Miter";
                    break;
                }

                writer.writeAttribute("StrokeLineJoin", strokeLineJoin);

                // Uses the same 0 or 3 test as the join switch, so StrokeMiterLimit appears only
                // beside a Miter join.
                if (w.properties.dashOffset == 0
                        || w.properties.dashOffset == 3) {
                    // Miter limit is only valid in conjunction with miter line
                    // join
                    writer.putFloat("StrokeMiterLimit",
                            w.properties.miterLimit);
                }

                String startLineCap = Strings.lineCapName(w.properties.compositeMode);

                writer.writeAttribute("StrokeStartLineCap", startLineCap);

                String endLineCap = Strings.lineCapName(w.properties.lineJoin);

                writer.writeAttribute("StrokeEndLineCap", endLineCap);

                // Dash attributes are written only when dashStyle is non-zero;
                // properties.strokeWidth is what becomes StrokeDashOffset.
                if (w.properties.dashStyle != 0) {
                    writer.putFloat("StrokeDashOffset",
                            w.properties.strokeWidth);
                    int lineCap = w.properties.lineCap;
                    String strokeDashCap;

                    // 0 gives Flat, 2 Round and 3 Triangle; 1 and any other value fall to Square.
                    switch (lineCap) {
                    case 0:
                        strokeDashCap = "Flat";
                        break;
                    case 2:
                        strokeDashCap = "Round";
                        break;
                    case 3:
                        strokeDashCap = "Triangle";
                        break;
                    default:
                        strokeDashCap = "Square";
                        break;
                    }

                    writer.writeAttribute("StrokeDashCap", strokeDashCap);

                    float[] pattern = w.properties.dashPattern;
                    StringBuilder dashPatternFormat = new StringBuilder();

                    // Joins the pattern values with single spaces and no trailing separator; a
                    // value that formats to null is skipped but its separator is still written.
                    for (int i = 0; i < pattern.length; ++i) {
                        String floatFormatString = FormatUtils
                                .formatFloatNineDecimals(pattern[i]);

                        if (floatFormatString != null) {
                            dashPatternFormat.append(floatFormatString);
                        }

                        if (i < pattern.length - 1) {
                            dashPatternFormat.append(" ");
                        }
                    }

                    // The dash pattern array must be in pairs (if odd
                    // count, a zero is appended)
                    if (pattern.length % 2 == 1) {
                        // A pattern a, b, c becomes "a b c 0".
                        dashPatternFormat.append(" 0");
                    }

                    writer.writeAttribute("StrokeDashArray", dashPatternFormat.toString());
                }
            }

            // Any transforms to be written out
            if (w.payload != null) {
                // Write this transform as a render transform
                writer.putTransform("RenderTransform", w.payload);
            }

            // Write the path
            writer.writeAttribute("Data", data);

            // Any clip to be written out
            if (w.nextSibling != null) {
                writer.writeAttribute("Clip", pw.toPathString(w.nextSibling));
            }

            // Render the fill
            if (w.attributes != null) {
                writer.startElement("Path.Fill");
                // Brush child elements come after every Path attribute has been written.
                DateParseHelper.writeBrush(writer, resources, w.attributes);
                writer.endElement(false);
            }

            // Render the stroke
            if (w.properties != null) {
                writer.startElement("Path.Stroke");
                DateParseHelper.writeBrush(writer, resources, w.properties.brush);
                writer.endElement(false);
            }
        }

        // Reports whether a Path element was opened for this geometry.
        this.written = success;
    }

    /**
     * Must run before the element writers, because it opens the FixedPage and Canvas they write
     * into and sets the page number used in warnings.
     */
    public final void beginPage(int pageNumber, float width, float height) {
        this.pageNumber = pageNumber;

        if (this.resources.useOdttf()) {
            MarkupWriter markup = this.writer;
            // With useOdttf the literal text "\"yes\"" goes to the output stream before the
            // FixedPage start tag.
            markup.output.writeText("\"yes\"");
            markup.startElement("FixedPage");
        } else {
            this.writer.startElement("FixedPage");
        }

        if (this.resources.useOdttf() == true) {
            this.writer.writeAttribute("xmlns", this.resources.namespaces.defaultNamespace());
            this.writer.writeAttribute("xmlns:x", this.resources.namespaces.xamlNamespace());
        }

        this.writer.writeAttribute("xml:lang", "en-us");

        // Width and height are never written below 48
        double pageWidth = Strings.pointsToPixels(width);
        // Both sides are clamped to at least 48; a converted width of 40 is written as 48. A NaN
        // width or height also ends up as 48, because the Width test is negated and the Height
        // test fails for NaN.
        this.writer.putDouble("Width", !(pageWidth > 48.0) ? 48.0 : pageWidth);
        double pageHeight = Strings.pointsToPixels(height);
        this.writer.putDouble("Height", pageHeight > 48.0 ? pageHeight : 48.0);

        this.writer.writeAttribute("Name", MessageFormatter.format("Page{0}", pageNumber));

        // The producer comment needs both a non-empty producer and useOdttf.
        if (StringUtil.isNotEmpty(this.resources.documentInfo.producer) && this.resources.useOdttf()) {
            this.writer.writeComment(MessageFormatter.format("Generated by {0}",
                    this.resources.documentInfo.producer));
        }

        this.writer.startElement("Canvas");

        // Compensate for the difference between rasterization pixels (1/96
        // inch) and points (1/72 inch)
        AffineTransform transform = new AffineTransform();
        // The factor 96/72 ≈ 1.333 scales point coordinates, so 72 points map to 96 units.
        transform.preScale(96.0f / 72.0f, 96.0f / 72.0f, 0);

        this.writer.putTransform("RenderTransform", transform);
    }

    /**
     * Pairs with beginPage: the first call closes the Canvas. With useOdttf the writer is then
     * closed; otherwise FixedPage is ended and the writer stays open.
     */
    public final void endElement() {
        this.writer.endElement(false);

        if (this.resources.useOdttf()) {
            this.writer.close();
        } else {
            this.writer.endElement(false);
        }
    }
    
}
