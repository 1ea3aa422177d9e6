package app.render;

/**
 * The ABC bytecode of the viewer's document descriptor, loaded once from the resources by the
 * first export that needs it; lock guards that first load.
 */
public final class AbcData {
    public static final Object lock = new Object();
    public static byte[] cachedBytes;

    private AbcData() {
    }
}
