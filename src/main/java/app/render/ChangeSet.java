package app.render;

/**
 * The group of changes a revision collection was built from; the collection only keeps it.
 */
public final class ChangeSet {
}
