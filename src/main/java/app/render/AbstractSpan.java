package app.render;

/**
 * Base of the literal or referenced values kept in an attribute store.
 */
public abstract class AbstractSpan {
}
