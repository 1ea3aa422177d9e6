package app.text.measure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.keygen.Flag;
import document.enums.CapsType;
import document.enums.StrikeThroughType;

/**
 * Draws text through the measurer's paint. canvas must be assigned before drawText or
 * drawDecoration.
 */
public final class TextDrawer
{
	public TextDrawer(final TextMeasurer measurer) {
		// throw null raises a NullPointerException.
		if (measurer == null) {
			throw null;
		}
		this.measurer = measurer;
		this.linePaint = new Paint();
	}
	
	/**
	 * n is the line length, n2 the left x and n3 the baseline y.
	 */
	public final void drawDecoration(final float n, final float n2, final float n3) {
		this.linePaint.setColor(this.measurer.color);
		// ordinal 1 draws one line through the text, ordinal 2 two lines
		switch (this.measurer.decoration.ordinal()) {
			case 1: {
				// The line sits half the probe height above the baseline.
				final float n4 = n3 - this.measurer.getCapHeight() / 2.0f;
				this.computeStrokeWidth();
				this.linePaint.setStyle(Paint.Style.STROKE);
				this.canvas.drawLine(n2, n4, n + n2, n4, this.linePaint);
				break;
			}
			case 2: {
				final float capHeight = this.measurer.getCapHeight();
				final float computeStrokeWidth = this.computeStrokeWidth();
				this.linePaint.setStyle(Paint.Style.STROKE);
				// Two lines two stroke widths apart, centred on half the height above the
				// baseline.
				final float n5 = n3 - (capHeight / 2.0f + computeStrokeWidth);
				this.canvas.drawLine(n2, n5, n + n2, n5, this.linePaint);
				this.canvas.drawLine(n2, n5 + computeStrokeWidth * 2.0f, n + n2, n5 + computeStrokeWidth * 2.0f, this.linePaint);
				break;
			}
			default:
				break;
		}
	}
	
	public final float computeStrokeWidth() {
		// A sixth of the descent, at least 1 pixel: a descent of 3 gives 0.5, which is raised to
		// 1.
		float width = this.measurer.getDescent() / 2.0f / 3.0f;
		if (width < 1.0f) {
			width = 1.0f;
		}
		this.linePaint.setStrokeWidth(width);
		return width;
	}
	
	/**
	 * Draws the first n characters at x n2 with baseline n3.
	 */
	public final void drawText(final CharSequence sequence, final int n, final float n2, final float n3) {
		float n4 = n3;
		if (this.measurer.capsMode != CapsType.None) {
			// move the baseline for super- and subscript text
			final double baselineShift = this.measurer.baselineShift;
			if (baselineShift > 0.0) {
				// The ascent is read at the reduced size, then resetTextSize returns to full size
				// for top. Their difference times a positive shift moves the baseline up.
				final float ascent = this.measurer.getAscent();
				this.measurer.resetTextSize();
				final float top = -this.measurer.paint.getFontMetrics().top;
				n4 = (float)((ascent - top) * baselineShift + n3);
			}
			else if (baselineShift < 0.0) {
				final float descent = this.measurer.getDescent();
				this.measurer.resetTextSize();
				final float bottom = this.measurer.paint.getFontMetrics().bottom;
				n4 = (float)((descent - bottom) * baselineShift + n3);
			}
			// Back to the reduced size for drawing.
			this.measurer.applyTextSize();
			final TextPaint textPaint = this.measurer.paint;
			final String upperCase = sequence.toString().toUpperCase();
			if (this.measurer.capsMode != CapsType.All) {
				// Sized to the whole text, so any run fits.
				final float[] array = new float[n];
				final Flag flag = new Flag();
				float n12 = n2;
				int next;
				for (int i = 0; i < n; i = next) {
					next = TextMeasurer.findRunEnd(upperCase, sequence, i, n, flag);
					if (flag.value) {
						textPaint.getTextWidths(upperCase, i, next, array);
						float n11 = 0.0f;
						for (int j = 0; j < next - i; ++j) {
							n11 += array[j];
						}
						this.canvas.drawText(upperCase, i, next, n12, n4, textPaint);
						n12 += n11;
					}
					else {
						// characters changed by upper-casing are drawn as small capitals
						final float textSize = textPaint.getTextSize();
						textPaint.setTextSize(textSize * 0.72f);
						textPaint.getTextWidths(upperCase, i, next, array);
						float n11 = 0.0f;
						for (int j = 0; j < next - i; ++j) {
							n11 += array[j];
						}
						this.canvas.drawText(upperCase, i, next, n12, n4, textPaint);
						textPaint.setTextSize(textSize);
						// Advances by the width measured at the small size, so the next run starts
						// right after this one.
						n12 += n11;
					}
				}
				// The total advance of all runs is the decoration length.
				final float n13 = n12 - n2;
				if (this.measurer.decoration != StrikeThroughType.None) {
					this.drawDecoration(n13, n2, n4);
				}
				return;
			}
			this.canvas.drawText(upperCase, 0, n, n2, n4, textPaint);
			if (this.measurer.decoration != StrikeThroughType.None) {
				this.drawDecoration(this.measurer.measurePrefixWidth(upperCase, n), n2, n4);
			}
			return;
		}
		// Without caps the baseline moves by size times shift: size 11 and shift 0.5 move it 5.5
		// up.
		final float n8 = (float)(n3 - this.measurer.defaultTextSize * this.measurer.baselineShift);
		this.measurer.applyTextSize();
		final TextPaint textPaint2 = this.measurer.paint;
		this.canvas.drawText(sequence, 0, n, n2, n8, textPaint2);
		if (this.measurer.decoration != StrikeThroughType.None) {
			this.drawDecoration(this.measurer.measurePrefixWidth(sequence, n), n2, n8);
		}
	}
	
	public Canvas canvas;
	public TextMeasurer measurer;
	public Paint linePaint;
}
