package app.core;

/**
 * Settings of a save or render: among them, where warnings go.
 */
public abstract class ClipPath2 {
    /**
     * Receives the warnings; none is set unless a caller sets one.
     */
    public GlyphRequest logger;

    /**
     * The logger that was set, or one that discards every message.
     */
    public GlyphRequest getLogger() {
        return this.logger != null ? this.logger : NoOpLogger.INSTANCE;
    }
}
