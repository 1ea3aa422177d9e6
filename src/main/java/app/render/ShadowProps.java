/*
 * Holds a shadow's two offsets, two colors, blur, distance, angle and scale mode, with value
 * equality and a deep copy. equals and hashCode use the same fields and both leave out
 * rotateWithShape, so two shadows differing only in that flag are equal and hash alike.
 */
package app.render;

import doc.util.Strings;
import app.core.HashUtil;
import app.core.MathUtil;

/**
 * Shadow effect properties.
 */
public final class ShadowProps extends StyleBase5 implements Cloneable {

    public DoublePoint outerShadow;

    public DoublePoint innerShadow;

    public FillStyle outerColor;

    public FillStyle innerColor;

    public double blurRadius;

    public double distance;

    public double angle;

    /**
     * Starts at 7 for every instance; copy, equals and hashCode all carry or compare it.
     */
    public int scaleMode = 7;

    public boolean rotateWithShape;

    public final ShadowProps copy() {
        Object cloned;
        try {
            cloned = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        // The clone already holds every field, including rotateWithShape; the four object fields
        // are then replaced with their own copies and the attributes with copyAttributes.
        ShadowProps kk1 = (ShadowProps) cloned;

        if (outerShadow != null) {
            kk1.outerShadow = outerShadow.copy();
        }

        if (innerShadow != null) {
            kk1.innerShadow = innerShadow.copy();
        }

        if (outerColor != null) {
            kk1.outerColor = outerColor.copy();
        }

        if (innerColor != null) {
            kk1.innerColor = innerColor.copy();
        }

        kk1.blurRadius = blurRadius;
        kk1.distance = distance;
        kk1.angle = angle;
        kk1.scaleMode = scaleMode;
        kk1.attributes = copyAttributes();

        return kk1;
    }

    public ShadowProps() {
        rotateWithShape = false;
    }

    public ShadowProps(boolean shapeRotation) {
        rotateWithShape = shapeRotation;
    }

    @Override
    public final boolean equals(Object value) {
        if (value == this) {
            return true;
        }

        // Requires the same class as this object before the cast below.
        if (Strings.haveSameClass(this, value) == false) {
            return false;
        }

        ShadowProps kk1 = (ShadowProps) value;

        return kk1.scaleMode == scaleMode && MathUtil.isEqualDouble(kk1.blurRadius, blurRadius) &&
                MathUtil.isEqualDouble(kk1.distance, distance) &&
                MathUtil.isEqualDouble(kk1.angle, angle) &&
                Strings.areEqual(kk1.outerShadow, outerShadow) &&
                Strings.areEqual(kk1.innerShadow, innerShadow) &&
                Strings.areEqual(kk1.outerColor, outerColor) &&
                Strings.areEqual(kk1.innerColor, innerColor);
    }

    @Override
    public final int hashCode() {
        // XOR combines the parts and null parts add nothing, so order does not matter; for example
        // swapping equal values between outerShadow and innerShadow leaves the hash unchanged.
        int hc = 0;

        if (outerShadow != null) {
            hc = hc ^ outerShadow.hashCode();
        }

        if (innerShadow != null) {
            hc = hc ^ innerShadow.hashCode();
        }

        if (outerColor != null) {
            hc = hc ^ outerColor.hashCode();
        }

        if (innerColor != null) {
            hc = hc ^ innerColor.hashCode();
        }

        hc = hc ^ HashUtil.hashDouble(blurRadius);
        hc = hc ^ HashUtil.hashDouble(distance);
        hc = hc ^ HashUtil.hashDouble(angle);
        hc = hc ^ scaleMode;

        return hc;
    }
}
