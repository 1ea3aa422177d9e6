package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads text from a stream line by line. A byte order mark at the start is dropped; when
 * detectEncoding is set it also chooses the encoding (UTF-8, UTF-16 little or big endian) in
 * place of the one given.
 */
public final class LineReader {
	public final BufferedReader reader;
	public boolean started;

	public LineReader(OutputSink source) {
		this(source, CodePageEncoding.getUtf8Encoding(), true);
	}

	public LineReader(OutputSink source, CodePageEncoding encoding, boolean detectEncoding) {
		Charset charset = encoding.getCharset();
		if (detectEncoding) {
			long start = source.getPosition();
			byte[] mark = new byte[3];
			int count = source.read(mark, 0, 3);
			source.setPosition(start);
			if (count >= 3 && (mark[0] & 0xFF) == 0xEF && (mark[1] & 0xFF) == 0xBB && (mark[2] & 0xFF) == 0xBF) {
				charset = StandardCharsets.UTF_8;
			} else if (count >= 2 && (mark[0] & 0xFF) == 0xFF && (mark[1] & 0xFF) == 0xFE) {
				charset = StandardCharsets.UTF_16LE;
			} else if (count >= 2 && (mark[0] & 0xFF) == 0xFE && (mark[1] & 0xFF) == 0xFF) {
				charset = StandardCharsets.UTF_16BE;
			}
		}
		this.reader = new BufferedReader(new InputStreamReader(new InputSourceStream(source), charset));
	}

	/**
	 * The next line without its line break, or null at the end.
	 */
	public final String readLine() {
		try {
			String line = this.reader.readLine();
			if (!this.started && line != null && line.startsWith("\uFEFF")) {
				line = line.substring(1);
			}
			this.started = true;
			return line;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public final void close() {
		try {
			this.reader.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
