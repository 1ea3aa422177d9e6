/*
 * Holds a colour as one packed ARGB int, alpha in the top byte and blue in the low byte, and reads
 * channels back by shifting and masking. The four-argument constructor clamps each channel to
 * 0..255 before packing, while the single-int constructor stores its argument as is. Static
 * helpers convert RGB to CMYK bytes, blend or interpolate channels, and compare colours by their
 * packed value, which equals and hashCode both use. The class ends with a long list of shared
 * mutable instances, each built from a raw ARGB int.
 */
package app.core;

import android.graphics.Color;

import doc.util.Strings;

public final class DrColor {
	
	/**
	 * Packed as 0xAARRGGBB. The field is public and writable, so changing it on a shared constant
	 * such as black changes it for every holder of that instance.
	 */
	public int value;

	/**
	 * Always opaque with alpha 255, and channels are clamped by the four-argument constructor, so
	 * rgb(300, -1, 0) packs 0xffff0000.
	 */
	public static DrColor rgb(int r, int g, int b) {
		return new DrColor(255, r, g, b);
	}

	/**
	 * Each channel is read unsigned and inverted to 0..1. k is the smallest inverted value, and c,
	 * m and y are what remains of each, divided by 1 - k. For example, red (255, 0, 0) gives k 0
	 * and c, m, y of 0, 1, 1, stored as 0, 255, 255, 0.
	 */
	public static byte[] rgbToCmyk(byte r, byte g, byte b) {
		byte[] cmyk = new byte[4];
		float[] inverted = new float[3];
		float invR = inverted[0] = 1.0f - (r & 0xff) / 255.0f;
		float invG = inverted[1] = 1.0f - (g & 0xff) / 255.0f;
		float invB = inverted[2] = 1.0f - (b & 0xff) / 255.0f;
		float k = Float.MAX_VALUE;
		for (int i = 0; i < 3; i++) {
			k = Math.min(k, inverted[i]);
		}
		float c;
		float m;
		float y;
		// Black makes k 1, and dividing by 1 - k would divide by zero, so c, m and y are set to 0
		// instead.
		if (k == 1.0f) {
			c = 0.0f;
			m = 0.0f;
			y = 0.0f;
		}
		else {
			float scale = 1.0f - k;
			c = (invR - k) / scale;
			m = (invG - k) / scale;
			y = (invB - k) / scale;
		}
		// Values are truncated, so 0.5 becomes 127, and 255 is stored in the byte as -1; readers
		// must mask with 0xff.
		cmyk[0] = (byte)(int)(c * 255.0f);
		cmyk[1] = (byte)(int)(m * 255.0f);
		cmyk[2] = (byte)(int)(y * 255.0f);
		cmyk[3] = (byte)(int)(k * 255.0f);
		return cmyk;
	}
	
	@Override
	public String toString() {
		return MessageFormatter.format("DrColor [{0}]", FormatUtils.formatPaddedInt8(value));
	}
	
	/**
	 * Matches only another DrColor with the same packed value, alpha included; hashCode returns
	 * that value, so equal colours hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof DrColor && DrColor.sameColor(this, (DrColor)obj);
	}

	public final int getRed() {
		return red();
	}

	public final int getGreen() {
		return green();
	}

	public final int getBlue() {
		return blue();
	}

	/**
	 * The shift is arithmetic, so 0xff000000 shifted gives -1, and the mask turns that into 255.
	 */
	public final int alpha() {
		return (value >> 24) & 0xff;
	}

	public final int red() {
		return (value >> 16) & 0xff;
	}

	public final int green() {
		return (value >> 8) & 0xff;
	}

	public final int blue() {
		return (value >> 0) & 0xff;
	}

	@Override
	public int hashCode() {
		return this.value;
	}

	/**
	 * A weighted sum of the channels scaled to 0..1, with weights 0.3, 0.59 and 0.11 that add to
	 * 1; alpha is ignored. Pure red gives 0.3 and white about 1.0.
	 */
	public float luminance() {
		return 
			red() * (float)0.3 / (float)255 +
			green() * (float)0.59 / (float)255 +
			blue() * (float)0.11 / (float)255;
	}

	/**
	 * Stores c unchanged with no clamping; the top byte is alpha, so 0x00ff0000 is red with alpha
	 * 0.
	 */
	public DrColor(int c) 
	{
		value = c;
	}

	/**
	 * Compares the whole value, so only 0x00000000 counts: 0x00ffffff has alpha 0 yet returns
	 * false.
	 */
	public final boolean isTransparent() {
		return value == 0;
	}
	
	/**
	 * Alpha is ignored.
	 */
	public final boolean isGray() {
		return red() == green() && green() == blue();
	}

	/** True for opaque black, the colour of text that sets none. */
	public final boolean isDefault() {
		return value == 0xff000000;
	}

	/**
	 * Color.argb packs alpha, red, green and blue into the same 0xAARRGGBB layout, so the result
	 * equals value.
	 */
	public final int toAndroidColor() {
		return Color.argb(
			alpha(),
			red(),
			green(),
			blue());
	}

	public DrColor(int r, int g, int b) {
		this(255, r, g, b);
	}

	/**
	 * Keeps only the red, green and blue of rgb and replaces its alpha with a, which is clamped.
	 */
	public DrColor(int a, DrColor rgb) {
		this(a, rgb.red(), rgb.green(), rgb.blue());
	}

	/**
	 * Every channel passes through clampChannel first, so the masks never change it: (255, 300,
	 * -5, 16) packs 0xffff0010.
	 */
	public DrColor(int a, int r, int g, int b) {
		this.value = 
			(clampChannel(a) & 0xff) << 24 |
			(clampChannel(r) & 0xff) << 16 |
			(clampChannel(g) & 0xff) << 8 |
			(clampChannel(b) & 0xff) << 0;
	}

	/**
	 * Returns from at once when both ends match. Otherwise it moves from toward to by intensity
	 * plus a correction: 0.1 times MathUtil2.curve, evaluated at intensity minus ((from - to) /
	 * 765 + 0.5). The cast truncates toward zero and nothing clamps the result, so blend relies on
	 * the four-argument constructor to bound any overshoot.
	 */
	public static int blendComponent(int from, int to, float intensity /* 0.0 - 1.0 */) {
		if (to == from) {
			return from;
		}
		float val = (
			MathUtil2.curve(
			intensity - ((float)(from - to) /
			(float)(255 + 255 + 255) + (float)0.5)) *
			(float)0.1 
			+ intensity) * (to - from) + from;
		return (int)val;
	}

	/**
	 * The identity and null checks compare references. The final comparison covers all four channels.
	 */
	public static boolean sameColor(DrColor a, DrColor b) {
		if (Strings.referenceEquals(a, b)) {
			return true;
		}
		if (Strings.referenceEquals(null, a)) {
			return false;
		}
		if (Strings.referenceEquals(null, b)) {
			return false;
		}
		// Two distinct instances with the same packed value are equal, for example two built from
		// 0xff000000.
		return a.value == b.value;
	}

	/**
	 * A straight linear interpolation with no correction term and no clamping of intensity: from 0
	 * to 200 at 0.25 gives 50.0 before MathUtil.toInt converts it.
	 */
	public static int lerpComponent(int from, int to, float intensity /* 0.0 - 1.0 */) {
		float val = from + intensity * (to - from);
		return MathUtil.toInt(val);
	}

	/**
	 * Intensity is bounded to 0..1 by MathUtil.clampFloat. Every channel, alpha included, then
	 * goes through blendComponent, and the four-argument constructor clamps each result to 0..255.
	 */
	public static DrColor blend(DrColor color1, DrColor color2, float intensity /* 0.0 - 1.0 */) {
		intensity = MathUtil.clampFloat(intensity, 0, 1);
		int a = blendComponent(color1.alpha(), color2.alpha(), intensity);
		int r = blendComponent(color1.red(), color2.red(), intensity);
		int g = blendComponent(color1.green(), color2.green(), intensity);
		int b = blendComponent(color1.blue(), color2.blue(), intensity);
		return new DrColor(a, r, g, b);

	}

	/**
	 * Bounds a channel to 0..255: 300 gives 255, -5 gives 0 and 128 stays 128.
	 */
	public static int clampChannel(int channel) { return channel <= 0xff ? (channel >= 0 ? channel : 0) : 0xff; }

	/**
	 * Each constant below is its own mutable instance, built from a raw 0xAARRGGBB int without
	 * clamping; those starting 0xff are fully opaque.
	 */
	public static DrColor lavender = new DrColor(0xfff0f8ff);
	public static DrColor peach = new DrColor(0xfffaebd7);
	public static DrColor cyan = new DrColor(0xff00ffff);
	public static DrColor aquamarine = new DrColor(0xff7fffd4);
	public static DrColor honeydew = new DrColor(0xfff0ffff);
	public static DrColor ivory = new DrColor(0xfff5f5dc);
	public static DrColor papaya = new DrColor(0xffffe4c4);
	public static DrColor black = new DrColor(0xff000000);
	public static DrColor cornsilk = new DrColor(0xffffebcd);
	public static DrColor blue = new DrColor(0xff0000ff);
	public static DrColor slate = new DrColor(0xff8a2be2);
	public static DrColor khaki = new DrColor(0xffa52a2a);
	public static DrColor wheat = new DrColor(0xffdeb887);
	public static DrColor olive = new DrColor(0xff5f9ea0);
	public static DrColor lime = new DrColor(0xff7fff00);
	public static DrColor sienna = new DrColor(0xffd2691e);
	public static DrColor salmon = new DrColor(0xffff7f50);
	public static DrColor orchid = new DrColor(0xff6495ed);
	public static DrColor lemon = new DrColor(0xfffff8dc);
	public static DrColor linen = new DrColor(0xffdc143c);
	public static DrColor aqua = new DrColor(0xff00ffff);
	public static DrColor navy = new DrColor(0xff00008b);
	public static DrColor turquoise = new DrColor(0xff008b8b);
	public static DrColor silver = new DrColor(0xffb8860b);
	public static DrColor plum = new DrColor(0xffa9a9a9);
	public static DrColor green = new DrColor(0xff006400);
	public static DrColor thistle = new DrColor(0xffbdb76b);
	public static DrColor lilac = new DrColor(0xff8b008b);
	public static DrColor slategray = new DrColor(0xff556b2f);
	public static DrColor mango = new DrColor(0xffff8c00);
	public static DrColor tan = new DrColor(0xff9932cc);
	public static DrColor chartreuse = new DrColor(0xff8b0000);
	public static DrColor seashell = new DrColor(0xffe9967a);
	public static DrColor ash = new DrColor(0xff8fbc8f);
	public static DrColor midnight = new DrColor(0xff483d8b);
	public static DrColor steel = new DrColor(0xff2f4f4f);
	public static DrColor teal = new DrColor(0xff00ced1);
	public static DrColor stone = new DrColor(0xff9400d3);
	public static DrColor tangerine = new DrColor(0xffff1493);
	public static DrColor azure = new DrColor(0xff00bfff);
	public static DrColor lilacgray = new DrColor(0xff696969);
	public static DrColor indigo = new DrColor(0xff1e90ff);
	public static DrColor brickred = new DrColor(0xffb22222);
	public static DrColor ecru = new DrColor(0xfffffaf0);
	public static DrColor orchidpink = new DrColor(0xff228b22);
	public static DrColor fuchsia = new DrColor(0xffff00ff);
	public static DrColor snow = new DrColor(0xffdcdcdc);
	public static DrColor cream = new DrColor(0xfff8f8ff);
	public static DrColor coral = new DrColor(0xffffd700);
	/**
	 * Border below is given this same instance, not a copy, so a change to the value of either
	 * shows through both.
	 */
	public static DrColor gray = new DrColor(0xff808080);
	/** The frame drawn round each page of the SWF viewer. */
	public static DrColor Border = gray;
	public static DrColor spring = new DrColor(0xff008000);
	public static DrColor sandy = new DrColor(0xffadff2f);
	public static DrColor rosewood = new DrColor(0xffdaa520);
	public static DrColor vermilion = new DrColor(0xfff0fff0);
	public static DrColor peachpuff = new DrColor(0xffff69b4);
	public static DrColor pewter = new DrColor(0xffcd5c5c);
	public static DrColor cadet = new DrColor(0xff4b0082);
	public static DrColor ink = new DrColor(0xfffffff0);
	public static DrColor mist = new DrColor(0xfff0e68c);
	public static DrColor gainsboro = new DrColor(0xffe6e6fa);
	public static DrColor goldenrod = new DrColor(0xfffff0f5);
	public static DrColor olivedrab = new DrColor(0xff7cfc00);
	public static DrColor buttermilk = new DrColor(0xfffffacd);
	public static DrColor sage = new DrColor(0xffadd8e6);
	public static DrColor mint = new DrColor(0xfff08080);
	public static DrColor moss = new DrColor(0xffe0ffff);
	/**
	 * Accent below is given this same instance, so a change to the value of either shows through
	 * both.
	 */
	public static DrColor pearl = new DrColor(0xfffafad2);
	/** The pale fill of a comment balloon mark on a rendered page. */
	public static DrColor Accent = pearl;
	public static DrColor dove = new DrColor(0xffd3d3d3);
	public static DrColor amber = new DrColor(0xff90ee90);
	public static DrColor flax = new DrColor(0xffffb6c1);
	public static DrColor apricot = new DrColor(0xffffa07a);
	public static DrColor rust = new DrColor(0xff20b2aa);
	public static DrColor bronze = new DrColor(0xff87cefa);
	public static DrColor taupe = new DrColor(0xff778899);
	public static DrColor sand = new DrColor(0xffb0c4de);
	public static DrColor lightgray = new DrColor(0xffffffe0);
	public static DrColor lawn = new DrColor(0xff00ff00);
	public static DrColor emerald = new DrColor(0xff32cd32);
	public static DrColor cotton = new DrColor(0xfffaf0e6);
	public static DrColor magenta = new DrColor(0xffff00ff);
	public static DrColor maroon = new DrColor(0xff800000);
	public static DrColor jade = new DrColor(0xff66cdaa);
	public static DrColor marine = new DrColor(0xff0000cd);
	public static DrColor ash2 = new DrColor(0xffba55d3);
	public static DrColor charcoal = new DrColor(0xff9370db);
	public static DrColor denim = new DrColor(0xff3cb371);
	public static DrColor plumpurple = new DrColor(0xff7b68ee);
	public static DrColor jungle = new DrColor(0xff00fa9a);
	public static DrColor sapphire = new DrColor(0xff48d1cc);
	public static DrColor mauve = new DrColor(0xffc71585);
	public static DrColor umber = new DrColor(0xff191970);
	public static DrColor bisque = new DrColor(0xfff5fffa);
	public static DrColor goldlight = new DrColor(0xffffe4e1);
	public static DrColor honeyed = new DrColor(0xffffe4b5);
	public static DrColor oat = new DrColor(0xffffdead);
	public static DrColor pinegreen = new DrColor(0xff000080);
	public static DrColor rosegold = new DrColor(0xfffdf5e6);
	public static DrColor olivegray = new DrColor(0xff808000);
	public static DrColor sandstone = new DrColor(0xff6b8e23);
	public static DrColor gamboge = new DrColor(0xffffa500);
	public static DrColor vermilionred = new DrColor(0xffff4500);
	public static DrColor chalk = new DrColor(0xffda70d6);
	public static DrColor sepia = new DrColor(0xffeee8aa);
	public static DrColor ashgray = new DrColor(0xff98fb98);
	public static DrColor brick = new DrColor(0xffafeeee);
	public static DrColor clay = new DrColor(0xffdb7093);
	public static DrColor butter = new DrColor(0xffffefd5);
	public static DrColor pistachio = new DrColor(0xffffdab9);
	public static DrColor graphite = new DrColor(0xffcd853f);
	public static DrColor ultramarine = new DrColor(0xffffc0cb);
	public static DrColor ivorygray = new DrColor(0xffdda0dd);
	public static DrColor bark = new DrColor(0xffb0e0e6);
	public static DrColor chartgreen = new DrColor(0xff800080);
	public static DrColor red = new DrColor(0xffff0000);
	public static DrColor dimgray = new DrColor(0xffbc8f8f);
	public static DrColor slatemist = new DrColor(0xff4169e1);
	public static DrColor pewterblue = new DrColor(0xff8b4513);
	public static DrColor lemonchiffon = new DrColor(0xfffa8072);
	public static DrColor oldlace = new DrColor(0xfff4a460);
	public static DrColor dusk = new DrColor(0xff2e8b57);
	public static DrColor ginger = new DrColor(0xfffff5ee);
	public static DrColor cocoa = new DrColor(0xffa0522d);
	public static DrColor smoke = new DrColor(0xffc0c0c0);
	public static DrColor moonstone = new DrColor(0xff87ceeb);
	public static DrColor platinum = new DrColor(0xff6a5acd);
	public static DrColor wood = new DrColor(0xff708090);
	public static DrColor daffodil = new DrColor(0xfffffafa);
	public static DrColor electric = new DrColor(0xff00ff7f);
	public static DrColor cerulean = new DrColor(0xff4682b4);
	public static DrColor vanilla = new DrColor(0xffd2b48c);
	public static DrColor spruce = new DrColor(0xff008080);
	public static DrColor rosy = new DrColor(0xffd8bfd8);
	public static DrColor honeydew2 = new DrColor(0xffff6347);
	public static DrColor grayblue = new DrColor(0xff40e0d0);
	public static DrColor blush = new DrColor(0xffee82ee);
	public static DrColor eggshell = new DrColor(0xfff5deb3);
	public static DrColor white = new DrColor(0xffffffff);
	public static DrColor milk = new DrColor(0xfff5f5f5);
	public static DrColor yellow = new DrColor(0xffffff00);
	public static DrColor dust = new DrColor(0xff9acd32);
	/**
	 * The alpha byte here is 0, yet isTransparent returns false because the whole value is
	 * nonzero.
	 */
	public static DrColor opaque = new DrColor(0x00ffffff);
	/**
	 * The all-zero value, the only one that isTransparent accepts.
	 */
	public static DrColor transparent = new DrColor(0x00000000);
}
