package app.core;

/**
 * Keeps one text buffer that a finished writer hands back, so that the next writer with the same
 * settings can use it instead of allocating its own.
 */
public final class BufferPool {
    public char[] buffer;
}
