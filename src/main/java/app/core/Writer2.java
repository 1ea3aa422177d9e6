package app.core;

/**
 * Receives named events with a value, and can be told to push out what it holds.
 */
public interface Writer2 {
    void onEvent(String name, String value);

    void flush();
}
