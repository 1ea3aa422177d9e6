package app.core;

import doc.util.Strings;

/**
 * The mapping of a metafile's device context: the mapping mode (1 text, 2 low metric, 3 high
 * metric, 4 low English, 5 high English, 6 twips, 7 isotropic, 8 anisotropic), the window and
 * viewport origins and extents, each two floats packed in a long (x in the low 32 bits), and the
 * world transform. getTransform maps logical points to the page.
 */
public abstract class MapMode extends Element2 {
    public int mapMode = 1;
    public long windowOrigin;
    public long windowExtent = Strings.packPoint(1.0f, 1.0f);
    public long viewportOrigin;
    public long viewportExtent = Strings.packPoint(1.0f, 1.0f);
    public AffineTransform worldTransform = new AffineTransform();
    public AffineTransform transform = new AffineTransform();

    public abstract void setWindowOrigin(long point);

    public abstract void setWindowExtent(long point);

    public abstract void setViewportOrigin(long point);

    public abstract void setViewportExtent(long point);

    /**
     * The extents of the text mode: one logical unit a device unit.
     */
    public abstract void resetExtents();

    public abstract void useLoMetric();

    public abstract void useHiMetric();

    public abstract void useLoEnglish();

    public abstract void useHiEnglish();

    public abstract void useTwips();

    /**
     * Selects a mapping mode; the fixed modes set their extents, the other two keep them.
     */
    public final void setMapMode(int mode) {
        switch (mode) {
            case 1:
                this.mapMode = mode;
                this.resetExtents();
                break;
            case 2:
                this.mapMode = mode;
                this.useLoMetric();
                break;
            case 3:
                this.mapMode = mode;
                this.useHiMetric();
                break;
            case 4:
                this.mapMode = mode;
                this.useLoEnglish();
                break;
            case 5:
                this.mapMode = mode;
                this.useHiEnglish();
                break;
            case 6:
                this.mapMode = mode;
                this.useTwips();
                break;
            case 7:
            case 8:
                this.mapMode = mode;
                break;
            default:
                throw new IllegalStateException("Unexpected map mode.");
        }
        this.updateTransform();
    }

    /**
     * Scales the viewport extent by the ratio, in the two modes whose extents can change.
     */
    public void scaleViewportExtent(UnitScale ratio) {
        if (this.mapMode == 7 || this.mapMode == 8) {
            this.setViewportExtent(ratio.scaleValue(this.viewportExtent));
        }
    }

    /**
     * Changes the world transform: mode 1 resets it, 2 applies matrix before it, 3 after it, 4
     * replaces it with matrix.
     */
    public final void setWorldTransform(AffineTransform matrix, int mode) {
        switch (mode) {
            case 1:
                this.worldTransform = new AffineTransform();
                break;
            case 2:
                this.worldTransform.concatenate(matrix);
                break;
            case 3:
                this.worldTransform.preConcatenate(matrix, 1);
                break;
            case 4:
                this.worldTransform = matrix.copy();
                break;
            default:
                throw new IllegalArgumentException("Unexpected world transform mode.");
        }
        this.updateTransform();
    }

    /**
     * Works out the transform again from the mapping fields, as after they are all restored.
     */
    public final void recalculate() {
        this.updateTransform();
    }

    /**
     * World transform first, then the window origin to 0, the window extent to the viewport
     * extent and 0 to the viewport origin.
     */
    public final void updateTransform() {
        AffineTransform t = this.worldTransform.copy();
        t.preTranslate(-Float.intBitsToFloat((int) this.windowOrigin), -Strings.unpackY(this.windowOrigin), 1);
        t.preScale(Float.intBitsToFloat((int) this.viewportExtent) / Float.intBitsToFloat((int) this.windowExtent),
                Strings.unpackY(this.viewportExtent) / Strings.unpackY(this.windowExtent), 1);
        t.preTranslate(Float.intBitsToFloat((int) this.viewportOrigin), Strings.unpackY(this.viewportOrigin), 1);
        this.transform = t;
        // Elements drawn from now on start a new group under the new transform.
        this.update();
    }

    public final AffineTransform getTransform() {
        return this.transform;
    }

    public final Size getViewportSize() {
        return new Size(Float.intBitsToFloat((int) this.viewportExtent), Strings.unpackY(this.viewportExtent));
    }

    /**
     * A width and a height, signed as the extent they come from.
     */
    public static final class Size {
        public final float width;
        public final float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
