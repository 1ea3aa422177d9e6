/*
 * A level node that reports node type 16 and, when visited, calls the visitor's level-node entry
 * hook and turns the returned action into a boolean.
 */
package app.render;

public final class BooleanPropertyNode extends LevelNode {
	@Override
	public final boolean accept(NodeVisitor4 visitor) {
		return Node2.isValidVisitorAction(visitor.enterLevelNode(this));
	}

	@Override
	public final int getNodeType() {
		return 16;
	}

	public BooleanPropertyNode(Document3 document, int i) {
		super(document, i);
	}
}
