package app.text.tree;

import doc.util.Strings;
import java.io.Serializable;

/**
 * A view of length characters starting at offset in a shared TextBuffer; it holds no characters of
 * its own.
 */
public final class LeafNode implements Sequence, Serializable {
	public TextBuffer buffer;
	public int offset;
	public int length;

	public LeafNode(TextBuffer buffer, int position, int length) {
		this.buffer = buffer;
		this.offset = position;
        this.length = length;
	}

	@Override
	public final int length() {
		return this.length;
	}

	@Override
	public final String toString() {
		return this.substring(0, this.length);
	}

	/**
	 * Gets a substring of the contained text using a begin and an end position within this leaf
	 * @param position Begin position of the fragment
	 * @param end      End position of the fragment
	 * @return String representation of the specified region of the text
	 */
	public final String substring(int position, int end) {
		Strings.checkPositionIndexes(position, end, this.length);
		// Reads from offset + position up to offset + end, end exclusive; positions are relative
		// to this leaf.
		return this.buffer.buffer.substring(offset + position, offset + position + (end - position));
	}
}
