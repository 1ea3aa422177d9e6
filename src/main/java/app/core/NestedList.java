package app.core;


/**
 * A list nested in the content being built: the list items of one level go into it, and a deeper
 * level goes into a nested list of its own.
 */
public final class NestedList extends ContentElement {
}
