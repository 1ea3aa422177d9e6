/*
 * Reads a bounding rectangle and two points, then strokes an arc of the rectangle's oval between
 * the angles that computeAngles derives from the context. Both constructors pass null for the
 * shape fields, so play needs readPayload to have set bounds first.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.records.base.ArcShape;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class ArcRecord extends ArcShape {
	public ArcRecord() {
		super(45, null, null, null);
	}
	
	/**
	 * The byte argument is ignored; it only selects type code 2071 instead of 45.
	 */
	public ArcRecord(byte b) {
		super(2071, null, null, null);
	}

	@Override
	public final void play(RenderContext context) {
		float[] angles = computeAngles(context);
		Path path = new Path();
		// angles[0] is the start and angles[1] the sweep, in degrees, as Path.addArc takes them.
		path.addArc(bounds, angles[0], angles[1]);
		context.strokePath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// All three values go into locals first, so the fields change only after every read has
		// returned.
		RectF tempBounds = new RectF(reader.readRect());
		Point tempStart = reader.readPointUpdatingBounds();
		Point tempEnd = reader.readPointUpdatingBounds();
		bounds = tempBounds;
		start = tempStart;
		end = tempEnd;
	}
}
