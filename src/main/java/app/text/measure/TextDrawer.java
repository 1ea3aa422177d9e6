/*
 * Draws a run of text and its strike-through lines onto a canvas, using the font state held by a
 * TextMeasurer. drawText picks the baseline and size from the measurer's baseline shift. When a
 * caps mode is set, it splits the text into full-size and small-capital runs. It then passes the
 * drawn width to drawDecoration, which sizes its lines through computeStrokeWidth. The canvas
 * field is dereferenced on every draw, so it must be assigned before drawText or drawDecoration is
 * called.
 */
package app.text.measure;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import app.keygen.Flag;
import document.enums.CapsType;
import document.enums.StrikeThroughType;

public final class TextDrawer
{
	public TextDrawer(final TextMeasurer measurer) {
		if (measurer == null) {
			// Throwing null raises a NullPointerException, so construction fails without a
			// measurer.
			throw null;
		}
		this.measurer = measurer;
		// A separate paint keeps the stroke width and style of the lines off the measurer's text
		// paint.
		this.linePaint = new Paint();
	}
	
	/**
	 * n is the line length, left the left x and baseline the baseline y.
	 */
	public final void drawDecoration(final float n, final float left, final float baseline) {
		this.linePaint.setColor(this.measurer.color);
		// ordinal 1 draws one line through the text, ordinal 2 two lines
		switch (this.measurer.decoration.ordinal()) {
			case 1: {
				// The single line sits half the cap height above the baseline; computeStrokeWidth
				// is called here only for its side effect of setting the stroke width on
				// linePaint.
				final float lineY = baseline - this.measurer.getCapHeight() / 2.0f;
				this.computeStrokeWidth();
				this.linePaint.setStyle(Paint.Style.STROKE);
				this.canvas.drawLine(left, lineY, n + left, lineY, this.linePaint);
				break;
			}
			case 2: {
				final float capHeight = this.measurer.getCapHeight();
				final float computeStrokeWidth = this.computeStrokeWidth();
				this.linePaint.setStyle(Paint.Style.STROKE);
				// The two lines sit one stroke width above and below the single-line position.
				// Example: cap height 10 and stroke 1.5 put them at baseline - 6.5 and baseline -
				// 3.5.
				final float lineY = baseline - (capHeight / 2.0f + computeStrokeWidth);
				this.canvas.drawLine(left, lineY, n + left, lineY, this.linePaint);
				this.canvas.drawLine(left, lineY + computeStrokeWidth * 2.0f, n + left, lineY + computeStrokeWidth * 2.0f, this.linePaint);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * The width is one sixth of the descent, at least one pixel, and is also set on linePaint.
	 * Example: descent 9 gives 1.5; descent 3 gives 0.5, which is raised to 1.
	 */
	public final float computeStrokeWidth() {
		float width = this.measurer.getDescent() / 2.0f / 3.0f;
		if (width < 1.0f) {
			width = 1.0f;
		}
		this.linePaint.setStrokeWidth(width);
		return width;
	}
	
	/**
	 * Draws the first n characters at x left with baseline baseline.
	 */
	public final void drawText(final CharSequence sequence, final int n, final float left, final float baseline) {
		float shiftedBaseline = baseline;
		if (this.measurer.capsMode != CapsType.None) {
			// move the baseline for super- and subscript text
			final double baselineShift = this.measurer.baselineShift;
			// getAscent reads the ascent at the shrunken two-thirds size, and resetTextSize then
			// restores full size so that top is read there. Because (ascent - top) is negative, a
			// positive shift raises the baseline. Example: ascent 8, top 14 and shift 0.5 give
			// baseline - 3.
			if (baselineShift > 0.0) {
				final float ascent = this.measurer.getAscent();
				this.measurer.resetTextSize();
				final float top = -this.measurer.paint.getFontMetrics().top;
				shiftedBaseline = (float)((ascent - top) * baselineShift + baseline);
			}
			else if (baselineShift < 0.0) {
				// For subscript, descent - bottom is negative and the shift is negative, so the
				// baseline moves down. Example: descent 2, bottom 4 and shift -0.5 give baseline +
				// 1.
				final float descent = this.measurer.getDescent();
				this.measurer.resetTextSize();
				final float bottom = this.measurer.paint.getFontMetrics().bottom;
				shiftedBaseline = (float)((descent - bottom) * baselineShift + baseline);
			}
			// Restores the two-thirds size that resetTextSize undid, before anything is drawn.
			this.measurer.applyTextSize();
			final TextPaint textPaint = this.measurer.paint;
			final String upperCase = sequence.toString().toUpperCase();
			if (this.measurer.capsMode != CapsType.All) {
				// Every run lies inside the first n characters, so n slots hold the widths of any
				// run.
				final float[] array = new float[n];
				final Flag flag = new Flag();
				float x = left;
				int next;
				for (int i = 0; i < n; i = next) {
					next = TextMeasurer.findRunEnd(upperCase, sequence, i, n, flag);
					if (flag.value) {
						textPaint.getTextWidths(upperCase, i, next, array);
						float runWidth = 0.0f;
						for (int j = 0; j < next - i; ++j) {
							runWidth += array[j];
						}
						this.canvas.drawText(upperCase, i, next, x, shiftedBaseline, textPaint);
						// x advances by the summed advances, so the next run starts where this one
						// ends.
						x += runWidth;
					}
					else {
						// characters changed by upper-casing are drawn as small capitals
						final float textSize = textPaint.getTextSize();
						textPaint.setTextSize(textSize * 0.72f);
						textPaint.getTextWidths(upperCase, i, next, array);
						float runWidth = 0.0f;
						for (int j = 0; j < next - i; ++j) {
							runWidth += array[j];
						}
						this.canvas.drawText(upperCase, i, next, x, shiftedBaseline, textPaint);
						// The full size is restored before the next run, so only changed runs are
						// shrunk.
						textPaint.setTextSize(textSize);
						x += runWidth;
					}
				}
				final float totalWidth = x - left;
				if (this.measurer.decoration != StrikeThroughType.None) {
					this.drawDecoration(totalWidth, left, shiftedBaseline);
				}
				return;
			}
			// All mode draws the whole upper-cased prefix at full size in one call.
			this.canvas.drawText(upperCase, 0, n, left, shiftedBaseline, textPaint);
			if (this.measurer.decoration != StrikeThroughType.None) {
				this.drawDecoration(this.measurer.measurePrefixWidth(upperCase, n), left, shiftedBaseline);
			}
			return;
		}
		// Without caps, the baseline moves by a fraction of the full size. Example: size 11 and
		// shift 0.3 move it up by 3.3.
		final float plainBaseline = (float)(baseline - this.measurer.defaultTextSize * this.measurer.baselineShift);
		this.measurer.applyTextSize();
		final TextPaint textPaint2 = this.measurer.paint;
		this.canvas.drawText(sequence, 0, n, left, plainBaseline, textPaint2);
		if (this.measurer.decoration != StrikeThroughType.None) {
			this.drawDecoration(this.measurer.measurePrefixWidth(sequence, n), left, plainBaseline);
		}
	}
	
	public Canvas canvas;
	public TextMeasurer measurer;
	public Paint linePaint;
}
