package app.core;

import doc.util.Strings;

public final class MapModeScale
extends ScaleBase {
    /**
     * Each long packs two floats: x in the low 32 bits and y read through highFloat.
     */
    public long baseValue;
    public float scaleX;
    public float scaleY;

    @Override
    public final void setOrigin(long l) {
    }

    @Override
    public final void resetScale() {
        // Both pairs reset to (1, 1) before scaleX and scaleY are applied.
        this.scaledLength = Strings.packFloats(1.0f, 1.0f);
        this.length = Strings.packFloats(1.0f, 1.0f);
        this.applyScaleFactors();
    }

    @Override
    public final void setMillimeters() {
        this.setUnitScale(0.28346458f);
    }

    @Override
    public final void setCentimeters() {
        this.setUnitScale(0.028346457f);
    }

    @Override
    public final void setInches() {
        this.setUnitScale(0.71999997f);
    }

    @Override
    public final void setPicas() {
        this.setUnitScale(0.072000004f);
    }

    @Override
    public final void setDecimeters() {
        this.setUnitScale(0.05f);
    }

    @Override
    public final void applyTransform(UnitScale unitScale) {
        // Modes 1 to 6 change nothing. Mode 7 rescales, then refits length to the new aspect. Mode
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
                this.scaledLength = unitScale.scaleValue(this.scaledLength);
                this.updateDimension(this.length);
                break;
            }
            case 8: {
                this.scaledLength = unitScale.scaleValue(this.scaledLength);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        // refresh runs after every accepted change.
        this.refresh();
    }

    @Override
    public final void setExtent(long l) {
        this.extent = l;
        this.refresh();
    }

    @Override
    public final void setStart(long l) {
    }

    @Override
    public final void setLength(long l) {
        // Mode 7 refits to the current aspect, mode 8 stores l as given, and modes 1 to 6 ignore
        // it.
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
                this.length = l;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        this.refresh();
    }

    /**
     * Adjusts the length so that its aspect ratio matches the current scaled length.
     */
    public final void updateDimension(long l) {
        // Each ratio is |x / y| of its packed pair. A zero y gives an infinite or NaN ratio.
        float ratio = Math.abs(Float.intBitsToFloat((int)l) / Strings.highFloat(l));
        float currentRatio = Math.abs(Float.intBitsToFloat((int)this.scaledLength) / Strings.highFloat(this.scaledLength));
        // When the current shape is narrower, l's x is kept and y is derived from it. Otherwise y
        // is kept and x is derived.
        if (currentRatio < ratio) {
            float x = Float.intBitsToFloat((int)l);
            float factor = MathUtil2.sign(Strings.highFloat(l));
            this.length = Strings.packFloats(x, Math.abs(Float.intBitsToFloat((int)l)) * factor / currentRatio);
        } else {
            float factor = MathUtil2.sign(Float.intBitsToFloat((int)l));
            this.length = Strings.packFloats(Math.abs(Strings.highFloat(l)) * factor * currentRatio, Strings.highFloat(l));
        }
    }

    public final void applyScaleFactors() {
        // Scales x by scaleX and y by scaleY. Example: (2, 3) with factors 0.5 and 2 gives (1, 6).
        this.scaledLength = Strings.packFloats(Float.intBitsToFloat((int)this.scaledLength) * this.scaleX, Strings.highFloat(this.scaledLength) * this.scaleY);
    }

    public final void setUnitScale(float scaleFactor) {
        // The y of scaledLength is negated.
        this.scaledLength = Strings.packFloats(Float.intBitsToFloat((int)this.baseValue), -Strings.highFloat(this.baseValue));
        // Example: base (100, 100) with factor 0.05 gives length (2000, 2000).
        this.length = Strings.packFloats(Float.intBitsToFloat((int)this.baseValue) / scaleFactor, Strings.highFloat(this.baseValue) / scaleFactor);
        this.applyScaleFactors();
    }

    public MapModeScale(long l, long extent, long length, float scaleX, float scaleY) {
        this.baseValue = 0;
        // Starts in mode 8. scaledLength and scaledExtent start equal to length and extent.
        this.mapMode = 8;
        this.length = length;
        this.scaledLength = length;
        this.extent = extent;
        this.scaledExtent = extent;
        this.baseValue = l;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
