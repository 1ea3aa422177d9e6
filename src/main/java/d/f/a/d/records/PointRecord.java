/*
 * Reads a point, and on play makes it the context's viewport origin; the same Point object is
 * stored, not a copy.
 */
package d.f.a.d.records;

import android.graphics.Point;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.BinaryReader;
import app.emf.reader.ByteSource;

public class PointRecord extends Chunk {
	public PointRecord() {
		super(12);
	}
	
	public PointRecord(int type) {
		super(type);
	}
	
	public Point point;

	@Override
	public final void play(RenderContext context) {
		context.viewportOrigin = point;
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		BinaryReader reader = (BinaryReader) source;
		// Passes false to readPoint, the same flag OffsetRecord passes as bIgnoreBounds.
		point = reader.readPoint(false);
	}

	@Override
	public String toString() {
		// point is null until readPayload has run.
		return super.toString() + " x: " + point.x + " y: " + point.y;
	}
}
