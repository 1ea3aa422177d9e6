/*
 * Walks a doubly linked chain of BinaryTreeNode items, linked through getLeft and getRight, whose
 * two ends are held in list.start and list.end. current is the cursor position, and next holds the
 * item to the left of it, which movePrevious steps to. When both are null, the cursor is in its
 * reset state, and moveNext starts again from the head. Inserts give each new node ordering values
 * taken from its neighbours.
 */
package app.render;

/**
 * Cursor over a doubly linked list of BinaryTreeNode items.
 * Tracks the current item and the item before it.
 */
public final class LinkedListCursor
{
	public EdgePair list;
	public BinaryTreeNode current;
	public BinaryTreeNode next;

	public LinkedListCursor()
	{
		this.list = new EdgePair();
	}

	public LinkedListCursor(LinkedListCursor other)
	{
		// The copy constructor assigns the same EdgePair object rather than copying it, so both
		// cursors edit one list.
		this.list = other.list;
		this.current = other.current;
		this.next = other.next;
	}

	/* -- Public iterator API -- */

	public final boolean isEmpty()
	{
		return list.start == null;
	}

	/** True while the cursor stands on an item. */
	public final boolean isValid()
	{
		return current != null;
	}

	public final boolean isAtHead()
	{
		if (current == null)
			throw new IllegalStateException("There is no current object.");
		return current == list.start;
	}

	public final boolean isAtTail()
	{
		if (current == null)
			throw new IllegalStateException("There is no current object.");
		return current == list.end;
	}

	/** Inserts the node before the current item. */
	public final void insert(BinaryTreeNode node)
	{
		if (!node.isEmpty())
			throw new IllegalStateException("An object already included into list.");

		if (isEmpty())
		{
			// The first node takes its height from list.depth, which is then incremented. current
			// stays null here, so the cursor is not yet on the new node.
			node.setHeight(list.depth++);
			list.start = node;
			list.end = node;
			next = node;
			return;
		}

		if (current == null)
			throw new IllegalStateException("There is no current object.");

		node.setLeft(current.getLeft());
		current.setLeft(node);
		node.setRight(current);
		if (node.getLeft() == null)
		{
			// The new head takes a count one below its right neighbour's count.
			node.setHeight(node.getRight().getCount() - 1);
			list.start = node;
		}
		else
		{
			node.getLeft().setRight(node);
			// When there is a gap above the left neighbour's count, the new node takes the left
			// count plus 1. Otherwise it shares the left count, and rebalanceOrdinals bumps the
			// sizes of the following nodes that have the same values.
			if (node.getRight().getCount() > node.getLeft().getCount() + 1)
			{
				node.setHeight(node.getLeft().getCount() + 1);
			}
			else
			{
				node.setHeight(node.getLeft().getCount());
				node.setSize(node.getLeft().getHeight() + 1);
				rebalanceOrdinals(node);
			}
		}

		next = current.getLeft();
	}

	public final void remove()
	{
		if (current == null)
			return;

		BinaryTreeNode leftNode = current.getLeft();
		BinaryTreeNode rightNode = current.getRight();

		if (leftNode == null)
			list.start = rightNode;
		else
			leftNode.setRight(rightNode);

		if (rightNode == null)
			list.end = leftNode;
		else
			rightNode.setLeft(leftNode);

		// After the current node is unlinked and reset, the cursor moves to its right neighbour
		// and keeps the left neighbour in next, so movePrevious returns to that left neighbour.
		current.reset();
		current = rightNode;
		next = leftNode;
	}

	public final boolean moveNext()
	{
		if (isEmpty())
			return false;

		if (current == null)
		{
			// The cursor restarts at the head only from the reset state. If next is non-null while
			// current is null, moveNext returns false.
			if (next == null)
				return moveToFirst();
			return false;
		}

		next = current;
		current = current.getRight();
		return current != null;
	}

	public final boolean movePrevious()
	{
		if (isEmpty())
			return false;

		if (current != null && current.getLeft() != next)
			next = current.getLeft();

		if (next == null)
		{
			if (current == null)
				return false;
			reset();
			return false;
		}

		current = next;
		next = current.getLeft();
		return true;
	}

	public final void reset()
	{
		next = null;
		current = null;
	}

	public final boolean moveTo(BinaryTreeNode obj)
	{
		if (obj.isEmpty())
			return false;

		current = obj;
		next = current.getLeft();
		return true;
	}

	public final void moveToExisting(BinaryTreeNode obj)
	{
		if (!moveTo(obj))
			throw new IllegalStateException("Object is not in the list.");
	}

	public final BinaryTreeNode peekNext()
	{
		if (current == null)
			return null;
		return current.getRight();
	}

	public final BinaryTreeNode skipRemoved()
	{
		if (current == null)
			return null;

		if (current.isEmpty())
		{
			while (current != null && current.isEmpty())
				current = current.getRight();

			next = (current != null) ? current.getLeft() : null;
		}

		return current;
	}

	public final boolean moveToLast()
	{
		if (isEmpty())
			return false;

		current = list.end;
		next = current.getLeft();
		return true;
	}

	public final boolean moveToFirst()
	{
		if (isEmpty())
			return false;

		current = list.start;
		next = null;
		return true;
	}

	/** Bumps the size of following nodes that share the same count and height. */
	public static void rebalanceOrdinals(BinaryTreeNode node)
	{
		// The loop stops at the first right neighbour whose count or height differs from the
		// node's own values.
		for (; node.getRight() != null && node.getCount() == node.getRight().getCount()
			&& node.getHeight() == node.getRight().getHeight();
			node = node.getRight())
		{
			node.getRight().setSize(node.getRight().getHeight() + 1);
		}
	}
}
