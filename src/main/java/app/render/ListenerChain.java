package app.render;

/**
 * A document's node-change listeners, as a singly linked chain from head. applyAll hands each
 * change to every listener in chain order. Actions: 0 inserting, 1 removing, 2 inserted,
 * 3 removed.
 */
public final class ListenerChain {
    public ChainNode head;

    public final boolean isEmpty() {
        return this.head == null;
    }

    public final void applyAll(int action, IndexedRef2 change) {
        for (ChainNode node = this.head; node != null; node = node.next) {
            node.value.onNodeChanged(action, change);
        }
    }

    public static final class ChainNode {
        public Marker7 value;
        public ChainNode next;

        public ChainNode(Marker7 value) {
            this.value = value;
        }
    }
}
