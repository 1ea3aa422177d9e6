package app.graphics.emf.gdi.records;

import app.gdi.Chunk;
import app.emf.reader.ByteSource;

import java.io.IOException;

/**
 * A comment: private data of the program that wrote the metafile, which drawing skips.
 */
public final class GdiCommentRecord extends Chunk {
	public GdiCommentRecord() {
		super(70);
	}

	@Override
	public final void readPayload(ByteSource source, int size) throws IOException {
		source.skipBytes(size);
	}
}
