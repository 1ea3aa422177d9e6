package app.core;

/**
 * Base of the filters that FilterRegistry lists. A filter is known by its class; each one has a
 * no-argument constructor so that a user filter can be loaded by name.
 */
public abstract class BaseSlot {
}
