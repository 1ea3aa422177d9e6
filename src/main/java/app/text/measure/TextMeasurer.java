/*
 * Holds the character formatting of a text run (font family, bold, italic, color, size, caps mode,
 * baseline shift, strike-through) and measures text with a TextPaint configured from it. The paint
 * is updated lazily: changes set bits in dirtyFlags, applyStyle pushes the marked parts into the
 * paint, and applyTextSize then shrinks the size for shifted text. For that reason each measuring
 * method calls applyTextSize before it reads the paint. Caps modes are measured by upper-casing
 * the text. Outside All mode, findRunEnd splits it into unchanged runs at full size and changed
 * runs at 0.72 of the size. Two reusable 256-slot width buffers, and a cap height cached until the
 * font or size changes, avoid repeated work.
 */
package app.text.measure;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.keygen.Flag;
import document.enums.CapsType;
import document.enums.StrikeThroughType;

public final class TextMeasurer
{
	/**
	 * In All mode the ink bounds of the upper-cased text are returned; otherwise per-character
	 * advances are summed, and changed runs are measured at 0.72 of the current size.
	 */
	public final float measureSmallCapsWidth(final String text) {
		this.applyTextSize();
		final Rect bounds = new Rect();
		final int length = text.length();
		final String upperCase = text.toUpperCase();
		if (this.capsMode == CapsType.All) {
			this.paint.getTextBounds(upperCase, 0, length, bounds);
			return (float)bounds.width();
		}
		final Flag flag = new Flag();
		float[] array = this.upperWidthCache;
		// The shared buffer is reused unless the text is longer than it; no run exceeds the text
		// length, so length slots are enough.
		if (length > array.length) {
			array = new float[length];
		}
		float scaledWidth = 0.0f;
		int next = 0;
		int i = 0;
		while (next < length) {
			next = findRunEnd(upperCase, text, next, length, flag);
			if (flag.value) {
				this.paint.getTextBounds(upperCase, i, next, bounds);
				final int count = next - i;
				this.paint.getTextWidths(upperCase, i, i + count, array);
				float runWidth = 0.0f;
				for (int index = 0; index < count; index++) {
					runWidth += array[index];
				}
				scaledWidth += runWidth;
			}
			else {
				// characters changed by upper-casing are shown as small capitals
				final float textSize = this.paint.getTextSize();
				this.paint.setTextSize(textSize * 0.72f);
				final int count = next - i;
				this.paint.getTextWidths(upperCase, i, i + count, array);
				float runWidth = 0.0f;
				for (int index = 0; index < count; index++) {
					runWidth += array[index];
				}
				scaledWidth += runWidth;
				this.paint.setTextSize(textSize);
			}
			i = next;
		}
		return scaledWidth;
	}
	
	/**
	 * Returns the end of the run starting at n in which the characters are either all
	 * unchanged or all changed by upper-casing; the flag tells which of the two it is.
	 * Surrogate pairs are treated as one unit.
	 */
	public static int findRunEnd(final String s, final CharSequence sequence, final int n, final int end, final Flag flag) {
		// Requires n < end. A surrogate at end - 1 is compared as a single char, since its partner
		// lies outside the range.
		final char char1 = sequence.charAt(n);
		// s and sequence must line up index by index. Example: sequence "Abc" upper-cased to "ABC"
		// gives run [0,1) with the flag true, then from 1 gives run [1,3) with the flag false.
		boolean value = false;
		int position;
		if (char1 >= '\ud800' && char1 <= '\udfff' && n + 1 < end) {
			if (s.charAt(n) == sequence.charAt(n) && s.charAt(n + 1) == sequence.charAt(n + 1)) {
				value = true;
			}
			position = n + 2;
		}
		else {
			if (s.charAt(n) == sequence.charAt(n)) {
				value = true;
			}
			position = n + 1;
		}
		flag.value = value;
		// When the first unit already reaches end, the run is that unit alone.
		if (position >= end) {
			return end;
		}
		// An unchanged run grows while the characters match and stops at the first changed unit;
		// the loop after this block does the reverse for a changed run.
		if (value) {
			while (position < end) {
				final char char2 = sequence.charAt(position);
				if (char2 >= '\ud800' && char2 <= '\udfff' && position + 1 < end) {
					if (s.charAt(position) == sequence.charAt(position) && s.charAt(position + 1) == sequence.charAt(position + 1)) {
						position += 2;
						continue;
					}
					return position;
				}
				if (s.charAt(position) != sequence.charAt(position)) {
					return position;
				}
				++position;
			}
			return position;
		}
		while (position < end) {
			final char char3 = sequence.charAt(position);
			if (char3 >= '\ud800' && char3 <= '\udfff' && position + 1 < end) {
				if (s.charAt(position) == sequence.charAt(position) && s.charAt(position + 1) == sequence.charAt(position + 1)) {
					return position;
				}
				position += 2;
				continue;
			}
			if (s.charAt(position) == sequence.charAt(position)) {
				return position;
			}
			++position;
		}
		return position;
	}
	
	public final float getDescent() {
		// Read after applyTextSize, so shifted text reports the descent at its smaller size.
		this.applyTextSize();
		return this.paint.getFontMetrics().descent;
	}
	
	public TextMeasurer() {
		this.fontFamily = "Times New Roman";
		// -16777216 is the ARGB value 0xFF000000, opaque black.
		this.color = -16777216;
		this.defaultTextSize = 11.0f;
		this.bold = false;
		this.italic = false;
		// All four dirty bits are set, so the applyStyle call below configures the whole paint.
		this.dirtyFlags = 15;
		this.decoration = StrikeThroughType.None;
		this.capsMode = CapsType.None;
		this.widthCache = new float[256];
		this.upperWidthCache = new float[256];
		(this.paint = new TextPaint()).setAntiAlias(true);
		this.applyStyle();
	}
	
	/**
	 * Sums the advance widths of characters n up to, but not including, end.
	 */
	public final float measureRangeWidth(final CharSequence sequence, final int n, final int end) {
		// Characters go through the caps handling of fillCharWidths, into the shared buffer unless
		// the range is longer than it.
		this.applyTextSize();
		final int count = end - n;
		float[] array;
		if (count > this.widthCache.length) {
			array = new float[count];
		}
		else {
			array = this.widthCache;
		}
		this.fillCharWidths(sequence, array, n, count);
		float width = 0.0f;
		for (int i = 0; i < count; ++i) {
			width += array[i];
		}
		return width;
	}

	public final void resetTextSize()
	{
		this.applyStyle();
		// Only shifted text is ever shrunk, so only then is the full size restored; the next
		// applyTextSize shrinks it again.
		if (this.baselineShift != 0.0 && this.currentTextSize != this.defaultTextSize) {
			this.paint.setTextSize(this.defaultTextSize);
			this.currentTextSize = this.defaultTextSize;
		}
	}
	
	public final float getCapHeight() {
		this.applyTextSize();
		// A negative value marks the cache stale; applyStyle and applyTextSize set it to -1
		// whenever the font or size changes.
		if (this.cachedCapHeight < 0.0f) {
			final Rect bounds = new Rect();
			this.paint.getTextBounds(TextMeasurer.probeChars, 0, 1, bounds);
			// Bounds are relative to the baseline, so -top is the height of the probe glyph above
			// it. If that is not positive, 0.57 of the ascent is used instead. Example: ascent -10
			// gives 5.7.
			final float cachedCapHeight = (float)(-bounds.top);
			if (cachedCapHeight > 0.0f) {
				this.cachedCapHeight = cachedCapHeight;
			}
			else {
				this.cachedCapHeight = -0.57f * this.paint.getFontMetrics().ascent;
			}
		}
		return this.cachedCapHeight;
	}
	
	public final float getAscent() {
		this.applyTextSize();
		return -this.paint.getFontMetrics().ascent;
	}
	
	// dirtyFlags bits: 1 font family, 2 style, 4 text size, 8 color
	public final void applyStyle() {
		if (this.dirtyFlags == 0) {
			return;
		}
		// A family or style change both need a new Typeface, since Typeface.create takes the two
		// together.
		if ((this.dirtyFlags & 0x1) == 0x1 || (this.dirtyFlags & 0x2) == 0x2) {
			int n;
			if (this.bold) {
				int style;
				if (this.italic) {
					style = Typeface.BOLD_ITALIC;
				}
				else {
					style = Typeface.BOLD;
				}
				n = style;
			}
			else if (this.italic) {
				n = Typeface.ITALIC;
			}
			else {
				n = Typeface.NORMAL;
			}
			final Typeface create = Typeface.create(this.fontFamily, n);
			this.paint.setTypeface(create);
			// fake the styles the typeface does not provide
			final int missingStyle = n & ~create.getStyle();
			if ((missingStyle & 0x1) == 0x1) {
				this.paint.setFakeBoldText(true);
			}
			else {
				this.paint.setFakeBoldText(false);
			}
			float textSkewX = 0.0f;
			if ((missingStyle & 0x2) == 0x2) {
				textSkewX = -0.25f;
			}
			this.paint.setTextSkewX(textSkewX);
			this.cachedCapHeight = -1.0f;
		}
		if ((this.dirtyFlags & 0x8) == 0x8) {
			this.paint.setColor(this.color);
		}
		if ((this.dirtyFlags & 0x4) == 0x4) {
			// The size bit resets to the full size; applyTextSize may shrink it again for shifted
			// text.
			this.paint.setTextSize(this.defaultTextSize);
			this.currentTextSize = this.defaultTextSize;
			this.cachedCapHeight = -1.0f;
		}
		// Once every bit is cleared, later calls return at once until something is marked again.
		this.dirtyFlags = 0;
	}
	
	public final void setFontFamily(final String s) {
		String fontFamily = s;
		if (s == null) {
			fontFamily = "Times New Roman";
		}
		// Only a real change marks the family dirty, so repeated equal calls do not rebuild the
		// typeface.
		if (this.fontFamily.compareTo(fontFamily) != 0) {
			this.dirtyFlags |= 0x1;
			this.fontFamily = fontFamily;
		}
	}

	public final float measurePrefixWidth(final CharSequence sequence, final int n) {
		if (sequence == null) {
			return 0.0f;
		}
		// Without caps the result is the ink bounds of the prefix, not the sum of advances that
		// measureWidth returns.
		if (this.capsMode == CapsType.None) {
			this.applyTextSize();
			final String string = sequence.subSequence(0, n).toString();
			final Rect bounds = new Rect();
			this.paint.getTextBounds(string, 0, n, bounds);
			return (float)bounds.width();
		}
		return this.measureSmallCapsWidth(sequence.subSequence(0, n).toString());
	}
	
	// super- and subscript text is drawn at two thirds of the size
	public final void applyTextSize() {
		this.applyStyle();
		if (this.baselineShift != 0.0) {
			// Example: size 11 gives 7.333 for shifted text; the paint is changed only when this
			// differs from currentTextSize.
			final float n = this.defaultTextSize * 2.0f / 3.0f;
			if (this.currentTextSize != n) {
				this.paint.setTextSize(n);
				this.currentTextSize = n;
				this.cachedCapHeight = -1.0f;
			}
		}
	}
	
	/**
	 * Writes count widths for characters n to n + count - 1 into array from index 0. The array needs at
	 * least count slots.
	 */
	public final void fillCharWidths(final CharSequence sequence, final float[] array, final int n, final int count) {
		// The paint's size is used as it stands: callers run applyTextSize first, and this method
		// does not.
		if (this.capsMode == CapsType.None) {
			this.paint.getTextWidths(sequence, n, count + n, array);
			return;
		}
		final String string = sequence.toString().toUpperCase();
		// All takes upper-case widths at full size. Other caps modes split the text into runs and
		// measure changed runs at 0.72 of the size.
		if (this.capsMode == CapsType.All) {
			this.paint.getTextWidths(string, n, count + n, array);
			return;
		}
		float[] widths = this.upperWidthCache;
		if (count > widths.length) {
			widths = new float[count];
		}
		final int end = count + n;
		final Flag flag = new Flag();
		int next;
		for (int i = n; i < end; i = next) {
			next = findRunEnd(string, sequence, i, end, flag);
			if (flag.value) {
				this.paint.getTextWidths(string, i, next, widths);
				for (int index = 0; index < next - i; ++index) {
					// Results are written from index 0, so character i goes to slot i - n.
					array[i + index - n] = widths[index];
				}
			}
			else {
				final float textSize = this.paint.getTextSize();
				this.paint.setTextSize(textSize * 0.72f);
				this.paint.getTextWidths(string, i, next, widths);
				for (int index = 0; index < next - i; ++index) {
					array[i + index - n] = widths[index];
				}
				this.paint.setTextSize(textSize);
			}
		}
	}
	
	/**
	 * Sums the per-character advances of the whole sequence; null returns 0.
	 */
	public final float measureWidth(final CharSequence sequence) {
		if (sequence == null) {
			return 0.0f;
		}
		this.applyTextSize();
		final int length = sequence.length();
		float[] array;
		if (length > this.widthCache.length) {
			array = new float[length];
		}
		else {
			array = this.widthCache;
		}
		this.fillCharWidths(sequence, array, 0, length);
		float n = 0.0f;
		for (int i = 0; i < length; ++i) {
			n += array[i];
		}
		return n;
	}
	  
	/**
	 * A nonzero value shrinks text to two thirds; when drawn, a positive value raises the baseline
	 * and a negative one lowers it.
	 */
	public double baselineShift;
	public int color;
	/**
	 * The size last set on the paint, compared to skip redundant setTextSize calls.
	 */
	public float currentTextSize;
	public CapsType capsMode;
	public float cachedCapHeight;
	public TextPaint paint;
	public String fontFamily;
	public float defaultTextSize;
	public boolean bold;
	public boolean italic;
	public StrikeThroughType decoration;
	
	public static final char[] probeChars = { 'a' };
	/**
	 * Fields changed without setting the matching bit are not pushed into the paint, since
	 * applyStyle acts only on set bits.
	 */
	public byte dirtyFlags;
	/**
	 * Reused buffers; inputs longer than 256 characters get a fresh array instead.
	 */
	public final float[] widthCache;
	public final float[] upperWidthCache;
}
