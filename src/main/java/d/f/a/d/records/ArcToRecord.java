package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.records.base.ArcShape;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * An arc drawn from the current position: a line runs to the start of the arc, and the current
 * position moves to its end.
 */
public final class ArcToRecord extends ArcShape {
	public ArcToRecord() {
		super(55, null, null, null);
	}

	@Override
	public final void play(RenderContext context) {
		float[] angles = computeAngles(context);
		Path path = context.path;
		if (path == null) {
			path = new Path();
			path.moveTo(0, 0);
		}
		// arcTo without forceMoveTo joins the current position to the start of the arc.
		path.arcTo(bounds, angles[0], angles[1], false);
		if (context.hasClipPath) {
			context.path = path;
			return;
		}
		context.strokePath(path, false);
		double end = Math.toRadians(angles[0] + angles[1]);
		Path next = new Path();
		next.moveTo((float) (bounds.centerX() + bounds.width() / 2 * Math.cos(end)),
				(float) (bounds.centerY() + bounds.height() / 2 * Math.sin(end)));
		context.path = next;
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		bounds = new RectF(reader.readRect());
		start = reader.readPointUpdatingBounds();
		end = reader.readPointUpdatingBounds();
	}
}
