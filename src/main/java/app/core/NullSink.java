/*
 * Shared callback whose resourceSaving does nothing, for callers that need no notification.
 */
package app.core;

public final class NullSink implements ResourceCallback {
    public static NullSink INSTANCE = new NullSink();

    @Override
    public void resourceSaving(OutputConfig config) {
    }
}
