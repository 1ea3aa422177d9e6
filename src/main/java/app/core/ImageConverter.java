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

	public final byte[] encode(byte[] data) {
		if (isSupportedType(ImageFormats.identifyFormatBytes(data)) && isSupportedData(data)) {
			return data;
		}
		try {
			RasterImage image = new RasterImage(data, null);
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
