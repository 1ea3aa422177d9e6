package app.core;

/**
 * A DTD that validates a document: the schema a validator such as CacheLookupVisitor is made for.
 */
public abstract class AbstractResource {
}
