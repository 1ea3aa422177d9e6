/*
 * A final ShapeView built from a PlaceholderShape; its constructor and draw pass straight to the
 * superclass, and final blocks further overrides.
 */
package app.draw.shape;

import android.graphics.Canvas;

import app.slide.Page;
import app.text.style.PlaceholderShape;
import app.text.measure.UnitConverter;

public final class SolidLayer extends ShapeView {
	public SolidLayer(UnitConverter context, Page owner, PlaceholderShape shape,
			ScaleSource percent) {
		super(context, owner, shape, percent);
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
