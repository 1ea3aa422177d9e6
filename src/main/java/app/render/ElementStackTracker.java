/*
 * Tracks the chain of enclosing PathNode ancestors of the node currently being visited, and a
 * state code for that node relative to its nearest ancestor. The ancestor list is built on the
 * first enterNode by climbing findAncestorOfType, and is then kept up to date incrementally. A
 * PathNode with min width 2 is pushed once it has been passed, and one with min width 3 pops it.
 * The state Integer.MIN_VALUE forces a fresh classification. hasAncestorBarrier then walks that
 * list from the inside out.
 */
package app.render;

import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Collections;

public final class ElementStackTracker
{
	public ArrayList ancestors;
	/**
	 * Integer.MIN_VALUE means no valid state; enterNode then reclassifies the node against the
	 * innermost ancestor.
	 */
	public int state = Integer.MIN_VALUE;
	public Span3 currentNode;

	/**
	 * Returns 0 with no ancestor field, 2 when the field's head node comes before the node, and 1
	 * otherwise, including when there is no head node.
	 */
	public static int classify(PathNode field, Span3 node)
	{
		if (field == null)
		{
			return 0;
		}

		PathNode source = field.getHeadNode();

		if (source == null)
		{
			return 1;
		}

		if (LayoutEngine3.isBefore(source, node))
		{
			return 2;
		}
		
		return 1;
	}

	public final void enterNode(Span3 node)
	{
		if(state != Integer.MIN_VALUE)
		{
			boolean is1 = this.currentNode instanceof PathNode;
			boolean is2 = node instanceof PathNode;
			
			if (is1 && this.currentNode.getMinWidth() == 2)
			{
				if (this.currentNode instanceof PathNode)
				{
					int x = this.currentNode.getMinWidth();
				}
				Strings.appendNode(this.ancestors, this.currentNode);
			}

			if (is2 && node.getMinWidth() == 3)
			{
				int prev = this.ancestors.size();
				// Pops the innermost ancestor. The state is reset unless the previous node was a
				// PathNode whose partner is this node.
				this.ancestors.remove(this.ancestors.size() - 1);

				if (!is1 || node.getPartner() != this.currentNode)
				{
					this.state = Integer.MIN_VALUE;
				}
			}
			else if (is2 && node.getMinWidth() == 1)
			{
				state=1;
			}
			else if (is1 && this.currentNode.getMinWidth() == 1)
			{
				state=2;
			}
			else if (is1 && this.currentNode.getMinWidth() == 2)
			{
				state=1;
			}
		}
		
		if(state == Integer.MIN_VALUE)
		{	
			if (this.ancestors == null)
			{
				this.ancestors= new ArrayList();
				// Collect the ancestors of the node, outermost first.
				Span3 ancestor = node;
				while (ancestor != null)
				{
					ancestor = ancestor.findAncestorOfType(true);
					if (ancestor != null)
					{					
						Strings.appendNode(this.ancestors, ancestor);
					}
				} 
				// Climbing collects the ancestors innermost first, so the list is reversed to keep
				// the innermost one at its end.
				Collections.reverse(this.ancestors);
			}

			PathNode field2 = this.ancestors.size() <= 0 ? null : (PathNode) Helpers.getFromEnd(this.ancestors, 1);
			state = classify(field2, node);
		}

		this.currentNode = node;		
	}

	public final boolean hasAncestorBarrier(Span3 node, int depth, boolean checkFirst)
	{
		if (depth != this.ancestors.size())
		{
			int x = this.ancestors.size();
		}

		// Checks ancestors from depth - 1 down to 0, each time classifying the previous step's
		// node against the ancestor and then moving up to that ancestor. checkFirst only applies
		// to the first step.
		for (int i = depth - 1; i >= 0; i--)
		{
			PathNode field2 = (PathNode) this.ancestors.get(i);
			int classify = classify(field2, node);
			if ((classify == 1 ? !checkFirst : classify == 2 && (field2.isRealField() || FieldNameUtils.normalizeType(field2.getFieldType()) == 0)))
			{
				return true;
			}
			node = field2;
			checkFirst = false;			
		}
		
		return false;
	}

	public final boolean isInsideBarrier()
	{
		return hasAncestorBarrier(this.currentNode, this.ancestors.size(), false);
	}
}
