package app.render;

/**
 * Extra data a Document2 may carry (its extendedData field). Nothing in the engine reads a member
 * of it, so it has none.
 */
public final class ExtendedData {
}
