package app.render;

/**
 * Lets go of what a document keeps only for reuse: the shared results of its text runs and its
 * converted shapes. They are built again on the next use.
 */
public final class DocumentCleanup {

    public static void release(Document2 document) {
        if (document.cache != null) {
            document.cache.clear();
        }
        if (document.shapeCache != null) {
            document.shapeCache.clear();
        }
    }
}
