/*
 * Converts integer measurements to pixels using a scale derived from the view's screen density,
 * and supplies a TextMeasurer for text layout.
 */
package app.text.measure;

import android.content.Context;
import android.view.View;

import app.slides.io.BitmapLoader;

public final class UnitConverter
{
	public final float toPixels(final int n) {
		final int scale = this.scale;
		// Example: with scale 120, an input of 7200 gives 120.
		return (float)n * scale / 7200.0f;
	}
	
	public UnitConverter(final View view) {
		this.view = view;
		this.context = view.getContext();
		this.measurer = new TextMeasurer();
		final int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
		// The product is truncated to an int: 480 dpi gives 120, 420 gives 105.
		this.scale = (int)(densityDpi * 0.25);
		this.spacing = new BitmapLoader();
		this.measurer = new TextMeasurer();
	}
	
	public final float toEmu(final int n) {
		final int scale = this.scale;
		return (float)n * scale / 914400.0f;
	}
	
	public TextMeasurer measurer;
	public BitmapLoader spacing;
	public int scale;
	public Context context;
	public View view;
}
