/*
 * Builds a tree of StyledElement2 nodes with a cursor, currentNode, that marks where content goes.
 * openNode appends a node as the last child of the cursor and moves the cursor into it, closeNode
 * moves it to the node's content field, and the add methods attach children or attributes to the
 * cursor node. The first node inserted becomes the root if it is an HtmlFormat or
 * FragmentRootNode; otherwise a FragmentRootNode is made to hold it.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.FormatUtils;

public final class DocumentBuilder2
{
	public StyledElement2 rootNode;
	public StyledElement2 currentNode;

	public final void finish()
	{
		// Only valid on a builder with no root; the new HtmlFormat then becomes both the root and
		// the cursor.
		if (rootNode != null)
			throw new IllegalStateException();

		HtmlFormat root = new HtmlFormat();
		int pos = 0;
		StyledElement2 current = currentNode;
		if (current != null)
			pos = current.children.getCount();

		insertNode(pos, root);
	}

	public final void addComment(String text)
	{
		CommentNode comment = new CommentNode(text);
		currentNode.children.add(comment);
	}

	public final void addText(String text)
	{
		TextStyleCommand command = new TextStyleCommand(text, true);
		currentNode.children.add(command);
	}

	public final void addStyle(PropertyBag properties)
	{
		currentNode.attributes.remove("style");
		StyleElement styleElement = new StyleElement(properties);
		currentNode.attributes.add(styleElement);
	}

	public final void addRaw(String text)
	{
		TextStyleCommand command = new TextStyleCommand(text, false);
		currentNode.children.add(command);
	}

	public final void addAttribute(String key, String value)
	{
		MessageFormatter.check(key);
		LabeledValue attribute = new LabeledValue(key, value);
		currentNode.attributes.add(attribute);
	}

	public final void insertNode(int pos, StyledElement2 child)
	{
		// set when the child itself becomes the root and is not inserted anywhere
		boolean flag = false;
		// For example, on an empty builder openNode("p") creates a FragmentRootNode root, inserts
		// p at position 0 and makes p the cursor.
		if (rootNode == null)
		{
			if (!(child instanceof HtmlFormat) && !(child instanceof FragmentRootNode))
			{
				rootNode = new FragmentRootNode();
			}
			else
			{
				rootNode = child;
				flag = true;
			}
			currentNode = rootNode;
		}

		if (!flag)
		{
			if (pos >= 0)
			{
				currentNode.children.getCount();
			}

			currentNode.children.insertAt(pos, child);
			currentNode = child;
		}

	}

	public final void appendTree(StyledElement2 node, int depth, StringBuilder sb)
	{
		String indent = MessageFormatter.repeat(' ', depth * 2);
		// Each level indents two spaces and "*" marks the cursor node; only StyledElement2
		// children are walked, so text and comments are left out.
		sb.append(new StringBuilder().append(indent).append(node.tagName).append(node == currentNode ? "*" : "").toString());
		sb.append("\r\n");
		for (DocTreeNode child : (Iterable<DocTreeNode>)node.children)
		{
			if (child instanceof StyledElement2)
			{
				appendTree((StyledElement2)child, depth + 1, sb);
			}

		}

	}

	public final void openNode(String tagName, int flags)
	{
		int pos = 0;
		StyledElement2 node = new StyledElement2(tagName, flags);
		StyledElement2 current = currentNode;
		if (current != null)
			pos = current.children.getCount();

		insertNode(pos, node);
	}

	public final void closeNode()
	{
		DocTreeNode node = currentNode;
		// The root has no node to return to, so closing it fails.
		if (node == rootNode)
		{
			throw new IllegalStateException();
		}
		currentNode = node.content;
	}

	public DocumentBuilder2(StyledElement2 rootNode)
	{
		this.rootNode = rootNode;
		currentNode = rootNode;
	}

	public final void addNumericAttribute(String key, int value)
	{
		addAttribute(key, FormatUtils.formatInteger(value));
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		appendTree(rootNode, 0, sb);
		return sb.toString();
	}
}
