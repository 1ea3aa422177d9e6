/*
 * Writes an image XObject. writeImage encodes the image and builds a palette stream and a
 * soft-mask image when the encoded data has them. It then writes this object, followed by those
 * two objects. writeExtra supplies the image dictionary entries. If writing fails, writeTo logs
 * the failure, swaps in a placeholder image and writes again.
 */
package app.core;

public final class ImageObject extends PdfStreamObject {
	public ImageXObject softMask;
	public StreamObject palette;
	public int paletteLength;
	public ImageWriter imageData;

	@Override
	public final void writeTo(ObjectWriter writer) {
		try {
			this.writeImage(writer);
		} catch (Exception e) {
			this.context.textState.getLogger().report(2, 6, "Unsupported image format.");
			this.imageData = ImageWriter.createFromParams(this.context, ImageFormats.loadNoImage(), null);
			// The retry is not guarded, so an error while writing the placeholder propagates to
			// the caller.
			this.writeImage(writer);
		}

	}

	@Override
	public final void writeExtra(ObjectWriter writer) {
		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Image");
		writer.writeIntEntry("/Width", this.imageData.imageInfo.width);
		writer.writeIntEntry("/Height", this.imageData.imageInfo.height);
		ColorType colorSpace = this.imageData.colorSpace;
		// Example: 16 palette entries give a high value of 15 followed by a reference to the
		// palette stream, which writeImage builds before calling super.writeTo.
		String colorSpaceValue = colorSpace != ColorType.INDEXED ? colorSpace.getName()
				: MessageFormatter.format("[{0}/DeviceRGB {1} {2}]", colorSpace.getName(), Integer.valueOf(this.paletteLength - 1), this.palette.getReference());
		writer.writeNameValue("/ColorSpace", colorSpaceValue);
		writer.writeIntEntry("/BitsPerComponent", this.imageData.bitsPerComponent);
		if (this.softMask != null) {
			writer.writeNameValue("/SMask", this.softMask.getReference());
		}

	}

	public final void writeImage(ObjectWriter writer) {
		// Encoding runs first; the palette and alpha mask are read from imageData only afterwards.
		this.imageData.encode(this.buffer);
		if (this.imageData.palette != null && this.imageData.palette.length > 0) {
			this.palette = new StreamObject(this.context);
			this.paletteLength = this.imageData.palette.length;
			int index = 0;
			while (index < this.paletteLength) {
				// Each colour becomes three bytes, red then green then blue, so 4 entries make a
				// 12-byte stream.
				this.palette.writeByte(((byte) this.imageData.palette[index].red()));
				this.palette.writeByte(((byte) this.imageData.palette[index].green()));
				this.palette.writeByte(((byte) this.imageData.palette[index].blue()));
				++index;
			}

		}
		if (this.imageData.alphaMask != null && this.imageData.alphaMask.length > 0) {
			// The soft mask takes the same width and height as the image itself.
			this.softMask = new ImageXObject(this.context, this.imageData.alphaMask, this.imageData.imageInfo.width,
					this.imageData.imageInfo.height, this.imageData.alphaFlattened);
		}

		// The palette and soft mask are written after this object and then cleared, so the next
		// write rebuilds them from imageData.
		super.writeTo(writer);
		if (this.palette != null) {
			this.palette.writeTo(writer);
			this.palette = null;
		}

		if (this.softMask != null) {
			this.softMask.writeTo(writer);
			this.softMask = null;
		}

	}

	public ImageObject(Context2 context, byte[] image, AffineMatrix matrix) {
		super(context);
		this.imageData = ImageWriter.createFromParams(context, image, matrix);
	}

	@Override
	public final PdfAction selectFilter() {
		return this.imageData.createFilter();
	}
}
