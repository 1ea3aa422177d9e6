/*
 * Writes a drawing element into the HTML output through the document writer's tag builder. An
 * element is either written as an img tag, with an optional image map and a CSS style from
 * writeNodeStyle, or rendered by SaveTask into a UTF-8 string placed as text inside a span. An
 * element of wrap type 3 that has a matching bookmark record first gets a zero-height anchor span,
 * which then carries the z-index and encloses the rest of the output. mapCount and spanByElement
 * persist across calls, so one instance should serve one document.
 */
package app.render;

import doc.util.Strings;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.CodePageEncoding;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.ExtendedState;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PackedSize;
import app.core.Rect2;
import app.core.SaveTask;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class HtmlImageWriter
{
    /**
     * Incremented once for each image that gets a map, so map names run awmap1, awmap2 and so on
     * within this instance.
     */
    public int mapCount;
    public Tagged context;
    public ElementStyler writer;
    public RevisionWriter elementTracker;
    public SaveOptions3 options;
    public WriteContext zIndexCalculator;
    public FontResolver resources;
    public ErrorLog diagnostics;
    /**
     * Maps a block node to the anchor span last inserted into it, so the next span in that block
     * can be placed relative to it.
     */
    public HashMap spanByElement;

    /**
     * Only image shapes qualify. A shape is accepted if its fill is enabled with a non-zero alpha.
     * Otherwise it needs wrap type 0 and a shadow with at least one border in the listed styles.
     */
    public static boolean isWrappedShape(PictureShape2 shape) {
        if (!ShapeTypes.isImage(shape.getShapeType())) {
            return false;
        }
        ModelHolder fill = shape.getFillInfo();
        if (fill.isEnabled() && fill.getPrimary().alpha() > 0) {
            return true;
        }
        if (shape.getWrapType() != 0) {
            return false;
        }
        PictureShape shadow = shape.getShadow();
        if (shadow == null) {
            return false;
        }
        // The first border whose style is in the list decides the result; other styles keep the
        // loop going.
        BorderSet2.BorderIterator borders = new BorderSet2.BorderIterator(shadow.getHelper());
        while (borders.hasNext()) {
            int style = ((BorderFormat) borders.next()).getStyle();
            switch (style) {
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 22:
                case 23:
                case 24:
                case 25:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Collects CSS for borders, float or absolute margins, the -aw position properties and z-index
     * into one builder, and applies it only if any property was set.
     */
    public final void writeNodeStyle(DrawingElement element, boolean insideLink, Rect2 bounds, SourceRecord record, boolean skipZIndex, boolean hasImageMap) {
        CssBuilder style = new CssBuilder();
        // Inside a link or with an image map, an explicit border none is written unless a real
        // border was produced below.
        boolean noBorder = insideLink || hasImageMap;

        boolean hasBorder = false;
        // Only node type 18 pictures can get a border here; every other element skips straight to
        // the placement rules.
        if (element.getNodeType() == 18) {
            PictureShape2 picture = (PictureShape2) element;
            if (isWrappedShape(picture)) {
                ModelHolder fill = picture.getFillInfo();
                if (fill.isEnabled() && fill.getPrimary().alpha() > 0) {
                    BorderFormat border = new BorderFormat();
                    // The fill's dash style picks the border style: 1 gives 22, 2 and 5 give 6, 3,
                    // 8 and 9 give 8, and 6 and 7 give 7. 4 and 10 keep 9, and any other value
                    // gives 1. So dash style 5 produces border style 6.
                    int dashStyle = fill.resolveDelegate().getLimit();
                    int borderStyle = 9;
                    switch (dashStyle) {
                        case 1:
                            borderStyle = 22;
                            break;
                        case 2:
                        case 5:
                            borderStyle = 6;
                            break;
                        case 3:
                        case 8:
                        case 9:
                            borderStyle = 8;
                            break;
                        case 4:
                        case 10:
                            break;
                        case 6:
                        case 7:
                            borderStyle = 7;
                            break;
                        default:
                            borderStyle = 1;
                            break;
                    }

                    border.setStyle(borderStyle);
                    border.setWidth(fill.getScale(), false);
                    DrColor color = fill.getPrimary();
                    border.detach();
                    border.color = color;
                    hasBorder = BorderStyleHelper.writeBorders(border, style);
                } else if (picture.getWrapType() == 0) {
                    PictureShape shadow = picture.getShadow();
                    if (shadow != null) {
                        hasBorder = BorderStyleHelper.writeBorderAttributes(style, shadow.getHelper());
                    }
                }
            }
        }

        if (!hasBorder && noBorder) {
            style.setBorder(CssValue.none, (CssValue) null, (CssValue) null);
        }

        switch (element.getWrapType()) {
            case 2:
            case 4:
            case 5: {
                // Floating elements get their insets as margins, with the bounds offset added to
                // the top and left margins.
                style.setMargin(element.getInsetTop() + bounds.y, element.getInsetRight(), element.getInsetBottom(), element.getInsetLeft() + bounds.x);
                String side = "left";
                if (element.getSortOrder() == 0 && element.getRenderMode() == 2 && element.getPage() != null && !FontInfo.create(element.getPage()).isBold() && !element.getPage().isInCell()) {
                    StyleNode paragraph = (StyleNode) element.getAncestor(2);
                    double x = element.getX();
                    // a column-relative image that would overflow the column floats to the right
                    if (element.getWidth() + x + 18.0 > paragraph.getListHelper().getTextWidth()) {
                        side = "right";
                    }
                } else if (element.getSortOrder() == 3) {
                    side = "right";
                }

                style.setStringProperty("float", side);
                break;
            }
            case 3: {
                style.setStringProperty("position", "absolute");
                // The hidden line state of the element's page chooses margin-right over
                // margin-left; the same test sets the anchor span's text-align in writeImage.
                boolean rightToLeft = element.getPage() != null && element.getPage().getLineState().isHidden();
                String marginSide = rightToLeft ? "margin-right" : "margin-left";
                // With a bookmark record, left starts at the record's target x and is corrected by
                // page and cell values. Example: target x 100, offset 10, spacing 5 and a non-bold
                // size 20 give 100 + 10 - 5 - 20 = 85.
                if (record != null) {
                    double left = record.target.x;
                    if (element.getPage() != null) {
                        // The low 32 bits of record.position hold the bit pattern of a float
                        // offset.
                        double offset = Float.intBitsToFloat((int) record.position);
                        FontInfo font = FontInfo.create(element.getPage());
                        left = left + offset - font.getSpacing();
                        // The size is skipped only when the font is bold and its size is zero or
                        // less.
                        if (!font.isBold() || font.getSize() > 0.0) {
                            left -= font.getSize();
                        }

                        // Inside an ancestor of type 7, its section's spacing-after is also
                        // subtracted.
                        CellRef handler = (CellRef) element.getAncestor(7);
                        if (handler != null) {
                            left -= handler.getSectionCache().getSpacingAfter();
                        }
                    }

                    style.setUnitProperty(marginSide, left, 4);
                    style.setUnitProperty("margin-top", record.target.y, 4);
                } else {
                    // Without a record, the position is the element's own x and y plus the bounds
                    // offset; spacing is removed only for a bold font.
                    double left = element.getX() + bounds.x;
                    if (element.getPage() != null) {
                        FontInfo font = FontInfo.create(element.getPage());
                        if (font.isBold()) {
                            left -= font.getSpacing();
                        }
                    }

                    double top = element.getY() + bounds.y;
                    style.setUnitProperty(marginSide, left, 4);
                    style.setUnitProperty("margin-top", top, 4);
                }
                break;
            }
            default:
                break;
        }

        // The -aw- vendor properties are written only when exportFonts is set; they record wrap
        // type, relative anchors and the raw x and y.
        if (this.options.exportFonts) {
            style.setStringProperty("-aw-wrap-type", StyleFormatter.wrapType(element.getWrapType()));
            String horizontal;
            switch (element.getRenderMode()) {
                case 0:
                    horizontal = "margin";
                    break;
                case 1:
                    horizontal = "page";
                    break;
                case 2:
                    horizontal = "column";
                    break;
                case 3:
                    horizontal = "character";
                    break;
                case 4:
                    horizontal = "leftmargin";
                    break;
                case 5:
                    horizontal = "rightmargin";
                    break;
                case 6:
                    horizontal = "insidemargin";
                    break;
                case 7:
                    horizontal = "outsidemargin";
                    break;
                // An unknown render mode writes an empty -aw-rel-hpos value; the vertical switch
                // below does the same for unknown stretch modes.
                default:
                    horizontal = "";
                    break;
            }

            style.setStringProperty("-aw-rel-hpos", horizontal);
            String vertical = "";
            switch (element.getStretchMode()) {
                case 0:
                    vertical = "margin";
                    break;
                case 1:
                    vertical = "page";
                    break;
                case 2:
                    vertical = "paragraph";
                    break;
                case 3:
                    vertical = "line";
                    break;
                case 4:
                    vertical = "topmargin";
                    break;
                case 5:
                    vertical = "bottommargin";
                    break;
                case 6:
                    vertical = "insidemargin";
                    break;
                case 7:
                    vertical = "outsidemargin";
                    break;
                default:
                    break;
            }

            style.setStringProperty("-aw-rel-vpos", vertical);
            style.setUnitProperty("-aw-top-pos", element.getY(), 4);
            style.setUnitProperty("-aw-left-pos", element.getX(), 4);
        }

        // writeImage passes true here when an anchor span exists, because the span already carries
        // the z-index.
        if (element.getWrapType() == 3 && !skipZIndex) {
            style.setPercentProperty("z-index", this.zIndexCalculator.getZOrder(element));
        }

        if (style.getCount() > 0) {
            this.writer.applyStyle(style);
        }
    }

    /**
     * Writes one element, bracketed by the revision tracker. The anchor span, if any, is opened
     * first and closed last, so the img or markup, its map and any trailing br all sit inside it.
     */
    public final void writeImage(DrawingElement element, boolean insideLink, String src, Rect2 bounds, CloneableDictionary linkGraphic, boolean asMarkup) {
        SourceRecord record = null;
        boolean hasAnchorSpan = false;
        // An anchor span is needed only when a node is open and the element has wrap type 3. The
        // record is matched by identity against the document writer's bookmarks.
        if (this.getTagWriter().currentNode != null && element.getWrapType() == 3) {
            for (SourceRecord candidate : ((HtmlDocumentWriter) this.context).bookmarks) {
                if (candidate.source == element) {
                    record = candidate;
                    break;
                }
            }

            if (record != null) {
                // absolutely positioned images are anchored in a zero-height span inside the current block
                StyledElement2 current = this.getTagWriter().currentNode;
                Object previous = this.spanByElement.get(current);
                // A stored value that is not a StyledElement2 counts as no previous span.
                StyledElement2 previousSpan = previous instanceof StyledElement2 ? (StyledElement2) previous : null;
                // index is the number of siblings after the previous span, or 0 when there is
                // none. For example, a previous span followed by two nodes gives index 2.
                int index = 0;
                if (previousSpan != null) {
                    for (DocTreeNode sibling = previousSpan.next; sibling != null; sibling = sibling.next) {
                        index++;
                    }
                }

                StyledElement2 span = new StyledElement2("span", 0);
                this.getTagWriter().insertNode(index, span);
                // The builder's current node after the insert is stored for the block, so the next
                // image in the same block finds it.
                this.spanByElement.put(current, this.getTagWriter().currentNode);
                CssBuilder spanStyle = new CssBuilder();
                // Save format 52 positions the span relative; every other format positions it
                // absolute.
                spanStyle.setStringProperty("position", this.options.saveFormat == 52 ? "relative" : "absolute");
                spanStyle.setStringProperty("display", "block");
                spanStyle.setStringProperty("text-align", element.getPage() != null && element.getPage().getLineState().isHidden() ? "right" : "left");
                spanStyle.setUnitProperty("height", 0.0D, 4);
                spanStyle.setPercentProperty("z-index", this.zIndexCalculator.getZOrder(element));
                StyledElement2 block = this.getTagWriter().currentNode;
                // Descends through content from the current node to the first p or h1 to h6
                // element. That element's length-valued margin-top, if any, is copied negated onto
                // the span; for example, 12 in some unit becomes -12 in the same unit.
                while (block != null) {
                    if (!"p".equals(block.tagName) && !"h1".equals(block.tagName) && !"h2".equals(block.tagName) && !"h3".equals(block.tagName)
                            && !"h4".equals(block.tagName) && !"h5".equals(block.tagName) && !"h6".equals(block.tagName)) {
                        block = block.content;
                        continue;
                    }

                    // compensate the top margin of the enclosing paragraph or heading
                    StyleRule marginRule = block.getStyle().entries.find("margin-top");
                    if (marginRule != null) {
                        marginRule.rule.size();
                        CssValue value = marginRule.rule.first();
                        if (value.kind == 4) {
                            LengthValue length = (LengthValue) value;
                            spanStyle.setUnitProperty("margin-top", -length.amount, length.unit);
                        }
                    }
                    break;
                }

                this.writer.applyStyle(spanStyle);
                hasAnchorSpan = true;
            }
        }

        // Deleted and inserted markers are written before the element, and writeRevisions closes
        // the bracket after it.
        this.elementTracker.writeDeletedInserted(element.overrides);
        if (!asMarkup) {
            boolean hasImageMap = false;
            // A map is needed if any descendant form field of node type 22 has level 88. Failing
            // that, any descendant shape of node type 18 with a non-empty name also creates one.
            NodeIterator fields = new NodeIterator(new NodeCollection2(element, 22, true));
            while (fields.hasNext()) {
                if (((FormFieldNode) fields.next()).level == 88) {
                    hasImageMap = true;
                    break;
                }
            }

            if (!hasImageMap) {
                NodeIterator shapes = new NodeIterator(new NodeCollection2(element, 18, true));
                while (shapes.hasNext()) {
                    if (StringUtil.isNotEmpty(((DrawingElement) shapes.next()).getName())) {
                        hasImageMap = true;
                        break;
                    }
                }
            }

            this.getTagWriter().openNode("img", 1);
            // In strict mode, src and area hrefs are passed through normalizeUrl; otherwise they
            // are written as given.
            String source = this.options.isStrictMode() ? StyleFormatter.normalizeUrl(src) : src;
            this.getTagWriter().addAttribute("src", source);
            this.getTagWriter().addNumericAttribute("width", DateParseHelper.pixelsFromPointsCeil(bounds.width, 96.0D));
            this.getTagWriter().addNumericAttribute("height", DateParseHelper.pixelsFromPointsCeil(bounds.height, 96.0D));
            this.getTagWriter().addAttribute("alt", element.getDescription());
            // The unnumbered name is only a default; no usemap or map element is written unless
            // hasImageMap holds.
            String mapName = "awmap";
            if (hasImageMap) {
                ++this.mapCount;
                // Example: with mapCount at 2 before this image, the map becomes awmap3 and the
                // img gets usemap #awmap3.
                mapName = Helpers.newStringBuilder("awmap").append(Integer.toString(this.mapCount)).toString();
                this.getTagWriter().addAttribute("usemap", "#" + mapName);
            }

            // The style is written while the img node is still open, so it lands on the img tag.
            this.writeNodeStyle(element, insideLink, bounds, record, hasAnchorSpan, hasImageMap);
            // An absolutely positioned image in a table cell registers that cell. The cell needs a
            // section with non-zero width and a non-zero property 3060.
            if (element.getWrapType() == 3 && element.getPage() != null && element.getPage().getParentNode() instanceof CellRef) {
                CellRef handler = (CellRef) element.getPage().getParentNode();
                if (handler.getSection() != null && !MathUtil.isZero(handler.getSection().getCache().getWidthPoints()) && ((Integer) handler.getSectionCache().getProperty(3060)).intValue() != 0) {
                    // register the enclosing table cell once
                    TableCellFinder finder = new TableCellFinder(this.getTagWriter().currentNode);
                    HtmlDocumentWriter document = (HtmlDocumentWriter) this.context;
                    boolean registered = false;
                    Iterator iterator = document.pendingEntries.iterator();
                    while (iterator.hasNext()) {
                        BaseMarker marker = (BaseMarker) iterator.next();
                        TableCellFinder other = marker instanceof TableCellFinder ? (TableCellFinder) marker : null;
                        // A finder with the same cell ancestor already pending means the cell is
                        // registered; this keeps each cell in pendingEntries at most once.
                        if (other != null && finder.findCellAncestor() == other.findCellAncestor()) {
                            registered = true;
                            break;
                        }
                    }

                    if (!registered) {
                        document.pendingEntries.addLast(finder);
                    }
                }
            }

            DocumentBuilder2 imageBuilder = this.getTagWriter();
            // Each closeNode is preceded by a check that the builder is still on the expected tag.
            MessageFormatter.assertEqual(imageBuilder.currentNode.tagName, "img");
            imageBuilder.closeNode();
            if (hasImageMap) {
                this.getTagWriter().openNode("map", 0);
                this.getTagWriter().addAttribute("name", mapName);
                // The tracker walks linkGraphic and groups link regions into levels.
                OverlapTracker tracker = new OverlapTracker(linkGraphic);
                linkGraphic.accept(tracker);
                ArrayList regions = new ArrayList<>();
                int level = tracker.levels.count;
                // Levels are read from last to first and entries within each from last to first,
                // reversing the collected order. HTML picks the first area containing the pointer,
                // so the last-collected region wins where areas overlap.
                while (--level >= 0) {
                    ArrayList entries = (ArrayList) tracker.levels.get(level);
                    int entry = entries.size();
                    while (--entry >= 0) {
                        regions.add(entries.get(entry));
                        regions.size();
                    }
                }

                for (NamedSeries region : (ArrayList<NamedSeries>) regions) {
                    // Each rectangle of a region becomes its own rect area linking to the region's
                    // name.
                    for (Rect2 rect : (ArrayList<Rect2>) region.values) {
                        this.getTagWriter().openNode("area", 1);
                        this.getTagWriter().addAttribute("shape", "rect");
                        String href = this.options.isStrictMode() ? StyleFormatter.normalizeUrl(region.name) : region.name;
                        this.getTagWriter().addAttribute("href", href);
                        if (this.options.isStrictMode()) {
                            this.getTagWriter().addAttribute("alt", "");
                        }

                        DocumentBuilder2 areaBuilder = this.getTagWriter();
                        // coords are left, top, right and bottom in pixels, each converted at 96
                        // with pixelsFromPointsCeil.
                        Object[] coords = new Object[4];
                        coords[0] = Integer.toString(DateParseHelper.pixelsFromPointsCeil(rect.x, 96.0D));
                        coords[1] = Integer.toString(DateParseHelper.pixelsFromPointsCeil(rect.y, 96.0D));
                        coords[2] = Integer.toString(DateParseHelper.pixelsFromPointsCeil(rect.x + rect.width, 96.0D));
                        coords[3] = Integer.toString(DateParseHelper.pixelsFromPointsCeil(rect.y + rect.height, 96.0D));
                        areaBuilder.addAttribute("coords", MessageFormatter.format("{0},{1},{2},{3}", coords));
                        DocumentBuilder2 closingBuilder = this.getTagWriter();
                        MessageFormatter.assertEqual(closingBuilder.currentNode.tagName, "area");
                        closingBuilder.closeNode();
                    }
                }

                DocumentBuilder2 mapBuilder = this.getTagWriter();
                MessageFormatter.assertEqual(mapBuilder.currentNode.tagName, "map");
                mapBuilder.closeNode();
            }

            // A map inside a link is still written, but strict mode also logs a warning.
            if (insideLink && hasImageMap && this.options.isStrictMode()) {
                this.diagnostics.addWarning(268435456, "The element img with the attribute usemap appears as a descendant of the a element that doesn't conform to HTML5 standard.");
            }
        } else {
            // In markup mode the shape is rendered into an in-memory buffer, decoded as UTF-8 and
            // inserted as text. The finally block closes the buffer even when rendering throws.
            ByteBuffer2 buffer = new ByteBuffer2(0);
            String markup;
            try {
                CloneableDictionary graphic = DmlShapeRenderer.render(new ShapeTransform2(element));
                ExtendedState state = new ExtendedState(this.resources);
                // These flags make the output self-contained inline markup: no cache, embedded
                // data and no declaration.
                state.useCache = false;
                state.embedData = true;
                state.writeDeclaration = false;
                state.inline = true;
                SaveTask visitor = new SaveTask(buffer, state);
                // The packed size holds the width as float bits in its low 32 bits and the height
                // in a form read by unpackHeight.
                PackedSize size = new PackedSize(Float.intBitsToFloat((int) element.getPackedSize()), Strings.unpackHeight(element.getPackedSize()));
                CloneableDictionary layer = new CloneableDictionary();
                visitor.output.begin();
                visitor.beginPage(size);
                visitor.beginCanvas(layer);
                graphic.accept(visitor);
                visitor.endCanvas(layer);
                visitor.endPage(size);
                visitor.output.end();
                buffer.flush();
                byte[] bytes = Strings.toByteArray(buffer);
                markup = CodePageEncoding.getUtf8Encoding().decodeToString(bytes);
            } finally {
                buffer.close();
            }

            // If an anchor span exists, it doubles as the markup container; otherwise a separate
            // span is opened and closed around the markup.
            if (!hasAnchorSpan) {
                this.getTagWriter().openNode("span", 0);
            }

            // Markup is styled without link or map border rules, and z-index is always skipped for
            // it.
            this.writeNodeStyle(element, false, bounds, record, true, false);
            this.getTagWriter().addText(markup);
            if (!hasAnchorSpan) {
                DocumentBuilder2 spanBuilder = this.getTagWriter();
                MessageFormatter.assertEqual(spanBuilder.currentNode.tagName, "span");
                spanBuilder.closeNode();
            }
        }

        this.elementTracker.writeRevisions(element.overrides);
        // A node type 18 shape with wrap type 1 is followed by a br element.
        if (element.getNodeType() == 18 && element.getWrapType() == 1) {
            this.getTagWriter().openNode("br", 1);
            DocumentBuilder2 breakBuilder = this.getTagWriter();
            MessageFormatter.assertEqual(breakBuilder.currentNode.tagName, "br");
            breakBuilder.closeNode();
        }

        if (hasAnchorSpan) {
            DocumentBuilder2 spanBuilder = this.getTagWriter();
            MessageFormatter.assertEqual(spanBuilder.currentNode.tagName, "span");
            spanBuilder.closeNode();
        }
    }

    /**
     * Assumes the context is an HtmlDocumentWriter; any other Tagged context fails the cast.
     */
    public final DocumentBuilder2 getTagWriter() {
        return ((HtmlDocumentWriter) this.context).htmlWriter;
    }

    public HtmlImageWriter(Tagged context, ElementStyler writer, RevisionWriter elementTracker, SaveOptions3 options, WriteContext zIndexCalculator, FontResolver resources, ErrorLog diagnostics) {
        this.context = context;
        this.writer = writer;
        this.elementTracker = elementTracker;
        this.options = options;
        this.zIndexCalculator = zIndexCalculator;
        this.resources = resources;
        this.diagnostics = diagnostics;
        this.spanByElement = new HashMap<>();
    }
}
