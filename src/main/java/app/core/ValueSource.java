package app.core;

/**
 * Supplies a GlyphRequest on each call to get.
 */
public interface ValueSource {
  GlyphRequest get();
}
