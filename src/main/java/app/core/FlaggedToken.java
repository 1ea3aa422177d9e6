package app.core;

/**
 * An EMF+ pen as the object table keeps it: its stroke, whether it asks for features that are not
 * supported, and whether that has been reported yet.
 */
public final class FlaggedToken {
    public StrokeStyle2 token;
    public boolean enabled;
    public boolean done;

    public FlaggedToken(StrokeStyle2 token, boolean enabled) {
        this.token = token;
        this.enabled = enabled;
    }
}
