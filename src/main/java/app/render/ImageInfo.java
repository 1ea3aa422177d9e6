/*
 * Plain holder for image bytes, a numeric format code and a size.
 */
package app.render;

public final class ImageInfo {
    public byte[] data;
    public int format;
    public long size;
}
