/*
 * Converts colours between RGB channels and hue, saturation and value, keeping alpha as it is. The
 * DrColor constructor derives the HSV parts from the largest and smallest channels. toRgb clamps
 * them and rebuilds the channels, and brighten chains the two to shift value.
 */
package app.core;

/**
 * A colour as hue (degrees, 0 to 360), saturation (0 to 1) and value (0 to 255), with its alpha.
 */
public final class HsvColor {
	public int alpha;
	public float hue;
	public float saturation;
	public float value;

	public HsvColor(int alpha, float hue, float saturation, float value) {
		this.alpha = alpha;
		this.hue = hue;
		this.saturation = saturation;
		this.value = value;
	}

	public HsvColor(DrColor color) {
		int r = color.red();
		int g = color.green();
		int b = color.blue();
		int max = Math.max(r, Math.max(g, b));
		int min = Math.min(r, Math.min(g, b));
		int delta = max - min;
		this.alpha = color.alpha();
		this.value = max;
		// Black (max 0) gets saturation 0 rather than a division by zero.
		this.saturation = max == 0 ? 0.0F : (float) delta / max;
		if (delta == 0) {
			this.hue = 0.0F;
		} else if (max == r) {
			// With r 255, g 0, b 128, delta is 255 and hue is about -30.1, which the wrap below
			// turns into 329.9.
			this.hue = 60.0F * (g - b) / delta;
		} else if (max == g) {
			this.hue = 60.0F * (b - r) / delta + 120.0F;
		} else {
			this.hue = 60.0F * (r - g) / delta + 240.0F;
		}
		if (this.hue < 0.0F) {
			this.hue += 360.0F;
		}
	}

	/**
	 * The colour with its value moved by amount, kept within 0 to 255.
	 */
	public static DrColor brighten(DrColor color, float amount) {
		HsvColor hsv = new HsvColor(color);
		hsv.value = Math.max(0.0F, Math.min(255.0F, hsv.value + amount));
		return hsv.toRgb();
	}

	public DrColor toRgb() {
		float v = Math.max(0.0F, Math.min(255.0F, this.value));
		float s = Math.max(0.0F, Math.min(1.0F, this.saturation));
		// The remainder keeps the sign of hue, so negative hues need lifting.
		float h = this.hue % 360.0F;
		if (h < 0.0F) {
			h += 360.0F;
		}
		float chroma = v * s;
		float x = chroma * (1.0F - Math.abs(h / 60.0F % 2.0F - 1.0F));
		float m = v - chroma;
		float r;
		float g;
		float b;
		// h is in [0, 360), so the sector is 0 to 5 and default takes sector 5.
		switch ((int) (h / 60.0F)) {
		case 0:
			r = chroma; g = x; b = 0.0F;
			break;
		case 1:
			r = x; g = chroma; b = 0.0F;
			break;
		case 2:
			r = 0.0F; g = chroma; b = x;
			break;
		case 3:
			r = 0.0F; g = x; b = chroma;
			break;
		case 4:
			r = x; g = 0.0F; b = chroma;
			break;
		default:
			r = chroma; g = 0.0F; b = x;
			break;
		}
		return new DrColor(this.alpha, Math.round(r + m), Math.round(g + m), Math.round(b + m));
	}
}
