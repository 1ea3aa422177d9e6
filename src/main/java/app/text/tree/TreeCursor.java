package app.text.tree;

import doc.util.Strings;
import android.text.GetChars;

public final class TreeCursor implements GetChars {
	public final  TextTree tree;
	public int    start;
	public int    length;

	/**
	 * pos is relative to start; pieceIndex, leafIndex and leafOffset locate that character in the
	 * tree.
	 */
	public int    pos;
	public int    pieceIndex;
	public int    leafIndex;
	public int    leafOffset;
	public LeafNode leaf;

	/**
	 * The third argument is a character count, not an end position, since subSequence passes to -
	 * from. The count is clamped to the text after begin.
	 */
	public TreeCursor(TextTree tree, int begin, int end) {
		this.tree = tree;

		// Ensure the start is within bounds and length is not negative
		Strings.checkPositionIndex(begin, tree.length());
        Strings.checkArgument(end >= 0);

		// Ensure the region is within bounds
		Strings.checkArgument(begin + end <= tree.length());

		this.start = begin;
		this.length = Math.min(end, tree.length() - begin);

		// Places the cursor on the first character of the range.
		this.seek(0);
	}

	@Override public final int length() { return this.length; }
	/**
	 * Returns a new cursor over the same tree; no characters are copied.
	 */
	@Override public final CharSequence subSequence(int from, int to) {
		Strings.checkPositionIndexes(from, to, this.length);
		return new TreeCursor(this.tree, this.start + from, to - from);
	}
	@Override
	public final char charAt(int index) {
		Strings.checkPositionIndex(index, this.length);

		// Seek to the character index if it's not the current position
		if (this.pos != index) {
			this.seek(index);
		}

		LeafNode leafNode = this.leaf;
		int position = this.leafOffset;
		if (position < 0 || position > leafNode.length) {
			throw new IndexOutOfBoundsException(Strings.outOfBoundsMessage(position, leafNode.length, "index"));
		}
		char result = leafNode.buffer.buffer.charAt(position + leafNode.offset);

		// Advancing here lets a following charAt(index + 1) skip the tree search.
		this.pos++;
		if (++this.leafOffset == leafNode.length) {
			this.advanceLeaf();
		}

		// Return the character from the leaf
		return result;
	}
	@Override
	public final void getChars(int start, int end, char[] destination, int destinationStart) {
		// Ensure that the destination can contain the contents of the range
		Strings.checkArgument(destination.length - destinationStart >= end - start);

		// Ensure the range is within bounds
		Strings.checkPositionIndexes(start, end, this.length);

		// Seek to the character index if it's not the current position
		if (this.pos != start) {
			this.seek(start);
		}

		// Copies one leaf at a time, since each leaf maps to its own slice of the buffer.
		while (start < end) {
			// Fill the destination buffer with the contents of the leaf
			int count = Math.min(end - start, this.leaf.length - this.leafOffset);
			LeafNode leafNode = this.leaf;
			int leafEnd = this.leafOffset + count;
			Strings.checkPositionIndex(destinationStart, destination.length);
			Strings.checkPositionIndexes(this.leafOffset, leafEnd, leafNode.length);
			Strings.checkArgument(leafEnd - this.leafOffset <= destination.length - destinationStart);
			leafNode.buffer.buffer.getChars(
				this.leafOffset + leafNode.offset,
				leafEnd + leafNode.offset,
				destination,
				destinationStart);
			this.leafOffset += count;

			this.pos += count;
			start += count;
			destinationStart += count;

			if (this.leafOffset == this.leaf.length) {
				this.advanceLeaf();
			}
		}
	}

	/**
	 * Returns a string representation of the text within the range the cursor is set to.
	 * @return A string representation of the substring, or subsequence, the cursor is set to
	 */
	@Override
	public final String toString() {
		// Allocate a string builder with enough space to fit the whole range
		StringBuilder builder = new StringBuilder(this.length);

		// Seek to the first position
		if (this.pos != 0) {
			// Reading moves the cursor; afterwards pos equals length and the next random read
			// seeks again.
			this.seek(0);
		}

		while (this.pos < this.length) {
			LeafNode textPiece = this.leaf;
			int count = Math.min(textPiece.length - this.leafOffset, this.length - this.pos);
			builder.append(textPiece.substring(this.leafOffset, this.leafOffset + count));
			this.leafOffset += count;

			this.pos += count;

			if (this.leafOffset == textPiece.length) {
				this.advanceLeaf();
			}
		}

		return builder.toString();
	}

	/**
	 * Goes to the next leaf node within the subsequence.
	 */
	public final void advanceLeaf() {
		// At the end of the range the current leaf is kept, with leafOffset equal to its length.
		if (this.pos < this.length) {
			// Get the leaf and offset of the leaf at the new position
			int leafIndex = this.leafIndex + 1;
			this.leafIndex = leafIndex;
			this.leafOffset=0;

			// Go to the next leaf within the piece, if possible
			if (leafIndex != ((BranchNode[])tree.children)[pieceIndex].count) {
				this.leaf = ((LeafNode[])((BranchNode[])tree.children)[pieceIndex].children)[leafIndex];
			}
			else {
				// Go to the next piece within the text
				Strings.checkState(pieceIndex + 1 < tree.count);
				int pieceIndex = this.pieceIndex + 1;
				this.pieceIndex = pieceIndex;
				// Index 0 of each branch is the sentinel, so the first real leaf is at 1.
				this.leafIndex = 1;
				this.leafOffset=0;
				this.leaf = ((LeafNode[])((BranchNode[])tree.children)[pieceIndex].children)[this.leafIndex];
			}
		}
	}

	/**
	 * Example: one branch with leaves of 512 and 100 characters, start 0, pos 520: piece 1, leaf
	 * 2, leafOffset 520 - 0 - 512 = 8.
	 */
	public final void seek(int pos) {
		this.pos = pos;
		// Tree positions are start + pos; offsets[pieceIndex - 1] is the branch's start thanks to
		// the sentinel.
		this.pieceIndex = this.tree.findChild(this.start + pos);

		RopeNode node = ((BranchNode[])this.tree.children)[this.pieceIndex];
		this.leafIndex = node.findChild((this.start + pos) - this.tree.offsets[this.pieceIndex - 1]);

		this.leaf = ((LeafNode[])node.children)[this.leafIndex];
		this.leafOffset = this.start - this.tree.offsets[this.pieceIndex - 1] - node.offsets[this.leafIndex - 1] + pos;
	}
}
