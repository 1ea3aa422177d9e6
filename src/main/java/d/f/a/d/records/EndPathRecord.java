/*
 * Ends path collection by clearing hasClipPath and merging the context's current path into
 * clipPath. A warning is logged when there is no clipPath to receive it.
 */
package d.f.a.d.records;

import android.graphics.Path;
import android.util.Log;

import app.gdi.core.RenderContext;
import app.gdi.Chunk;
import app.emf.reader.ByteSource;

public final class EndPathRecord extends Chunk {
	public EndPathRecord() {
		super(60);
	}

	@Override
	public final void play(RenderContext context) {
		context.hasClipPath = false;
		
		Path clipPath = context.clipPath;
		if (clipPath != null) {
			Path path = context.path;
			if (path != null) {
				clipPath.addPath(path);
				// Nulling path after the merge keeps a later end-path record from appending the
				// same figures again.
				context.path = null;
			}
		} else {
			Log.e("MFWARN", "path is null");
		}
	}

	@Override
	public final void readPayload(ByteSource source, int size) {
	}
}
