package app.core;

/**
 * The tags of the SWF viewer, unpacked from its resource on first use and then shared by every
 * document written with the viewer. Writers fill bytes while holding lock.
 */
public final class ViewerCache {
    public static final Object lock = new Object();
    public static byte[] bytes;
}
