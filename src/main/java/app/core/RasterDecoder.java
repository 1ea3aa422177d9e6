package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

/**
 * Decodes a raster image (PNG, JPEG, BMP, GIF ...) from a stream into a bitmap. With a clip
 * rectangle a large image is decoded at a reduced sample size that still covers the clip.
 */
public final class RasterDecoder {
	public final OutputSink source;
	public final Rect clip;

	public RasterDecoder(OutputSink source, Rect clip) {
		this.source = source;
		this.clip = clip;
	}

	/**
	 * Reads all of the stream from its start.
	 */
	public static byte[] readAll(OutputSink source) {
		source.seek(0L);
		byte[] data = new byte[(int) source.getLength()];
		int offset = 0;
		while (offset < data.length) {
			int read = source.read(data, offset, data.length - offset);
			if (read <= 0) {
				break;
			}
			offset += read;
		}
		return data;
	}

	/**
	 * The bitmap of the stream; transparent[0] is set to whether it has an alpha channel. Throws
	 * when the data is no image that Android can decode.
	 */
	public final Bitmap decode(OutputSink source, boolean[] transparent) {
		byte[] data = readAll(source);
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (this.clip != null && this.clip.width() > 0 && this.clip.height() > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			// Doubles the sample size while half the image at that size still covers the clip.
			while (options.outWidth / 2 / sampleSize >= this.clip.width()
					&& options.outHeight / 2 / sampleSize >= this.clip.height()) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			throw new IllegalArgumentException("The image could not be decoded.");
		}
		transparent[0] = bitmap.hasAlpha();
		return bitmap;
	}

	/**
	 * The bitmap of the stream at full size, without the clip.
	 */
	public final Bitmap decodeFallback(OutputSink source) {
		byte[] data = readAll(source);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IllegalArgumentException("The image could not be decoded.");
		}
		return bitmap;
	}
}
