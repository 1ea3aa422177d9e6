/*
 * Record with type code 28 and an empty payload whose play only calls context.resetClip, like
 * RestoreDcRecord.
 */
package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.ByteSource;

public final class SaveDcRecord extends Chunk {
	public SaveDcRecord() {
		super(28);
	}

	@Override
	public final void play(RenderContext context) {
		context.resetClip();
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
	}
}
