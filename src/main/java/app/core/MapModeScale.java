/*
 * Map mode whose viewport and window extents are longs packing two floats, with the low 32 bits
 * read as x and the high ones as y. The metric, English and twips unit modes reset the extents
 * from baseValue through setUnitScale, then multiply the viewport extent by scaleX and scaleY.
 * Viewport origin and extent setters are ignored. Window extent changes and viewport scaling
 * depend on the map mode, and they end by recomputing the transform, as window origin changes do.
 */
package app.core;

import doc.util.Strings;

public final class MapModeScale
extends MapMode {
    public long baseValue;
    public float scaleX;
    public float scaleY;

    /**
     * Ignored, and unlike setWindowOrigin it is not followed by a transform update.
     */
    @Override
    public final void setViewportOrigin(long l) {
    }

    @Override
    public final void resetExtents() {
        // Unit extents followed by the scale factors leave the viewport at (scaleX, scaleY) and
        // the window at (1, 1). No transform update follows.
        this.viewportExtent = Strings.packFloats(1.0f, 1.0f);
        this.windowExtent = Strings.packFloats(1.0f, 1.0f);
        this.applyScaleFactors();
    }

    @Override
    public final void useLoMetric() {
        this.setUnitScale(0.28346458f);
    }

    @Override
    public final void useHiMetric() {
        // Each unit mode divides the base size by its factor for the window extent, so this
        // factor, a tenth of the one in useLoMetric, gives a window ten times larger.
        this.setUnitScale(0.028346457f);
    }

    @Override
    public final void useLoEnglish() {
        this.setUnitScale(0.71999997f);
    }

    @Override
    public final void useHiEnglish() {
        this.setUnitScale(0.072000004f);
    }

    @Override
    public final void useTwips() {
        this.setUnitScale(0.05f);
    }

    @Override
    public final void scaleViewportExtent(UnitScale unitScale) {
        // Modes 1 to 6 change nothing. Mode 7 rescales, then refits the window extent to the new aspect. Mode
        // 8 only rescales. Any other mode throws.
        switch (this.mapMode) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                break;
            }
            case 7: {
                this.viewportExtent = unitScale.scaleValue(this.viewportExtent);
                this.updateDimension(this.windowExtent);
                break;
            }
            case 8: {
                this.viewportExtent = unitScale.scaleValue(this.viewportExtent);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        // updateTransform runs after every accepted change.
        this.updateTransform();
    }

    @Override
    public final void setWindowOrigin(long l) {
        this.windowOrigin = l;
        this.updateTransform();
    }

    @Override
    public final void setViewportExtent(long l) {
    }

    @Override
    public final void setWindowExtent(long l) {
        // Modes 1 to 6 ignore the new extent. Mode 7 stores it refitted to the viewport's aspect,
        // mode 8 stores it as given, and other modes throw.
        switch (this.mapMode) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                break;
            }
            case 7: {
                this.updateDimension(l);
                break;
            }
            case 8: {
                this.windowExtent = l;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        this.updateTransform();
    }

    /**
     * Adjusts the window extent so that its aspect ratio matches the viewport extent.
     */
    public final void updateDimension(long l) {
        // ratio is |x / y| of the requested extent and currentRatio the same for the viewport. A y
        // of zero makes the ratio infinite or NaN.
        float ratio = Math.abs(Float.intBitsToFloat((int)l) / Strings.highFloat(l));
        float currentRatio = Math.abs(Float.intBitsToFloat((int)this.viewportExtent) / Strings.highFloat(this.viewportExtent));
        // A narrower viewport keeps x and grows y; otherwise y is kept and x is derived. Each
        // replaced component keeps the sign of the requested one. For example, a request of (100,
        // 100) against a viewport of (200, 100) gives currentRatio 2, which is not below 1, so the
        // window becomes (100 * 2, 100) = (200, 100).
        if (currentRatio < ratio) {
            float x = Float.intBitsToFloat((int)l);
            float factor = MathUtil2.sign(Strings.highFloat(l));
            this.windowExtent = Strings.packFloats(x, Math.abs(Float.intBitsToFloat((int)l)) * factor / currentRatio);
        } else {
            float factor = MathUtil2.sign(Float.intBitsToFloat((int)l));
            this.windowExtent = Strings.packFloats(Math.abs(Strings.highFloat(l)) * factor * currentRatio, Strings.highFloat(l));
        }
    }

    public final void applyScaleFactors() {
        // Scales the viewport extent in place, so repeated calls compound.
        this.viewportExtent = Strings.packFloats(Float.intBitsToFloat((int)this.viewportExtent) * this.scaleX, Strings.highFloat(this.viewportExtent) * this.scaleY);
    }

    public final void setUnitScale(float scaleFactor) {
        // The y of the viewport extent is negated.
        this.viewportExtent = Strings.packFloats(Float.intBitsToFloat((int)this.baseValue), -Strings.highFloat(this.baseValue));
        // Example: base (100, 100) with factor 0.05 gives the window extent (2000, 2000).
        this.windowExtent = Strings.packFloats(Float.intBitsToFloat((int)this.baseValue) / scaleFactor, Strings.highFloat(this.baseValue) / scaleFactor);
        this.applyScaleFactors();
    }

    public MapModeScale(long l, long extent, long length, float scaleX, float scaleY) {
        this.baseValue = 0;
        // Starts in mode 8. The viewport extent and origin start equal to the window extent and origin.
        this.mapMode = 8;
        this.windowExtent = length;
        this.viewportExtent = length;
        this.windowOrigin = extent;
        this.viewportOrigin = extent;
        this.baseValue = l;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
