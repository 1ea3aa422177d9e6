/*
 * Holds one page for display: its document, three layers, background fill and the paints onDraw
 * reuses. Width and height come from properties 2202 and 2203, converted through the top layer's
 * host and truncated to int.
 */
package app.draw.shape;

import android.graphics.Paint;
import android.graphics.Rect;

import app.slides.io.Document2;
import app.style.ColorValue;
import app.style.ValueBase;

public class TiledContent {
	public Document2 owner;
	public StaticGroup baseLayer;
	public StaticGroup midLayer;
	public StaticGroup topLayer;
	/**
	 * Not set by the constructor; while null, onDraw skips the background.
	 */
	public ValueBase background;
	public ColorValue backgroundColor;

	public Paint paint;
	public GradientBuilder clipShaders;
	public Paint clipPaint;
	public Rect bounds;

	public final int getPixelWidth() {
		return (int) this.topLayer.host
				.toEmu(owner.getTableProperties().getIntProperty2202());
	}

	public final int getPixelHeight() {
		return (int) this.topLayer.host
				.toEmu(owner.getTableProperties().getIntProperty2203());
	}

	public final void updateBounds() {
		float left = 0, top = 0, width = topLayer.host
				.toEmu(owner.getTableProperties().getIntProperty2202()), height = topLayer.host
				.toEmu(owner.getTableProperties().getIntProperty2203());
		bounds = new Rect((int) left, (int) top, (int) width, (int) height);
	}

	public TiledContent(Document2 doc, StaticGroup base, StaticGroup mid,
			StaticGroup top) {
		owner = doc;
		baseLayer = base;
		midLayer = mid;
		topLayer = top;
		// Must follow the owner and topLayer assignments, since updateBounds reads both.
		updateBounds();
		paint = new Paint();
		this.clipShaders = new GradientBuilder();
	}
}
