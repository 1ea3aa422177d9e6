/*
 * readFully fills a buffer from an InputStream, and toByteArray delegates to Strings.readAllBytes.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
	public static int readFully(InputStream source, byte[] buffer) throws IOException {
		int totalRead = 0;
		int bufferLength = buffer.length;

		while (totalRead < bufferLength) {
			int bytesRead = source.read(buffer, 0 + totalRead, bufferLength - totalRead);
			// At end of stream this returns the count so far, which is below the buffer length
			// only then; an empty buffer returns 0 without reading.
			if (bytesRead < 0) {
				return totalRead;
			}

			totalRead += bytesRead;
		}

		return totalRead;
	}

	/**
	 * The whole content of the stream from its start.
	 */
	public static byte[] toByteArray(OutputSink stream) {
		return doc.util.Strings.readAllBytes(stream);
	}
}
