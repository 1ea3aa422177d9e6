/*
 * GlyphRequest implementation whose two report methods discard every message. The shared INSTANCE
 * serves where reporting should be silent.
 */
package app.core;

public final class NoOpLogger
implements GlyphRequest {
    public static NoOpLogger INSTANCE = new NoOpLogger();

    @Override
    public final void report(int level, int sourceId, String message) {
    }

    @Override
    public final void reportFormatted(int level, int sourceId, String message, Object argument) {
    }
}
