/*
 * In-memory OutputStream that appends bytes to an array starting at 8192 bytes. The array grows by
 * doubling and is capped at 2147483639 bytes. count is the number of bytes written, and capacity
 * tracks the buffer's length.
 */
package app.core;

import java.io.OutputStream;

public final class GrowableByteArrayStream extends OutputStream {
    public byte[] buffer;
    public int capacity;
    public int count;

    /**
     * Callers invoke this only when required exceeds capacity. Example: at 8192, a need for 20000
     * doubles to 16384 and then 32768, and the first count bytes are copied over.
     */
    public final void ensureCapacity(int required) {
        int newCapacity = this.capacity;
        // Double until large enough; on overflow fall back to the largest array size
        while (required > newCapacity) {
            newCapacity <<= 1;
            if (newCapacity < 0) {
                newCapacity = 2147483639;
            }
        }
        byte[] newBuffer = new byte[newCapacity];
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.count);
        this.buffer = newBuffer;
        this.capacity = newCapacity;
    }

    @Override
    public final void write(int value) {
        // Zero room left under the cap means even one more byte cannot be stored.
        int remaining = 2147483639 - this.count;
        if (remaining == 0) {
            throw new OutOfMemoryError();
        }
        if (this.count + 1 > this.capacity) {
            this.ensureCapacity(this.count + 1);
        }
        byte[] target = this.buffer;
        int position = this.count;
        this.count = position + 1;
        target[position] = (byte) value;
    }

    @Override
    public final void write(byte[] bytes) {
        // Subtracting from the cap, rather than adding to count, avoids int overflow on large
        // lengths.
        if (2147483639 - this.count < bytes.length) {
            throw new OutOfMemoryError();
        }
        int newCount = this.count + bytes.length;
        if (newCount > this.capacity) {
            this.ensureCapacity(newCount);
        }
        System.arraycopy(bytes, 0, this.buffer, this.count, bytes.length);
        this.count = newCount;
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        if (2147483639 - this.count < length) {
            throw new OutOfMemoryError();
        }
        int newCount = this.count + length;
        if (newCount > this.capacity) {
            this.ensureCapacity(newCount);
        }
        // System.arraycopy throws IndexOutOfBoundsException for a bad offset or length, possibly
        // after the buffer has already grown.
        System.arraycopy(bytes, offset, this.buffer, this.count, length);
        this.count = newCount;
    }

    public GrowableByteArrayStream() {
        this.capacity = 8192;
        this.count = 0;
        this.buffer = new byte[8192];
    }
}
