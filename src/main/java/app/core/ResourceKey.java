package app.core;

/**
 * What a DTD validator is told about the document it checks; a ResourceFactory makes the
 * validator for it.
 */
public interface ResourceKey {
}
