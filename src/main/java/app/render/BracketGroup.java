/*
 * Lays out a bracketed math group: addChild puts an opening bracket before the first child and a
 * separator before each later one, and positionChildren appends a closing bracket, runs the base
 * layout, then stretches brackets and separators vertically to the tallest child. Bracket and
 * separator characters come from the SymbolRun2 attached to the node.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class BracketGroup extends app.render.LayoutBox3
{
	public app.render.LayoutBox3 closeBracket;
	public int childCount;
	public ArrayList middleChildren = new ArrayList<>();
	public app.render.LayoutBox3 openBracket;
	/**
	 * Runs after the superclass constructor returns, so node must already be set by it; a
	 * mathObject that is not a SymbolRun2 makes the cast throw ClassCastException.
	 */
	public app.render.SymbolRun2 symbols = (app.render.SymbolRun2) this.node.mathObject;

	public BracketGroup(app.render.MathBlock block)
	{
		super(block);
	}

	/**
	 * Brackets are formed out of symbols scaled to
	 * the size of the largest item within them.
	 */
	@Override
	public final void positionChildren()
	{
		// Covers a group that never received a child, which still needs an opening bracket.
		if (this.openBracket == null)
		{
			app.render.MathBlock block = this.node;
			app.render.LayoutBox3 textElement = new app.render.TextElement(block.getDocument(), java.lang.Character.toString(((java.lang.Character) this.symbols.getOrDefault(15180)).charValue()), block.runProps);
			this.openBracket = textElement;
			doc.util.Strings.addItem(this.children, textElement);
			textElement.parent = this;
		}
		// The closing bracket is created here rather than in addChild, so it follows every child;
		// each call of this method appends one.
		app.render.MathBlock block2 = this.node;
		app.render.LayoutBox3 textElement2 = new app.render.TextElement(block2.getDocument(), java.lang.Character.toString(((java.lang.Character) this.symbols.getOrDefault(15190)).charValue()), block2.runProps);
		this.closeBracket = textElement2;
		doc.util.Strings.addItem(this.children, textElement2);
		textElement2.parent = this;
		super.positionChildren();
		Iterator it = this.children.iterator();
		float maxHeight = 0.0f;
		while (it.hasNext())
		{
			float height = ((app.render.LayoutBox3) it.next()).bounds.height;
			// Keeps the largest height seen, brackets included.
			if (!(maxHeight > height))
			{
				maxHeight = height;
			}
		}
		app.render.LayoutBox3 open = this.openBracket;
		// Stretch factor relative to the opening bracket: a tallest item of 30 and a bracket of 10
		// give 3, so each bracket and separator is scaled to three times its height.
		float ratio = maxHeight / open.bounds.height;
		placeChild(ratio, open);
		placeChild(ratio, this.closeBracket);
		Iterator it2 = this.middleChildren.iterator();
		while (it2.hasNext())
		{
			placeChild(ratio, (app.render.LayoutBox3) it2.next());
		}
	}

	@Override
	public final void addChild(app.render.LayoutBox3 box)
	{
		app.render.LayoutBox3 textElement;
		// Adding a then b yields children open, a, separator, b; separators are also listed in
		// middleChildren so positionChildren can scale them.
		if (this.childCount == 0)
		{
			app.render.MathBlock block = this.node;
			textElement = new app.render.TextElement(block.getDocument(), java.lang.Character.toString(((java.lang.Character) this.symbols.getOrDefault(15180)).charValue()), block.runProps);
			this.openBracket = textElement;
			doc.util.Strings.addItem(this.children, textElement);
			textElement.parent = this;
		}
		else
		{
			app.render.MathBlock block2 = this.node;
			textElement = new app.render.TextElement(block2.getDocument(), java.lang.Character.toString(((java.lang.Character) this.symbols.getOrDefault(15200)).charValue()), block2.runProps);
			doc.util.Strings.addItem(this.middleChildren, textElement);
			doc.util.Strings.addItem(this.children, textElement);
			textElement.parent = this;
		}
		doc.util.Strings.addItem(this.children, box);
		box.parent = this;
		this.childCount++;
	}

	public final void placeChild(float ratio, app.render.LayoutBox3 box)
	{
		if (box == null)
		{
			return;
		}
		// Only the height is scaled; the width factor is 1.
		box.scale(1.0f, ratio);
		adjustToSibling(box);
		// After growth the cached half height is reset to half the new height; at a ratio of 1 or
		// below the cache is left as it was.
		if (ratio > 1.0f)
		{
			box.halfHeightCache = box.bounds.height / 2.0f;
		}
	}
}
