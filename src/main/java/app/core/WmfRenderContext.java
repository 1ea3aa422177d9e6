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

    public WmfRenderContext(Rule var1, MetafileReader var2, boolean var3, ResourceProvider var4) {
        this.saveCount = 1;
        this.host = var1;
        this.metrics = var2;
        this.emfMode = var3;
        this.fontProvider = var4;
        this.canvas = new ClipRegion2(this.metrics.bounds);
        // EMF files use a length-based mapping; other files use a scale mapping. That mapping
        // takes the bounds' location as origin only for placeable files, and 0 otherwise. DPI is
        // divided by 96, so 96 DPI gives a factor of 1.0 and 144 DPI gives 1.5.
        this.drawState = (MapMode)(this.emfMode ? new MapModeLength(this.metrics.getUnitsPerInch(), this.metrics.getDpiY(), this.metrics.getDpiX()) : new MapModeScale(this.metrics.getUnitsPerInch(), this.metrics.isPlaceableWmf() ? this.metrics.bounds.getLocation() : 0L, this.metrics.getLength(), (float)this.metrics.getDpiY() / 96.0F, (float)this.metrics.getDpiX() / 96.0F));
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
        // These match what getPen derives from a pen whose cap and join bits are both zero.
        this.strokePen.compositeMode = 2;
        this.strokePen.lineJoin = 2;
        this.strokePen.dashOffset = 2;
        this.brushSpec = new FunctionWrapper(DrColor.white);
    }

    /**
     * The transform counts as flipped when either axis scale is negative.
     */
    public final boolean isFlipped() {
        return this.drawState.getTransform().scaleX < 0.0F || this.drawState.getTransform().scaleY < 0.0F;
    }

    /**
     * Builds a brush from the table entry at the index, whether or not that entry is selected.
     */
    public final Brush resolveBrush(int var1) {
        return ((IndexedSlot)this.host.objects.get(var1)).createNode(this);
    }

    /**
     * A null table entry leaves the selection unchanged. Types 4, 10 and 11 are accepted but
     * ignored, and any other type throws. Selecting a font or pen drops the cached ScaledFont or
     * StrokeStyle2 so the next getFont or getPen rebuilds it.
     */
    public final void selectObject(int var1) {
        IntCursor var2 = (IntCursor)this.host.objects.get(var1);
        if (var2 != null) {
            switch(var2.getPosition()) {
                case 1:
                    this.brushSpec = (IndexedSlot)var2;
                    break;
                case 4:
                case 10:
                case 11:
                    break;
                default:
                    throw new IllegalStateException("Unknown GDI object type.");
                case 6:
                    this.fontSpec = (FontSettings)var2;
                    this.font = null;
                    break;
                case 2:
                    this.penSpec = (StreamState)var2;
                    this.strokePen = null;
            }

        }
    }

    /**
     * Offsets the text from its anchor using two bit groups of clipMode. In bits 1–2, a value of 2
     * shifts left by the full width and 6 by half of it. In bits 3–4, 0 shifts by the ascent and 8
     * by minus the descent. The width is read from the low 32 bits of var3.
     */
    public final AffineTransform buildTextMatrix(long var1, long var3, int var5, float var6, float var7) {
        float var8 = 0.0F;
        switch(this.clipMode & 6) {
            case 2:
                var8 = -Float.intBitsToFloat((int)var3);
                break;
            case 6:
                var8 = -Float.intBitsToFloat((int)var3) / 2.0F;
        }

        float var9 = 0.0F;
        switch(this.clipMode & 24) {
            case 0:
                var9 = this.getFont().getScaleX();
                break;
            case 8:
                var9 = -this.getFont().getScaleY();
        }

        long var10 = doc.util.Strings.packFloats(var8, var9);
        AffineTransform var12 = new AffineTransform();
        var12.preTranslate(Float.intBitsToFloat((int)var10), doc.util.Strings.highFloat(var10), 1);
        var12.preTranslate(Float.intBitsToFloat((int)var1), DateParseHelper.highFloat(var1), 1);
        var12.preConcatenate(this.drawState.getTransform(), 1);
        long var13 = this.drawState.getTransform().transformPoint(var1);
        // The rotation and optional scaling are bracketed by translations to and from the
        // transformed anchor, so they pivot about that point.
        var12.preTranslate(-Float.intBitsToFloat((int)var13), -DateParseHelper.highFloat(var13), 1);
        // The style value is in tenths of a degree and is negated, so 450 rotates by -45 degrees.
        var12.preRotate(-((float)this.fontSpec.style / 10.0F), 1);
        // The sign-based scale applies only when var5 is 1 and the current transform mirrors an
        // axis.
        if (var5 == 1 && this.isFlipped()) {
            var12.preScale(MathUtil2.sign(var6), MathUtil2.sign(var7), 1);
        }

        var12.preTranslate(Float.intBitsToFloat((int)var13), DateParseHelper.highFloat(var13), 1);
        return var12;
    }

    /**
     * Overwrites every piece of drawing state from the snapshot. The cached font and stroke pen
     * come back too, so nothing is rebuilt unless the snapshot held null.
     */
    public final void restoreState(RenderState2 var1) {
        ClipRegion2 var2 = this.canvas;
        RenderPair var3 = var1.fontFace;
        var2.resetPath();
        if (var2.region != null) {
            ClipRegion.warmUp();
        }

        var2.region = null;
        var2.clipPath = var3.frameData != null ? var3.frameData.copy() : null;
        var2.region = var3.bounds != null ? var3.bounds.copy() : null;
        var2.cachedPath = var3.subGroups;
        var2.clearCache();
        this.drawState.mapMode = var1.glyphMap.mapMode;
        this.drawState.windowOrigin = var1.glyphMap.windowOrigin;
        this.drawState.windowExtent = var1.glyphMap.windowExtent;
        this.drawState.viewportOrigin = var1.glyphMap.viewportOrigin;
        this.drawState.viewportExtent = var1.glyphMap.viewportExtent;
        this.drawState.worldTransform = var1.glyphMap.worldTransform;
        // This must run after all six mapping fields above are assigned, or the transform would
        // mix restored and stale values.
        this.drawState.recalculate();
        this.textState.enabled = var1.encoding.enabled;
        this.textState.current = var1.encoding.current;
        this.textState.pending = var1.encoding.pending;
        this.textState.container = var1.encoding.container;
        this.currentColor = var1.outline;
        this.saveStamp = var1.offset;
        this.textAlign = var1.width;
        this.objectType = var1.height;
        this.charSpacing = var1.ascent;
        this.clipMode = var1.descent;
        this.backColor = var1.bounds;
        this.stretchMode = var1.flags;
        this.brushSpec = var1.transform;
        this.fontSpec = var1.cmap;
        this.font = var1.hmtx;
        this.penSpec = var1.kern;
        this.strokePen = var1.colorSpace;
    }

    /**
     * Built lazily and cached until a font select or restore replaces it. Style bits are derived
     * only while the color field is 0, and are written back so later calls reuse them. For
     * example, flags 700 plus italic gives 1 | 4 = 5.
     */
    public final ScaledFont getFont() {
        if (this.font == null) {
            int var1 = this.fontSpec.color;
            if (var1 == 0) {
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

            var1 = this.fontSpec.color;
            Font var2 = this.fontSpec.owner.getFont(this.fontSpec.fontName, var1);
            // If no face matches, the lookup retries with a fixed face name through
            // getEmbeddedFont.
            if (var2 == null) {
                var2 = this.fontSpec.owner.getEmbeddedFont("Microsoft Sans Serif", var1);
            }

            float var3 = 0.0F;
            // A size of 0 means 12, and a negative size is used as its absolute value. A positive
            // size is scaled by unitsPerEm over the summed glyph metrics. For example, 20 * 2048 /
            // 2400 ≈ 17.07.
            if (this.fontSpec.size == 0) {
                var3 = 12.0F;
            } else if (this.fontSpec.size < 0) {
                var3 = (float)(-this.fontSpec.size);
            } else {
                float var4 = this.fontSpec.size * var2.unitsPerEm;
                var3 = var4 / (var2.glyphMetrics.first + var2.glyphMetrics.second);
            }

            this.font = new ScaledFont(var3, var1, var2, false, false);
        }

        return this.font;
    }

    /**
     * An objectType of 11 means no pen is returned. A pen whose visible field is 0 yields null,
     * and since null also means "not built yet", it is recomputed on every call.
     */
    public final StrokeStyle2 getPen() {
        if (this.objectType == 11) {
            return null;
        } else {
            if (this.strokePen == null) {
                StreamState var1 = this.penSpec;
                DrColor var2 = this.getEffectiveColor();
                StrokeStyle2 var4 = null;
                // a pen of style 0 leaves no stroke
                if (var1.visible != 0) {
                    switch(var1.visible) {
                        case 2:
                            HatchBrush var3 = new HatchBrush(var1.style, var1.colorSpace, var2);
                            var4 = new StrokeStyle2(var3, var1.scale);
                            break;
                        case 3:
                            ImageShape var5 = new ImageShape(var1.bytes, 0);
                            var4 = new StrokeStyle2(var5, var1.scale);
                            break;
                        default:
                            var4 = new StrokeStyle2(var1.colorSpace, var1.scale);
                    }

                    // The low four bits choose the dash style. Values 0–4 map directly, and 7 maps
                    // to 5 with a custom pattern. Other values keep the style set at construction.
                    switch(var1.flags & 15) {
                        case 0:
                            var4.setDashStyle(0);
                            break;
                        case 1:
                            var4.setDashStyle(1);
                            break;
                        case 2:
                            var4.setDashStyle(2);
                            break;
                        case 3:
                            var4.setDashStyle(3);
                            break;
                        case 4:
                            var4.setDashStyle(4);
                            break;
                        case 7:
                            var4.setDashStyle(5);
                            float var6 = var4.opacity;
                            float[] var7 = null;
                            if (var1.indices != null && var1.indices.length != 0) {
                                var7 = new float[var1.indices.length];

                                for(int var8 = 0; var8 < var1.indices.length; ++var8) {
                                    // Each custom dash length is divided by the pen's opacity
                                    // field, so {6, 3} with 3.0 becomes {2, 1}.
                                    var7[var8] = (float)var1.indices[var8] / var6;
                                }
                            } else {
                                var7 = new float[0];
                            }

                            var4.setDashPattern(var7);
                    }

                    int var9 = 2;
                    // Bits 8–11 give the end cap and bits 12–15 the join. In each group only 0,
                    // the lowest bit and the next bit are accepted, and anything else throws.
                    switch(var1.flags & 3840) {
                        case 0:
                            var9 = 2;
                            break;
                        case 256:
                            var9 = 1;
                            break;
                        case 512:
                            var9 = 0;
                            break;
                        default:
                            throw new IllegalStateException("Unknown pen end cap style.");
                    }

                    var4.compositeMode = var9;
                    var4.lineJoin = var9;
                    switch(var1.flags & '\uf000') {
                        case 0:
                            var4.dashOffset = 2;
                            break;
                        case 4096:
                            var4.dashOffset = 1;
                            break;
                        case 8192:
                            var4.dashOffset = 0;
                            break;
                        default:
                            throw new IllegalStateException("Unknown pen join style.");
                    }
                }

                this.strokePen = var4;
            }

            return this.strokePen;
        }
    }

    /**
     * Adds charSpacing once per item the CharIterator yields, which can differ from
     * String.length(). For example, 5 items at spacing 2 adds 10. The height is unchanged.
     */
    public final long measureText(String var1) {
        ScaledFont var2 = this.getFont();
        long var3 = doc.util.Strings.packFloats(var2.measureWidth(var1), var2.getHeight());
        float var5 = Float.intBitsToFloat((int)var3);
        int var6 = 0;

        for(CharIterator var7 = new CharIterator(var1); var7.hasNext(); ++var6) {
        }

        var5 += (float)(var6 * this.charSpacing);
        return doc.util.Strings.packFloats(var5, doc.util.Strings.highFloat(var3));
    }

    /**
     * Moves the clip path by the offset after mapping it through the current transform. A zero
     * result or a missing clip path leaves everything untouched. The cache is cleared so rebuild
     * starts fresh.
     */
    public final void offsetClipRgn(long var1) {
        var1 = DateParseHelper.packFloats(Float.intBitsToFloat((int)var1), doc.util.Strings.highFloat(var1));
        var1 = this.drawState.getTransform().transformPoint(var1);
        ClipRegion2 var3 = this.canvas;
        if (!DateParseHelper.isZero(var1) && var3.clipPath != null) {
            var3.clipPath.translate(Float.intBitsToFloat((int)var1), DateParseHelper.highFloat(var1));
            var3.clearRegion();
        }
    }

    /**
     * The rectangle is mapped through the current transform before it is combined, so it lines up
     * with the existing clip. This uses combine mode 4, where intersectClipRect uses mode 1.
     */
    public final void excludeClipRect(Rect2 var1) {
        ClipRegion var2 = new ClipRegion(var1);
        Matrix var3 = MatrixUtil.toMatrix(this.drawState.getTransform());
        var2.transform(var3);
        this.canvas.combine(var2, 4);
    }

    public final void intersectClipRect(Rect2 var1) {
        ClipRegion var2 = new ClipRegion(var1);
        Matrix var3 = MatrixUtil.toMatrix(this.drawState.getTransform());
        var2.transform(var3);
        this.canvas.combine(var2, 1);
    }

    public final DrColor getEffectiveColor() {
        return this.textAlign == 1 ? new DrColor(0, this.currentColor) : this.currentColor;
    }

    public final Brush getBrushObject() {
        return this.brushSpec.createNode(this);
    }
}
