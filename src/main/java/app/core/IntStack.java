/*
 * Growable stack of ints. Its array starts as the shared empty array and doubles when full.
 */
package app.core;

public final class IntStack {
    public static int[] EMPTY = new int[0];

    public int size;
    public int[] data;

    public IntStack() {
        this.data = IntStack.EMPTY;
    }

    public final void push(int value) {
        if (this.size == this.data.length) {
            // Capacity goes 0, 4, 8, 16 and so on; only the first size slots are copied across.
            int newCapacity = this.data.length == 0 ? 4 : this.data.length * 2;
            int[] newBuffer = new int[newCapacity];
            System.arraycopy(this.data, 0, newBuffer, 0, this.size);
            this.data = newBuffer;
        }

        this.data[this.size++] = value;
    }

    public final int pop() {
        if (this.size == 0) {
            // pop and peek both throw on an empty stack instead of returning a default value.
            throw new IllegalStateException("The stack is empty.");
        }

        int v = this.data[--this.size];
        // Clearing the vacated slot keeps every slot above size at zero.
        this.data[this.size] = 0;
        return v;
    }

    public final int peek() {
        if (this.size == 0) {
            throw new IllegalStateException("The stack is empty.");
        }

        return this.data[this.size - 1];
    }
}
