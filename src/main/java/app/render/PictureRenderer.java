/*
 * Replaces a path with a rendered picture, but only when the render context index is non-zero and
 * the path's bounds have non-zero width and height. Otherwise the path is returned unchanged. The
 * path bytes are painted through pictureData's params into an ImageProcessor, and the result is
 * decoded to obtain its pixel size. That result becomes a single LayerNode centred on the original
 * bounds.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.ImageFormats;
import app.core.ImageProcessor;
import app.core.LayerNode;
import app.core.MathUtil;
import app.core.PageBox;
import app.core.RasterImage;
import app.core.Rect2;
import doc.util.Strings;

public final class PictureRenderer extends ImageRendererBase {

	public ShadowEffect pictureData;

	public PictureRenderer(ShadowEffect pictureData, DrawContext parent) {
		super(parent);
		this.pictureData = pictureData;
	}

	@Override
	public final CloneableDictionary transform(CloneableDictionary path) {
		byte[] data;
		if (renderContext.getIndex() != 0) {
			Rect2 bounds = getCache().computeBounds(path);
			if (!MathUtil.isZero(bounds.width)
					&& !MathUtil.isZero(bounds.height)) {
				RasterImage bufferMs = new RasterImage(toBytes(path), null);
				try {
					ImageProcessor bodyStream = new ImageProcessor(bufferMs);
					ChartWriter.wrapElement(pictureData.params, renderContext.getRoot()).visitPaint(bodyStream, 6, null);
					data = bodyStream.toBytes();
				} finally {
					// Recycled in finally so the buffer is released even when painting throws.
					bufferMs.recycle();
				}

				PageBox dppImage = ImageFormats.decodeImageBytes(data);
				// Pixel sizes are divided by the context scale to undo the render scaling.
				float w = (float) dppImage.getWidthPixels() / renderContext.getScale();
				float h = (float) dppImage.getHeightPixels() / renderContext.getScale();
				long size = Strings.packFloats(w, h);
				// Centres the image on the bounds. With x 10, width 20 and an image width of 30, x
				// becomes 10 - (30 - 20) / 2 = 5.
				float x = bounds.x - (Float.intBitsToFloat((int) size) - bounds.width) / 2.0F;
				float y = bounds.y - (Strings.highFloat(size) - bounds.height) / 2.0F;
				CloneableDictionary newPath = new CloneableDictionary();
				newPath.add(new LayerNode(Strings.packFloats(x, y), size, data));
				return newPath;
			} else {
				return path;
			}
		} else {
			return path;
		}
	}
}
