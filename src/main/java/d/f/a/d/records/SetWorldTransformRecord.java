package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.records.base.MatrixRecord;

public final class SetWorldTransformRecord extends MatrixRecord {
	public SetWorldTransformRecord() {
		super(35);
	}

	@Override
	public final void play(RenderContext context) {
		// The matrix replaces the world transform: the page mapping is rebuilt, then the matrix
		// is applied before it.
		apply(context);
	}
}
