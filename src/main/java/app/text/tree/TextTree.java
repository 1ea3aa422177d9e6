package app.text.tree;

import doc.util.Strings;
import java.io.Serializable;

/**
 * A rope of text fragments. The root holds branch nodes of up to 256 children each,
 * and every leaf holds at most 512 characters.
 */
public final class TextTree extends RopeNode implements Sequence, Serializable {
	/**
	 * Every leaf of the tree points into this holder's single buffer.
	 */
	public BufferHolder holder;


    public final void append(CharSequence buffer)
    {

        Strings.checkArgument(buffer.length() != 0);
        TextBuffer buf = this.holder.text;
        // New leaves start where the buffer ended before this append.
        int bufferPos = buf.length();

        buf.buffer.append(buffer);

        int bufferLength = buffer.length();
        int bufferBegin = 0;
        // Last leaf of the last branch, or null when that branch holds only its null sentinel.
        LeafNode lastPiece = this.count == 0 ? null : ((BranchNode[])this.children)[this.count - 1].count == 0 ? null : ((LeafNode[])((BranchNode[])this.children)[this.count - 1].children)[((BranchNode[])this.children)[this.count - 1].count - 1];

        if (lastPiece != null)
        {
            // The last leaf ends at the old buffer end, so growing it takes in the new text.
            // Example: a 500-character leaf and 30 new characters take 12, leaving 18 for a new
            // leaf.
            int emptySpace = 512 - lastPiece.length;
            int piecelength = Math.min(emptySpace, bufferLength - bufferBegin);
            synchronized (this)
            {
                // Leaf, branch and root totals all rise by the same amount, keeping every
                // cumulative offset in step.
                lastPiece.length += piecelength;
                RopeNode def = (BranchNode)this.children[this.count - 1];
                def.offsets[def.count - 1] += piecelength;
                this.offsets[this.count - 1] += piecelength;
            }
            bufferBegin += piecelength;
            bufferPos += piecelength;
        }

        while (bufferBegin < bufferLength)
        {
            // No leaf ever holds more than 512 characters.
            int piecelength = Math.min(512, bufferLength - bufferBegin);
            LeafNode piece = new LeafNode(buf, bufferPos, piecelength);
            bufferPos += piecelength;
            bufferBegin += piecelength;

            synchronized (this)
            {
                RopeNode textNode = (BranchNode)this.children[this.count - 1];

                // The count includes the sentinel, so 256 means 255 leaves; more leaves go to a
                // new branch.
                if (textNode.count == 256)
                {
                    textNode = new BranchNode();
                    this.append(textNode);
                }

                textNode.append(piece);
                // Only the root's last total changes here; textNode.append already set the branch
                // offset.
                this.offsets[this.count - 1] += piece.length;
            }
        }
    }


    public TextTree(String name, boolean copy) {
        this.holder = new BufferHolder(copy);
        // Starts with one empty branch, so append always finds a last branch to cast and fill.
        this.append(new BranchNode());
    }

	/**
	 * Gets the length of the text in this tree.
	 * @return The length of this rope node
	 */
	@Override
	public final int length() {
		// Locked like the updates in append, so the read never lands between the two.
		synchronized (this) { return this.offsets[this.count - 1]; }
	}

	/**
	 * Gets the initial size of the row of children and the step by which it grows.
	 * @return The growth step of the row of children
	 */
	@Override
	public final int maxChildren() {
		// The root's row of branches grows two slots at a time.
		return 2;
	}

	/**
	 * Creates an array of branch nodes of a specified length
	 * @param maxChildren The size of the array
	 * @return An array of the specified size
	 */
	@Override
	public final Sequence[] newArray(int maxChildren) {
		Strings.checkArgument(maxChildren <= Integer.MAX_VALUE);
		return new BranchNode[maxChildren];
	}

	/**
	 * Returns a string representation of this rope tree. Printing the entire contents, along
	 * with the node hierarchy.
	 * @return A string representation of this rope tree
	 */
	@Override
	public final String toString() {
		StringBuilder out = new StringBuilder("-----TextTree------\n");

		// Both loops start at 1 to skip the null sentinels.
		for (int i = 1; i < this.count; i++) {
			BranchNode textNode = ((BranchNode[])this.children)[i];
			out.append("TextNode " + i + " " + this.offsets[i] + "\n");

			for (int j = 1; j < textNode.count; j++) {
				LeafNode textPiece = ((LeafNode[])textNode.children)[j];
				out.append("TextPiece " + j + " " + textNode.offsets[j] + " " + textPiece.substring(0, textPiece.length) + "\n");
			}
		}
		return out.toString();
	}
}
