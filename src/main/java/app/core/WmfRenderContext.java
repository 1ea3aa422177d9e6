/*
 * Holds the drawing state for metafile playback: clip, coordinate mapping, text state, colors,
 * alignment and the currently selected pen, brush and font specs. selectObject replaces a spec and
 * clears the matching cached object. getFont and getPen build that object lazily from the spec on
 * their next call and keep it until the spec changes. restoreState copies every field back from a
 * saved RenderState2, including those caches. The coordinate mapping, held in drawState, is
 * applied to clip rectangles, clip offsets and text placement.
 */
package app.core;

import android.graphics.Matrix;

public final class WmfRenderContext {
    public boolean emfMode;
    public FontSettings fontSpec;
    public ClipRegion2 canvas;
    public ResourceProvider fontProvider;
    public MetafileReader metrics;
    public PathTracker textState;
    public MapMode drawState;
    public ScaledFont font;
    public int textAlign;
    public long saveStamp;
    public int saveCount;
    public Rule host;
    public int charSpacing;
    public int clipMode;
    public int stretchMode;
    public IndexedSlot brushSpec;
    public int objectType;
    public StreamState penSpec;
    public DrColor backColor;
    public DrColor currentColor;
    public StrokeStyle2 strokePen;

    public WmfRenderContext(Rule rule, MetafileReader reader, boolean isEmf, ResourceProvider provider) {
        this.saveCount = 1;
        this.host = rule;
        this.metrics = reader;
        this.emfMode = isEmf;
        this.fontProvider = provider;
        this.canvas = new ClipRegion2(this.metrics.bounds);
        // EMF mode maps by length from units per inch and DPI. Otherwise a scale map is used,
        // whose factors are DPI over 96, for example 192 DPI gives 2.0. Its origin is the bounds
        // location only for placeable files and 0 otherwise.
        this.drawState = this.emfMode ? new MapModeLength(this.metrics.getUnitsPerInch(), this.metrics.getDpiY(), this.metrics.getDpiX()) : new MapModeScale(this.metrics.getUnitsPerInch(), this.metrics.isPlaceableWmf() ? this.metrics.bounds.getLocation() : 0L, this.metrics.getLength(), this.metrics.getDpiY() / 96.0F, this.metrics.getDpiX() / 96.0F);
        this.textState = new PathTracker(this);
        this.textAlign = 2;
        this.currentColor = DrColor.white;
        this.backColor = DrColor.black;
        this.clipMode = 0;
        this.charSpacing = 0;
        this.stretchMode = 1;
        this.objectType = 13;
        this.fontSpec = new FontSettings(this.fontProvider);
        this.penSpec = new StreamState();
        this.strokePen = new StrokeStyle2(this.backColor, 1.0F);
        // These three 2 values equal what getPen assigns for a pen whose cap and join bits are
        // both 0, so the default pen matches a freshly built one.
        this.strokePen.compositeMode = 2;
        this.strokePen.lineJoin = 2;
        this.strokePen.dashOffset = 2;
        this.brushSpec = new FunctionWrapper(DrColor.white);
    }

    /**
     * An axis counts as mirrored when its transform scale is negative; buildTextMatrix uses this
     * to decide on extra text scaling.
     */
    public final boolean isFlipped() {
        return this.drawState.getTransform().scaleX < 0.0F || this.drawState.getTransform().scaleY < 0.0F;
    }

    public final Brush resolveBrush(int index) {
        // The stored object is cast to IndexedSlot, so an index holding another kind of object
        // throws ClassCastException here.
        return ((IndexedSlot)this.host.objects.get(index)).createNode(this);
    }

    public final void selectObject(int index) {
        IntCursor selected = this.host.objects.get(index);
        if (selected != null) {
            // A missing object leaves the selection as it is. Types 4, 10 and 11 are accepted
            // without change, types 1, 2 and 6 replace the brush, pen or font spec, and any other
            // type throws.
            switch(selected.getPosition()) {
                case 1:
                    this.brushSpec = (IndexedSlot)selected;
                    break;
                case 4:
                case 10:
                case 11:
                    break;
                default:
                    throw new IllegalStateException("Unknown GDI object type.");
                case 6:
                    this.fontSpec = (FontSettings)selected;
                    // Clearing the cache makes the next getFont call build a font from the new
                    // spec.
                    this.font = null;
                    break;
                case 2:
                    this.penSpec = (StreamState)selected;
                    // As with the font, the next getPen call rebuilds the stroke from this spec.
                    this.strokePen = null;
            }

        }
    }

    /**
     * Offsets the text from its anchor using two bit groups of clipMode. In bits 1–2, a value of 2
     * shifts left by the full width and 6 by half of it. In bits 3–4, 0 shifts by the ascent and 8
     * by minus the descent. The width is read from the low 32 bits of extent.
     */
    public final AffineTransform buildTextMatrix(long anchor, long extent, int scaleMode, float signX, float signY) {
        float dx = 0.0F;
        switch(this.clipMode & 6) {
            case 2:
                dx = -Float.intBitsToFloat((int)extent);
                break;
            case 6:
                dx = -Float.intBitsToFloat((int)extent) / 2.0F;
        }

        float dy = 0.0F;
        switch(this.clipMode & 24) {
            case 0:
                dy = this.getFont().getScaleX();
                break;
            case 8:
                dy = -this.getFont().getScaleY();
        }

        // dx goes in the low 32 bits as float bits and dy in the high 32 bits; the float unpacking
        // below reads them back out.
        long offset = doc.util.Strings.packFloats(dx, dy);
        AffineTransform matrix = new AffineTransform();
        matrix.preTranslate(Float.intBitsToFloat((int)offset), doc.util.Strings.highFloat(offset), 1);
        matrix.preTranslate(Float.intBitsToFloat((int)anchor), DateParseHelper.highFloat(anchor), 1);
        matrix.preConcatenate(this.drawState.getTransform(), 1);
        // The pivot is the anchor mapped through the current transform. The steps that follow wrap
        // the rotation and the optional mirror between a translate by -pivot and one by +pivot, so
        // they act about that point.
        long pivot = this.drawState.getTransform().transformPoint(anchor);
        matrix.preTranslate(-Float.intBitsToFloat((int)pivot), -DateParseHelper.highFloat(pivot), 1);
        // The spec's style value is used in tenths of a degree, negated: 900 gives a rotation of
        // -90.
        matrix.preRotate(-((float)this.fontSpec.style / 10.0F), 1);
        // The sign-based scale applies only when scaleMode is 1 and the current transform mirrors an
        // axis.
        if (scaleMode == 1 && this.isFlipped()) {
            matrix.preScale(MathUtil2.sign(signX), MathUtil2.sign(signY), 1);
        }

        matrix.preTranslate(Float.intBitsToFloat((int)pivot), DateParseHelper.highFloat(pivot), 1);
        return matrix;
    }

    public final void restoreState(RenderState2 state) {
        ClipRegion2 clip = this.canvas;
        RenderPair clipState = state.fontFace;
        // The clip path and region are replaced from the saved pair, and the cached path is
        // cleared so nothing derived from the old clip survives.
        clip.resetPath();
        if (clip.region != null) {
            ClipRegion.warmUp();
        }

        clip.region = null;
        clip.clipPath = clipState.frameData != null ? clipState.frameData.copy() : null;
        clip.region = clipState.bounds != null ? clipState.bounds.copy() : null;
        clip.cachedPath = clipState.subGroups;
        clip.clearCache();
        this.drawState.mapMode = state.glyphMap.mapMode;
        this.drawState.windowOrigin = state.glyphMap.windowOrigin;
        this.drawState.windowExtent = state.glyphMap.windowExtent;
        this.drawState.viewportOrigin = state.glyphMap.viewportOrigin;
        this.drawState.viewportExtent = state.glyphMap.viewportExtent;
        this.drawState.worldTransform = state.glyphMap.worldTransform;
        // The mapping fields above are assigned one by one, so recalculate must run after all of
        // them for the transform to reflect the restored state.
        this.drawState.recalculate();
        this.textState.enabled = state.encoding.enabled;
        this.textState.current = state.encoding.current;
        this.textState.pending = state.encoding.pending;
        this.textState.container = state.encoding.container;
        this.currentColor = state.outline;
        this.saveStamp = state.offset;
        this.textAlign = state.width;
        this.objectType = state.height;
        this.charSpacing = state.ascent;
        this.clipMode = state.descent;
        this.backColor = state.bounds;
        this.stretchMode = state.flags;
        this.brushSpec = state.transform;
        this.fontSpec = state.cmap;
        // The cached font and pen are restored with their specs, so they stay consistent without
        // being rebuilt.
        this.font = state.hmtx;
        this.penSpec = state.kern;
        this.strokePen = state.colorSpace;
    }

    public final ScaledFont getFont() {
        if (this.font == null) {
            int style = this.fontSpec.color;
            // Style bits are derived only when the spec's color field is still 0: flags of 700 or
            // more add 1, bold 2, italic 4 and underline 8. For example, flags 700 with italic
            // gives 5. The bits are stored back into the spec, so later builds reuse them.
            if (style == 0) {
                if (this.fontSpec.flags >= 700) {
                    this.fontSpec.color |= 1;
                }

                if (this.fontSpec.bold) {
                    this.fontSpec.color |= 2;
                }

                if (this.fontSpec.italic) {
                    this.fontSpec.color |= 4;
                }

                if (this.fontSpec.underline) {
                    this.fontSpec.color |= 8;
                }
            }

            style = this.fontSpec.color;
            Font face = this.fontSpec.owner.getFont(this.fontSpec.fontName, style);
            if (face == null) {
                // A face the provider cannot find by name falls back to a fixed face name through
                // getEmbeddedFont, which does not return null.
                face = this.fontSpec.owner.getEmbeddedFont("Microsoft Sans Serif", style);
            }

            float fontSize = 0.0F;
            // Size 0 becomes 12 and a negative size is used as its absolute value. A positive size
            // is scaled by units per em over the sum of the two glyph metrics: 20 × 2048 / 2400 ≈
            // 17.07.
            if (this.fontSpec.size == 0) {
                fontSize = 12.0F;
            } else if (this.fontSpec.size < 0) {
                fontSize = (float)(-this.fontSpec.size);
            } else {
                float scaledSize = this.fontSpec.size * face.unitsPerEm;
                fontSize = scaledSize / (face.glyphMetrics.first + face.glyphMetrics.second);
            }

            this.font = new ScaledFont(fontSize, style, face, false, false);
        }

        return this.font;
    }

    public final StrokeStyle2 getPen() {
        // Object type 11 means no pen, so null is returned without consulting the cache.
        if (this.objectType == 11) {
            return null;
        } else {
            // When a pen's visible value is 0 the stroke stays null, so it is cached as null and
            // rebuilt on every call.
            if (this.strokePen == null) {
                StreamState spec = this.penSpec;
                DrColor color = this.getEffectiveColor();
                StrokeStyle2 stroke = null;
                // a pen of style 0 leaves no stroke
                if (spec.visible != 0) {
                    // Value 2 builds a hatch from the spec's style, colorSpace and the effective
                    // color. Value 3 builds an image from the spec's bytes. Any other value gives
                    // a plain stroke in colorSpace. The width is spec.scale in each case.
                    switch(spec.visible) {
                        case 2:
                            HatchBrush hatch = new HatchBrush(spec.style, spec.colorSpace, color);
                            stroke = new StrokeStyle2(hatch, spec.scale);
                            break;
                        case 3:
                            ImageShape image = new ImageShape(spec.bytes, 0);
                            stroke = new StrokeStyle2(image, spec.scale);
                            break;
                        default:
                            stroke = new StrokeStyle2(spec.colorSpace, spec.scale);
                    }

                    // The low four bits select the dash: 0 to 4 pass through unchanged, and 7 maps
                    // to style 5 with a custom pattern. Other values keep the stroke's default.
                    switch(spec.flags & 15) {
                        case 0:
                            stroke.setDashStyle(0);
                            break;
                        case 1:
                            stroke.setDashStyle(1);
                            break;
                        case 2:
                            stroke.setDashStyle(2);
                            break;
                        case 3:
                            stroke.setDashStyle(3);
                            break;
                        case 4:
                            stroke.setDashStyle(4);
                            break;
                        case 7:
                            stroke.setDashStyle(5);
                            float dashUnit = stroke.opacity;
                            float[] dashes = null;
                            if (spec.indices != null && spec.indices.length != 0) {
                                dashes = new float[spec.indices.length];

                                for(int i = 0; i < spec.indices.length; ++i) {
                                    // Each dash length is divided by the stroke's opacity value:
                                    // indices {6, 3} with 3 give {2, 1}. No indices give an empty
                                    // pattern.
                                    dashes[i] = (float)spec.indices[i] / dashUnit;
                                }
                            } else {
                                dashes = new float[0];
                            }

                            stroke.setDashPattern(dashes);
                    }

                    int capStyle = 2;
                    // Bits 8 to 11 map 0, 256 and 512 to 2, 1 and 0. The same value goes to both
                    // compositeMode and lineJoin, and any other value throws.
                    switch(spec.flags & 3840) {
                        case 0:
                            capStyle = 2;
                            break;
                        case 256:
                            capStyle = 1;
                            break;
                        case 512:
                            capStyle = 0;
                            break;
                        default:
                            throw new IllegalStateException("Unknown pen end cap style.");
                    }

                    stroke.compositeMode = capStyle;
                    stroke.lineJoin = capStyle;
                    // Bits 12 to 15 map 0, 4096 and 8192 to dashOffset 2, 1 and 0; any other value
                    // throws.
                    switch(spec.flags & '\uf000') {
                        case 0:
                            stroke.dashOffset = 2;
                            break;
                        case 4096:
                            stroke.dashOffset = 1;
                            break;
                        case 8192:
                            stroke.dashOffset = 0;
                            break;
                        default:
                            throw new IllegalStateException("Unknown pen join style.");
                    }
                }

                this.strokePen = stroke;
            }

            return this.strokePen;
        }
    }

    public final long measureText(String text) {
        ScaledFont scaledFont = this.getFont();
        long size = doc.util.Strings.packFloats(scaledFont.measureWidth(text), scaledFont.getHeight());
        float width = Float.intBitsToFloat((int)size);
        int count = 0;

        // The empty loop only counts the characters CharIterator steps over.
        for(CharIterator it = new CharIterator(text); it.hasNext(); ++count) {
        }

        // Character spacing is added once per counted character: 5 characters at spacing 2 widen
        // the text by 10. The height is passed through unchanged.
        width += (float)(count * this.charSpacing);
        return doc.util.Strings.packFloats(width, doc.util.Strings.highFloat(size));
    }

    public final void offsetClipRgn(long offset) {
        offset = DateParseHelper.packFloats(Float.intBitsToFloat((int)offset), doc.util.Strings.highFloat(offset));
        // The offset is mapped through the current transform. A zero result, or the absence of a
        // clip path, leaves the clip untouched.
        offset = this.drawState.getTransform().transformPoint(offset);
        ClipRegion2 clip = this.canvas;
        if (!DateParseHelper.isZero(offset) && clip.clipPath != null) {
            clip.clipPath.translate(Float.intBitsToFloat((int)offset), DateParseHelper.highFloat(offset));
            clip.clearRegion();
        }
    }

    /**
     * The rectangle is mapped through the current transform before it is combined, so it lines up
     * with the existing clip. This uses combine mode 4, where intersectClipRect uses mode 1.
     */
    public final void excludeClipRect(Rect2 rect) {
        ClipRegion region = new ClipRegion(rect);
        Matrix matrix = MatrixUtil.toMatrix(this.drawState.getTransform());
        region.transform(matrix);
        this.canvas.combine(region, 4);
    }

    /**
     * Combines with mode 1 after the same mapping through the current transform that
     * excludeClipRect uses.
     */
    public final void intersectClipRect(Rect2 rect) {
        ClipRegion region = new ClipRegion(rect);
        Matrix matrix = MatrixUtil.toMatrix(this.drawState.getTransform());
        region.transform(matrix);
        this.canvas.combine(region, 1);
    }

    public final DrColor getEffectiveColor() {
        // Text alignment 1 wraps currentColor in a new DrColor with 0 as its first argument.
        // Otherwise the shared currentColor instance itself is returned.
        return this.textAlign == 1 ? new DrColor(0, this.currentColor) : this.currentColor;
    }

    public final Brush getBrushObject() {
        // Unlike the font and pen, the brush is built anew from the selected spec on every call.
        return this.brushSpec.createNode(this);
    }
}
