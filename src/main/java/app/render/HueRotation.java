/*
 * Rotates a color's hue half a turn in HSL space, keeping its alpha.
 */
package app.render;

import app.core.DrColor;
import app.core.HslColor;

public final class HueRotation extends AbstractStyleFilter {

	@Override
	public final DrColor apply(DrColor source) {
		HslColor hsl = new HslColor(source);
		double hue = 0.5D + hsl.hue;
		// Wraps past 1.0, so a hue of 0.7 gives 1.2 and is stored as 0.2.
		if (hue > 1.0D) hue -= 1.0D;
		hsl.setHue(hue);
		return new DrColor(source.alpha(), hsl.toRgb());
	}

	@Override
	public final int getType() {
		return 6;
	}

	@Override
	public final BorderStyle unwrap() {
		return new HueRotation();
	}
}
