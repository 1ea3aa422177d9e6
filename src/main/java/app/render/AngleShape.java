package app.render;

import app.core.DrColor;
import app.core.HashUtil;
import app.core.HslColor;
import app.core.MathUtil;
import doc.util.Strings;

/**
 * Fill whose colour comes from an HSL triple: the hue (transform), saturation and luminance.
 * equals and hashCode both cover the base fields plus all three.
 */
public final class AngleShape extends FillStyle {
    public double luminance;
    public double saturation;
    public Duration transform;

    public AngleShape() {
        super();
        transform = new Duration();
    }
    @Override
    public int hashCode() {
        return super.hashCode() ^ HashUtil.hashDouble(transform.millis) ^ HashUtil.hashDouble(luminance) ^ HashUtil.hashDouble(saturation);
    }
    @Override
    public DrColor resolveColor(Tagged3 cc) {
        // The minutes value is taken as a hue in degrees and scaled to a fraction. For example 90
        // becomes 0.25.
        return (new HslColor(transform.getMinutes() / 360.0, saturation, luminance)).toRgb();
    }
    @Override
    public boolean equals(Object ot) {
        if (!super.equals(ot))
            return false;
        AngleShape gf = (AngleShape)ot;
        return (Strings.areEqual(gf.transform, transform))
                && MathUtil.isEqualDouble(gf.luminance, luminance)
                && MathUtil.isEqualDouble(gf.saturation, saturation);
    }
    @Override
    public int getTypeId() {
        return 1;
    }
    @Override
    public FillStyle copy() {
        AngleShape gf = new AngleShape();
        gf.saturation = saturation;
        gf.luminance = luminance;
        // The copy gets its own Duration instance, so mutating it later affects only that fill.
        gf.transform.millis = transform.millis;

        copyEffectsTo(gf);
        return gf;
    }
}
