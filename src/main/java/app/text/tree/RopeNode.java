package app.text.tree;

import doc.util.Strings;
import app.render.DocUtils;

import java.io.Serializable;

/**
 * A node in a rope of text fragments.
 * Each node keeps its children together with the cumulative text length up to each child.
 * Index 0 holds an empty sentinel.
 */
public abstract class RopeNode implements Sequence, Serializable {
	public Sequence[] children;
	public int[] offsets;
	public int count;

	/**
	 * Child i covers offsets[i-1] to offsets[i]; the null sentinel at 0 gives every child a left
	 * edge and makes an empty node's length 0.
	 */
	public RopeNode() {
		children = newArray(maxChildren());
		children[0] = null;
		offsets = new int[maxChildren()];
		offsets[0] = 0;
        count = 1;
    }

	/**
	 * Gets the length of the text under this rope node.
	 * @return The length of this rope node
	 */
	@Override
	public int length() {
		return this.offsets[this.count - 1];
	}

	/**
	 * Appends an item to this rope node.
	 * If the current node can't store more items, its row of children will be enlarged.
	 * @param item The item to append
	 */
	public final void append(Sequence item) {
		// Grows by maxChildren, e.g. 5 to 10 for a branch; offsets is grown to the same size to
		// stay parallel.
		if (this.count == this.children.length) {
			// This node has reached its maximum. Create a larger row of children.
			Sequence[] newNodes = this.newArray(this.children.length + this.maxChildren());
			System.arraycopy(this.children, 0, newNodes, 0, this.count);
			this.children = newNodes;

			// Do the same with the offset map
			int[] newOffsets = new int[newNodes.length];
			System.arraycopy(this.offsets, 0, newOffsets, 0, this.count);
			this.offsets = newOffsets;
		}
		this.children[this.count] = item;
		// Must run before count++, because the new offset builds on the previous child's
		// cumulative end.
		this.offsets[this.count] = this.offsets[count - 1] + item.length();
		this.count++;
	}

	/**
	 * Gets the initial size of the row of children and the step by which it grows.
	 * @return The growth step of the row of children
	 */
	public abstract int maxChildren();

	/**
	 * Creates an array of children of a specified length
	 * @param maxChildren The size of the array
	 * @return An array of the specified size
	 */
	public abstract Sequence[] newArray(int maxChildren);

	/**
	 * Offsets are cumulative ends: children of lengths 3 and 4 give {0, 3, 7}.
	 */
	public final int findChild(int position) {
		// Ensure that the position is within bounds
		Strings.checkPositionIndex(position, this.offsets[this.count - 1]);
		// When offsets[i] equals position, child i ends there, so the character belongs to child
		// i+1; position 3 above maps to child 2.
		int offsetIndex = DocUtils.binarySearch(
			this.offsets, position, this.count);

		// If the index is on the last position of the previous node, go to the next node
		return offsets[offsetIndex] == position && offsetIndex + 1 < this.count ? offsetIndex + 1 : offsetIndex;
	}
}
