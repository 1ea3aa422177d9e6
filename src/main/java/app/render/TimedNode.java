/*
 * Singly linked list node holding a long timestamp and a reference to the next node.
 */
package app.render;

public final class TimedNode {

    public TimedNode next;

    public long timestamp;
}
