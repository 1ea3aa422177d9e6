/*
 * Abstract base for color property values, which subclasses turn into a packed Android color int
 * through toColor with a resolver. The static factories build fixed colors from RGB, ARGB,
 * scaled-integer RGB or HSL input, and each wraps the packed ARGB int in a LengthValue.
 */
package app.style;

import android.graphics.Color;

import app.geom.ColorResolver;
import app.util.Helpers;

/**
 * Basic color type.
 */
public abstract class ColorValue implements PropertyValue {
	public static final ColorValue DEFAULT = new AutoColorValue();
	public static final ColorValue AUTO = new NoneValue();
	public static final ColorValue TRANSPARENT = new LengthValue(0);
	public static final ColorValue BLACK = new LengthValue(0xFF000000);
	public static final ColorValue RED = new LengthValue(0xFFFF0000);
	public static final ColorValue WHITE = new LengthValue(0xFFFFFFFF);

	/**
	 * The alpha byte of the input is dropped and Color.rgb forces full opacity, so 0x00336699
	 * becomes 0xFF336699.
	 */
	public static ColorValue fromRgb(int argb) {
		return new LengthValue(Color.rgb(((argb >> 16) & 0xFF), ((argb >> 8) & 0xFF), (argb & 0xFF)));
	}
	/**
	 * Alpha comes only from the separate parameter; the high byte of argb is masked away.
	 */
	public static ColorValue fromArgb(int alpha, int argb) {
		return new LengthValue(Color.argb(alpha, ((argb >> 16) & 0xFF), ((argb >> 8) & 0xFF), (argb & 0xFF)));
	}
	/**
	 * Each channel is integer-divided by 1000000, so 255000000 gives 255 and anything below
	 * 1000000 gives 0.
	 */
	public static ColorValue fromRgbPercent(int red, int green, int blue) {
		return new LengthValue(Color.rgb(red / 1000000, green / 1000000, blue / 1000000));
	}
	/**
	 * Inputs are scaled integers, and integer division happens before the float cast: lightness
	 * 50000 becomes 50, then 0.5.
	 */
	public static ColorValue fromHsl(int hue, int saturation, int lightness) {
		if (saturation == 0) {
			// Achromatic
			int value = (int)(((float)(lightness / 1000) / 100) * 255);
			return new LengthValue(Color.rgb(value, value, value));
		} else {
			// Chromatic
			// Hue comes in 60000ths of a degree, saturation and lightness are scaled to values between 0 and 1
			float h = (float)(hue / 60000), l = (float)(lightness / 1000) / 100, s = (float)(saturation/ 1000) / 100;
			// q and p are the upper and lower channel levels of the usual HSL-to-RGB conversion;
			// with l = 0.5 and s = 1, q = 1 and p = 0.
			float q = ((l < 0.5f) ? (l * (1.0f + s)) : ((l + s) - (s * l)));
			float p = (2.0f * l) - q;

			// Normalize hue to a value between 0 and 1
			h = h / 360.0f;
			// The three channels sample the hue circle a third apart and are then wrapped back
			// into the 0 to 1 range.
			float red	= h + (1.0f / 3.0f);
			float green = h;
			float blue	= h - (1.0f / 3.0f);

			if (red < 0) {
				red += 1.0f;
			}
			if (green < 0) {
				green += 1.0f;
			}
			if (blue < 0) {
				blue += 1.0f;
			}
			if (red > 1.0f) {
				red -= 1.0f;
			}
			if (green > 1.0f) {
				green -= 1.0f;
			}
			if (blue > 1.0f) {
				blue -= 1.0f;
			}

			// Piecewise channel curve: below 1/6 it rises linearly from p, up to 1/2 it holds q,
			// up to 2/3 it calls Helpers.lerpFloat, and above that it stays at p.
			red   = (red < (1.0f / 6.0f))   ? (6.0f * (q - p) * red   + p) : ((red   >= (1.0f / 6.0f) && red   < 0.5f) ? q : (((0.5f <= red)   && (red   < (2.0f / 3.0f))) ? Helpers.lerpFloat((2.0f / 3.0f), red,   (6.0f * (q - p)), p) : p));
			green = (green < (1.0f / 6.0f)) ? (6.0f * (q - p) * green + p) : ((green >= (1.0f / 6.0f) && green < 0.5f) ? q : (((0.5f <= green) && (green < (2.0f / 3.0f))) ? Helpers.lerpFloat((2.0f / 3.0f), green, (6.0f * (q - p)), p) : p));
			blue  = (blue < (1.0f / 6.0f))  ? (6.0f * (q - p) * blue  + p) : ((blue  >= (1.0f / 6.0f) && blue  < 0.5f) ? q : (((0.5f <= blue)  && (blue  < (2.0f / 3.0f))) ? Helpers.lerpFloat((2.0f / 3.0f), blue,  (6.0f * (q - p)), p) : p));

			// Channels are scaled by 255 and truncated, not rounded.
			return new LengthValue(Color.rgb((int)(red * 255), (int)(green * 255), (int)(blue * 255)));
		}
	}
	/**
	 * Resolves this color to a packed color int, using map for any lookup a subclass needs.
	 */
	public abstract int toColor(ColorResolver map);

	/**
	 * False unless a subclass overrides it.
	 */
	public boolean isAutomatic() { return false; }
}
