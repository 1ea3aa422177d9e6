/*
 * A final ShapeDrawable built from a TextShape; its constructor and draw pass straight to the
 * superclass, and final blocks further overrides.
 */
package app.draw.shape;

import android.graphics.Canvas;

import app.slide.Page;
import app.text.style.TextShape;
import app.text.measure.UnitConverter;

public final class PatternLayer extends ShapeDrawable {

	public PatternLayer(UnitConverter context, Page owner, TextShape shape,
			ScaleSource percent) {
		super(context, owner, shape, percent);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
