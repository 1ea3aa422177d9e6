package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.records.base.PolyRecord;
import app.emf.reader.ByteSource;

public class PolylineToRecord2 extends PolyRecord {
	public PolylineToRecord2() {
		super(6);
	}

	/**
	 * Subclasses read the points in their own form under their own type code.
	 */
	public PolylineToRecord2(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		if (points == null) return;
		// The lines start at the current position, which then moves to the last point.
		LineToRecord.lineTo(context, points, count);
	}

	@Override
	public void readPayload(ByteSource source, int size) {
		super.readShortPoints(source);
	}
}
