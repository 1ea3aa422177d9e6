package app.core;

/**
 * Hands images to an exporter in a format that its output can hold. An image whose format the
 * output takes is passed on as it is; any other is decoded and saved again in format (a code of
 * ImageFormats, such as 6 for PNG). A failed conversion is reported to warnings, under the
 * output's mode, and the image is passed on unchanged.
 */
public abstract class ImageConverter {
	public int format;
	public GlyphRequest warnings;
	public int mode;

	public ImageConverter(int format, GlyphRequest warnings, int mode) {
		this.format = format;
		this.warnings = warnings;
		this.mode = mode;
	}

	/**
	 * Whether the output holds images of this ImageFormats code.
	 */
	public abstract boolean isSupportedType(int type);

	/**
	 * Whether the output holds this very image; any image of a supported type by default.
	 */
	public boolean isSupportedData(byte[] data) {
		return true;
	}

	/**
	 * The image cut down by the crop (fractions of its size off each side), then encoded; without
	 * a crop, as encode has it.
	 */
	public final byte[] encodeBytes(byte[] data, AffineMatrix crop) {
		if (AffineMatrix.isEmpty(crop)) {
			return encode(data);
		}
		RasterImage image = new RasterImage(data);
		try {
			RasterImage cropped = image.copyRegion(crop.transform(new Bounds(0, 0, image.getWidth(), image.getHeight())));
			try {
				ByteBuffer2 out = new ByteBuffer2(0);
				try {
					cropped.save(out, this.format);
					return out.toByteArray();
				} finally {
					out.close();
				}
			} finally {
				cropped.recycle();
			}
		} finally {
			image.recycle();
		}
	}

	/**
	 * A picture drawn here, saved in format.
	 */
	public final byte[] readGlyphData(RasterImage image) {
		ByteBuffer2 out = new ByteBuffer2(0);
		try {
			image.save(out, this.format);
			return out.toByteArray();
		} finally {
			out.close();
		}
	}

	public final byte[] encode(byte[] data) {
		if (isSupportedType(ImageFormats.identifyFormatBytes(data)) && isSupportedData(data)) {
			return data;
		}
		try {
			RasterImage image = new RasterImage(data);
			try {
				ByteBuffer2 out = new ByteBuffer2(0);
				try {
					image.save(out, this.format);
					return out.toByteArray();
				} finally {
					out.close();
				}
			} finally {
				image.recycle();
			}
		} catch (RuntimeException e) {
			this.warnings.reportFormatted(0, this.mode, "The image could not be converted: {0}", e.getMessage());
			return data;
		}
	}
}
