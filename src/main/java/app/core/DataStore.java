package app.core;

/**
 * The data store of a binary Word document, which a document keeps with its other parts.
 */
public final class DataStore {
}
