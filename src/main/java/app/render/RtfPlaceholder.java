package app.render;

/**
 * Declares no members, so it carries no state or behavior.
 */
public final class RtfPlaceholder {
}
