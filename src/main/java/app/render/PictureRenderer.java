package app.render;

import common.ArrayStream;
import app.core.CloneableDictionary;
import common.Geometry;
import common.ImageDecoder;
import app.core.LayerNode;
import common.ImageInfo;
import app.core.MathUtil;
import common.OutputBuffer;
import common.RectF;
import doc.util.Strings;

public final class PictureRenderer extends ImageRendererBase {

	public ShadowEffect pictureData;

	public PictureRenderer(ShadowEffect pictureData, DrawContext parent) {
		super(parent);
		this.pictureData = pictureData;
	}

	/**
	 * Replaces the path with one image rendered from the picture data and centred on the path
	 * bounds. The path is returned unchanged when the render context is empty or the bounds have
	 * zero width or height.
	 */
	@Override
	public final CloneableDictionary transform(CloneableDictionary path) {
		byte[] data;
		if (renderContext.getCount() != 0) {
			RectF bounds = getCache().computeBounds(path);
			if (!MathUtil.isZero(bounds.width)
					&& !MathUtil.isZero(bounds.height)) {
				ArrayStream bufferMs = new ArrayStream(serialize(path), null);
				try {
					OutputBuffer bodyStream = new OutputBuffer(bufferMs);
					ChartWriter.wrapElement(pictureData.source, renderContext.getOptions()).write(bodyStream, 6, null);
					data = bodyStream.toBytes();
				} finally {
					// The stream is recycled even when the write throws.
					bufferMs.recycle();
				}

				ImageInfo dppImage = ImageDecoder.decodeImageBytes(data);
				// Converts the image's pixel size into layout units by dividing by the render
				// scale.
				float w = (float) dppImage.getWidth() / renderContext.getScale();
				float h = (float) dppImage.getHeight() / renderContext.getScale();
				long size = Strings.packFloats(w, h);
				// Centres the image over the bounds. For bounds at x 10 with width 100 and an
				// image 120 wide, x becomes 0.
				float x = bounds.x - (Float.intBitsToFloat((int) size) - bounds.width) / 2.0F;
				float y = bounds.y - (Strings.highFloat(size) - bounds.height) / 2.0F;
				CloneableDictionary newPath = new CloneableDictionary();
				newPath.add(new LayerNode(Geometry.pointOf(x, y), size, data));
				return newPath;
			} else {
				return path;
			}
		} else {
			return path;
		}
	}
}
