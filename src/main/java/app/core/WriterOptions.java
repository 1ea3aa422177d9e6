package app.core;

/**
 * The settings of an XML stream writer: option bits (flags), values kept by index (values), and
 * the pool through which writers with these settings share their text buffer.
 */
public final class WriterOptions {
    /**
     * The length of a writer's text buffer in chars.
     */
    public static final int BUFFER_LENGTH = 4000;

    public final boolean enabled;
    public final int flags;
    public final Object[] values;
    public BufferPool bufferPool;

    /**
     * Settings made from base take over its buffer pool, so their writers reuse its buffer.
     */
    public WriterOptions(WriterOptions base, boolean enabled, int flags, Object[] values) {
        this.enabled = enabled;
        this.flags = flags;
        this.values = values;
        this.bufferPool = base == null ? null : base.bufferPool;
    }

    public static BufferPool createBufferPool() {
        return new BufferPool();
    }

    public final boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    /**
     * The value kept at index, or null when there is none.
     */
    public final Object getValue(int index) {
        return this.values != null && index >= 0 && index < this.values.length ? this.values[index] : null;
    }

    /**
     * The buffer that a finished writer left in the pool, taken out of it, or a new one.
     */
    public final char[] createBuffer() {
        BufferPool pool = this.bufferPool;
        if (pool != null && pool.buffer != null) {
            char[] buffer = pool.buffer;
            pool.buffer = null;
            return buffer;
        }
        return new char[BUFFER_LENGTH];
    }
}
