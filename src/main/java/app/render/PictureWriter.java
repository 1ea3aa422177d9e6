/*
 * Writes an RTF \pict group for an image, taken either from raw bytes or from a drawing shape.
 * Each constructor sets the image data, its type code, its natural size and, for shadow-wrapped
 * picture shapes, the crops and border. writePicture then writes an optional \*\picprop group,
 * converts some image types, and writes borders, the blip type, size and scale, crops, a bliptag,
 * a \*\blipuid group and the hex data. Callers set isShape, offsetLeft and offsetRight before
 * calling writePicture.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.DateParseHelper;
import app.core.ImageFormats;
import app.core.MathUtil;
import app.core.PageBox;
import app.core.RasterImage;
import doc.util.Strings;

public final class PictureWriter {

	public DrawingElement shape;
	public DocumentContext2 context;
	public BorderSet2 border;
	public byte[] imageData;
	public PageBox imageSize;
	public int imageType;
	public int naturalWidth;
	public int naturalHeight;
	public int cropLeft;
	public int cropRight;
	public int cropTop;
	public int cropBottom;
	public boolean isShape;
	/** Half the shape's line width (property 459, EMU) in twips: how far its outline reaches past its box. */
	public int margin;
	/** Twips by which the left and right edges of the written picture move; negative is to the left. */
	public int offsetLeft;
	public int offsetRight;

	/**
	 * With raw bytes there is no shape, and all crops and offsets stay 0. The natural size equals
	 * the decoded pixel size.
	 */
	public PictureWriter(DocumentContext2 ctx, byte[] data) {
		this.context = ctx;
		this.imageData = data;
		this.imageType = ImageFormats.getFormatCode(this.imageData);
		this.imageSize = ImageFormats.decodeImageBytes(this.imageData);
		this.naturalWidth = this.imageSize.getWidthPixels();
		this.naturalHeight = this.imageSize.getHeightPixels();
	}

	public PictureWriter(DocumentContext2 ctx, DrawingElement srcShape) {
		this.context = ctx;
		this.shape = srcShape;
		// Only a PictureShape2 wrapped in a shadow supplies image data. Otherwise imageData stays
		// null and writePicture writes a placeholder.
		var shadow = !PictureShape2.class.isInstance(srcShape) ? null : (PictureShape2) srcShape;

		if (shadow != null) {
			if (shadow.isShadowWrapped()) {
				var ps = shadow.getShadow();
				this.imageData = ps.getRawBytes();
				this.imageType = ImageFormats.getFormatCode(this.imageData);
				this.imageSize = ImageFormats.decodeImageBytes(this.imageData);
				this.border = ps.getHelper();
				// Each crop is a fraction of the decoded size. For example, a width of 200 with a
				// left crop of 0.1 gives cropLeft 20.
				this.cropLeft = MathUtil.toInt((this.imageSize.getWidthPixels() * ps.shape.getAccessor().getCropLeft()));
				this.cropRight = MathUtil.toInt((this.imageSize.getWidthPixels() * ps.shape.getAccessor().getCropRight()));
				this.cropTop = MathUtil.toInt((this.imageSize.getHeightPixels() * ps.shape.getAccessor().getCropTop()));
				this.cropBottom = MathUtil.toInt((this.imageSize.getHeightPixels() * ps.shape.getAccessor().getCropBottom()));
			}
		}

		long srcSize = this.shape.getBounds().getSize();
		Object lineWidth = this.shape.getPropertyValue(459);
		if (lineWidth instanceof Integer) {
			// The line width is divided by 12700 EMU per point and then halved. For example, 25400
			// EMU is 2 pt, which gives a 1 pt margin before the twips conversion.
			this.margin = DateParseHelper.pointsToTwips((Integer) lineWidth / 12700.0 / 2.0);
		}
		// The bounds size packs two floats in point units: the width in the low 32 bits and the
		// height in the high 32 bits.
		this.naturalWidth = DateParseHelper.pointsToTwips(Float.intBitsToFloat((int) srcSize));
		this.naturalHeight = DateParseHelper.pointsToTwips(Strings.highFloat(srcSize));
	}

	public void writeBlipType(int imageType) {
		// Codes 2–6 each select one blip keyword. Any other code writes nothing.
		switch (imageType) {
			case 2:
				this.context.textState.writeControlWord("\\emfblip");
				return;
			case 3:
				this.context.textState.writeControlWord("\\wmetafile8");
				return;
			case 4:
				this.context.textState.writeControlWord("\\macpict");
				return;
			case 5:
				this.context.textState.writeControlWord("\\jpegblip");
				return;
			case 6:
				this.context.textState.writeControlWord("\\pngblip");
				return;
		}

	}

	public void writeCrop(double widthRatio, double heightRatio) {
		var mWriter = this.context.textState;
		// The left crop moves by offsetLeft, and offsetRight is subtracted from the right crop.
		// Top and bottom crops are only scaled.
		mWriter.writeIntValue("\\piccropl", MathUtil.toInt(this.cropLeft * widthRatio) + this.offsetLeft);
		mWriter.writeIntValue("\\piccropr", MathUtil.toInt(this.cropRight * widthRatio) - this.offsetRight);
		mWriter.writeIntValue("\\piccropt", MathUtil.toInt(this.cropTop * heightRatio));
		mWriter.writeIntValue("\\piccropb", MathUtil.toInt(this.cropBottom * heightRatio));
	}

	public void writeSize(int twipsW, int twipsH, int percentX, int percentY) {
		var mWriter = this.context.textState;
		// 56.69291338582678 is 1440/25.4, the number of twips in a millimetre, so \picw and \pich
		// are in hundredths of a millimetre. For example, 1440 twips gives 2540.
		mWriter.writeIntValue("\\picw", MathUtil.toInt(twipsW / 56.69291338582678 * 100.0));
		mWriter.writeIntValue("\\pich", MathUtil.toInt(twipsH / 56.69291338582678 * 100.0));
		mWriter.writeIntValue("\\picwgoal", twipsW);
		mWriter.writeIntValue("\\pichgoal", twipsH);
		mWriter.writeIntValue("\\picscalex", percentX);
		mWriter.writeIntValue("\\picscaley", percentY);
	}

	public long getScaledSize(double twipsW, double twipsH) {
		// For example, a natural width of 1440 drawn at 720 with no crop gives 200 percent. X goes
		// in the low half of the packed value and Y in the high half, which is how the callers
		// unpack it.
		int percentX = MathUtil.toInt((this.naturalWidth / (twipsW - this.cropLeft - this.cropRight)) * 100.0);
		int percentY = MathUtil.toInt((this.naturalHeight / (twipsH - this.cropTop - this.cropBottom)) * 100.0);
		return DateParseHelper.packInts(percentX, percentY);
	}

	/**
	 * @param includePrefix - write the shape properties group (\*\picprop)
	 * @param allowPng - re-encode image types 5, 6, 8 and 9 before writing
	 * @param overrideBlipTag - the \bliptag value, or 255 to derive it from the image data
	 */
	public void writePicture(boolean includePrefix, boolean allowPng, int overrideBlipTag) {
		var mWriter = this.context.textState;
		mWriter.openGroup();
		mWriter.writeControlWord("\\pict");

		if (includePrefix && this.shape != null) {
			mWriter.openGroup();
			mWriter.writeControlWord("\\*\\picprop");
			var mWriter2 = new ShapeRtfWriter(this.context);

			// isShape writes a fixed inline picture frame of shape type 75 with locked rotation
			// and position. Otherwise the shape's own properties are copied.
			if (this.isShape) {
				DrawingElement mShape = this.shape;
				mWriter2.writer.textState.writeControlWord("\\defshp");
				mWriter2.writer.textState.writeIntValue("\\shplid", mShape.getShapeId());
				mWriter2.writeShapeType(75);
				mWriter2.writeProperty("fFlipH", "0");
				mWriter2.writeProperty("fFlipV", "0");
				mWriter2.writeProperty("fLockRotation", "1");
				mWriter2.writeProperty("fLockPosition", "1");
				mWriter2.writeProperty("fLayoutInCell", "1");
				mWriter2.writeProperty("fPseudoInline", "1");
			} else {
				mWriter2.writeShapeProperties(this.shape, false);
			}

			mWriter.closeGroup();
		}

		// Types 5, 6, 8 and 9 are decoded and re-saved as type 7. The raster is recycled in the
		// finally block even if saving fails.
		if (allowPng && (this.imageType == 5 || this.imageType == 6 || this.imageType == 8 || this.imageType == 9)) {
			var bmp = new RasterImage(this.imageData, null);

			try {
				ByteBuffer2 w = new ByteBuffer2(0);
				bmp.save(w, 7);
				this.imageData = w.toByteArray();
				this.imageType = 7;
			} finally {
				bmp.recycle();
			}
		}

		// Any type 7 data, whether converted above or supplied as type 7, is wrapped and written
		// as type 3, which writeBlipType emits as \wmetafile8.
		if (this.imageType == 7) {
			this.imageData = ImageFormats.wrapAsZipStream(this.imageData);
			this.imageType = 3;
		}

		if (this.border != null) {
			// Sides are written in the order left, right, top, bottom, which are border sides 1,
			// 2, 3 and 0.
			this.writeBorder(1, "\\brdrl");
			this.writeBorder(2, "\\brdrr");
			this.writeBorder(3, "\\brdrt");
			this.writeBorder(0, "\\brdrb");
		}

		boolean isLinked = this.shape != null && this.shape.isLinked();

		if (isLinked) mWriter.writeControlWord("\\defshp");

		if (this.imageData != null) {
			this.writeBlipType(this.imageType);
			// The decoded pixel size is used when it is positive. Otherwise the natural size is
			// used as the target.
			int destWidth = this.imageSize.getWidthPixels() > 0 ? this.imageSize.getWidthPixels() : this.naturalWidth;
			int destHeight = this.imageSize.getHeightPixels() > 0 ? this.imageSize.getHeightPixels() : this.naturalHeight;
			long size = this.getScaledSize(destWidth, destHeight);
			int scaleX = (int) size;
			int scaleY = (int) (size >>> 32);
			// scale percentages outside 10..6553 (or EMF data) are written through \picwgoal/\pichgoal instead
			boolean shouldScale = this.imageType == 2 || scaleX > 6553 || scaleY > 6553 || scaleX < 10 || scaleY < 10;

			if (shouldScale) {
				// The scale factors multiply the decoded size into goal sizes, and the scale is
				// fixed at 100 percent.
				double scaleXUnits = (double) this.naturalWidth / (destWidth - this.cropLeft - this.cropRight);
				double scaleYUnits = (double) this.naturalHeight / (destHeight - this.cropTop - this.cropBottom);
				this.writeSize(MathUtil.toInt(scaleXUnits * this.imageSize.getWidthPixels()), MathUtil.toInt(scaleYUnits * this.imageSize.getHeightPixels()), 100, 100);
				this.writeCrop(scaleXUnits, scaleYUnits);
			} else {
				while (destWidth > 31680) destWidth /= 2;
				while (destHeight > 31680) destHeight /= 2;
				size = this.getScaledSize(destWidth, destHeight);
				this.writeSize(destWidth, destHeight, (int) size, (int) (size >>> 32));
				this.writeCrop(1.0, 1.0);
			}

			byte[] uidBytes = Strings.makeUid(7, this.imageData, this.imageData.length);
			// Unless an override is given, the tag is the first four uid bytes read as a
			// big-endian int.
			int blipTag = overrideBlipTag != 255 ? overrideBlipTag : (uidBytes[0] & 255) << 24 | (uidBytes[1] & 255) << 16 | (uidBytes[2] & 255) << 8 | uidBytes[3] & 255;
			mWriter.writeIntValue("\\bliptag", blipTag);

			// Only type 3 data gets \blipupi, taken from the horizontal DPI.
			if (this.imageType == 3) mWriter.writeIntValue("\\blipupi", (int) this.imageSize.dpiX);

			mWriter.openGroup();
			mWriter.writeControlWord("\\*\\blipuid");
			mWriter.writeHexBytes(uidBytes);
			mWriter.closeGroup();
			mWriter.writeHexBytes(ImageFormats.stripPlaceableHeader(this.imageData));
		} else if (this.naturalWidth > 0 && this.naturalHeight > 0) {
			this.writeBlipType(3);
			mWriter.writeIntValue("\\picwgoal", this.naturalWidth);
			mWriter.writeIntValue("\\pichgoal", this.naturalHeight);
			mWriter.writeHexBytes(ImageFormats.buildZipLocalHeader(this.naturalWidth, this.naturalHeight));
		} else {
			this.writeBlipType(5);
		}

		mWriter.closeGroup();
	}

	/**
	 * A side with no style writes nothing. When a side has a style, the given control word is
	 * written before the border itself.
	 */
	public void writeBorder(int side, String otherwise) {
		var sub = this.border.getBorder(side);

		if (sub.hasStyle()) {
			this.context.textState.writeControlWord(otherwise);
			ChartWriter.writeBorder(this.context, sub);
		}
	}
}
