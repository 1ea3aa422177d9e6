package app.core;

/**
 * How an attribute list treats namespace declarations; X is the mode lists start in.
 */
public enum NamespaceMode {
    X
}
