package app.core;

/**
 * GlyphRequest that discards every message; INSTANCE is stateless, so it can be shared.
 */
public final class NoOpLogger
implements GlyphRequest {
    public static NoOpLogger INSTANCE = new NoOpLogger();

    @Override
    public final void logMessage(int level, int sourceId, String message) {
    }

    @Override
    public final void logMessageWithArg(int level, int sourceId, String message, Object argument) {
    }
}
