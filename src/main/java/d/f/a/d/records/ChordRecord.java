/*
 * Reads a bounding rectangle and two points, appends an arc of the rectangle's oval using the
 * angles from computeAngles, draws a line to the oval's center and closes the figure. The closed
 * path is then stroked and filled through the render context. As in ArcRecord, play needs
 * readPayload to have set bounds.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.records.base.ArcShape;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class ChordRecord extends ArcShape {
	public ChordRecord() {
		super(47, null, null, null);
	}
	
	/**
	 * The byte argument is ignored; it only selects type code 2074 instead of 47.
	 */
	public ChordRecord(byte b) {
		super(2074, null, null, null);
	}

	@Override
	public final void play(RenderContext context) {
		float[] angles = computeAngles(context);

		Path path = new Path();
		path.arcTo(bounds, angles[0], angles[1]);
		// x and y are the center of the bounds. Bounds 0,0,100,60 give the point
		// (50,30).
		float x = (bounds.left + bounds.right) / 2;
		float y = (bounds.top + bounds.bottom) / 2;
		path.lineTo(x, y);
		// Closing adds the last edge from the center back to the arc's first point.
		path.close();
		
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// The values are read into locals first, so a failing read leaves bounds, start and end as
		// they were.
		RectF tempBounds = new RectF(reader.readRect());
		Point tempStart = reader.readPointUpdatingBounds();
		Point tempEnd = reader.readPointUpdatingBounds();
		bounds = tempBounds;
		start = tempStart;
		end = tempEnd;
	}
}
