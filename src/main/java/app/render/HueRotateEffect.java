/*
 * Color filter that shifts the HSL hue by the duration's minutes divided by 360, and keeps the
 * original alpha.
 */
package app.render;

import app.core.DrColor;
import app.core.HashUtil;
import app.core.HslColor;

public final class HueRotateEffect extends AbstractStyleFilter {
	public Duration hue = new Duration();
	
	@Override
	public final DrColor apply(final DrColor color) {
		HslColor hsl = new HslColor(color);
		double hue = hsl.hue;
		// With 90 minutes and a hue of 0.5, setHue receives 0.75.
		hsl.setHue(this.hue.getMinutes() / 360.0 + hue);
		return new DrColor(color.alpha(), hsl.toRgb());
	}
	
	@Override
	public final int hashCode() {
		Duration duration = hue;
		return duration != null ? (14 ^ HashUtil.hashDouble(duration.millis)) : 14;
	}

	@Override
	public final int getType() { return 14; }

	@Override
	public final BorderStyle unwrap() {
		HueRotateEffect copy = new HueRotateEffect();
		copy.hue = this.hue;
		return copy;
	}
}
