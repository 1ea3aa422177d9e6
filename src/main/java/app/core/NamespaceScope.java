package app.core;

/**
 * The namespace declarations written on one element of a serialized subtree, chained to the
 * scope of its parent element.
 */
public final class NamespaceScope {
    public final NamespaceScope parent;
    /**
     * The declarations of this element, prefix to URI.
     */
    public final SortedArrayMap<String, String> namespaces = new SortedArrayMap<String, String>();

    public NamespaceScope(NamespaceScope parent) {
        this.parent = parent;
    }

    /**
     * Whether this element or an enclosing one declares prefix.
     */
    public final boolean isDeclared(String prefix) {
        for (NamespaceScope scope = this; scope != null; scope = scope.parent) {
            if (scope.namespaces.contains(prefix)) {
                return true;
            }
        }
        return false;
    }
}
