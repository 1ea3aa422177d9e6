package app.core;

/**
 * The Windows (Unicode) platform's names in a font's name table, as BaseOptions keeps them.
 */
public final class UnicodeNameMap extends BaseOptions {
}
