/*
 * Cursor over a LinkedNodeList's node chain. The cursor is the node whose value next() returns,
 * and previous() steps back onto the node before it. add, remove and set change the links and the
 * owner's count directly. A cursor with both links null has been unlinked by clear or remove, and
 * add, next, previous, set and the has-methods check for that first.
 */
package app.keygen;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class NodeListIterator implements ListIterator {
	public NodeListIterator(LinkedNodeList owner, Node2 cursor) {
		this.owner  = owner;
		this.cursor = cursor;
	}

	public void add(Object obj) {
		checkValid();
		Node2 newNode = new Node2();
		newNode.value   = obj;
		// Inserts before the cursor, so the new value comes back from previous() but not from
		// next(); clearing lastReturned blocks a remove or set right after.
		newNode.next    = cursor;
		newNode.prev    = cursor.prev;
		cursor.prev     = newNode;
		newNode.prev.next = newNode;
		lastReturned    = null;
		owner.count++;
	}

	public boolean hasNext() {
		checkValid();
		// Only the tail sentinel has no next, so this is true while the cursor sits on a value
		// node.
		return (cursor.next != null);
	}

	public boolean hasPrevious() {
		checkValid();
		// Stepping back is possible unless the node before the cursor is the head sentinel, the
		// one node with a null prev.
		return (cursor.prev.prev != null);
	}

	public Object next() {
		checkValid();
		Node2 next = cursor.next;
		if(next == null) {
			throw new NoSuchElementException();
		}
		// The node just passed becomes the one that remove and set act on.
		lastReturned = cursor;
		Object obj = cursor.value;
		cursor = next;
		return obj;
	}

	public int nextIndex() {
		throw new UnsupportedOperationException();
	}

	public Object previous() {
		checkValid();
		Node2 prev = cursor.prev;
		if(prev.prev == null) {
			throw new NoSuchElementException();
		}
		cursor       = prev;
		lastReturned = prev;
		return prev.value;
	}

	public int previousIndex() {
		throw new UnsupportedOperationException();
	}

	public void remove() {
		// A null value marks a sentinel or a node that was already removed.
		if(lastReturned == null || lastReturned.value == null) {
			throw new IllegalStateException();
		}
		// The cursor moves to the node after the removed one. That is the right place whether the
		// element came from next(), when the cursor was already there, or from previous(), when
		// the cursor was on it.
		cursor              = lastReturned.next;
		cursor.prev         = lastReturned.prev;
		lastReturned.prev.next = cursor;
		// Nulling the removed node's links lets checkValid catch other iterators still parked on
		// it.
		lastReturned.next   = null;
		lastReturned.prev   = null;
		lastReturned.value  = null;
		lastReturned        = null;
		owner.count--;
	}

	public void set(Object obj) {
		checkValid();
		if(lastReturned == null || lastReturned.value == null) {
			throw new IllegalStateException();
		}
		lastReturned.value = obj;
	}

	// A node unlinked on both sides has been removed from the list.
	public final void checkValid() {
		if(cursor.next == null && cursor.prev == null) {
			throw new ConcurrentModificationException();
		}
	}

	public Node2                lastReturned;
	public final LinkedNodeList owner;
	public Node2                cursor;
}
