/*
 * Pairs raw image bytes with their width and height, held as a Range.
 */
package app.render;

public class ImageBuffer  {
	
	public Range dimensions;
	public byte[] data;
	
	public ImageBuffer(int width, int height, byte[] data) {
		this.dimensions = new Range(width, height);
		this.data = data;
	}
	
}
