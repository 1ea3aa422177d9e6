/*
 * Turns drawing elements into absolutely positioned HTML. Text becomes spans, images become img
 * elements, form fields become input and select elements, and single horizontal or vertical lines
 * and axis-aligned rectangles become CSS-styled divs. All other paths are buffered in pendingBox
 * and rendered together as one SVG graphic when flushPending runs. Several writers call
 * flushPending before their own markup so that buffered shapes keep their drawing order.
 * writeFontRef opens a scope div and pushes the scope on stack2, writeResource closes the div and
 * pops it, and isRtl and transformPoint read whichever scope is on top.
 */
package app.core;

import shared.base.internal.support.CommonHelpers;

public final class HtmlRenderer extends HtmlWriter
{
    /**
     * Same object as the context handed to super, kept with its concrete type for page class
     * names, options, the resource cache, font classes and id generation.
     */
    public HtmlDocumentWriter context2;
    /**
     * Created lazily; read it through getMetrics so it is never null.
     */
    public BoundsCalculator metrics;
    /**
     * Font families for which writeGlyphs writes an explicit line-height equal to the font size.
     */
    public static String[] fontNames;
    /**
     * Null while nothing is buffered. writeTree adds deep copies of unhandled shapes, and
     * flushPending renders them and resets the field to null.
     */
    public CloneableDictionary pendingBox;
    /**
     * Scopes pushed by writeFontRef and popped by writeResource; the top entry drives RTL
     * direction and coordinate transformation.
     */
    public ReverseStack stack2;
    
    public HtmlRenderer(final HtmlDocumentWriter context) {
        super(context);
        this.stack2 = new ReverseStack();
        this.context2 = context;
    }
    
    public final BoundsCalculator getMetrics() {
        if (this.metrics == null) {
            this.metrics = new BoundsCalculator();
        }
        return this.metrics;
    }
    
    @Override
    public final void beginDocument() {
    }
    
    @Override
    public final void endDocument() {
        this.flushPending();
        this.xmlWriter.endElement(true);
        this.xmlWriter.output.flush();
    }
    
    /**
     * Emits a div at the transformed box and writes the image bytes into it. When ignoreTransform
     * is true, buffered paths are flushed first so they come before this graphic. flushPending
     * passes false because its buffer is already cleared by then.
     */
    public final void emitGraphic(OutputSink image, final long position, final long extent, final boolean ignoreTransform) {
        if (ignoreTransform) {
            this.flushPending();
        }
        final Rect2 page = this.transformPoint(position, extent);
        this.xmlWriter.startElement("div");
        this.xmlWriter.writeOptionalAttribute("class", this.context2.pageDivClass());
        final CssStyle s = new CssStyle();
        s.setPosition(page.getLocation());
        if (!this.context2.options2.embedSvg) {
            final long size = page.getSize();
            // The packed size holds the width as float bits in its low 32 bits and the height in
            // the part read by unpackHeight. Both are converted from points to whole pixels.
            s.addInt("width", MathUtil.toInt(DateParseHelper.pointsToPixels(Float.intBitsToFloat((int)size))), "px");
            s.addInt("height", MathUtil.toInt(DateParseHelper.pointsToPixels(CommonHelpers.unpackHeight(size))), "px");
        }
        // Inside an RTL scope the graphic div is forced back to left-to-right.
        if (this.isRtl()) {
            s.add("direction", "ltr");
        }
        this.writeStyle(s);
        final MarkupWriter xmlWriter = this.xmlWriter;
        final HtmlDocumentWriter context2 = this.context2;
        if (!context2.options2.embedSvg) {
            // The SVG is stored once as a separate resource and referenced through an <object> element.
            final byte[] svg = CommonHelpers.readAllBytes(image);
            // The cache maps a key computed from the SVG bytes to the saved resource name, so a
            // repeat with the same key reuses the earlier file and does not save it again.
            final HashedValueStore l = context2.fontCache;
            String resName = (String)l.values.get(l.computeKey(svg, null));
            if (resName == null) {
                resName = context2.saveResource(MessageFormatter.format("svg{0}.svg", context2.nextId()), svg, false);
                final HashedValueStore fontCache2 = context2.fontCache;
                fontCache2.values.put(fontCache2.computeKey(svg, null), resName);
            }
            // The object markup is built in a memory buffer, rewound to position 0 so it is read
            // from the start, and then replaces image as the content to embed.
            final ByteBuffer2 html = new ByteBuffer2(0);
            final MarkupWriter w = new MarkupWriter(html, false);
            w.startElement("object");
            w.writeOptionalAttribute("type", "image/svg+xml");
            w.writeOptionalAttribute("data", resName);
            w.endElement(true);
            w.output.flush();
            html.setPosition(0L);
            image = html;
        }
        // Writes either the raw SVG stream (embedded mode) or the object markup as a UTF-8 chunk.
        xmlWriter.writeObject(new FlushChunk(image, CodePageEncoding.getUtf8Encoding(), (byte)0));
        this.xmlWriter.endElement(false);
    }
    
    public final void writeStyle(final CssStyle s) {
        final String style = s.toString();
        // An empty style string produces no style attribute at all.
        if (StringUtil.isNotEmpty(style)) {
            this.xmlWriter.writeOptionalAttribute("style", style);
        }
    }
    
    @Override
    public final void writeClip(final TimedEdge cell) {
        this.xmlWriter.startElement("input");
        final CssStyle s = new CssStyle();
        s.add("position", "absolute");
        // The checkbox is placed at cell.delay, and the checked attribute is written only when the
        // cell is flagged.
        s.setPosition(cell.delay);
        this.writeStyle(s);
        this.xmlWriter.writeOptionalAttribute("type", "checkbox");
        this.xmlWriter.writeOptionalAttribute("name", cell.label);
        if (cell.flagged) {
            this.xmlWriter.writeOptionalAttribute("checked", "checked");
        }
        this.xmlWriter.endElement(false);
    }
    
    @Override
    public final void writeResource(final CloneableDictionary scope) {
        // Empty scopes return here, just as writeFontRef skips them without pushing, so pushes and
        // pops on stack2 stay paired.
        if (scope.size() == 0) {
            return;
        }
        // Buffered paths are flushed before the scope div closes so that they render inside it.
        // The div then closes, the link opened by writeFontRef is ended, and the scope is popped
        // last.
        this.flushPending();
        this.xmlWriter.endElement(true);
        this.endLink(scope.entry);
        this.stack2.pop();
    }
    
    @Override
    public final void writeTransform(final PdfName name) {
        this.flushPending();
        // Writes an empty named anchor positioned at name.id.
        this.xmlWriter.startElement("a");
        this.xmlWriter.writeOptionalAttribute("name", name.encodedName);
        final CssStyle s = new CssStyle();
        s.setPosition(name.id);
        this.writeStyle(s);
        this.xmlWriter.endElement(true);
    }
    
    @Override
    public final void writeCanvas(final GroupNode e) {
        this.xmlWriter.startElement("select");
        final CssStyle s = new CssStyle();
        s.add("position", "absolute");
        // Direction is written only when it differs from the enclosing scope's direction.
        if (e.visible2 != this.isRtl()) {
            s.add("direction", e.visible2 ? "rtl" : "ltr");
        }
        s.setPosition(e.timestamp);
        this.writeStyle(s);
        this.xmlWriter.writeOptionalAttribute("name", e.label);
        for (int index = 0; index < e.children.size(); ++index) {
            this.xmlWriter.startElement("option");
            // The option whose index equals depth is preselected; a depth outside the child range
            // selects none.
            if (index == e.depth) {
                this.xmlWriter.writeOptionalAttribute("selected", "selected");
            }
            this.xmlWriter.writeText((String)e.children.get(index));
            this.xmlWriter.endElement(true);
        }
        this.xmlWriter.endElement(true);
    }
    
    // Plain lines and axis-aligned rectangles are written as CSS boxes, everything else is collected for SVG output.
    @Override
    public final void writeTree(final ContainerNode2 entry) {
        // Tests run on a deep copy with its transform already applied, so entry itself is left
        // unchanged.
        final ContainerNode2 copy = entry.copyDeep();
        final AffineTransform hatch = copy.payload;
        if (hatch != null && !hatch.isIdentity()) {
            copy.applyAll(hatch);
        }
        final Brush attr = copy.attributes;
        // fill requires no nextSibling and an attributes brush that is null or of type 0. stroke
        // additionally requires no dash pattern and a stroke brush that is null or of type 0.
        final boolean fill = copy.nextSibling == null && (attr == null || attr.type == 0);
        boolean stroke = false;
        if (fill) {
            final StrokeStyle2 draw = copy.properties;
            stroke = draw == null || ((draw.dashPattern.length <= 0) && (draw.brush == null || draw.brush.type == 0));
        }
        boolean behindElements = false;
        PathShape pathBuilder = null;
        if (stroke) {
            // The CSS path is only taken for exactly one PathBuilder holding exactly one segment
            // that is a PathShape.
            if (copy.size() != 0 && copy.size() <= 1) {
                final PathBuilder drawable = (PathBuilder)copy.get(0);
                if (drawable.size() != 0 && drawable.size() <= 1) {
                    final Object segment = drawable.get(0);
                    pathBuilder = segment instanceof PathShape ? (PathShape)segment : null;
                }
            }
            if (pathBuilder != null) {
                final LongList2 pts = pathBuilder.points;
                // Two points form a horizontal or vertical line when their x or y values are
                // equal; for example (0,5) to (10,5) passes on y.
                if (pts.size == 2) {
                    final long first = pathBuilder.points.get(0);
                    final long second = pathBuilder.points.get(1);
                    final boolean sameX = MathUtil.isEqualDouble(Float.intBitsToFloat((int)first), Float.intBitsToFloat((int)second));
                    final boolean sameY = MathUtil.isEqualDouble(DateParseHelper.highFloat(first), DateParseHelper.highFloat(second));
                    final boolean flatArch = sameX || sameY;
                    behindElements = flatArch;
                }
                else if (pts.size == 4) {
                    final PathBuilder geometry = (PathBuilder)pathBuilder.owner;
                    final long p1 = pathBuilder.points.get(0);
                    final long p2 = pathBuilder.points.get(1);
                    final long p3 = pathBuilder.points.get(2);
                    final long p4 = pathBuilder.points.get(3);
                    final boolean rect = geometry.closed && (MathUtil.isEqualDouble(Float.intBitsToFloat((int)p1), Float.intBitsToFloat((int)p2)) || MathUtil.isEqualDouble(DateParseHelper.highFloat(p1), DateParseHelper.highFloat(p2))) && (MathUtil.isEqualDouble(Float.intBitsToFloat((int)p2), Float.intBitsToFloat((int)p3)) || MathUtil.isEqualDouble(DateParseHelper.highFloat(p2), DateParseHelper.highFloat(p3))) && (MathUtil.isEqualDouble(Float.intBitsToFloat((int)p3), Float.intBitsToFloat((int)p4)) || MathUtil.isEqualDouble(DateParseHelper.highFloat(p3), DateParseHelper.highFloat(p4))) && (MathUtil.isEqualDouble(Float.intBitsToFloat((int)p4), Float.intBitsToFloat((int)p1)) || MathUtil.isEqualDouble(DateParseHelper.highFloat(p4), DateParseHelper.highFloat(p1)));
                    behindElements = rect;
                }
            }
        }
        if (behindElements) {
            this.flushPending();
            Rect2 bounds = DateParseHelper.boundingBox(pathBuilder.points, null);
            // The box is moved by half of properties.opacity, the same value written as the border
            // width, so the CSS border sits centred on the path. For a rectangle 100 wide with
            // value 2, left moves by -1 and width becomes 98, and the two 2pt borders then span
            // from left-1 to left+101. A horizontal line only moves its top up by half, and a
            // vertical line only moves its left.
            if (copy.properties != null) {
                if (MathUtil.isZero(bounds.height)) {
                    bounds = new Rect2(bounds.left, bounds.top - copy.properties.opacity / 2.0f, bounds.width, bounds.height);
                }
                else if (MathUtil.isZero(bounds.width)) {
                    bounds = new Rect2(bounds.left - copy.properties.opacity / 2.0f, bounds.top, bounds.width, bounds.height);
                }
                else {
                    bounds = new Rect2(bounds.left - copy.properties.opacity / 2.0f, bounds.top - copy.properties.opacity / 2.0f, bounds.width - copy.properties.opacity, bounds.height - copy.properties.opacity);
                }
            }
            this.xmlWriter.startElement("div");
            this.xmlWriter.writeOptionalAttribute("class", this.context2.pageDivClass());
            final CssStyle s = new CssStyle();
            s.setPosition(bounds.getLocation());
            s.setSize(bounds.getSize());
            final Brush attrib = copy.attributes;
            // A background colour is written only when the fill brush is a ValueObject.
            final ValueObject styleColor = attrib instanceof ValueObject ? (ValueObject)attrib : null;
            if (styleColor != null) {
                s.add("background-color", CommonHelpers.toHexColor(styleColor.value));
            }
            final StrokeStyle2 properties = copy.properties;
            if (properties != null && properties.brush != null) {
                final ValueObject style = (ValueObject)properties.brush;
                // A zero-height box draws only a top border and a zero-width box only a left
                // border; any other box is bordered on all sides.
                String property = MathUtil.isZero(bounds.height) ? "border-top" : "border";
                property = (MathUtil.isZero(bounds.width) ? "border-left" : property);
                s.add(property, MessageFormatter.format("solid {0} {1}", CssStyle.formatUnit(copy.properties.opacity, "pt"), CommonHelpers.toHexColor(style.value)));
            }
            this.writeStyle(s);
            this.xmlWriter.endElement(true);
            behindElements = true;
        }
        if (!behindElements) {
            // Anything not drawn as a box is buffered for the next flushPending. The buffered copy
            // is taken from entry, so it keeps its own payload transform and not the one applied
            // above.
            if (this.pendingBox == null) {
                this.pendingBox = new CloneableDictionary();
            }
            this.pendingBox.add(entry.copyDeep());
        }
    }
    
    @Override
    public final void writeText(final PackedSize block) {
        this.xmlWriter.startElement("div");
        // Opens a page div sized from block and leaves it open for the elements written after it.
        this.xmlWriter.writeOptionalAttribute("class", MessageFormatter.format("{0} {1}", this.context2.pageDivClass(), MessageFormatter.format("{0}page", this.context2.options2.alignment)));
        final CssStyle s = new CssStyle();
        s.setSize(block.packedDimensions);
        this.writeStyle(s);
    }
    
    // Renders the collected paths into an SVG image and emits it.
    public final void flushPending() {
        if (this.pendingBox == null) {
            return;
        }
        // All buffered shapes are measured together, and the graphic is at least 11 units on each
        // side. A width of 3, for example, becomes 11.
        final Rect2 rect = this.getMetrics().computeBounds(this.pendingBox);
        final PackedSize v = new PackedSize(Math.max(11.0f, rect.width), Math.max(11.0f, rect.height));
        // Translating by the negative top-left moves the shapes to the SVG origin, and emitGraphic
        // places the resulting div back at rect's location.
        this.pendingBox.parent = new AffineTransform();
        this.pendingBox.parent.translate(-rect.left, -rect.top);
        v.layout(this.pendingBox);
        final ByteBuffer2 output = new ByteBuffer2(0);
        final SaveTask subWriter = this.context2.createSubWriter(output);
        subWriter.output.begin();
        v.accept(subWriter);
        subWriter.output.end();
        // The buffer is cleared before emitGraphic, so any flush reached from there finds nothing
        // to do.
        this.pendingBox = null;
        // The id counter is carried back from the sub-writer so later ids continue after the ones
        // it used.
        this.context.idCounter = subWriter.exporter.idCounter;
        output.setPosition(0L);
        this.emitGraphic(output, rect.getLocation(), v.packedDimensions, false);
    }
    
    @Override
    public final void writePath(final LayerNode img) {
        // Places an img at the transformed bounds, with its src produced by wrapOutput from the
        // image data and transform.
        this.flushPending();
        final Rect2 bounds = this.transformPoint(img.position, img.size);
        this.xmlWriter.startElement("img");
        this.xmlWriter.writeOptionalAttribute("class", MessageFormatter.format("{0}img", this.context2.options2.alignment));
        final CssStyle s = new CssStyle();
        s.setPosition(bounds.getLocation());
        s.setSize(bounds.getSize());
        this.writeStyle(s);
        this.xmlWriter.writeOptionalAttribute("src", this.context.wrapOutput(img.data, img.transform));
        this.xmlWriter.endElement(false);
    }
    
    @Override
    public final void writeGlyphs(final ImageElement eg) {
        // Empty text returns without flushing buffered paths.
        if (!StringUtil.isNotEmpty(eg.text)) {
            return;
        }
        this.flushPending();
        // A non-identity transform wraps the span in its own div, which is closed again after the
        // link ends.
        final boolean transformed = eg.transform != null && !eg.transform.isIdentity();
        if (transformed) {
            this.xmlWriter.startElement("div");
            this.xmlWriter.writeOptionalAttribute("class", this.context2.pageDivClass());
            final CssStyle transformStyle = new CssStyle();
            transformStyle.setTransform(eg.transform);
            this.writeStyle(transformStyle);
        }
        this.startLink(eg.link, false);
        this.xmlWriter.startElement("span");
        final String spanClass = MessageFormatter.format("{0}span", this.context2.options2.alignment);
        final HtmlDocumentWriter context = this.context2;
        // Each distinct family and flags key gets one class name, built from the alignment and a
        // fresh id the first time it is seen and reused after that.
        final Triple key = HtmlDocumentWriter.makeFontFace(eg.font.font.family, eg.font.flags);
        String fontClass = (String)context.fontFamilies.get(key);
        if (fontClass == null) {
            fontClass = MessageFormatter.format("{0}text{1}", context.options2.alignment, context.nextId());
            context.fontFamilies.put(key, fontClass);
        }
        this.xmlWriter.writeOptionalAttribute("class", MessageFormatter.format("{0} {1}", spanClass, fontClass));
        final CssStyle s = new CssStyle();
        final float fontSize = eg.font.size;
        // The default 12pt size and black colour are omitted from the style.
        if (!MathUtil.isEqualDouble(fontSize, 12.0)) {
            s.addFloat("font-size", fontSize, "pt");
        }
        // Text with a transparent fill but a visible outline is coloured with the outline colour.
        final DrColor textColor = (eg.color.isTransparent() && !eg.outlineColor.isTransparent()) ? eg.outlineColor : eg.color;
        final String baseColor = CommonHelpers.toHexColor(textColor);
        if (!MessageFormatter.areEqual(baseColor, "#000000")) {
            s.add("color", baseColor);
        }
        if (!MathUtil.isZero(eg.spacing)) {
            s.addFloat("letter-spacing", eg.spacing, "pt");
        }
        s.setPosition(eg.getTopLeft());
        final String face = eg.font.font.family;
        if (ArrayUtils.containsString(HtmlRenderer.fontNames, face)) {
            s.addFloat("line-height", eg.font.size, "pt");
        }
        // Direction is written only when it differs from the enclosing scope; RTL text is reversed
        // before it is written.
        if (eg.rightToLeft != this.isRtl()) {
            s.add("direction", eg.rightToLeft ? "rtl" : "ltr");
        }
        String content = eg.rightToLeft ? CommonHelpers.reverse(eg.text) : eg.text;
        String m = null;
        // Symbol mapping is attempted only for single-character text in the Symbol or Wingdings
        // family.
        if (StringUtil.isNotEmpty(content) && content.length() <= 1) {
            final String face2 = eg.font.font.family;
            FontCharTable map = null;
            if ("Symbol".equals(face2)) {
                map = FontCharTable.SYMBOL;
            }
            else if ("Wingdings".equals(face2)) {
                map = FontCharTable.WINGDINGS;
            }
            // Maps symbol font characters to their Unicode equivalents; gives up on the first unmapped one.
            if (map != null && StringUtil.isNotEmpty(content)) {
                final StringBuilder sb = new StringBuilder(content.length());
                int i;
                for (i = 0; i < content.length(); ++i) {
                    int codePoint = content.charAt(i);
                    int cp = 0;
                    // A character at or above firstChar reads codes[c - firstChar]. A character
                    // below that, past the table or mapped to 0 stops the loop, and then i is less
                    // than the length, so m stays null and the text is kept as it is.
                    if (codePoint >= map.firstChar) {
                        codePoint -= (char)map.firstChar;
                        if (codePoint < map.codes.length) {
                            cp = map.codes[codePoint];
                        }
                    }
                    if (cp == 0) {
                        break;
                    }
                    sb.append(CommonHelpers.codePointToString(cp));
                }
                if (i == content.length()) {
                    m = sb.toString();
                }
            }
        }
        if (m != null) {
            // Mapped glyphs are shown in a generic serif font.
            s.add("font-family", "serif");
            content = m;
        }
        if (CommonHelpers.isPresent(eg.clip)) {
            s.setClip(this.getMetrics().computeBounds(eg.clip));
        }
        this.writeStyle(s);
        this.xmlWriter.writeChunk(XmlUtils.escapeHtml(content), false);
        this.xmlWriter.endElement(false);
        this.endLink(eg.link);
        if (transformed) {
            this.xmlWriter.endElement(false);
        }
        // addEventHandlers is called only for text that was not remapped.
        if (m == null) {
            this.addEventHandlers(content, eg.font, eg.rightToLeft);
        }
    }
    
    public final boolean isRtl() {
        // An empty stack means left-to-right; otherwise the top scope's dirty flag decides.
        return this.stack2.size() > 0 && ((CloneableDictionary)this.stack2.peek()).dirty;
    }
    
    public final Rect2 transformPoint(final long position, final long extent) {
        final CloneableDictionary scope = this.stack2.size() > 0 ? (CloneableDictionary)this.stack2.peek() : null;
        final Rect2 bounds = new Rect2(position, extent);
        // For a single-image scope the parent transform is applied to these coordinates. For any
        // other scope, writeFontRef has already put that transform on the div as CSS, so the raw
        // bounds are returned.
        return isSingleImage(scope) ? DateParseHelper.applyTransform(bounds, scope.parent) : bounds;
    }
    
    /**
     * True only for a scope holding exactly one LayerNode, with a parent transform that has no
     * skew and an element type other than 2 or 3.
     */
    public static boolean isSingleImage(final CloneableDictionary scope) {
        if (scope == null) {
            return false;
        }
        if (scope.size() != 1) {
            return false;
        }
        final Object first = scope.get(0);
        final LayerNode gc = first instanceof LayerNode ? (LayerNode)first : null;
        if (gc == null) {
            return false;
        }
        final AffineTransform s = scope.parent;
        if (s == null) {
            return false;
        }
        final boolean xy = MathUtil.isZero(s.skewY) && MathUtil.isZero(s.skewX);
        return xy && gc.getType() != 2 && gc.getType() != 3;
    }
    
    @Override
    public final void writeFontRef(final CloneableDictionary scope) {
        if (scope.size() == 0) {
            return;
        }
        this.flushPending();
        this.startLink(scope.entry, false);
        this.xmlWriter.startElement("div");
        this.xmlWriter.writeOptionalAttribute("class", this.context2.pageDivClass());
        final CssStyle s = new CssStyle();
        // Single-image scopes are left out here because transformPoint applies their transform to
        // the coordinates instead.
        if (scope.parent != null && !isSingleImage(scope)) {
            s.setTransform(scope.parent);
        }
        if (CommonHelpers.isPresent(scope.getPageStyle())) {
            Rect2 bounds = this.getMetrics().computeBounds(scope.value);
            // The clip box gets 1 extra unit of height; a height of 20, for example, becomes 21.
            bounds = new Rect2(bounds.left, bounds.top, bounds.width, bounds.height + 1.0f);
            s.setClip(bounds);
        }
        // The push comes before z-index is computed, so the stack size includes this scope.
        this.stack2.push(scope);
        // The outermost scope always gets z-index 1. A nested scope gets its depth as z-index only
        // when it directly holds an ImageElement.
        if (this.stack2.size() != 1) {
            boolean stacked = false;
            for (int i = 0; i < scope.size(); ++i) {
                if (scope.get(i) instanceof ImageElement) {
                    stacked = true;
                    break;
                }
            }
            if (stacked) {
                s.addInt("z-index", this.stack2.size(), "");
            }
        }
        else {
            s.addInt("z-index", this.stack2.size(), "");
        }
        if (scope.dirty) {
            s.add("direction", "rtl");
        }
        this.writeStyle(s);
    }
    
    static {
        // Filled once when the class loads.
        HtmlRenderer.fontNames = new String[] { "Aldhabi", "Cambria Math", "DokChampa", "Gabriola", "Sitka Banner", "Sitka Display", "Sitka Heading", "Sitka Small", "Sitka Subheading", "Sitka Text" };
    }
}
