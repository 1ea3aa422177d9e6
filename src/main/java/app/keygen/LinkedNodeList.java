/*
 * Doubly linked list of values held between two empty sentinel nodes, which ensureSentinels
 * creates on first use and clear discards. The only operations supported are appending, iteration
 * through NodeListIterator, and splitting; index-based and search methods throw
 * UnsupportedOperationException. The iterator edits the links and count directly, so the list and
 * its iterators share one node chain and one count field.
 */
package app.keygen;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class LinkedNodeList implements List {
	/**
	 * Sentinels hold no value; head.prev and tail.next stay null, which is how iterators find the
	 * ends. Both stay null until first needed.
	 */
	public Node2 head;
	public Node2 tail;
	/**
	 * Number of value nodes. It is kept by add, by the iterator's add and remove, and by recount.
	 */
	public int   count;

	// Moves every node from the iterator's position to the end into a new list.
	public LinkedNodeList splitOff(ListIterator partitionPoint) {
		LinkedNodeList newList = new LinkedNodeList();
		Node2 split = ((NodeListIterator)partitionPoint).cursor;
		// If the cursor is already on the tail, nothing follows it, so an empty new list is
		// returned and this list is left as it was.
		if(split != tail) {
			((NodeListIterator)partitionPoint).cursor      = tail;
			((NodeListIterator)partitionPoint).lastReturned = null;
			// The iterator is parked on this list's tail so it stays usable. The run from split to
			// the last value node is then moved between the new list's sentinels, and this list is
			// closed off after oldPrev. For example, with a,b,c and the cursor on b, the new list
			// holds b,c and this one keeps a.
			newList.ensureSentinels();
			Node2 oldPrev = split.prev;
			newList.head.next = split;
			split.prev        = newList.head;
			newList.tail.prev = tail.prev;
			tail.prev.next    = newList.tail;
			tail.prev         = oldPrev;
			oldPrev.next      = tail;
			// Both counts are rebuilt by walking each list rather than being tracked during the
			// splice.
			recount();
			newList.recount();
		}
		return newList;
	}

	public void add(int index, Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean add(Object obj) {
		// Sentinels are created before the null check, so even a rejected null leaves the list set
		// up. Nulls are refused because the iterator treats a node with a null value as one it may
		// not remove or set.
		ensureSentinels();
		if(obj == null) {
			throw new IllegalArgumentException();
		}
		Node2 newNode = new Node2();
		newNode.value = obj;
		// The new node is linked in just before the tail sentinel.
		Node2 oldPrev = tail.prev;
		oldPrev.next  = newNode;
		newNode.prev  = oldPrev;
		newNode.next  = tail;
		tail.prev     = newNode;
		count++;
		return true;
	}

	public boolean addAll(int index, Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public final void ensureSentinels() {
		if(head == null) {
			this.head = new Node2();
			this.tail = new Node2();
			head.next = tail;
			tail.prev = head;
		}
	}

	public void clear() {
		// Walks from head to tail, nulling links and values, so any iterator still on one of these
		// nodes fails checkValid. The sentinels are dropped and are recreated on next use.
		ensureSentinels();
		Node2 cur = head;
		for(;;) {
			Node2 next = cur.next;
			cur.next   = null;
			cur.prev   = null;
			cur.value  = null;
			if(next == null) {
				break;
			}
			cur = next;
		}
		head  = null;
		tail  = null;
		count = 0;
	}

	public boolean contains(Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	// Counts the nodes between the head and tail sentinels.
	public final void recount() {
		// Starts at the first node and counts each step forward until it stands on the tail, whose
		// next is null; head,a,b,tail gives two steps, so count 2.
		count = 0;
		if(head != null) {
			Node2 cur = head.next;
			while(cur.next != null) {
				cur = cur.next;
				count++;
			}
		}
	}

	public Object get(int index) {
		throw new UnsupportedOperationException();
	}

	public int indexOf(Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean isEmpty() {
		return (count == 0);
	}

	public Iterator iterator() {
		return listIterator();
	}

	public int lastIndexOf(Object obj) {
		throw new UnsupportedOperationException();
	}

	public ListIterator listIterator() {
		ensureSentinels();
		// The cursor starts on the first value node, or on the tail when the list is empty.
		return new NodeListIterator(this, head.next);
	}

	public ListIterator listIterator(int index) {
		// The index may equal count, which puts the cursor on the tail. The walk starts from the
		// nearer end: with count 5, index 1 takes one next() from the front, while index 4 takes
		// one previous() from the tail.
		if(index < 0 || index > count) {
			throw new IndexOutOfBoundsException();
		}
		ListIterator it;
		if(index < (count >> 1)) {
			it = listIterator();
			while(index > 0) {
				it.next();
				--index;
			}
		}
		else {
			ensureSentinels();
			it = new NodeListIterator(this, tail);
			while(index < count) {
				it.previous();
				++index;
			}
		}
		return it;
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	public boolean remove(Object obj) {
		throw new UnsupportedOperationException();
	}

	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	public Object set(int index, Object obj) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		return count;
	}

	public List subList(int start, int end) {
		throw new UnsupportedOperationException();
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}
}
