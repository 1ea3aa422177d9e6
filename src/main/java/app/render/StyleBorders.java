package app.render;

/**
 * The border settings a style definition carries beside its properties; a new definition starts
 * with an empty set.
 */
public final class StyleBorders {
}
