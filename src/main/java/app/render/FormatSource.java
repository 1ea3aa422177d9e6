package app.render;

/**
 * A field that can stand in for a merge field during a mail merge: the name of the data field
 * it merges, whether it can be merged at all, and whether merging needs a value for it.
 */
public interface FormatSource {
    String getName();

    boolean isLoaded();

    boolean requiresValue();
}
