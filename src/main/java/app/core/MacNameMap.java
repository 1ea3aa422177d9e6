package app.core;

/**
 * The Macintosh platform's names in a font's name table, as BaseOptions keeps them.
 */
public final class MacNameMap extends BaseOptions {
}
