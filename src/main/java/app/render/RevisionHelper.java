package app.render;

/**
 * Records tracked changes on runs.
 */
public final class RevisionHelper {
    /**
     * Marks the span's new text as inserted by the change's author at its date (property 14, the
     * insertion; the old text's copy carries the deletion under 12).
     */
    public static void addChildEntry(TextSpan span, StyleEntry2 change) {
        span.runProps.setOwn(14, new RevisionInfo(0, change.name, change.value));
    }
}
