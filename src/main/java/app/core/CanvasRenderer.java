/*
 * Draws onto an Android Canvas that wraps a bitmap. When the bitmap comes from a RasterImage, the
 * canvas can be scaled from 96 DPI to the image's DPI. The static tables remap code points for
 * text set in Wingdings, Wingdings 2, Wingdings 3, Webdings and Symbol. drawSymbolText picks the
 * table by font family, remaps the text, and then either draws it directly or undoes an extreme
 * canvas scale so that it can draw at device size.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashMap;

public final class CanvasRenderer {
	/**
	 * Each table maps a code point found in text to the code point drawn in its place. The tables
	 * are filled once in the static block and only read after that.
	 */
	public static IntHashMap wingdingsMap;
	public static IntHashMap wingdings2Map;
	public static IntHashMap wingdings3Map;
	public static IntHashMap webdingsMap;
	public static IntHashMap symbolMap;

	public Canvas canvas;

	public RasterImage page;

	static {
		// A failure to create the font is swallowed, so class loading goes on without it.
		try {
			FontProvider.instance.createFont("Arial Unicode MS");
		} catch (Exception e) {
		}

		IntHashMap wingdings = new IntHashMap();
		wingdingsMap = wingdings;
		IntHashMap wingdings2 = new IntHashMap();
		wingdings2Map = wingdings2;
		IntHashMap wingdings3 = new IntHashMap();
		wingdings3Map = wingdings3;
		IntHashMap webdings = new IntHashMap();
		webdingsMap = webdings;
		IntHashMap symbol = new IntHashMap();
		symbolMap = symbol;

		// Example: in Wingdings text, 61474 is drawn as 9986, and 61472 becomes 32.
		wingdings.putInternal(61474, 9986, true);
		wingdings.putInternal(61521, 9992, true);
		wingdings.putInternal(61526, 10014, true);
		wingdings.putInternal(61615, 10041, true);
		wingdings.putInternal(61480, 9742, true);
		wingdings.putInternal(61484, 9993, true);
		wingdings.putInternal(61607, 9642, true);
		wingdings.putInternal(61664, 10132, true);
		wingdings.putInternal(61623, 9991, true);
		wingdings.putInternal(61545, 9811, true);
		wingdings.putInternal(61552, 9633, true);
		wingdings.putInternal(61555, 9642, true);
		wingdings.putInternal(61557, 9670, true);
		wingdings.putInternal(61549, 10061, true);
		wingdings.putInternal(61472, 32, true);

		wingdings2.putInternal(61479, 9742, true);

		wingdings3.putInternal(61474, 8594, true);
		wingdings3.putInternal(61496, 8629, true);

		webdings.putInternal(61595, 9993, true);
		webdings.putInternal(61640, 9990, true);

		symbol.putInternal(61623, 8226, true);

		new HashMap<>();
		try {
			// A second font is loaded only when detectOs reports 1, and its failures are ignored
			// in the same way.
			if (PlatformInfo.detectOs() == 1) {
				FontProvider.instance.createFont("TakaoPGothic");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Walks the text one char at a time. A code point is replaced only when IntHashMap.isEmptyKey
	 * rejects neither the code point nor its lookup result. Invalid code points are copied as the
	 * raw char.
	 */
	public static String mapSymbolChars(String text, IntHashMap map) {
		StringBuilder result = new StringBuilder();
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int codePoint = Character.codePointAt(chars, i);
			if (!Character.isValidCodePoint(codePoint)) {
				result.append(chars[i]);
			} else {
				int mappedValue = codePoint;
				if (!IntHashMap.isEmptyKey(codePoint)) {
					int mapped = map.get(codePoint);
					if (!IntHashMap.isEmptyKey(mapped)) {
						mappedValue = mapped;
					}
				}
				result.append(Character.toChars(mappedValue));
			}
		}
		return result.toString();
	}

	public static void drawSymbolText(Canvas canvas, Paint paint, ImageElement element, float x, float y) {
		String text = element.getText();
		if (!StringUtil.hasText(text)) {
			return;
		}

		// Any family not listed keeps its text unchanged. The drawing steps below run for every
		// font.
		String fontName = element.font.font.family;
		if ("Wingdings".equals(fontName)) {
			text = mapSymbolChars(text, wingdingsMap);
		} else if ("Wingdings 2".equals(fontName)) {
			text = mapSymbolChars(text, wingdings2Map);
		} else if ("Wingdings 3".equals(fontName)) {
			text = mapSymbolChars(text, wingdings3Map);
		} else if ("Webdings".equals(fontName)) {
			text = mapSymbolChars(text, webdingsMap);
		} else if ("Symbol".equals(fontName)) {
			text = mapSymbolChars(text, symbolMap);
		}

		Matrix matrix = canvas.getMatrix();
		float[] values = new float[9];
		matrix.getValues(values);
		float scaleX = Math.abs(values[0]);
		float scaleY = Math.abs(values[4]);

		// Text is drawn as is unless the canvas scale is far outside the usual range
		boolean drawDirectly = Float.compare(scaleX, 0.0F) == 0
			|| Float.compare(scaleY, 0.0F) == 0
			|| (scaleX > 0.1F && scaleX <= 3.0F)
			|| (scaleY > 0.1F && scaleY <= 3.0F)
			|| scaleX <= 0.00001d
			|| scaleY <= 0.00001d;

		// Example: scales of 2 on x and 5 on y take this branch, because x lies in (0.1, 3].
		// Scales of 5 on both axes fall through to the rescaled path.
		if (drawDirectly) {
			canvas.drawText(text, x, y, paint);
			return;
		}

		// Cancels the canvas scale so glyphs are laid out at device size. With a scale of 5, the
		// canvas is scaled by 0.2, a text size of 12 becomes 60, and x = 10 becomes 50, giving the
		// same device position as before.
		Matrix savedMatrix = canvas.getMatrix();
		float[] m = new float[9];
		savedMatrix.getValues(m);

		float ox = m[0];
		float oy = m[4];
		float scaleFactor = Math.max(ox, oy);

		if (Float.compare(scaleFactor, 0.0F) == 0) {
			scaleFactor = 1.0F;
		}

		float invScale = 1.0F / Math.abs(scaleFactor);
		canvas.save();
		canvas.scale(invScale, invScale);

		Paint scaledPaint = new Paint(paint);
		scaledPaint.setTextSize(Math.abs(paint.getTextSize() * scaleFactor));

		float px = x * scaleFactor;
		float py = y * scaleFactor;
		// On a mirrored axis the scaled coordinate is negated to match the sign of the matrix.
		if (ox < 0.0F) {
			px = -px;
		}
		if (oy < 0.0F) {
			py = -py;
		}

		// save and restore bracket the temporary scale so the caller's matrix comes back
		// unchanged.
		canvas.drawText(text, px, py, scaledPaint);
		canvas.restore();
	}

	/**
	 * Keeps the RasterImage so getScaledCanvas can read its DPI.
	 */
	public CanvasRenderer(RasterImage bitmap) {
		Bitmap bitmapObj = bitmap.bitmap;
		Canvas canvas = new Canvas(bitmapObj);
		this.canvas = canvas;
		this.page = bitmap;
	}

	/**
	 * Leaves page null, so getScaledCanvas never applies DPI scaling to this canvas.
	 */
	public CanvasRenderer(Bitmap bitmap) {
		Canvas canvas = new Canvas(bitmap);
		this.canvas = canvas;
	}

	/**
	 * canvas.scale multiplies onto the current matrix, so each call scales again. Example: at 192
	 * DPI on both axes, one call scales by 2, and a second call makes it 4. Returns null after
	 * releaseCanvas.
	 */
	public final Canvas getScaledCanvas() {
		Canvas canvas = this.canvas;
		if (canvas != null) {
			RasterImage page = this.page;
			if (page != null) {
				float verticalDpi = page.getVerticalDpi();
				float horizontalDpi = page.getHorizontalDpi();
				if (verticalDpi != 96.0F || horizontalDpi != 96.0F) {
					float scaleX = horizontalDpi / 96.0F;
					float scaleY = verticalDpi / 96.0F;
					canvas.scale(scaleX, scaleY);
				}
			}
		}
		return this.canvas;
	}

	public final void releaseCanvas() {
		if (this.canvas != null) {
			this.canvas = null;
		}
	}

	/**
	 * Fills from the origin to (width, height) in the canvas's current units, so any earlier
	 * scaling applies.
	 */
	public final void fillRect(DrColor color, float width, float height) {
		int drawingColor = color.toAndroidColor();
		Paint paint = new Paint();
		Paint.Style style = Paint.Style.FILL;
		paint.setStyle(style);
		paint.setColor(drawingColor);
		RectF rectF = new RectF(0.0f, 0.0f, width, height);
		this.canvas.drawRect(rectF, paint);
	}

}
