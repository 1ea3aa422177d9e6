package app.core;

/**
 * The header of a pixel map in a PICT picture. rowBytes has bit 15 set for a pixel map (as
 * against a plain bitmap) and the bytes of each row in its low 14 bits; bounds is the pixel area;
 * pixelType, pixelSize and componentCount say how the pixels are stored; hRes and vRes are the
 * resolutions.
 */
public final class InputBuffer {
	public int rowBytes;
	public Rect2 bounds;
	public int pixelType;
	public int hRes;
	public int vRes;
	public int pixelSize;
	public int componentCount;
}
