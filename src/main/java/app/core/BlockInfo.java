package app.core;

/**
 * A resolver a parse may be handed for external entities; a session passes it on, with the
 * reader's settings, to CoreUtil.resolveEntity when it expands an entity.
 */
public interface BlockInfo {
}
