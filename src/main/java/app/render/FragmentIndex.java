package app.render;

/**
 * Marks a property set that one of the indexed fragments of a document (a section) owns; it
 * declares no members.
 */
public interface FragmentIndex {
}
