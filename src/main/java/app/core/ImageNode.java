package app.core;

import android.graphics.Bitmap;

/**
 * A picture drawn by a metafile: the image, the transform that maps its source rectangle onto the
 * page, and the clip that keeps it within that rectangle.
 */
public final class ImageNode {
	public Bitmap image;
	public AffineTransform transform;
	public ContainerNode2 clip;

	public final void setImage(Bitmap image) {
		this.image = image;
	}
}
