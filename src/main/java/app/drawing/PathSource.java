package app.drawing;

/**
 * interface for things which can generate paths.
 */
public interface PathSource {
    /**
     * Both implementations here return a reference stored at construction time.
     */
    public PathDefinition getPath();
}
