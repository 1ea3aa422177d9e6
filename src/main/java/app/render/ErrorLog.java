package app.render;

import app.util.Helpers;

/**
 * Hands the warnings of one writer to the warning callback, each with the writer's source code.
 * Without a callback the warnings are dropped.
 */
public final class ErrorLog {
    public ElementHandler callback;
    public int source;

    public ErrorLog(ElementHandler callback, int source) {
        this.callback = callback;
        this.source = source;
    }

    public final void warn(int type, String message) {
        if (this.callback != null) {
            Helpers.warn(type, this.source, message, this.callback);
        }
    }

    public final void addWarning(int type, String message) {
        warn(type, message);
    }
}
