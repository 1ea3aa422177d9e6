package d.f.a.d.records;

import android.graphics.Path;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.ByteSource;

/**
 * Opens a path bracket: the figures drawn until EndPath are collected into a new path instead
 * of being drawn.
 */
public final class BeginPathRecord extends Chunk {
	public BeginPathRecord() {
		super(59);
	}

	@Override
	public final void play(RenderContext context) {
		context.hasClipPath = true;
		context.clipPath = new Path();
		// Figures begun before the bracket are not part of the new path.
		context.path = null;
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
	}
}
