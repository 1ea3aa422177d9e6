package app.core;

/**
 * The key of a parser's cache of documents. The parser keeps no cache (its field stays null), so
 * no key is ever made or compared.
 */
public final class CacheKey {
}
