/*
 * Holds an output sink, a display text, an optional alternate string and a byte stream. format
 * ignores the requested key and always returns the stored text.
 */
package app.render;

import app.core.ByteStream;
import app.core.OutputSink;

public class ActiveXPart extends NamedPrefix {
	public OutputSink font;
	public String text;
	public String alt;
	public ByteStream color;

	public ActiveXPart(OutputSink font, String text) {
		this.font = font;
		this.text = text;
		// The two-argument form leaves alt null and falls back to ByteStream.DEFAULT for color.
		this.color = ByteStream.DEFAULT;
	}

	public ActiveXPart(OutputSink font, String text, String alt, ByteStream color) {
		this.font = font;
		this.text = text;
		this.alt = alt;
		this.color = color;
	}

	@Override
	public final String format(String propKey) {
		return text;
	}
}
