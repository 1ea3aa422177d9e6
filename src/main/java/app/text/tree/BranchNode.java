/*
 * Rope node whose children are LeafNode pieces; its child array starts at five slots and grows by
 * five through the append method of RopeNode.
 */
package app.text.tree;

import doc.util.Strings;
import java.util.Arrays;

public final class BranchNode extends RopeNode {
	public BranchNode() {
	}

	@Override
	public final int maxChildren() {
		return 5;
	}

	/**
	 * checkArgument rejects requested sizes above 512.
	 */
	@Override
	public final Sequence[] newArray(int maxChildren) {
		Strings.checkArgument(maxChildren <= 512);
		return new LeafNode[maxChildren];
	}

	@Override
	public final String toString() {
		return Arrays.toString(children);
	}
}
