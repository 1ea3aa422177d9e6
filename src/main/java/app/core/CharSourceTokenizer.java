/*
 * Serves a whole in-memory char buffer to the parser in a single read. readWithFlush hands the
 * range from readPos to inputEnd to the ReadState and moves readPos to the end, so every later
 * read returns -1. Position details come from the DateInfo source, and close drops the buffer,
 * which also makes reads return -1.
 */
package app.core;

public final class CharSourceTokenizer extends ParserSource {

	public final DateInfo source;

	public int readPos;

	public CharSourceTokenizer(ParserSource parent, String name, char[] buffer, int count, DateInfo source,
			InputSource2 xmlTextSource) {
		super(parent, name, source.getDisplayName(), xmlTextSource);

		this.buffer = buffer;

		readPos = 0;

		inputEnd = 0 + count;

		this.source = source;
	}

	@Override
	public final void close() {

		buffer = null;
	}

	@Override
	public final void fillInfo(ReadState info) {

		info.processed = source.getOffset();

		info.row = source.getMinutes();

		// rowStart is 1 minus getHours(); for example, 5 hours gives -4.
		info.rowStart = -source.getHours() + 1;
	}

	@Override
	public final boolean fillWithFlush(ReadState info, int minimum) {

		// Succeeds only when info has no unread chars left, at least minimum chars remain, and the
		// read returns some.
		if (info.start >= info.end && inputEnd - readPos >= minimum && readWithFlush(info) > 0) {

			return true;
		}

		return false;
	}

	@Override
	public final boolean isBuffered() {

		return true;
	}

	@Override
	public final int readWithFlush(ReadState info) {

		if (buffer == null) {

			return -1;
		}

		int end = inputEnd;

		int start = readPos;

		int available = end - start;
		if (available <= 0) {

			return -1;
		}

		info.buffer = buffer;

		info.start = start;

		info.end = end;

		readPos = end;

		return available;
	}
}
