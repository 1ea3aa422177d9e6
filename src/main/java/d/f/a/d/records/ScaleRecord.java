/*
 * Sets the context's viewport extent to the rectangle RectRecord reads, then has the context
 * recompute its matrix through updateMatrix.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.records.base.RectRecord;

public class ScaleRecord extends RectRecord {
	public ScaleRecord() {
		super(11);
	}
	
	public ScaleRecord(int type) {
		super(type);
	}

	@Override
	public final void play(RenderContext context) {
		context.viewportExtent = rect;
		context.updateMatrix();
	}
}
