/*
 * Lays out a series of text runs side by side in equal-width slots and gathers them into one box.
 * The runs are first added through wrapLines, which may shorten numbers, measures the widest word
 * group and lays each run out as a shape; buildLine then places those shapes. Both methods share
 * the lines list and the lineWidth field, which holds the tallest run height, so wrapLines must
 * run before buildLine.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.FormatUtils;
import app.core.RegexPattern;
import app.core.Rect2;
import doc.util.Strings;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Wraps text lines.
 */
public final class LineWrapper {
	public ArrayList lines = new ArrayList();
	public LineLayout4 context;
	public Series2 section;
	public int index;
	public float lineWidth;
	public boolean noPrefix;
	public LineFragment lineBox;

	public LineWrapper(LineLayout4 context, Series2 section,
			LineFragment lineBox, int index, boolean noPrefix) {
		this.context = context;
		this.section = section;
		this.lineBox = lineBox;
		this.index = index;
		// The starting line height is read from the low float of the fragment's packed end point,
		// or is 0 when there is no fragment.
		this.lineWidth = lineBox == null ? 0.0f : Strings.lowFloat(lineBox.endPoint);
		this.noPrefix = noPrefix;
	}

	/**
	 * Each shape is centred in a slot of width w that starts at pen, and centred vertically within
	 * lineWidth. Example: w 100, shape width 60 and h 10 put the first shape at 30. Empty shapes
	 * still use up a slot.
	 */
	public final CloneableDictionary buildLine(float w, float h) {
		CloneableDictionary box = new CloneableDictionary();
		float pen = h;

		if (!noPrefix) {
			box.add(lineBox.content);
		}

		for (Iterator localIterator = lines.iterator(); localIterator.hasNext();) {
			PositionedShape line = (PositionedShape) localIterator.next();

			if (!line.bounds.isEmpty()) {
				float moveX = (w - line.bounds.width) / 2.0F;
				float moveY = (lineWidth - line.bounds.height) / 2.0F;
				app.core.AffineTransform tf = line.shape.parent;
				tf.translate(pen + moveX, moveY);
				box.add(line.shape);
			}
			pen += w;
		}

		return box;
	}

	public final void wrapLines(float maxMarginWidth, TextRun5[] runs, boolean c) {
		for (int i = 0; i < runs.length; i++) {
			// When c is true the runs are read from last to first.
			TextRun5 value = c ? runs[(runs.length - (i + 1))] : runs[i];
			if (value.type == 0)
				continue;
			if (!this.noPrefix)
				value = this.section.getTrendRange().get(value.order);

			LineLayout4 ctx = this.context;

			PositionedShape result = null;
			if (value == null) {
				result = new PositionedShape(new CloneableDictionary(), Rect2.EMPTY);
			} else {
				String text = value.getText();

				if ((value.type == 2) && (FormatName.isGeneral(((CssLength2) value).unit))) {
					// A general-format number is re-formatted with 9, 8 and down to 0 digits until
					// its measured width fits maxMarginWidth; if even 0 digits does not fit, the
					// last text is kept.
					for (int digits = 9; digits >= 0; digits--) {
						float len = app.render.FormatUtils.measureText(text, ctx.paragraph.format.getFont(), ctx.pageContext);
						if (len <= maxMarginWidth)
							break;
						text = FormatUtils.formatDigits(((CssLength2) value).value, digits);
					}

				}

				float oneWordLen;
				if ((value.type == 2) && (!(value.isWhitespace()))) {
					oneWordLen = app.render.FormatUtils.measureText(text, ctx.paragraph.format.getFont(), ctx.pageContext);
				} else {
					StyleSetCopy font = ctx.paragraph.format.getFont();
					LayoutContext pageContext = ctx.pageContext;

					// Expand \w of the word-break pattern into a Unicode-aware class.
					int capacity = 10;
					// Each backslash in the pattern reserves 100 extra characters of capacity,
					// making room for the longer class that replaces it below.
					for (int k = 0; k < 10; k++) {
						if ("(?<=[^\\w])".charAt(k) == '\\') {
							capacity += 100;
						}
					}
					StringBuffer pattern = new StringBuffer(capacity);
					boolean escaped = false;
					for (int k = 0; k < 10; k++) {
						int codePoint = "(?<=[^\\w])".codePointAt(k);
						if ("(?<=[^\\w])".codePointAt(k) > 65535) {
							k++;
						}
						if (!escaped) {
							if (codePoint == 92) {
								escaped = true;
							} else {
								pattern.append(Character.toChars(codePoint));
							}
						} else {
							if (codePoint == 92) {
								pattern.append("\\\\");
							} else if (codePoint != 119) {
								Helpers.appendEscaped(pattern, '\\', codePoint);
							} else {
								// The escaped word class is replaced so that letters, marks and
								// other Unicode word characters also count as word characters.
								pattern.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
							}
							escaped = false;
						}
					}
					if (escaped) {
						pattern.append('\\');
					}

					String[] words = RegexPattern.compile(pattern.toString(), Pattern.DOTALL).split(text);
					int count = words.length;
					float[] widths = new float[count];
					for (int k = 0; k < words.length; k++) {
						widths[k] = app.render.FormatUtils.measureText(words[k], font, pageContext);
					}

					// Widest run of consecutive words that stays below the margin width.
					oneWordLen = widths[0];
					// Finds the widest run of consecutive words whose sum stays under the margin.
					// Example: widths 30, 40, 50 with margin 80 give 70 from the first two.
					for (int start = 0; start < count; start++) {
						float run = 0.0F;
						for (int k = start; k < count && widths[k] + run < maxMarginWidth; k++) {
							run += widths[k];
						}
						oneWordLen = Math.max(oneWordLen, run);
					}
				}

				// The layout width is at least the margin width, and wider when the measured words
				// plus both paddings need more.
				float padded = oneWordLen + 91440.0F + 91440.0F;
				result = PositionedShape.create(app.render.FormatUtils.splitLines(text),
						new RenderState(ctx.paragraph.format.getFont(), ctx.paragraph.format.getFill(),
								ctx.pageContext.cursor.getTextDefaults().sectionStyle,
								ctx.pageContext.cursor.getTextDefaults().paragraphFormat, ctx.pageContext.cursor.getDefaultElement(),
								Math.max(maxMarginWidth, padded)), ctx.pageContext, false);
			}

			Strings.addOrIndex(this.lines, result);
			// lineWidth keeps the tallest run so that buildLine can centre every shape in it.
			this.lineWidth = Math.max(this.lineWidth, result.bounds.height);
		}
	}
}
