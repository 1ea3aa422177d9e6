/*
 * Growable, serializable character store that leaf nodes read by offset; its length is the current
 * character count.
 */
package app.text.tree;

import java.io.Serializable;

public final class TextBuffer implements Sequence, Serializable {
	public StringBuffer buffer;
	
	public TextBuffer() {
		buffer = new StringBuffer();
	}

	@Override
	public final int length() {
		return buffer.length();
	}
}
