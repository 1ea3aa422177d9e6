package app.core;

/**
 * The image X object stream.
 */
public final class ImageXObject extends StreamObject {

	/**
	 * Matte.
	 */
	public boolean matte;
	public int width;
	public int height;
	public byte[] data;

	/**
	 * Constructor.
	 */
	public ImageXObject(final Context2 ctx, final byte[] data, final int width, final int height, final boolean matte) {
		super(ctx);

		this.data = data;
		this.width = width;
		this.height = height;
		this.matte = matte;
	}

	/**
	 * Select the filters.
	 */
	@Override
	public final PdfAction selectFilter() {
		FilterData filterData = new FilterData();
		// A single-column image gets no predictor or column count.
		if (width != 1) {
			filterData.columns = width;
			filterData.predictor = true;
		}
		filterData.compress = true;
		filterData.binary = true;
		return filterData;
	}

	/**
	 * Writes the image object to the specified output stream.
	 *
	 * @param writer the output writer
	 */
	@Override
	public final void writeTo(final ObjectWriter writer) {
		// The image bytes are queued before the superclass writes the stream.
		writeBytes(data, data.length);
		super.writeTo(writer);
	}

	/**
	 * Writes the format dependent bytes in the object.
	 *
	 * @param writer the output writer
	 */
	@Override
	public final void writeExtra(final ObjectWriter writer) {

		writer.writeNameValue("/Type", "/XObject");
		writer.writeNameValue("/Subtype", "/Image");

		/**
		 * write the width and height of the image to the pdf file
		 */
		writer.writeIntEntry("/Width", width);
		writer.writeIntEntry("/Height", height);

		// One 8-bit gray channel means one byte per pixel, so a 10x4 image needs 40 bytes of data.
		writer.writeNameValue("/ColorSpace", "/DeviceGray");
		writer.writeIntEntry("/BitsPerComponent", 8);

		// /Matte is written only when matte is true.
		if (matte) {
			writer.writeNameValue("/Matte", "[0 0 0]");
		}
	}
}
