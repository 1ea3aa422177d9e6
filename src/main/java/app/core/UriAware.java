package app.core;

/**
 * Something that knows the URI it was read from; BaseUriProvider adds the accessor for it.
 */
public interface UriAware {
}
