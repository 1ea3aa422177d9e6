/*
 * Walks a tree of CloneableDictionary nodes and splits each path child into a list of shapes,
 * which then replaces that child. begin pushes the current node and its slot array and opens a new
 * array sized to the node's count. visitPath fills each child's slot, and finish splices the lists
 * in and restores the outer state, so begin and finish must pair.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.IndexedNode;
import app.core.LayoutPair;
import app.core.ReverseStack;
import app.core.StrokeStyle2;
import java.util.ArrayList;

public final class ListStyleMapper extends AbstractRenderer
{

	public ReverseStack nodeStack;

	public ReverseStack listStack;

	public ArrayList[] childLists;

	public CloneableDictionary currentNode;

	@Override
	public final void visitPath(ContainerNode2 node)
	{
		final StrokeStyle2 properties = node.properties;
		LayoutPair transform = (properties == null) ? new LayoutPair() : properties.transform;

		CellSpacingState ctx = new CellSpacingState(transform, null);

		PathSplitter visitor = RendererFactory2.createRenderer(node, ctx);
		@SuppressWarnings("rawtypes")
		ArrayList list = visitor.splitShapes();
		// A null split result becomes an empty list, so the child is removed with nothing
		// inserted.
		if (list == null)
		{
			list = new ArrayList();
		}
		int index = currentNode.children.indexOf(node);
		childLists[index] = list;
	}

	@Override
	public final void finish(CloneableDictionary target)
	{
		int count = 0;
		for (int i = 0; i < childLists.length; i++)
		{
			@SuppressWarnings("rawtypes")
			ArrayList list = childLists[i];
			if (list != null)
			{
				// Earlier splices shift later children by list size minus one. For example, with
				// lists of 3 at slots 0 and 2, the second list lands at index 2 + 2 = 4.
				int index = i + count;
				target.removeAt(index);
				target.insertChildren(index, list);
				count = count + list.size() - 1;
			}
		}
		currentNode = (CloneableDictionary) nodeStack.pop();
		childLists = (ArrayList[]) listStack.pop();
	}

	@Override
	public final void begin(CloneableDictionary node)
	{
		nodeStack.push(currentNode);
		currentNode = node;
		listStack.push(childLists);
		childLists = new ArrayList[node.getCount()];
	}

	@Override
	public final boolean shouldSkip(IndexedNode node)
	{
		return false;
	}

	public ListStyleMapper()
	{
		nodeStack = new ReverseStack();
		listStack = new ReverseStack();
	}

}
