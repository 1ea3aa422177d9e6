/*
 * Converts between HSL, with each component in 0 to 1, and a DrColor with 0 to 255 channels. The
 * setters and the first constructor clamp each component. The second constructor derives the
 * components from red, green and blue without clamping. toRgb finds each channel from the hue,
 * shifted by a third for red and blue, through the piecewise ramp in hueToChannel.
 */
package app.core;

public final class HslColor {
    public double hue;
    public double saturation;
    public double lightness;

    public final DrColor toRgb() {
        double b;
        double g;
        double r;
        // Zero lightness is black whatever the hue or saturation. Zero saturation is a grey whose
        // level is the lightness.
        if (this.lightness == 0.0) {
            r = 0.0;
            g = 0.0;
            b = 0.0;
        } else if (this.saturation == 0.0) {
            r = this.lightness;
            g = r;
            b = r;
        } else {
            // q is the upper channel bound and p the lower. For lightness 0.25 and saturation 1, q
            // = 0.5 and p = 0.
            double q = this.lightness < 0.5 ? this.lightness * (1.0 + this.saturation) : this.lightness + this.saturation - this.lightness * this.saturation;
            double p = 2.0 * this.lightness - q;
            r = HslColor.hueToChannel(p, q, this.hue + 0.3333333333333333);
            g = HslColor.hueToChannel(p, q, this.hue);
            b = HslColor.hueToChannel(p, q, this.hue - 0.3333333333333333);
        }
        // Truncates rather than rounds, so 0.5 becomes 127.
        return DrColor.rgb((int)(r * 255.0), (int)(g * 255.0), (int)(b * 255.0));
    }

    public static double hueToChannel(double p, double q, double t) {
        // Wraps t by one unit into 0 to 1. This assumes t is at most one unit outside that range,
        // which holds for a hue in 0 to 1 shifted by a third.
        if (t < 0.0) {
            t += 1.0;
        }
        if (t > 1.0) {
            t -= 1.0;
        }
        // The value rises from p to q below 1/6, holds at q until 1/2, falls back to p by 2/3 and
        // stays at p after that. For example, p = 0, q = 1 and t = 0.1 give 0.6.
        if (t < 0.16666666666666666) {
            return p + (q - p) * 6.0 * t;
        }
        if (t < 0.5) {
            return q;
        }
        if (t < 0.6666666666666666) {
            return p + (q - p) * (0.6666666666666666 - t) * 6.0;
        }
        return p;
    }

    public final void setLightness(double value) {
        this.lightness = MathUtil.clampDouble(value, 0.0, 1.0);
    }

    public final void setSaturation(double value) {
        this.saturation = MathUtil.clampDouble(value, 0.0, 1.0);
    }

    public final void setHue(double value) {
        this.hue = MathUtil.clampDouble(value, 0.0, 1.0);
    }

    public HslColor(double hue, double saturation, double lightness) {
        this.setHue(hue);
        this.setSaturation(saturation);
        this.setLightness(lightness);
    }

    public HslColor(DrColor drColor) {
        double r = drColor.red();
        r /= 255.0;
        double g = drColor.green();
        g /= 255.0;
        double b = drColor.blue();
        b /= 255.0;
        double max = Math.max(Math.max(r, g), b);
        double min = Math.min(Math.min(r, g), b);
        this.lightness = (max + min) / 2.0;
        // The midpoint is stored in all three fields, but both branches below replace hue and
        // saturation.
        this.hue = (max + min) / 2.0;
        this.saturation = (max + min) / 2.0;
        if (max == min) {
            this.hue = 0.0;
            this.saturation = 0.0;
        } else {
            double delta = max - min;
            // For red 255 with green and blue 0, lightness is 0.5, so saturation is delta / (max +
            // min) = 1.
            this.saturation = this.lightness > 0.5 ? delta / (2.0 - max - min) : delta / (max + min);
            if (r == max) {
                // Hue is first found in sixths of the circle, and the division by 6 below maps it
                // to 0 to 1. The +6 when g < b keeps red-dominant hues non-negative. Pure blue
                // takes the third branch: (0 - 0) / 1 + 4 = 4, giving 0.667.
                this.hue = (g - b) / delta + (double)(g < b ? 6 : 0);
            } else if (g == max) {
                this.hue = (b - r) / delta + 2.0;
            } else if (b == max) {
                this.hue = (r - g) / delta + 4.0;
            }
        }
        this.hue /= 6.0;
    }
}
