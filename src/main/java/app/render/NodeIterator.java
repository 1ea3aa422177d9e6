package app.render;

import java.util.Iterator;

/**
 * Walks nodes through the navigator, starting from its container, which is never returned itself.
 */
public final class NodeIterator<T extends Node2> implements Iterator<T>
{
    public T nextNode;
    public T currentNode;
    public NodeBuilder navigator;
    public T cursor;
    
    public NodeIterator(final NodeBuilder navigator) {
        this.navigator = navigator;
        this.cursor = (T)navigator.asParent();
    }
    
    @Override
    public final boolean hasNext() {
        if (this.cursor == null) {
            return false;
        }
        this.currentNode = this.cursor;
        // If the cursor was detached since the last step, resume from the next node that
        // pollChild supplied earlier.
        if (this.currentNode != this.navigator.asParent() && this.cursor.getParentNode() == null) {
            this.currentNode = this.nextNode;
        }
        if (this.currentNode != this.navigator.asParent() && this.currentNode.getParentNode() == null) {
            throw new IllegalStateException("Document structure was changed.");
        }
        final Node2[] array = { this.currentNode };
        try {
            // pollChild may replace array[0] with the node to yield. Checked exceptions are
            // rethrown unchecked.
            this.nextNode = (T)this.navigator.pollChild(array);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        this.currentNode = (T)array[0];
        return this.currentNode != null;
    }
    
    @Override
    public final T next() {
        // next runs hasNext itself, and throws when there is no node or only the container.
        this.hasNext();
        this.cursor = this.currentNode;
        if (this.cursor == this.navigator.asParent() || this.cursor == null) {
            throw new IllegalStateException("Invalid position of the enumerator.");
        }
        return this.cursor;
    }
    
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
