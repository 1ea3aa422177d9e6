package app.core;

/**
 * Hands out a path that callers may count and change: a missing path becomes an empty one.
 */
public final class ContainerFactory {

    /**
     * With copy set the path is deep-copied, so later changes leave the given path as it was.
     */
    public static ContainerNode2 wrap(ContainerNode2 path, boolean copy) {
        if (path == null) {
            return new ContainerNode2();
        }
        return copy ? path.copy(true) : path;
    }
}
