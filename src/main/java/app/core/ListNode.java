/*
 * Singly linked node holding an int value and the next node.
 */
package app.core;

public final class ListNode {
    public int value;
    public ListNode next;

    public ListNode(int value, ListNode next) {
        this.value = value;
        this.next = next;
    }
}
