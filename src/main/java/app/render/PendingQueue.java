/*
 * First-in-first-out list of processor factories; pop takes from the head.
 */
package app.render;

import java.util.LinkedList;

public final class PendingQueue {
	public LinkedList items;

	public PendingQueue() {
		this.items = new LinkedList<>();
	}

	public final int size() {
		return this.items.size();
	}

	/**
	 * Removes the head item; LinkedList.removeFirst throws NoSuchElementException when the list is
	 * empty.
	 */
	public final ProcessorFactory pop() {
		return (ProcessorFactory) this.items.removeFirst();
	}
}
