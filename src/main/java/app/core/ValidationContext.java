package app.core;

/**
 * What a validator is given while it checks a document being written: where the writer is, and
 * where problems go.
 */
public interface ValidationContext {
    DateInfo getLocation();

    void reportError(NameSpec problem);

    String getNamespaceURI(String prefix);
}
