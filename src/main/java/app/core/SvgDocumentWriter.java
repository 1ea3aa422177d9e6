/*
 * Writes the defs section of an SVG document and hands out the ids that drawing code references.
 * formatFont, toPaintReference, clipIdFor and wrapOutput give fonts, brushes, clip paths and
 * images names. beginDocument then writes, inside a single defs element, a definition for each
 * item registered so far: embedded fonts, linear gradients, texture and hatch patterns, images and
 * clip paths. Items must therefore be registered before beginDocument runs to appear in defs. The
 * PatternWriter in defsWriter is created lazily by whichever of toPaintReference and beginDocument
 * runs first, and it holds the brush registries both of them use.
 */
package app.core;

import doc.util.Strings;

import java.util.Iterator;
import java.util.Map;

public final class SvgDocumentWriter
extends ResourceExporter {
    /**
     * Its lineWidth field is read as the font mode in beginDocument: 0 writes full SVG fonts, 2
     * writes glyphs only, and any other value writes no fonts.
     */
    public ExtendedState fontDocument;
    public PatternWriter defsWriter;
    /**
     * Ids follow the patterns "Font{0}" and "clip{0}" set up in the constructor.
     */
    public UniqueNameRegistry fontIds;
    public UniqueNameRegistry clipIds;
    public boolean flagged;
    /**
     * Maps each pair of image bytes and transform to a NamedBytes, so that repeated images share
     * one definition.
     */
    public HashedValueStore imageCache = new HashedValueStore();

    @Override
    public final ImageConverter createEncoder() {
        return new SixValueMatcher(this.options.encoderMode, this.resourceMap);
    }

    @Override
    public final String wrapOutput(byte[] data, AffineMatrix transform) {
        // The key combines the data with the transform, so the same bytes drawn with a different
        // transform get a separate entry and name.
        NamedBytes image = (NamedBytes) this.imageCache.values.get(this.imageCache.computeKey(data, transform));
        if (image == null) {
            byte[] cropped = this.getEncoder().encodeBytes(data, transform);
            // The name is "image" followed by nextId. The bytes stored are the encoder's output,
            // not the input data.
            image = new NamedBytes(MessageFormatter.format("image{0}", this.nextId()), cropped, this);
            this.imageCache.values.put(this.imageCache.computeKey(data, transform), image);
        }
        return image.name;
    }

    public SvgDocumentWriter(MarkupWriter writer, ExtendedState fontDocument) {
        super(writer, fontDocument, 8);
        this.fontDocument = fontDocument;
        this.fontIds = new UniqueNameRegistry(this, "Font{0}");
        this.clipIds = new UniqueNameRegistry(this, "clip{0}");
    }

    @Override
    public final String formatFont(Font font) {
        return this.fontIds.nameFor(font);
    }

    @Override
    public final void beginDocument() {
        this.writer.startElement("defs");
        int fontMode = this.fontDocument.lineWidth;
        // Fonts are written only in modes 0 and 2. The mode is read again for each provider below,
        // and only mode 0 produces font and font-face elements.
        if (fontMode == 0 || fontMode == 2) {
            SvgGlyphWriter svgGlyphWriter = new SvgGlyphWriter(this);
            for (GlyphWidthProvider provider : this.collectItems()) {
                int mode = this.fontDocument.lineWidth;
                if (mode != 0) {
                    if (mode == 2) {
                        // In mode 2, only the glyphs are written and no surrounding font element.
                        svgGlyphWriter.writeGlyphs(provider, true);
                    }
                    continue;
                }
                Font font = provider.context;
                String fontId = svgGlyphWriter.context.formatFont(font);
                svgGlyphWriter.writer.startElement("font");
                svgGlyphWriter.writer.writeOptionalAttribute("id", fontId);
                svgGlyphWriter.writer.writeOptionalAttribute("horiz-adv-x", Integer.toString(SvgGlyphWriter.toFontUnits(font.avgCharWidth, font)));
                svgGlyphWriter.writer.startElement("font-face");
                svgGlyphWriter.writer.writeOptionalAttribute("font-family", font.family);
                svgGlyphWriter.writer.writeOptionalAttribute("font-weight", Strings.toFontWeight(font.weightClass));
                svgGlyphWriter.writer.writeOptionalAttribute("font-style", Strings.toFontStyle(font.weightClass));
                // The em square is fixed at 20480 units, and each metric is converted into those
                // units by toFontUnits.
                svgGlyphWriter.writer.writeOptionalAttribute("units-per-em", "20480");
                svgGlyphWriter.writer.writeOptionalAttribute("cap-height", Integer.toString(SvgGlyphWriter.toFontUnits(font.capHeight, font)));
                // The x-height written is the sum of the two glyphMetrics values, while ascent and
                // descent use each value on its own.
                svgGlyphWriter.writer.writeOptionalAttribute("x-height", Integer.toString(SvgGlyphWriter.toFontUnits(font.glyphMetrics.first + font.glyphMetrics.second, font)));
                svgGlyphWriter.writer.writeOptionalAttribute("ascent", Integer.toString(SvgGlyphWriter.toFontUnits(font.glyphMetrics.first, font)));
                svgGlyphWriter.writer.writeOptionalAttribute("descent", Integer.toString(SvgGlyphWriter.toFontUnits(font.glyphMetrics.second, font)));
                svgGlyphWriter.writer.startElement("font-face-src");
                svgGlyphWriter.writer.startElement("font-face-name");
                svgGlyphWriter.writer.writeOptionalAttribute("name", font.style);
                // These three calls close font-face-name, font-face-src and font-face. The font
                // element itself is closed only after its glyphs are written.
                svgGlyphWriter.writer.endElement(false);
                svgGlyphWriter.writer.endElement(false);
                svgGlyphWriter.writer.endElement(false);
                svgGlyphWriter.writeGlyphs(provider, false);
                svgGlyphWriter.writer.endElement(false);
            }
        }
        if (this.defsWriter == null) {
            this.defsWriter = new PatternWriter(this, this.writer);
        }
        PatternWriter defs = this.defsWriter;
        Iterator gradientIterator = defs.gradientFills.iterator();
        while (gradientIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) gradientIterator.next();
            Brush value = (Brush) entry.getValue();
            String key = (String) entry.getKey();
            // Gradient registry entries are cast to RectangleShape. The gradient runs horizontally
            // across the rectangle, from x to its right edge, with y1 and y2 both equal to y, and
            // repeats beyond that range.
            RectangleShape gradient = (RectangleShape) value;
            defs.writer.startElement("linearGradient");
            defs.writer.writeOptionalAttribute("id", key);
            defs.writer.writeOptionalAttribute("gradientUnits", "userSpaceOnUse");
            defs.writer.writeOptionalAttribute("spreadMethod", "repeat");
            defs.writer.writeOptionalAttribute("x1", FormatUtils.formatFloatNineDecimals(gradient.rectangle.x));
            defs.writer.writeOptionalAttribute("y1", FormatUtils.formatFloatNineDecimals(gradient.rectangle.y));
            defs.writer.writeOptionalAttribute("x2", FormatUtils.formatFloatNineDecimals(gradient.rectangle.getRight()));
            defs.writer.writeOptionalAttribute("y2", FormatUtils.formatFloatNineDecimals(gradient.rectangle.y));
            if (gradient.getTransform() != null) {
                defs.writer.writeOptionalAttribute("gradientTransform", Strings.formatTransform(gradient.getTransform(), 9));
            }
            ParagraphFormat[] stops = gradient.points;
            // Without explicit stops, two stops are written: strokeColor at offset 0 and fillColor
            // at offset 1.
            if (stops == null) {
                defs.writeStop(gradient.strokeColor, 0.0f);
                defs.writeStop(gradient.fillColor, 1.0f);
            } else {
                for (ParagraphFormat stop : stops) {
                    defs.writeStop(stop.alignment, stop.indent);
                }
            }
            defs.writer.endElement(false);
        }
        Iterator textureIterator = defs.textureFills.iterator();
        while (textureIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) textureIterator.next();
            Brush value = (Brush) entry.getValue();
            String key = (String) entry.getKey();
            // Textures are written as patterns with no transform.
            defs.writePattern(TextureImages.toImage((ImageShape) value), null, key);
        }
        Iterator patternIterator = defs.patternFills.iterator();
        while (patternIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) patternIterator.next();
            Brush value = (Brush) entry.getValue();
            String key = (String) entry.getKey();
            ImageShape pattern;
            // Brushes of type 4 are hatch brushes and are converted into a pattern image first.
            // Every other entry is used directly as an ImageShape.
            if (value.type == 4) {
                pattern = Strings.toPatternBrush((HatchBrush) value);
            } else {
                pattern = (ImageShape) value;
            }
            RasterImage raster = new RasterImage(pattern);
            try {
                defs.writePattern(defs.context.getEncoder().readGlyphData(raster), pattern.getTransform(), key);
            } finally {
                // The raster is recycled even if encoding or writing throws.
                raster.recycle();
            }
        }
        if (this.imageCache.values.count > 0) {
            for (int i = 0; i < this.imageCache.values.count; ++i) {
                NamedBytes image = (NamedBytes) this.imageCache.valueAt(i);
                // Without embedData, the bytes are saved as a resource named after the image and
                // its format extension, and the href is whatever saveResource returns. With
                // embedData, the href is a base64 data URI carrying the format's MIME type.
                String href = !image.context.options.embedData ? image.context.saveResource(MessageFormatter.format("{0}.{1}", image.name, FormatRegistry.getExtension(image.hashValue)), image.data, false) : MessageFormatter.format("data:{0};base64,{1}", FormatRegistry.getMimeType(image.hashValue), Strings.toBase64(image.data));
                image.context.writer.startElement("image");
                image.context.writer.writeOptionalAttribute("id", image.name);
                image.context.writer.writeOptionalAttribute("xlink:href", href);
                image.context.writer.writeOptionalAttribute("width", FormatUtils.formatFloatNineDecimals(image.encodedForm.width));
                image.context.writer.writeOptionalAttribute("height", FormatUtils.formatFloatNineDecimals(image.encodedForm.height));
                image.context.writer.endElement(false);
            }
        }
        // Each clip path becomes a clipPath holding one path with the even-odd fill rule and, if
        // present, its own transform.
        if (this.clipIds.orderedMap.count > 0) {
            PathWriter2 pathWriter = new PathWriter2();
            Iterator clipIterator = this.clipIds.iterator();
            while (clipIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) clipIterator.next();
                String key = (String) entry.getKey();
                ContainerNode2 path = (ContainerNode2) entry.getValue();
                this.writer.startElement("clipPath");
                this.writer.writeOptionalAttribute("id", key);
                this.writer.startElement("path");
                this.writer.writeOptionalAttribute("d", pathWriter.toPathString(path));
                if (path.transform != null) {
                    this.writer.writeOptionalAttribute("transform", Strings.formatTransform(path.transform, 9));
                }
                this.writer.writeOptionalAttribute("clip-rule", "evenodd");
                this.writer.endElement(false);
                this.writer.endElement(false);
            }
        }
        // Closes the defs element opened at the start of the method.
        this.writer.endElement(false);
    }

    /**
     * Returns an SVG paint value. Null gives "none". Type 0 gives a hex color. Types 1, 2 or 4,
     * and 3 give url(#id) from the texture, pattern or gradient registry. Any other type gives
     * "none".
     */
    public final String toPaintReference(Brush brush) {
        if (this.defsWriter == null) {
            this.defsWriter = new PatternWriter(this, this.writer);
        }
        PatternWriter defs = this.defsWriter;
        if (brush == null) {
            return "none";
        }
        UniqueNameRegistry registry;
        switch (brush.type) {
            case 0:
                return shared.base.internal.support.CommonHelpers.toHexColor(((ValueObject) brush).value);
            case 1:
                registry = defs.textureFills;
                break;
            case 2:
            case 4:
                registry = defs.patternFills;
                break;
            case 3:
                registry = defs.gradientFills;
                break;
            default:
                return "none";
        }
        return MessageFormatter.format("url(#{0})", registry.nameFor(brush));
    }

    public final String clipIdFor(ContainerNode2 path) {
        // Returns null when Strings.hasContent rejects the path, so empty paths get no clip id.
        if (!Strings.hasContent(path)) {
            return null;
        }
        return this.clipIds.nameFor(path);
    }
}
