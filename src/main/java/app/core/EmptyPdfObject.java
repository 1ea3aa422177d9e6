package app.core;

/**
 * One of the default filters that FilterRegistry lists; adds no members to BaseSlot.
 */
public final class EmptyPdfObject extends BaseSlot {
}
