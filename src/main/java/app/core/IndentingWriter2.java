package app.core;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text into XML: '&amp;', '&lt;' and '&gt;' go out as entity references, everything else
 * as it is. prettyPrint says whether the XML around the text is indented; the text itself is
 * written the same either way.
 */
public final class IndentingWriter2 extends Writer {
	public final Writer out;
	public final boolean prettyPrint;

	public IndentingWriter2(Writer out, boolean prettyPrint) {
		this.out = out;
		this.prettyPrint = prettyPrint;
	}

	@Override
	public void write(char[] buffer, int offset, int length) throws IOException {
		int start = offset;
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			String entity;
			switch (buffer[i]) {
			case '&':
				entity = "&amp;";
				break;
			case '<':
				entity = "&lt;";
				break;
			case '>':
				entity = "&gt;";
				break;
			default:
				continue;
			}
			this.out.write(buffer, start, i - start);
			this.out.write(entity);
			start = i + 1;
		}
		this.out.write(buffer, start, end - start);
	}

	@Override
	public void flush() throws IOException {
		this.out.flush();
	}

	@Override
	public void close() throws IOException {
		this.out.close();
	}
}
