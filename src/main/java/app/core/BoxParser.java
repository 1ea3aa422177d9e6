/*
 * Reads a sequence of boxes that starts right after the metafile header. Each pass reads two
 * 32-bit header values into boxReader, lets the subclass's readBox handle the body, then jumps to
 * the box's end. Subclasses get onStart before the first box and build the result with
 * buildResult, and cleanup runs even when reading throws.
 */
package app.core;

public abstract class BoxParser extends WmfReaderBase {
	public TableEntry boxReader;

	public StreamReader boxStream;

	public BoxParser(MetafileReader reader, FontContext options2) {
		super(reader, options2);
	}

	@Override
	public final CloneableDictionary parse() {
		OutputSink stream = this.metafile.stream;
		stream.seek(this.metafile.headerSize);
		this.boxStream = new StreamReader(stream);
		this.boxReader = new TableEntry(this.boxStream);
		onStart();
		try {
			while (stream.getPosition() < stream.getLength()) {
				if (this.context.stopped && this.finished)
					break;
				// Fewer than 8 bytes left cannot hold a box header, so reading stops there.
				if (stream.getPosition() + 8L > stream.getLength())
					break;
				long startPos = this.boxReader.source.stream.getPosition();
				this.boxReader.start = this.boxReader.source.readUInt32();
				// A size of 2^31 or more becomes negative after the int cast, so the check below
				// ends the loop.
				this.boxReader.offset = (int) (this.boxReader.source.readUInt32() & 0xFFFFFFFFL);
				this.boxReader.end = startPos + this.boxReader.offset;
				// The loop stops at a size smaller than its own 8-byte header, or at a first value
				// of 0 or 14.
				if (this.boxReader.offset < 8L || this.boxReader.start == 0 || this.boxReader.start == 14)
					break;
				readBox();
				// Seeking to the computed end makes the next box start in the right place however
				// much readBox consumed.
				this.boxReader.source.stream.seek(this.boxReader.end);
			}
			return buildResult();
		} finally {
			cleanup();
		}
	}

	public abstract void readBox();

	public abstract CloneableDictionary buildResult();

	public abstract void onStart();

	public abstract void cleanup();
}
