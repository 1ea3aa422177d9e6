/*
 * Turns a text run (an ImageElement) or a shape container into drawable trees that carry resolved
 * fill and outline brushes plus effect layers. Brushes come from applyTransform, which briefly
 * points the shared ShapeState at a bounding box; the outline comes from getClipBounds, which
 * briefly swaps the page's property 9. exportTextRun stacks effect layers from properties slots 5,
 * 6, 7 and 1, rendered through the environment's TextEffectRenderer, around glyph paths from
 * buildTextRuns and the run itself. The static adjust and normalize helpers copy effect settings,
 * mirror their alpha through flipVertical and rescale them for high quality.
 */
package app.render;

import app.core.AbstractPathData;
import app.core.AffineTransform;
import app.core.BoundsCalculator;
import app.core.Brush;
import app.core.CardinalSplinePath;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.Drawable;
import app.core.Font;
import app.core.GlyphRequest;
import app.core.GlyphWidthProvider;
import app.core.ImageElement;
import app.core.IndexedNode;
import app.core.IntHashMap2;
import app.core.LayerNode;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.PathBuilder2;
import app.core.PixelScaleHolder;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StringUtil;
import app.core.StrokeStyle2;
import app.core.ValueObject;
import doc.util.Strings;
import java.util.ArrayList;

public final class TextRunExporter {
    /**
     * Both offsets stay NaN until computeOffsets runs; it sets them as fractions of the font
     * height.
     */
    public double offsetX = Double.NaN;
    public double offsetY = Double.NaN;
    public ScaledFont font;
    public ChartStyle page;
    public ChartData state;
    /**
     * Effect settings read by slot: 1 as FillValue, 5 as ValueSeriesPoint, 6 as ShapeProperties4
     * and 7 as MatrixState.
     */
    public PathList2 properties;
    public ShapeState graphics;
    public ElementProperties options;
    /**
     * When true, exportGraphic and exportTextRun return their input unchanged.
     */
    public boolean disabled;
    public DocumentHost environment;

    /**
     * Returns a copy whose kind-0 effects (alpha) have their value mirrored, v becoming 1 - v, so
     * 0.25 becomes 0.75.
     */
    public static FillStyle flipVertical(FillStyle fillStyle) {
        // Works on a copy, so the caller's fill style is left untouched; only entries of type 0
        // are cast to AlphaEffect2.
        fillStyle = fillStyle.copy();
        for (BorderStyle shadePoint : (ArrayList<BorderStyle>) fillStyle.getEffectList()) {
            if (shadePoint.getType() == 0) {
                AlphaEffect2 alphaEffect = (AlphaEffect2) shadePoint;
                alphaEffect.value = 1.0D - alphaEffect.value;
            }
        }
        return fillStyle;
    }

    /**
     * Takes the container's bounds from BoundsCalculator, maps them through a transform pre-scaled
     * by 1 on both axes, and builds the brush for that box through applyTransform.
     */
    public final Brush computeMatrix(ContainerNode2 container, ChartData state) {
        AffineTransform transform = new AffineTransform();
        transform.preScale(1.0F, 1.0F, 1);
        return applyTransform(state, transform.mapBounds(new BoundsCalculator().computeBounds(container)));
    }

    /**
     * Null yields a new PassThroughFilter. Otherwise a copy is returned, and a type-5 copy gets
     * its model's alpha mirrored by flipVertical.
     */
    public static ChartData normalizeState(ChartData state) {
        if (state == null) {
            state = new PassThroughFilter();
        } else {
            state = state.copy();
            if (state.getType() == 5) {
                ModelNode fillState = (ModelNode) state;
                fillState.model = flipVertical(fillState.getModel());
            }
        }
        return state;
    }

    /**
     * Measures how far an exported run reaches past a plain one: a single black '.' run is
     * exported with no clip, and the bounds of both are compared. Left overhang and bottom
     * overhang are each divided by the font height; for example, 3 units of left overhang with
     * height 12 gives offsetX 0.25. An overhang of zero or less leaves the offset at 0.
     */
    public final void computeOffsets() {
        ImageElement dataTable = new ImageElement(this.font, new ValueObject(DrColor.black), 0L, ".");
        CopyableOperation newTextRun = exportTextRun(dataTable, Float.NaN, Float.NaN);
        BoundsCalculator visitor = new BoundsCalculator();
        Rect2 bounds = visitor.computeBounds(dataTable);
        Rect2 runBounds = visitor.computeBounds(newTextRun);
        double horizontalPadding = bounds.left - runBounds.left;
        double verticalPadding = runBounds.getBottom() - bounds.getBottom();
        this.offsetX = 0.0D;
        double fontHeight;
        if (horizontalPadding > 0.0D) {
            fontHeight = this.font.getHeight();
            this.offsetX = horizontalPadding / fontHeight;
        }

        this.offsetY = 0.0D;
        if (verticalPadding > 0.0D) {
            fontHeight = this.font.getHeight();
            this.offsetY = verticalPadding / fontHeight;
        }

    }

    /**
     * Returns null when the page has no source2 or when its type is 3. Otherwise the outline
     * stroke is built by buildSeries while property 9 holds a solid red fill, and the original
     * source is put back afterwards; callers then replace the stroke's brush with one of their
     * own.
     */
    public final StrokeStyle2 getClipBounds() {
        StrokeStyle2 bounds = null;
        if (this.page.getSource2() != null) {
            if (this.page.getSource2().getType() == 3) {
                return null;
            }

            ChartData state = this.page.getSource2();
            // temporarily swap in a solid fill to obtain the outline stroke
            this.page.setProperty(9, new ModelNode(FillStyle.fromColor(DrColor.red)));
            bounds = this.page.buildSeries(this.graphics);
            this.page.setProperty(9, state);
        }

        return bounds;
    }

    /**
     * A NaN clipX becomes 0 and a NaN clipY becomes the run's size read as float bits. The
     * position packs two floats, x in the low 32 bits and y read by highFloat. The box starts at x
     * minus the X offset and y minus the font's scaleX, with offsetY as the third Rect2 argument
     * and the font height as the fourth.
     */
    public final Brush buildTransform(ImageElement dataTable, ChartData state, float clipX, float clipY) {
        float offsetX = clipX;
        if (Float.isNaN(clipX)) {
            offsetX = 0.0F;
        }

        float offsetY = clipY;
        if (Float.isNaN(clipY)) {
            offsetY = Float.intBitsToFloat((int) dataTable.size);
        }

        float x = Float.intBitsToFloat((int) dataTable.position);
        float y = DateParseHelper.highFloat(dataTable.position);
        Rect2 rect = new Rect2(x - offsetX, y - dataTable.font.getScaleX(), offsetY, dataTable.font.getHeight());
        return this.applyTransform(state, rect);
    }

    /**
     * Points the shared graphics state's textStyle and matrix at the given box only for the
     * createDefaultStyle call. The finally block restores both even when that call throws, so
     * graphics is left as it was.
     */
    public final Brush applyTransform(ChartData state, Rect2 boundingBox) {
        ShapeState g = this.graphics;
        ContainerNode2 boundsNode = ContainerNode2.fromReader(boundingBox);
        ContainerNode2 textStyle = g.textStyle;
        Rect2 matrix = g.matrix;
        try {
            g.textStyle = boundsNode;
            g.matrix = boundingBox;
            return state.createDefaultStyle(g);
        } finally {
            g.textStyle = textStyle;
            g.matrix = matrix;
        }
    }

    public TextRunExporter(ScaledFont dataTable, ChartStyle chart, ChartData plot, PathList2 primitives, ElementProperties settings, DocumentHost context, ShapeState state, boolean disabled) {
        this.font = dataTable;
        this.page = chart;
        this.state = plot;
        this.properties = primitives;
        this.environment = context;
        this.graphics = state;
        this.options = settings;
        this.disabled = disabled;
    }

    /**
     * Returns the container itself when disabled. A container with properties is flattened through
     * CardinalSplinePath at the properties' opacity, and the flattened path takes over the
     * properties' brush. The computed fill replaces attributes only when it is not transparent,
     * and the outline is attached only when its recomputed brush is not transparent. The result is
     * wrapped in a group and passed through EffectApplier.
     */
    public final CopyableOperation exportGraphic(ContainerNode2 container) {
        if (this.disabled) {
            return container;
        }

        ContainerNode2 target;
        if (container.properties == null) {
            target = container;
        } else {
            CardinalSplinePath flattening = new CardinalSplinePath(container.properties.opacity);
            container.accept(flattening);
            target = flattening.sink;
        }

        if (container.properties != null && container.properties.brush != null) {
            target.attributes = container.properties.brush;
        }

        Brush w = computeMatrix(target, this.state);
        StrokeStyle2 bounds = getClipBounds();
        if (bounds == null) {
            bounds = null;
        } else {
            ChartData km = this.page.getSource2();
            bounds.brush = computeMatrix(target, km);
        }

        if (!w.isTransparent()) {
            target.attributes = w;
        }
        if (bounds != null && bounds.brush != null && !bounds.brush.isTransparent()) {
            target.properties = bounds;
        }

        Drawable group = new CloneableDictionary();
        group.add(target);
        return (CloneableDictionary) EffectApplier.applyEffectsWithSize(this.properties, group, this.environment, 1, null, false);
    }

    /**
     * Copies every field given to the ImageElement constructor, plus userData, changing only the
     * fill and outline colours.
     */
    public static ImageElement copyWithFills(ImageElement dataTable, DrColor fill, DrColor outline) {
        ImageElement result = new ImageElement(dataTable.font, fill, outline, dataTable.position, dataTable.text, dataTable.size, dataTable.spacing, dataTable.rightToLeft);
        result.userData = dataTable.userData;
        return result;
    }

    /**
     * Null or all-zero input gives null, and without high quality a plain copy is returned. With
     * high quality, a height of 127000 becomes 127000 / 12700 × 0.06 = 0.6, then times font size
     * 12 gives 7.2. The width is divided by 12700, and the skew grows by the font's scaleY /
     * height.
     */
    public static MatrixState adjustLineEnd(MatrixState lineEnd, ScaledFont font, boolean isHighQuality) {
        if (lineEnd != null && !lineEnd.isAllZero()) {
            MatrixState adjusted = (MatrixState) lineEnd.copy();
            if (!isHighQuality) {
                return adjusted;
            }

            adjusted.highQuality = true;
            double scaledHeight = adjusted.height / 12700.0D * 0.06D;
            double fontSize = font.size;
            adjusted.height = scaledHeight * fontSize;
            adjusted.width /= 12700.0D;
            double skew = adjusted.skew;
            double fontRatio = font.getScaleY() / font.getHeight();
            adjusted.skew = skew + fontRatio;
            return adjusted;
        } else {
            return null;
        }
    }

    /**
     * Null input, or a weight of zero, gives null. The copy's colour always gets mirrored alpha.
     */
    public static ValueSeriesPoint adjustPattern(ValueSeriesPoint pattern, ScaledFont font, boolean isHighQuality) {
        if (pattern != null && !MathUtil.isZero(pattern.weight)) {
            ValueSeriesPoint path = (ValueSeriesPoint) pattern.copy();
            path.highQuality = isHighQuality;
            path.value = flipVertical(path.value);
            float zoom = TextEffectRenderer.sizeFor(font.size);
            double newBoundsY;
            if (isHighQuality) {
                double baseY = path.weight / 12700.0D / 15.0D;
                // For example, weight 190500 gives a base of 1.0. With zoom 32, 32^0.7 ≈ 11.3.
                newBoundsY = Math.pow(zoom, 0.7D) * baseY;
            } else {
                // Without high quality the original weight is kept as it is.
                newBoundsY = pattern.weight;
            }

            path.weight = newBoundsY;
            return path;
        } else {
            return null;
        }
    }

    /**
     * Null or identity shapes give null. Height scales with the font size to the power 0.7, and
     * width with the sizeFor zoom to the power 0.7. For example, scaleY 254000 gives 254000 /
     * 12700 / 20 = 1, and with font size 16 the height becomes 16^0.7 ≈ 6.96. Without high quality
     * the original scales are kept.
     */
    public static AbstractValue adjustShape(ShapeProperties4 shape, ScaledFont font, boolean isHighQuality) {
        if (shape == null) {
            return null;
        } else if (shape.isIdentity()) {
            return null;
        } else {
            FillStyle style = flipVertical(shape.fill);
            double scaledHeight = shape.scaleY / 12700.0D / 20.0D;
            double recommendedHeight = Math.pow(font.size, 0.7D) * scaledHeight;
            float zoom = TextEffectRenderer.sizeFor(font.size);
            double scaledWidth = shape.scaleX / 12700.0D / 20.0D;
            double recommendedWidth = Math.pow(zoom, 0.7D) * scaledWidth;
            // When width and height are both zero, a FillValue is returned in place of a
            // ShapeProperties4. Its endValue holds half the computed height.
            if (MathUtil.isZero(shape.width.millis) && MathUtil.isZero(shape.height.millis)) {
                FillValue transform = new FillValue();
                transform.highQuality = isHighQuality;
                transform.fill = style;
                transform.valueB = isHighQuality ? recommendedHeight / 2.0D : shape.scaleY;
                transform.duration = new Duration(shape.x);
                transform.valueA = isHighQuality ? recommendedWidth : shape.scaleX;
                return transform;
            } else {
                ShapeProperties4 copy = (ShapeProperties4) shape.copy();
                copy.highQuality = isHighQuality;
                copy.fill = style;
                copy.scaleY = isHighQuality ? recommendedHeight : shape.scaleY;
                copy.scaleX = isHighQuality ? recommendedWidth : shape.scaleX;
                return copy;
            }
        }
    }

    /**
     * Null gives a new default ChartStyle. Otherwise a copy is made, its line width is divided by
     * 12700 only for high quality, and property 9 is replaced by normalizeState of the source, so
     * a missing source becomes a PassThroughFilter.
     */
    public static ChartStyle adjustPage(ChartStyle chart, boolean isHighQuality) {
        if (chart == null) {
            chart = new ChartStyle();
        } else {
            chart = chart.copy();
            if (isHighQuality) {
                chart.setLineWidth(chart.getLineWidth() / 12700.0D);
            }

            chart.setProperty(9, normalizeState(chart.getSource2()));
        }

        return chart;
    }

    /**
     * Returns the run itself in five cases: a CFF font (after reporting it), exporting disabled,
     * trimmed text that is empty, an environment options mode of 1, or hasVisibleEffects returning
     * true for the options. Otherwise it resolves fill and outline, then returns either a single
     * run or an IndexedNode that stacks effect layers ahead of the run.
     */
    public final CopyableOperation exportTextRun(ImageElement dataTable, float clipX, float clipY) {
        if (this.font.font.cff) {
            ((DocumentContext4) this.environment).getSettings().report(1, 13, "Effects applied to CFF font text are not supported.");
            return dataTable;
        } else if (this.disabled) {
            return dataTable;
        } else if (!StringUtil.hasText(MessageFormatter.trim(dataTable.text))) {
            return dataTable;
        } else if (((DocumentContext4) this.environment).getOptions().mode == 1) {
            return dataTable;
        } else if (ChartWriter.hasVisibleEffects(this.options)) {
            return dataTable;
        } else {
            Brush fill = this.buildTransform(dataTable, this.state, clipX, clipY);
            StrokeStyle2 outline = this.getClipBounds();
            if (outline == null) {
                outline = null;
            } else {
                outline.brush = this.buildTransform(dataTable, this.page.getSource2(), clipX, clipY);
            }

            // A transparent computed fill falls back to the run's own colour as a solid brush.
            if (fill.isTransparent()) {
                fill = new ValueObject(dataTable.color);
            }

            // A border is needed when the fill is not a type-0 brush, when an outline exists, or
            // when slot 1 is set; the glyph paths then carry the brushes.
            boolean needsBorder = fill.type != 0 || outline != null || this.properties.get(1) != null;
            ImageElement newDataTable = dataTable;
            // Without a border the fill is type 0, so a differing solid colour is applied by
            // copying the run with that colour and a transparent outline.
            if (!needsBorder && !DrColor.sameColor(((ValueObject) fill).value, dataTable.color)) {
                DrColor fillColor = ((ValueObject) fill).value;
                DrColor outlineColor = DrColor.transparent;
                newDataTable = copyWithFills(dataTable, fillColor, outlineColor);
            }

            // With no border and an empty properties list, the run, recoloured or not, is returned
            // alone.
            if (needsBorder || this.properties.getCount() != 0) {
                CloneableDictionary shadow = null;
                ShapeProperties4 shape = (ShapeProperties4) this.properties.get(6);
                // Slot 6 renders a layer coloured from the transformer's first point, at width
                // scaleX. Its transform is then pre-concatenated with the transformer's transform
                // for the run's box: its top-left, with the size field as width and the font
                // height as height.
                if (shape != null) {
                    TextEffectRenderer effect = ((DocumentContext4) this.environment).getCache();
                    Tagged3 provider = ((DocumentContext4) this.environment).getDocument();
                    if (effect == null) {
                        // throw null raises a NullPointerException when the environment has no
                        // cache.
                        throw null;
                    }

                    TransformLayer transformer = new TransformLayer(shape, provider);
                    shadow = effect.render(dataTable, transformer.getPoint(0), (float) shape.scaleX, 6);
                    Rect2 shapeBounds = new Rect2(dataTable.getTopLeft(), Strings.packSize(Float.intBitsToFloat((int) dataTable.size), dataTable.font.getHeight()));
                    shadow.parent.preConcatenate(transformer.buildTransform(shapeBounds), 1);
                }

                CloneableDictionary pattern = null;
                ValueSeriesPoint path = (ValueSeriesPoint) this.properties.get(5);
                if (path != null) {
                    TextEffectRenderer effect = ((DocumentContext4) this.environment).getCache();
                    Tagged3 provider = ((DocumentContext4) this.environment).getDocument();
                    if (effect == null) {
                        throw null;
                    }

                    // The rendered width is half of the weight.
                    pattern = effect.render(dataTable, path.value.resolveColor(provider, null), (float) (path.weight / 2.0D), 5);
                }

                // Child order is pattern, shadow, glyph paths, slot-1 wrappers, then the run; a
                // reflection is inserted at index 0, ahead of all of them.
                Drawable finalCollection = new IndexedNode(131072);
                if (pattern != null) {
                    finalCollection.add(pattern);
                }

                if (shadow != null) {
                    finalCollection.add(shadow);
                }

                // The run stays last but gets a transparent fill and outline, so only the glyph
                // paths show the brushes.
                if (needsBorder) {
                    finalCollection.add(buildTextRuns(dataTable, outline, fill, ((DocumentContext4) this.environment).getSettings()));
                    DrColor transparent = DrColor.transparent;
                    newDataTable = copyWithFills(dataTable, transparent, transparent);
                }

                // Slot 7 reflects a group made of the layers gathered so far plus a copy of the
                // run, which is transparent when a border is used. The DrawContext gets the bounds
                // of that run copy only. The reflection is then moved by −2 × scaleY on y, for
                // example −20 for scaleY 10.
                MatrixState lineEnd = (MatrixState) this.properties.get(7);
                CloneableDictionary reflection;
                if (lineEnd != null) {
                    CloneableDictionary reflectionGroup = new CloneableDictionary();
                    reflectionGroup.add(finalCollection);
                    ImageElement reflectionContents;
                    if (needsBorder) {
                        DrColor transparent = DrColor.transparent;
                        reflectionContents = new ImageElement(dataTable.font, transparent, transparent, dataTable.position, dataTable.text, dataTable.spacing);
                    } else {
                        reflectionContents = new ImageElement(dataTable.font, dataTable.color, dataTable.outlineColor, dataTable.position, dataTable.text, dataTable.spacing);
                    }

                    reflectionGroup.add(reflectionContents);
                    Rect2 bounds = new BoundsCalculator().computeBounds(reflectionGroup.getChild(reflectionGroup.getCount() - 1));
                    DrawContext context = new DrawContext(this.environment, bounds, 1, null, false);
                    ReflectionEffect model = new ReflectionEffect(lineEnd, context);
                    float shiftY = -dataTable.font.getScaleY() * 2.0F;
                    reflection = model.transform(reflectionGroup);
                    // A reflection without a transform gets a new AffineTransform, so the
                    // translation below has something to apply to.
                    if (reflection.parent == null) {
                        reflection.parent = new AffineTransform();
                    }

                    reflection.parent.preTranslate(0.0F, shiftY, 1);
                } else {
                    reflection = null;
                }

                if (reflection != null) {
                    finalCollection.insert(0, reflection);
                }

                CloneableDictionary textWrapper;
                // Slot 1 pairs each rendered layer i with glyph path i from a black buildTextRuns
                // pass, stored as the wrapper's value; the value is null when that child is not a
                // ContainerNode2. Each layer's packed position is moved by spline.yAt(0) on x and
                // by spline.xAt(0) on y.
                FillValue sjValue = (FillValue) this.properties.get(1);
                if (sjValue == null) {
                    textWrapper = null;
                } else {
                    AbstractPathData spline = new ArcShape(sjValue, ((DocumentContext4) this.environment).getDocument());
                    TextEffectRenderer effect = ((DocumentContext4) this.environment).getCache();
                    Tagged3 provider = ((DocumentContext4) this.environment).getDocument();
                    if (effect == null) {
                        throw null;
                    }

                    Drawable sjItems = effect.render(dataTable, sjValue.fill.resolveColor(provider, null), (float) sjValue.valueA, 1);
                    Drawable finalItems = buildTextRuns(dataTable, null, new ValueObject(DrColor.black), ((DocumentContext4) this.environment).getSettings());
                    sjItems.getCount();
                    finalItems.getCount();
                    textWrapper = new CloneableDictionary();

                    for (int i = 0; i < sjItems.getCount(); ++i) {
                        CloneableDictionary wrapper = new CloneableDictionary();
                        Class<ContainerNode2> destiny = ContainerNode2.class;
                        CopyableOperation source = finalItems.getChild(i);
                        if (!destiny.isInstance(source)) {
                            source = null;
                        }

                        wrapper.value = (ContainerNode2) source;
                        LayerNode layer = (LayerNode) sjItems.getChild(i);
                        layer.position = DateParseHelper.packFloats(Float.intBitsToFloat((int) layer.position) + (float) spline.yAt(0), DateParseHelper.highFloat(layer.position) + (float) spline.xAt(0));
                        wrapper.add(layer);
                        textWrapper.add(wrapper);
                    }
                }

                if (textWrapper != null) {
                    finalCollection.add(textWrapper);
                }

                // The run, whether original, recoloured or transparent, is always the last child.
                finalCollection.add(newDataTable);
                return finalCollection;
            } else {
                return newDataTable;
            }
        }
    }

    /**
     * Builds one ContainerNode2 for each character that has an outline, each with fill as its
     * attributes and outline as its properties. widthOf is called for every character before
     * createNode, so the outline map is built only after all of the text's characters were
     * requested.
     */
    public static CloneableDictionary buildTextRuns(ImageElement dataTable, StrokeStyle2 outline, Brush fill, GlyphRequest options) {
        CloneableDictionary runs = new CloneableDictionary();
        ScaledFont font = dataTable.font;
        String text = dataTable.text;
        Font fontFile = font.font;
        int index = 0;
        GlyphWidthProvider glyphs = fontFile.createGlyphSource(false);

        for (int i = 0; i < text.length(); ++i) {
            glyphs.widthOf(text.charAt(i));
        }

        IntHashMap2 outlines = glyphs.createNode(options);
        float size = font.size;
        float x = Float.intBitsToFloat((int) dataTable.position);
        float y = DateParseHelper.highFloat(dataTable.position);

        // The pen x starts at the run's position and grows by each character's advance, spaces
        // included; characters without an outline only advance the pen.
        for (; index < dataTable.text.length(); ++index) {
            char ch = dataTable.text.charAt(index);
            if (ch != ' ') {
                int glyph = glyphs.widthOf(ch);
                ContainerNode2 glyphPath;
                if (outlines.containsKey(glyph)) {
                    glyphPath = PathBuilder2.buildInvertedPath((PixelScaleHolder) outlines.get(glyph));
                    AffineTransform scale = new AffineTransform();
                    // Outlines are scaled by size / 20480, so size 10 gives a factor of about
                    // 0.000488.
                    float factor = size / 20480.0F;
                    scale.scale(factor, factor);
                    glyphPath.applyAll(scale);
                } else {
                    glyphPath = null;
                }

                if (glyphPath == null) {
                    x = dataTable.font.getGlyphAdvance(ch) + x;
                    continue;
                }

                AffineTransform translation = new AffineTransform();
                translation.translate(x, y);
                glyphPath.applyAll(translation);
                glyphPath.properties = outline;
                glyphPath.attributes = fill;
                // Italic is applied after the translation, so the run's italic transform acts on
                // glyph coordinates that are already positioned.
                if (dataTable.font.isSyntheticItalic()) {
                    glyphPath.applyAll(dataTable.getItalicTransform());
                }

                // Synthetic bold replaces the outline with a stroke in the fill brush, of width
                // size × 0.005 (0.1 for size 20). A given outline moves to a copy stroked at
                // (outline opacity + bold width) × 2, which is added to runs before the glyph.
                if (dataTable.font.isSyntheticBold()) {
                    float boldWidth = dataTable.font.size * 0.005F;
                    glyphPath.properties = new StrokeStyle2(fill, boldWidth);
                    if (outline != null) {
                        ContainerNode2 outlinePath = glyphPath.copy(true);
                        outlinePath.properties = new StrokeStyle2(outline.brush, (outline.opacity + boldWidth) * 2.0F);
                        runs.add(outlinePath);
                    }
                }

                runs.add(glyphPath);
            }

            x = dataTable.font.getGlyphAdvance(ch) + x;
        }

        return runs;
    }
}
