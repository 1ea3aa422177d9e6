package d.f.a.d.records;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.ByteSource;

public final class CloseFigureRecord extends Chunk {
	public CloseFigureRecord() {
		super(61);
	}

	@Override
	public final void play(RenderContext context) {
		// A line joins the end of the open figure to its start.
		if (context.path != null) {
			context.path.close();
		}
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
	}
}
