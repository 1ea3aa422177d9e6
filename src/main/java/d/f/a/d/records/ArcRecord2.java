package d.f.a.d.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import app.gdi.core.RenderContext;
import app.gdi.records.base.ArcShape;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

/**
 * A chord: the arc of an ellipse closed by the line between its ends.
 */
public class ArcRecord2 extends ArcShape {
	public ArcRecord2() {
		super(46, null, null, null);
	}

	/**
	 * The byte value is ignored. This constructor only selects type code 2096.
	 */
	public ArcRecord2(byte b) {
		super(2096, null, null, null);
	}

	@Override
	public final void play(RenderContext context) {
		float[] angles = computeAngles(context);
		Path path = new Path();
		path.arcTo(bounds, angles[0], angles[1], true);
		// close draws the chord from the end of the arc back to its start.
		path.close();
		context.strokePath(path, false);
		context.fillPath(path, false);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		RectF tempBounds = new RectF(reader.readRect());
		Point tempStart = reader.readPointUpdatingBounds();
		Point tempEnd = reader.readPointUpdatingBounds();
		bounds = tempBounds;
		start = tempStart;
		end = tempEnd;
	}
}
