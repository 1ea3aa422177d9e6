/*
 * Sets the context's window extent to the rectangle RectRecord reads, then recomputes the
 * context's matrix through updateMatrix.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.records.base.RectRecord;

public class WindowRecord extends RectRecord {
	public WindowRecord() {
		super(9);
	}
	
	public WindowRecord(int type) {
		super(type);
	}
	
	@Override
	public final void play(RenderContext context) {
		context.windowExtent = rect;
		context.updateMatrix();
	}
}
