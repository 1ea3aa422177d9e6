/*
 * A Scope pre-filled with fixed values under integer keys 0 to 10, 12 to 14 and 20, shared through
 * DEFAULTS.
 */
package app.render;

public final class DefaultProperties extends Scope
{
    public static DefaultProperties DEFAULTS     = new DefaultProperties();

    public DefaultProperties()
    {
        put(0, 0);
        put(1, 0);
        put(2, 914400);
        put(3, true);
        put(4, 3);
        put(5, false);
        put(6, 0);
        put(7, false);
        put(8, 0);
        put(9, 0);
        put(10, false);
        // Keys 12 to 14 get fresh objects for each instance.
        put(12, new ScalarValue());
        put(13, new PictureData());
        put(14, new PictureData());
        put(20, null);
    }
}
