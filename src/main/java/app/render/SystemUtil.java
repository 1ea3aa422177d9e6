package app.render;

import app.core.MessageFormatter;

/** Reports warnings met while a document is read or written. */
public final class SystemUtil {

    /**
     * Formats the message as String.Format does ("{0:x4}" gives four hex digits) and hands it to
     * the callback. Without a callback the warning is dropped.
     */
    public static void warn(ElementHandler callback, int type, int source, String format, Object... args) {
        if (callback == null) {
            return;
        }
        callback.handle(new IndexedLabel(type, source, MessageFormatter.format(format, args)));
    }
}
