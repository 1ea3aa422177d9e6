/*
 * Pairs a render node with an inline style rectangle, which starts as null.
 */
package app.render;

import app.core.Rect2;

public final class StylePair {
	public Rect2 inlineStyle;
	public RenderNode parent;

	public StylePair(RenderNode node) {
		this.parent=node;
	}
}
