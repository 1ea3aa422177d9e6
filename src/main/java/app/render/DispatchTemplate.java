package app.render;

/**
 * Splits a dispatch operation into a test phase (canHandle) and a commit phase (handleMatch, or reset followed by handleFallback).
 */
public abstract class DispatchTemplate {
    public abstract boolean canHandle(StyledBox subject, KeyWriter writer); // test-phase: perform validation and compute decisions

    public abstract void handleFallback(StyledBox subject, KeyWriter writer, int length);  // commit-phase: perform fallback actions when canHandle(...) returned false

    public abstract void handleMatch(StyledBox subject, KeyWriter writer, int length);     // commit-phase: apply changes when canHandle(...) returned true

    public abstract void reset();

    /**
     * Runs exactly one commit path: handleMatch, or reset and then handleFallback, so state left
     * by a failed canHandle is cleared first.
     */
    public final void applyTo(StyledBox subject, KeyWriter writer, int length) {
        FontInfo.create(subject).isBold();

        if (canHandle(subject, writer)) {
            handleMatch(subject, writer, length);
        } else {
            reset();
            handleFallback(subject, writer, length);
        }
    }
}
