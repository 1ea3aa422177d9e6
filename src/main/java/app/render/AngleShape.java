package app.render;

import app.core.DrColor;
import app.core.HashUtil;
import app.core.HslColor;
import app.core.MathUtil;
import doc.util.Strings;

/**
 * Fill whose colour comes from an HSL triple. equals and hashCode both cover the base fields plus
 * millis, transform and lightness.
 */
public final class AngleShape extends FillStyle {
    public double transform;
    public double lightness;
    public Duration millis;

    public AngleShape() {
        super();
        millis = new Duration();
    }
    @Override
    public int hashCode() {
        return super.hashCode() ^ HashUtil.hashDouble(millis.millis) ^ HashUtil.hashDouble(transform) ^ HashUtil.hashDouble(lightness);
    }
    @Override
    public DrColor resolveColor(Tagged3 cc) {
        // The minutes value is taken as a hue in degrees and scaled to a fraction. For example 90
        // becomes 0.25.
        return (new HslColor(millis.getMinutes() / 360.0, lightness, transform)).toRgb();
    }
    @Override
    public boolean equals(Object ot) {
        if (!super.equals(ot))
            return false;
        AngleShape gf = (AngleShape)ot;
        return (Strings.areEqual(gf.millis, millis))
                && MathUtil.isEqualDouble(gf.transform, transform)
                && MathUtil.isEqualDouble(gf.lightness, lightness);
    }
    @Override
    public int getKind() {
        return 1;
    }
    @Override
    public FillStyle copy() {
        AngleShape gf = new AngleShape();
        gf.lightness = lightness;
        gf.transform = transform;
        // The copy shares the same Duration instance, so mutating it later affects both fills.
        gf.millis = millis;
        copyEffectsTo(gf);
        return gf;
    }
}
