/*
 * SaveDC record with no payload: play pushes a State snapshot onto the context's stateStack, which
 * RestoreDcRecord2 pops back to and whose restore writes the saved fields back into the context.
 */
package d.f.a.d.records;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import app.gdi.constants.MapMode;
import app.gdi.constants.RasterOp;
import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.ByteSource;

/**
 * Saves the state of the device context on the context's state stack, for RestoreDC.
 */
public class SaveDcRecord2 extends Chunk {
	public SaveDcRecord2() {
		super(33);
	}

	/**
	 * Takes the type code to record under instead of 33.
	 */
	public SaveDcRecord2(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		// Each SaveDC adds one entry, so the stack's depth numbers the saves from 1, as
		// RestoreDC's positive form counts them.
		context.stateStack.push(new State(context));
	}

	@Override
	public void readPayload(ByteSource source, int size) {
	}

	/**
	 * The saved objects, modes and mapping of a context; the canvas keeps its matrix and clip.
	 */
	static final class State {
		final int saveCount;
		final Paint fillPaint, strokePaint;
		final TextPaint textPaint;
		final int textColor, textAlign, backgroundMode, arcDirection;
		final MapMode mapMode;
		final RasterOp rasterOp;
		final Path.FillType fillType;
		final Point windowOrigin, viewportOrigin;
		final Rect windowExtent, viewportExtent;
		final boolean useFillPattern;
		final Bitmap pattern;
		final float rotation, angle;

		State(RenderContext context) {
			// canvas.save pushes the canvas's matrix and clip and returns the count that
			// restoreToCount later needs to return to this point.
			saveCount = context.canvas.save();
			// Paints, points, rects and the pattern are kept by reference, so a change made on one
			// of those objects, rather than by replacing it, also shows after restore.
			fillPaint = context.fillPaint;
			strokePaint = context.strokePaint;
			textPaint = context.textPaint;
			textColor = context.textColor;
			textAlign = context.textAlign;
			backgroundMode = context.backgroundMode;
			arcDirection = context.stateDepth;
			mapMode = context.mapMode;
			rasterOp = context.rasterOp;
			fillType = context.fillType;
			windowOrigin = context.windowOrigin;
			viewportOrigin = context.viewportOrigin;
			windowExtent = context.windowExtent;
			viewportExtent = context.viewportExtent;
			useFillPattern = context.useFillPattern;
			pattern = context.pattern;
			rotation = context.rotation;
			angle = context.angle;
		}

		void restore(RenderContext context) {
			// restoreToCount also undoes every canvas save made after this one, including those of
			// later states that RestoreDC dropped.
			context.canvas.restoreToCount(saveCount);
			context.fillPaint = fillPaint;
			context.strokePaint = strokePaint;
			context.textPaint = textPaint;
			context.textColor = textColor;
			context.textAlign = textAlign;
			context.backgroundMode = backgroundMode;
			context.stateDepth = arcDirection;
			context.mapMode = mapMode;
			context.rasterOp = rasterOp;
			context.fillType = fillType;
			context.windowOrigin = windowOrigin;
			context.viewportOrigin = viewportOrigin;
			context.windowExtent = windowExtent;
			context.viewportExtent = viewportExtent;
			context.useFillPattern = useFillPattern;
			context.pattern = pattern;
			context.rotation = rotation;
			context.angle = angle;
		}
	}
}
