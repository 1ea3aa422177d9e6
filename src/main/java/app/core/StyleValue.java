package app.core;

/**
 * Marks the XML stream writers (StreamWriterBase and its subclasses); callers use the writers'
 * own methods.
 */
public interface StyleValue {
}
