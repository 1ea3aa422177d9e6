/*
 * Wraps an Android Bitmap together with its size and resolution (a PageBox), a format code, a clip
 * rectangle and two flags, and builds that bitmap from encoded bytes, streams, texture shapes or
 * packed pixel buffers. Constructors ask ImageFormats for the format code and metrics, then call
 * decode. In decode, types for which isRasterType is false go through RasterDecoder, and the other
 * types are parsed by MetafileHandler and drawn by CanvasRenderer2 onto a new ARGB bitmap. The
 * effect, background, filter and alpha-extraction methods replace the bitmap field in place. The
 * save methods call resetDpi first, so a defaulted resolution is written as 96 by 96. decode reads
 * clipRect and transparentFlag from the instance, so they must be set before it runs.
 */
package app.core;

import doc.util.Strings;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.OutputStream;

public final class RasterImage {
	/**
	 * The current pixels, replaced by applyEffect, applyBackground, filterPixels and
	 * extractData(true). recycle sets it to null, and after that the size getters fail.
	 */
	public Bitmap bitmap;
	/**
	 * Set only by the byte-array constructor. There it chooses the sample size, and decode passes
	 * it to RasterDecoder.
	 */
	public Rect clipRect;
	/**
	 * Size and resolution; the DPI getters read dpiX and dpiY from it unless usesDefaultDpi is
	 * set.
	 */
	public PageBox metrics;
	/**
	 * Format code stored by assign; the constructors that take a Bitmap or raw pixels store 7.
	 */
	public int colorMode;
	/**
	 * Sent into RasterDecoder.decode through a one-element array and copied back from it
	 * afterwards.
	 */
	public boolean transparentFlag;
	/**
	 * When true, getHorizontalDpi and getVerticalDpi return 96, and resetDpi rebuilds metrics at
	 * 96 before saving.
	 */
	public boolean usesDefaultDpi;
    /**
     * Loaded once per class. decode returns it when RasterDecoder and its fallback both throw, and
     * it stays null if loading failed.
     */
    public static Bitmap defaultBitmap;

	static {
		// Declared outside the try so the finally block can close the stream even when decoding
		// throws; errors from close are swallowed.
		InputSourceStream stream = null;
		try {
			stream = new InputSourceStream(ImageFormats.openNoImageStream());
			defaultBitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			// the default bitmap stays unset
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Stores the given bitmap itself, not a copy, with metrics built from its pixel size and the
	 * given resolution.
	 */
	public RasterImage(Bitmap bitmap, float horizontalDpi, float verticalDpi) {
        super();
		PageBox pageBox = PageBox.withSize(bitmap.getWidth(), bitmap.getHeight(), horizontalDpi, verticalDpi);
		this.bitmap = bitmap;
		this.colorMode = 7;
		this.metrics = pageBox;
	}

	public RasterImage(int width, int height, float horizontalDpi, float verticalDpi) {
		this(width, height, horizontalDpi, verticalDpi, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Creates a blank bitmap of the requested config and stores it through assign with format 7.
	 */
	public RasterImage(int width, int height, float horizontalDpi, float verticalDpi, Bitmap.Config config) {
		assign(Bitmap.createBitmap(width, height, config), 7, PageBox.withSize(width, height, horizontalDpi, verticalDpi));
	}

	/**
	 * Converts packed pixel bytes stored as blue, green, red and an optional alpha byte, with rows
	 * stride bytes apart; the metrics are fixed at 96 by 96 DPI.
	 */
	public RasterImage(int width, int height, int stride, int pixelFormat, byte[] data) {
		Bitmap.Config config;
		// Only this one pixelFormat value selects RGB_565; every other value gets ARGB_8888.
		if (pixelFormat != 137224) {
			config = Bitmap.Config.ARGB_8888;
		} else {
			config = Bitmap.Config.RGB_565;
		}
		// Any exception in the conversion is swallowed, for example when data is shorter than
		// stride times height, and bitmap and metrics then stay null.
		try {
			Bitmap createdBitmap = Bitmap.createBitmap(width, height, config);
			// Derived from the stride with any remainder dropped: stride 400 and width 100 give 4,
			// so alpha comes from the fourth byte; stride 300 gives 3, and alpha becomes 255.
			int bytesPerPixel = stride / width;
			int[] pixels = new int[stride * height];
			int offset = 0;
			for (int y = 0; y < height; y++) {
				// Each row restarts at its own stride offset, so any padding bytes at the end of a
				// row are skipped.
				offset = stride * y;
				for (int x = 0; x < width; x++) {
					int alpha;
					if (bytesPerPixel > 3) {
						alpha = data[offset + 3];
					} else {
						alpha = 255;
					}
					int red = data[offset + 2] & 0xff;
					int green = data[offset + 1] & 0xff;
					int blue = data[offset + 0] & 0xff;
					offset += bytesPerPixel;
					// The int array also uses stride as its row length, matching the stride passed
					// to setPixels, so pixel (x, y) sits at stride*y + x.
					pixels[(stride * y) + x] = Color.argb(alpha, red, green, blue);
				}
			}
			createdBitmap.setPixels(pixels, 0, stride, 0, 0, width, height);
			PageBox pageBox = PageBox.withSize(width, height, 96.0, 96.0);
			this.bitmap = createdBitmap;
			this.colorMode = 7;
			this.metrics = pageBox;
		} catch (Exception e) {
		}
	}

	/**
	 * decode seeks back to 0 itself, so the reads made by identifyFormat and decodeImageByType do
	 * not shift where decoding starts.
	 */
	public RasterImage(OutputSink outputSink) {
        super();
		int format = ImageFormats.identifyFormat(outputSink);
		PageBox pageBox = ImageFormats.decodeImageByType(outputSink, format);
		assign(decode(outputSink, format), format, pageBox);
		// Copies the metrics' defaulted flag, which makes the DPI getters report 96 when it is
		// set.
		this.usesDefaultDpi = pageBox.defaulted;
	}

	/**
	 * Accepts only shapes of type 2. It decodes the shape's bytes, crops them to the source
	 * rectangle if one is given, remaps colours, then applies opacity.
	 */
	public RasterImage(ImageShape shape) {
		this.usesDefaultDpi = false;
		if (shape.type != 2) {
			throw new IllegalArgumentException("Texture brush is expected.");
		}
		byte[] rasterBytes = shape.imageData;
		int img_type = ImageFormats.detectFormat(rasterBytes);
		PageBox img_info = ImageFormats.decodeWithType(rasterBytes, img_type);
		Bitmap bmp = decode(new ByteBuffer2(rasterBytes), img_type);
		Rect2 clip_rect = shape.sourceRect;
		// An empty source rectangle keeps the whole image. Otherwise the region is copied to the
		// origin and the metrics take the cropped size but keep the original DPI. For example, a
		// source rectangle of 10.7, 20, 50, 30 is truncated to 10, 20, 50, 30 and gives a 50 by 30
		// bitmap.
		if (!Rect2.areEqual(clip_rect, Rect2.EMPTY)) {
			Bounds rect = new Bounds((int) clip_rect.x, (int) clip_rect.y, (int) clip_rect.width, (int) clip_rect.height);
			Bounds dest_rect = new Bounds(0, 0, rect.width, rect.height);
			Bitmap new_bmp = Bitmap.createBitmap(dest_rect.width, dest_rect.height, Bitmap.Config.ARGB_8888);
			Strings.drawScaled(bmp, rect, new_bmp, dest_rect);
			img_info = PageBox.fromBounds(0, 0, dest_rect.width, dest_rect.height, img_info.dpiX, img_info.dpiY);
			bmp = new_bmp;
		}
		DrColor[] color_remap = shape.colorRemap;
		Bitmap transformed_bmp = Strings.remapColors(color_remap, bmp);
		float opacity = shape.opacity;
		// Opacity outside [0, 1) leaves the bitmap as it is. For example, 0.5 draws it onto a new
		// ARGB bitmap with paint alpha (int)(255 * 0.5) = 127.
		if (opacity >= 0.0 && opacity < 1.0d) {
			Bitmap bmp_alpha = Bitmap.createBitmap(transformed_bmp.getWidth(), transformed_bmp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp_alpha);
			Paint paint = new Paint();
			paint.setAlpha((int)(255 * opacity));
			canvas.drawBitmap(transformed_bmp, 0, 0, paint);
			transformed_bmp = bmp_alpha;
		}
		assign(transformed_bmp, img_type, img_info);
		// Default DPI is also assumed whenever hasRasterFormat is true for the bytes, even if the
		// metrics carried a resolution.
		usesDefaultDpi = img_info.defaulted || ImageFormats.hasRasterFormat(rasterBytes);
	}

	/**
	 * Keeps the given bitmap as it is, at 96 by 96 DPI and format 7.
	 */
	public RasterImage(Bitmap bitmap) {
        super();
		transparentFlag = false;
		PageBox pageBox = PageBox.withSize(bitmap.getWidth(), bitmap.getHeight(), 96.0, 96.0);
		this.bitmap = bitmap;
		colorMode = 7;
		metrics = pageBox;
	}

	public RasterImage(byte[] data) {
		this(data, (Rect) null);
	}

	/**
	 * Keeps clipRect for decode. It retries detection after rebuilding header-only bitmap bytes,
	 * and with a clip it may decode at reduced size.
	 */
	public RasterImage(byte[] imageBytes, Rect clipRect) {
		Bitmap bmp;
		this.transparentFlag = false;
		this.clipRect = clipRect;
		int img_type = ImageFormats.detectFormat(imageBytes);
        // Code 0 is what decode rejects as unsupported. Such bytes get a second chance when
        // isBmpInfoHeaderBytes accepts them: buildPaddedBitmap rebuilds them and the format is
        // detected again.
        if (img_type == 0 && ImageFormats.isBmpInfoHeaderBytes(imageBytes)){
            imageBytes = ImageFormats.buildPaddedBitmap(new DataReader(new ByteBuffer2(imageBytes)), imageBytes.length);
            img_type = ImageFormats.detectFormat(imageBytes);
        }
		PageBox img_info = ImageFormats.decodeWithType(imageBytes, img_type);
		// with a clip rectangle, decode at a reduced sample size when the image is larger than the clip
		if (clipRect == null || ImageFormats.isRasterType(img_type)) {
			// Without a clip, or when isRasterType is true, the full-size decode and its metrics
			// are used, and the defaulted flag is copied.
			bmp = decode(new ByteBuffer2(imageBytes), img_type);
			assign(bmp, img_type, img_info);
			usesDefaultDpi = img_info.defaulted;
		} else {
			int imageHeight = img_info.height;
			int imageWidth = img_info.width;
			int clipHeight = clipRect.height();
			int clipWidth = clipRect.width();
			int sampleSize = 1;
			// For example, an 800 by 1000 image with a 150 by 200 clip starts from halves 400 by
			// 500. The sample size grows 1 to 2 to 4, and stops at 4 because 125 < 200. The decode
			// is then about 200 by 250.
			if (imageHeight > clipHeight || imageWidth > clipWidth) {
				int tempHeight = imageHeight / 2;
				int tempWidth = imageWidth / 2;
				sampleSize = 1;
				while (tempHeight / sampleSize >= clipHeight && tempWidth / sampleSize >= clipWidth) {
					sampleSize *= 2;
				}
			}
			BitmapFactory.Options optimisedOptions = new BitmapFactory.Options();
			optimisedOptions.inSampleSize = sampleSize;
			// This decode goes to BitmapFactory directly rather than through decode. So
			// RasterDecoder never sees clipRect, transparentFlag is not updated, and
			// usesDefaultDpi stays false.
			bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, optimisedOptions);
			PageBox optimisedImageInfo = img_info;
			// A reduced decode gets metrics rebuilt from the real bitmap size at 96 DPI. At sample
			// size 1 the metrics read from the bytes are kept.
			if (sampleSize != 1) {
				optimisedImageInfo = PageBox.withSize(bmp.getWidth(), bmp.getHeight(), 96.0, 96.0);
			}
			assign(bmp, img_type, optimisedImageInfo);
		}
	}

	/**
	 * Decodes from the start of input. Type 0 throws at once. Types for which isRasterType is
	 * false go through RasterDecoder. The rest are parsed into a tree and rendered onto an ARGB
	 * bitmap of at most 2048 pixels on each side.
	 */
	public Bitmap decode(OutputSink input, int type) {
		if (type == 0) {
			throw new IllegalArgumentException("The image format is unsupported.");
		}
		input.seek(0L);
		if (!ImageFormats.isRasterType(type)) {
			// The one-element array lets RasterDecoder.decode report a changed transparency flag,
			// which is copied into transparentFlag afterwards.
			boolean[] transparentHolder = new boolean[]{transparentFlag};
			Rect clip = clipRect;
			RasterDecoder renderer = new RasterDecoder(input, clip);
			Bitmap result = defaultBitmap;
			// If decode throws, decodeFallback is tried. If that throws too, defaultBitmap is
			// returned and transparentFlag is left unchanged.
			try {
				result = renderer.decode(renderer.source, transparentHolder);
			} catch (Exception e) {
				try{
					e.printStackTrace();
					result = renderer.decodeFallback(renderer.source);
				}catch (Exception ex){
					return result;
				}
			}
			try {
				transparentFlag = transparentHolder[0];
			} catch (Exception e) {
				// Ignore
			}
			return result;
		}
		input.seek(0L);
		MetafileReader rdr = new MetafileReader(input);
		MetafileHandler parser = MetafileHandler.create(rdr, new FontContext(FontProvider.instance));
		// the low 32 bits hold the width in points as float bits
		long len = rdr.getLength();
		PackagePart parseOptions = new PackagePart(FontProvider.instance);
		parseOptions.state = 1;
		CloneableDictionary doc = parser.parse(len, parseOptions);
		// A null parse result becomes an exception that names the format for the type code; a code
		// outside 0 to 9 throws with only "imageType".
		if (doc == null) {
			String formatName;
			switch (type) {
				case 0:
					formatName = "UNKNOWN";
					break;
				case 1:
					formatName = "XML";
					break;
				case 2:
					formatName = "EMF";
					break;
				case 3:
					formatName = "WMF";
					break;
				case 4:
					formatName = "PICT";
					break;
				case 5:
					formatName = "JPEG";
					break;
				case 6:
					formatName = "PNG";
					break;
				case 7:
					formatName = "BMP";
					break;
				case 8:
					formatName = "TIFF";
					break;
				case 9:
					formatName = "GIF";
					break;
				default:
					throw new IllegalArgumentException("imageType");
			}
			throw new IllegalArgumentException(
					"The image format is not supported. " + "FileFormat=" + formatName);
		}
		// Both sides are read as floats from the two halves of len and scaled by 96/72; a side of
		// 540 becomes 540 / 72 * 96 = 720 pixels.
		int widthBits = (int) len;
		double h = Float.intBitsToFloat(widthBits);
		int width = (int) (h / 72 * 96);
		h = Strings.highFloat(len);
		int height = (int) (h / 72 * 96);
		// The ratio is taken before clamping, so the clamped side becomes 2048 and the other side
		// follows it. For example, 3000 by 1500 (ratio 2) becomes 2048 by 1024.
		float ratio = width / (float) height;
		if (width > 2048) {
			width = 2048;
			height = (int) (width / ratio);
		}
		if (height > 2048) {
			height = 2048;
			width = Math.max(1, (int) (height * ratio));
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		CanvasRenderer gr = new CanvasRenderer(result);
		CanvasRenderer2 view = new CanvasRenderer2(FontProvider.instance);
		view.useFallback = false;
		Canvas canvas = gr.canvas;
		float targetWidth = width;
		float targetHeight = height;
		if (canvas == null) {
			throw new IllegalArgumentException("Graphics cannot be null");
		}
		if (targetWidth <= 0.0F) {
			throw new IllegalArgumentException("width cannot be less or equal 0");
		}
		if (targetHeight <= 0.0F) {
			throw new IllegalArgumentException("height cannot be less or equal 0");
		}
		// The scale fits the float size into the target on the tighter axis. Unclamped, it is
		// about 96/72, so with the extra 0.75 the drawing scale is about 1. In the 3000 by 1500
		// case it is 2048 / 2250 * 0.75, roughly 0.68.
		float scale = Math.min(targetWidth / Float.intBitsToFloat(widthBits), targetHeight / Strings.highFloat(len));
		Matrix currentMatrix = canvas.getMatrix();
		Matrix drawMatrix = new Matrix(currentMatrix);
		drawMatrix.preTranslate(0.0F, 0.0F);
		drawMatrix.preScale(scale, scale);
		drawMatrix.preScale(0.75F, 0.75F);
		// Taken before the draw matrix is set and restored after renderTree, so the canvas ends
		// with its original matrix.
		Matrix savedMatrix = canvas.getMatrix();
		canvas.setMatrix(drawMatrix);
		view.renderTree(doc, canvas);
		canvas.setMatrix(savedMatrix);
		float[] matrixValues = new float[9];
		drawMatrix.getValues(matrixValues);
		Math.min(matrixValues[0], matrixValues[4]);
		gr.releaseCanvas();
		return result;
	}

	/**
	 * Code 5 goes to saveJpg at quality 80, and codes 6, 7 and 8 go to Strings.writeImage; any
	 * other code throws UnsupportedOperationException.
	 */
	public void save(OutputSink outputSink, int format) {
		if (format == 5) {
			saveJpg(outputSink, 80);
			return;
		}
		if (format == 6) {
			// resetDpi runs first so a defaulted resolution is written as explicit 96 by 96
			// metrics.
			resetDpi();
			Strings.writeImage(this, new BufferOutput(outputSink));
			return;
		}
		if (format == 8) {
			resetDpi();
			Strings.writeImage(this, new BufferOutput(outputSink));
			return;
		}
		if (format == 7) {
			resetDpi();
			Strings.writeImage(this, new BufferOutput(outputSink));
			return;
		}
		throw new UnsupportedOperationException("Cannot save in this image format.");
	}

	/**
	 * applyTransform returns the same bitmap if any step throws, so a failed effect leaves the
	 * image unchanged.
	 */
	public void applyEffect(ImageEffect effect) {
		bitmap = applyTransform(bitmap, effect);
	}

	/**
	 * Puts the background colour behind the picture: transparent parts show it, and the result
	 * is opaque where the background is.
	 */
	public void applyBackground(ValueObject background) {
		// The result is always ARGB_8888 at the same size. drawColor fills it first, then the
		// picture is drawn with no paint, so its alpha blends over the background.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(background.value.toAndroidColor());
		canvas.drawBitmap(bitmap, 0, 0, null);
		bitmap = result;
	}

	/**
	 * Sets only bitmap, format code and metrics; callers set usesDefaultDpi, clipRect and
	 * transparentFlag themselves.
	 */
	public void assign(Bitmap bitmap, int format, PageBox pageBox) {
		this.bitmap = bitmap;
		colorMode = format;
		metrics = pageBox;
	}

	/**
	 * Runs the steps in a fixed order: Strings.applyAdjustments, then colour remapping, then the
	 * colour matrix when it is not the identity, then Strings.applyThreshold. An exception at any
	 * step discards all of them and returns the input bitmap.
	 */
	public static Bitmap applyTransform(Bitmap bitmap, ImageEffect effect) {
		DrColor[] remapColors;
		try {
			Bitmap adjusted = Strings.applyAdjustments(effect.adjustment, bitmap);
			RgbPair[] remaps = effect.getColorRemaps();
			if (remaps != null && remaps.length != 0) {
				// Each pair fills two consecutive slots, first then second, so pairs (A, B) and
				// (C, D) give [A, B, C, D].
				DrColor[] colors = new DrColor[remaps.length * 2];
				int i = 0;
				for (RgbPair pair : remaps) {
					int secondIndex = i + 1;
					colors[i] = pair.first;
					i = secondIndex + 1;
					colors[secondIndex] = pair.second;
				}
				remapColors = colors;
			} else {
				remapColors = null;
			}
			Bitmap transformed;
			if (remapColors != null && remapColors.length != 0) {
				transformed = Strings.remapColors(remapColors, adjusted);
			} else {
				transformed = adjusted;
			}
			ColorMatrix2 colorMatrix = effect.colorMatrix;
			// A missing matrix is replaced by a new ColorMatrix2(true) and stored back, which
			// changes the caller's effect.
			if(colorMatrix == null) {
				colorMatrix = new ColorMatrix2(true);
				effect.colorMatrix = colorMatrix;
			}
			// Compared with the identity (1 on the diagonal, 0 elsewhere); an identity matrix
			// skips the filter pass.
			boolean colorMatrixIsUnitary = true;
			for(int l = 0; l < 5; l++)
			{
				for(int m = 0; m < 5; m++)
				{
					float mValue = colorMatrix.values[l][m];
					if(l == m)
					{
						if(mValue != 1)
						{
							colorMatrixIsUnitary = false;
							break;
						}
					}
					else
					{
						if(mValue != 0)
						{
							colorMatrixIsUnitary = false;
							break;
						}
					}
				}
			}
			if (colorMatrix != null && ! colorMatrixIsUnitary) {
				Bitmap banviewadjustbmp =  Bitmap.createBitmap(transformed.getWidth(), transformed.getHeight(), transformed.getConfig());
				// A Canvas needs a mutable bitmap, so an immutable one is copied as mutable first.
				if (!banviewadjustbmp.isMutable())
				{
					banviewadjustbmp = banviewadjustbmp.copy(banviewadjustbmp.getConfig(), true);
				}
				Canvas canvas = new Canvas(banviewadjustbmp);
				Paint paint = new Paint();

				float adjustdata[] = new float[5 * 5];
				int n = 0;
				// values is indexed [l][m] but read with m as the outer loop, so row m of
				// Android's row-major ColorMatrix is column m of values.
				for(int  m = 0; m < 5; m++)
				{
					for (int l = 0; l < 5; l++) {
						adjustdata[n] = colorMatrix.values[l][m];
						n++;
					}
				}
				// Slots 4, 9 and 14 are the red, green and blue offsets, which Android applies in
				// 0..255 units, so they are scaled from 0..1; an offset of 0.1 becomes 25.5.
				adjustdata[4] = 255 * adjustdata[4];
				adjustdata[9] = 255 * adjustdata[9];
				adjustdata[14] = 255 * adjustdata[14];
				ColorMatrix cm = new ColorMatrix(adjustdata);
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
				canvas.drawBitmap(transformed, 0, 0, paint);
				transformed = banviewadjustbmp;
			}
			bitmap = Strings.applyThreshold(effect.threshold, transformed);
		} catch (Exception localException) {

		}
		return bitmap;
	}

	/**
	 * With no bitmap, the bytes from ImageFormats.loadNoImage are written instead. Any Throwable,
	 * checked or not, is rethrown unchanged through sneakyThrow.
	 */
	public void saveJpg(OutputSink OutputSink, int quality) {
		try {
			resetDpi();
			OutputStream stream = new BufferOutput(OutputSink);
			if (bitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			} else {
				stream.write(ImageFormats.loadNoImage());
			}
		} catch (Throwable e) {
			throw RasterImage.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * T is inferred as RuntimeException, so the unchecked cast lets a checked exception escape
	 * without being declared or wrapped. The method never returns; its return type only lets
	 * callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static byte[] identityBytes(byte[] input) {
		return input;
	}

	/**
	 * Uses a blank instance, so decode runs with a null clipRect and transparentFlag false.
	 */
	public static Bitmap decodeImage(OutputSink outputSink) {
		RasterImage rasterImage = new RasterImage();
		int format = ImageFormats.identifyFormat(outputSink);
		return rasterImage.decode(outputSink, format);
	}

	/**
	 * Decodes the whole image only to read Bitmap.hasAlpha on the result.
	 */
	public static boolean hasAlphaData(byte[] data) {
		return decodeImage(new ByteBuffer2(data)).hasAlpha();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/**
	 * The destination bounds start at 0, 0, so the region's offset is dropped. The copy keeps this
	 * image's DPI and bitmap config.
	 */
	public RasterImage copyRegion(Bounds region) {
		RasterImage copy = new RasterImage(region.width, region.height,
				getHorizontalDpi(), getVerticalDpi(), bitmap.getConfig());
		Bounds clip_rect = copy.getBounds();
		Strings.drawScaled(bitmap, region, copy.bitmap, clip_rect);
		return copy;
	}

	/**
	 * Intersects region with the image bounds and crops. If both packed sizes are non-zero it
	 * resizes, then wraps the result at the given DPI.
	 */
	public RasterImage cropAndScale(Bounds region, long size,
			float horizontal_dpi, float vertical_dpi) {
		Bitmap new_bmp = null;
		Bounds this_rect = getBounds();
		int left = Math.max(this_rect.x, region.x);
		int top = Math.max(this_rect.y, region.y);
		int right = Math.min(this_rect.right(), region.right());
		int bottom = Math.min(this_rect.bottom(), region.bottom());
		// left and top take the larger of the two origins, and right and bottom the smaller far
		// edges; when they cross, the crop is Bounds.EMPTY.
		Bounds crop_rect = ((right < left) || (bottom < top))
				?  Bounds.EMPTY
				: Bounds.fromLTRB(left, top, right, bottom);
		new_bmp = Bitmap.createBitmap(bitmap, crop_rect.x, crop_rect.y,
				crop_rect.width, crop_rect.height);
		// size holds the width in the low and the height in the high 32 bits
		int bmp_width = (int)size;
		// Negative halves are made positive. For example, size (200L << 32) | 300 gives width 300
		// and height 200. A zero in either half returns the crop unscaled.
		bmp_width = Math.abs(bmp_width);
		int bmp_height =(int)(size >>> 32);
		bmp_height = Math.abs(bmp_height);
		if (bmp_width != 0 && bmp_height != 0) {
			int crop_width = new_bmp.getWidth();
			int crop_height = new_bmp.getHeight();
			float width_scale = bmp_width / (float) crop_width;
			float height_scale = bmp_height / (float) crop_height;
			// Growing on both axes draws into the target through a Canvas. Any other case,
			// including shrinking one axis while growing the other, uses createScaledBitmap with
			// filtering off.
			if ((width_scale > 1.0f) && (height_scale > 1.0f)){
				Bitmap scaled_bmp = Bitmap.createBitmap(bmp_width, bmp_height, new_bmp.getConfig());
				Canvas canvas = new Canvas(scaled_bmp);
				Rect dstRect = new Rect(0, 0, bmp_width, bmp_height);
				canvas.drawBitmap(new_bmp, null, dstRect , null);
				new_bmp = scaled_bmp;
			}else {
				new_bmp = Bitmap.createScaledBitmap(new_bmp,
						bmp_width, bmp_height, false);
			}
		}
		return new RasterImage(new_bmp, horizontal_dpi, vertical_dpi);
	}

	/**
	 * ARGB_4444, ARGB_8888 and RGB_565 map to 0 and ALPHA_8 to 1; any other config throws.
	 */
	public static int colorSpaceOf(Bitmap.Config config) {
		switch (config) {
			case ARGB_4444:
			case ARGB_8888:
			case RGB_565:
			return 0;
			case ALPHA_8:
			return 1;
			default:
			throw new IllegalStateException("Unknown bitmap type.");
		}
	}

	public static Bitmap applyAdjustment(Bitmap bitmap, float contrast, float brightness) {
		// Values strictly between 0.49 and 0.51 on both counts are neutral and return the same
		// bitmap. Otherwise Strings.ratio builds the matrix for applyTransform.
		if ((brightness > 0.49F  && brightness < 0.51F) && (contrast > 0.49F && contrast < 0.51F)) {
			return bitmap;
		}
		ImageEffect effect = new ImageEffect();
		effect.setColorMatrix(Strings.ratio(contrast, brightness));
		return applyTransform(bitmap, effect);
	}

	/**
	 * The one channel of a single-channel (ALPHA_8) bitmap, one byte per pixel in row order, as
	 * the colour band of gray data with no alpha band.
	 */
	public static Base64Codec extractChannel(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] band = new byte[pixels.length];
		for (int i = 0; i < pixels.length; ++i) {
			// For ALPHA_8 bitmaps getPixels returns the value in the top byte, so that byte is the
			// channel.
			band[i] = (byte) ((pixels[i] >>> 24) & 0xFF);
		}
		return new Base64Codec(band, ArrayUtils.EMPTY, false, 1, 8, new DrColor[0]);
	}

	/**
	 * Splits the pixels into an RGB band of 3 bytes per pixel in row order and, when the bitmap
	 * reports alpha, an alpha band of 1 byte per pixel. The result's alpha flag is true only if
	 * some pixel is below 255. alpha_only on a bitmap without alpha returns empty bands.
	 */
	public static Base64Codec extractPixels(Bitmap bitmap, boolean alpha_only) {
		boolean bitmap_has_alpha = bitmap.hasAlpha();
		if (!bitmap_has_alpha && alpha_only) {
			return new Base64Codec(ArrayUtils.EMPTY, ArrayUtils.EMPTY, false, 0, 8, null);
		}
		// alpha_only leaves the colour band empty.
		byte[] rgb_bytes = new byte[alpha_only ? 0
				: (bitmap.getWidth() * bitmap.getHeight() * 3)];
		byte[] alpha_bytes = new byte[bitmap_has_alpha
				? (bitmap.getWidth() * bitmap.getHeight())
				: 0];
		boolean has_alpha = false;
		int rgb_offset = 0;
		int alpha_offset = 0;
		int num_pixels = bitmap.getWidth() * bitmap.getHeight();
		int[] pixels = new int[num_pixels];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(),
				0, 0, bitmap.getWidth(),
				bitmap .getHeight());
		for (int i = 0; i < num_pixels; ++i) {
			int r = (pixels[i] >> 16) & 0xff;
			int g = (pixels[i] >> 8) & 0xff;
			int b = pixels[i] & 0xff;
			if (bitmap_has_alpha) {
				int a = (pixels[i] >> 24) & 0xff;
				alpha_bytes[alpha_offset++] = (byte) a;
				has_alpha = has_alpha || (a < 255);
			}
			if (!alpha_only) {
				rgb_bytes[rgb_offset++] = (byte)r;
				rgb_bytes[rgb_offset++] = (byte)g;
				rgb_bytes[rgb_offset++] = (byte)b;
			}
		}
		return new Base64Codec(rgb_bytes, alpha_bytes, has_alpha, 0, 8, null);
	}

	/**
	 * 96 whenever usesDefaultDpi is set; otherwise dpiX from metrics narrowed to float, and the
	 * same rule holds for getVerticalDpi with dpiY.
	 */
	public float getHorizontalDpi() {
		return this.usesDefaultDpi ?  96.0f : (float)this.metrics.dpiX;
	}

	public float getVerticalDpi() {
		return this.usesDefaultDpi ?  96.0f : (float)this.metrics.dpiY;
	}

	public Bounds getBounds() {
		return new Bounds(0, 0, bitmap.getWidth(),  bitmap.getHeight());
	}

	public int getColorSpace() {
		return colorSpaceOf(bitmap.getConfig());
	}

	public int getPixel(int x, int y) {
		return bitmap.getPixel(x, y);
	}

	/**
	 * Defers to Bitmap.hasAlpha for the configs colorSpaceOf accepts; for other configs
	 * colorSpaceOf throws first.
	 */
	public boolean hasAlpha() {
		int color_space = getColorSpace();
		if ((color_space ==  0) || (color_space ==  1)) {
			return bitmap.hasAlpha();
		}else {
			return false;
		}
	}

	public BitmapPixels toWrapper() {
		return new BitmapPixels(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	/**
	 * Frees the pixel memory and clears the field, so a second call does nothing. After it,
	 * anything that reads bitmap fails.
	 */
	public void recycle() {
		Bitmap current = this.bitmap;
		if (current != null) {
			current.recycle();
			bitmap = null;
		}
	}

	/**
	 * Acts once: it rebuilds metrics at 96 by 96 from the current bitmap size and clears the flag,
	 * so the DPI getters then read 96 from metrics.
	 */
	public void resetDpi() {
		if (usesDefaultDpi) {
			this.metrics = PageBox.withSize(bitmap.getWidth(), bitmap.getHeight(), 96.0, 96.0);
			this.usesDefaultDpi = false;
		}
	}

	public void setPixel(int x, int y, DrColor pixel) {
		bitmap.setPixel(x, y, pixel.value);
	}

	/**
	 * No bitmap or metrics are set; decodeImage uses such an instance only to call decode.
	 */
	public RasterImage() {
		super();
		this.transparentFlag = false;
	}

	/**
	 * With alpha_only, the image is redrawn into an ALPHA_8 copy that also replaces the bitmap
	 * field, and the band is inverted. Otherwise the colour space chooses the layout: ALPHA_8
	 * gives one band plus an alpha band when present, and colour configs go through extractPixels.
	 */
	public Base64Codec extractData(boolean alpha_only) {
		Base64Codec res = null;
		if (alpha_only) {
			// extract the alpha channel to byte array
			Bounds bounds = getBounds();
			Bitmap rgba_bitmap = bitmap;
			Bitmap alpha_bitmap = Bitmap.createBitmap(rgba_bitmap.getWidth(), rgba_bitmap.getHeight(),
					Bitmap.Config.ALPHA_8);
			Strings.drawScaled(rgba_bitmap, bounds, alpha_bitmap, bounds);
			bitmap = alpha_bitmap;
			res = extractChannel(alpha_bitmap);
			byte[] buffer = res.inputBuffer;
			for (int i = 0;  i < buffer.length;  ++i) {
				// ~ flips every bit, so alpha 0xC0 becomes 0x3F, 255 becomes 0 and 0 becomes 255.
				buffer[i] = (byte) ~buffer[i];
			}
			return res;
		}
		int color_space = colorSpaceOf(bitmap.getConfig());
		switch (color_space)
		{
			case  1:
			int bytes_per_channel = BitmapUtils.bitsPerChannel(bitmap)[0];
			byte[] band0 = new byte[bitmap.getWidth() * bitmap.getHeight()];
			boolean has_alpha = bitmap.hasAlpha();
			byte[] band_a = new byte[has_alpha
					?(bitmap.getWidth() * bitmap.getHeight())
					: 0];
			int index0 = 0, index_a = 0;
			boolean translucent = false;
			// An exception part way through keeps the bytes read so far; the rest of both bands
			// stay 0.
			try{
				for (int y = 0; y < bitmap.getHeight(); ++y) {
					for (int x = 0; x < bitmap.getWidth(); ++x) {
						int rgba = bitmap.getPixel(x, y);
						band0[index0++] = (byte)((rgba >>> 24) & 0xFF);
						if (has_alpha) {
							byte alpha = (byte)((rgba >> 24) & 0xFF);
							band_a[index_a++] = alpha;
							if ((alpha & 0xFF) < 255) {
								translucent = true;
							}
						}
					}
				}
			}catch (Exception e){
				// keep the pixels read so far
			}
			res = new Base64Codec(band0, band_a, translucent, 1,
					bytes_per_channel, new DrColor[0]);
			break;
			case  2:
			res = extractChannel(bitmap);
			break;
			case  0:
			res = extractPixels(bitmap, false);
			break;
			default:
			throw new IllegalStateException("Unknown color space.");
		}
		return res;
	}

	/**
	 * Other configs are first redrawn into a temporary ARGB_8888 image. That temporary is recycled
	 * on success and on failure; this image is never recycled here.
	 */
	public Base64Codec extractArgbData() {
		RasterImage converted = null;
		Base64Codec data;
		try {
			if (bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
				converted = this;
			} else {
				Bitmap source = bitmap;
				Bounds bounds = getBounds();
				Bitmap argbBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
						Bitmap.Config.ARGB_8888);
				Strings.drawScaled(source, bounds, argbBitmap, bounds);
				converted = new RasterImage(argbBitmap);
			}
			data = converted.extractData(false);
		} catch (Throwable e) {
			if (converted != this && converted != null) {
				converted.recycle();
			}
			throw e;
		}
		if (converted != this) {
			converted.recycle();
		}
		return data;
	}

	/**
	 * Replaces the bitmap with a two-colour mask at the same DPI. Pixels whose red, green and blue
	 * are in the range get matchedColor, and all others get DrColor.black. Alpha is ignored in the
	 * test.
	 */
	public void filterPixels(ColorRange contentList) {
		int channel = DrColor.clampChannel(0);
		// Repeats the clamped byte c in all four channels, alpha included, giving c * 0x01010101.
		int matchedColor = (channel & 0xff) << 0 | ((channel & 0xff) << 24 | (channel & 0xff) << 16 | (channel & 0xff) << 8);
		DrColor otherColor = DrColor.black;
		RasterImage filtered = new RasterImage(
				bitmap.getWidth(), bitmap.getHeight(), getHorizontalDpi(),
				getVerticalDpi(), Bitmap.Config.ARGB_8888);
		for(int x = 0; x < bitmap.getWidth(); x++) {
			for(int y = 0; y < bitmap.getHeight(); y++) {
				int argbInt = bitmap.getPixel(x, y);
				int color = contentList.contains(argbInt >> 16 & 0xff, argbInt >> 8 & 0xff, argbInt >> 0 & 0xff)
						? matchedColor : otherColor.value;
				filtered.bitmap.setPixel(x, y, color);
			}
		}
		bitmap = filtered.bitmap;
		// The new bitmap now belongs to this image; clearing the temporary's field leaves it
		// without a reference to it.
		filtered.bitmap = null;
	}

	/**
	 * Quality 100 is passed, but PNG compression is lossless and ignores the quality value.
	 */
	public static void writePng(Bitmap bitmap, OutputSink outputSink) {
		bitmap.getWidth();
		bitmap.getHeight();
		BufferOutput stream = new BufferOutput(outputSink);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
	}

	/**
	 * Mode 0 returns the input itself. Mode 1 applies Strings.grayscaleMatrix, and mode 2 applies
	 * it and then a threshold of 0.5. Any other mode throws.
	 */
	public static Bitmap applyMode(Bitmap input, int colorMode) {
		Bitmap res = input;
		switch (colorMode) {
			case 0:
				break;
			case 1:
				ImageEffect effect = new ImageEffect();
				effect.setColorMatrix(Strings.grayscaleMatrix());
				res = applyTransform(res, effect);
				break;
			case 2:
				effect = new ImageEffect();
				effect.setColorMatrix(Strings.grayscaleMatrix());
				effect.threshold = 0.5f;
				res = applyTransform(res, effect);
				break;
			default:
				throw new IllegalStateException("Unknown color mode.");
		}
		return res;
	}
}
