/*
 * Lays out newline-separated lines of text over a set of paths: the paths come from a single
 * container in the dictionary or default to two horizontal edges spanning the size. Lines are
 * spread evenly over path groups, each line's bidi runs are shaped and reordered, and each gets a
 * box whose position follows the alignment and a running offset. The high half of totalHeight ends
 * as the largest offset plus the font size.
 */
package app.render;

import doc.util.Strings;
import app.core.BidiLayout;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.MessageFormatter;
import app.core.NamedVariant;
import app.core.PathBuilder;
import app.core.PathShape;
import app.core.Rect2;
import app.core.ScaledFont;

public final class TextLayout {

	public int alignment;
	public ScaledFont style;
	public String[] words;
	public boolean justified;
	public Rect2[] boxes;
	public int[] lineCounts;
	public int[] lineIndex;
	public boolean singleColumn;
	public PathBuilder[] paths;

	public long totalHeight = 0;
	public float maxDepth;

	public TextLayout(int align, String text, CloneableDictionary paths, long size, ScaledFont style, boolean justified) {
		this.alignment = align;
		this.style = style;
		this.justified = justified;

		// Measure the total size of the text.
		text = IntUtils.normalizeText(text);
		totalHeight = ChartWriter.measureText(text, this.style, this.justified);
		words = MessageFormatter.split(text, ControlChars.newlineChar.toCharArray(), Integer.MAX_VALUE, 2);
		if (justified)
			Strings.reverseOrder(words);

		ContainerNode2 container = paths.size() == 1 ? (ContainerNode2)paths.get(0) : null;
		if (container != null) {
			Drawable wrapped = container.copy(true);
			this.paths = new PathBuilder[wrapped.size()];
			for (int i = 0; i < this.paths.length; i++)
				this.paths[i] = (PathBuilder)wrapped.get(i);
		}
		else {
			this.paths = new PathBuilder[2];
			this.paths[0] = new PathBuilder();
			Drawable column = this.paths[0];
			int width = (int)size;
			// (int)size keeps the low 32 bits, so the first path runs from the origin to the low
			// float of size, and the second path repeats that span at the high float of size.
			long pair = DateParseHelper.packFloats(Float.intBitsToFloat(width), 0f);
			column.add(new PathShape(0L, pair));
			// Add the second path.
			this.paths[1] = new PathBuilder();
			column = this.paths[1];
			final long start = DateParseHelper.packFloats(0f, Strings.highFloat(size)),
			end = DateParseHelper.packFloats(Float.intBitsToFloat(width), Strings.highFloat(size));
			column.add(new PathShape(start, end));

			singleColumn = true;
		}

		int perLine = words.length;

		// Even path counts are paired, so the two default paths make one group and three paths
		// make three.
		int pathsPerLine = (this.paths.length % 2 == 0 ? this.paths.length / 2 : this.paths.length);
		int remainder = perLine % pathsPerLine;
		perLine -= remainder;
		perLine /= pathsPerLine;

		this.lineCounts = new int[pathsPerLine];
		// Seven lines over three groups give remainder 1 and counts 3, 2, 2.
		for (int i = 0; i < lineCounts.length; i++) {
			lineCounts[i] = perLine;
			if (remainder > 0) {
				lineCounts[i]++;
				remainder--;
			}
		}

		maxDepth = 0;
		this.lineIndex = new int[words.length];
		this.boxes = new Rect2[words.length];

		float maxWidth = -Float.MAX_VALUE;
		int lineStart = 0;
		int line = 0;
		float offset = 0;

		for (int m = 0; m < words.length; m++) {
			// Handle non-Latin text.
			String word = words[m];
			BidiLayout layout = new BidiLayout(word, -1, null);
			if (layout.runs == null)
				layout.resolveLevels(false);
			NamedVariant[] runs = Strings.toArray(layout.runs, NamedVariant.class);
			{
				StringBuilder joined = new StringBuilder();
				boolean reversed = false;
				// Odd runs are character-reversed; if the first run is odd every shaped run is
				// prepended, otherwise appended.
				for (int j = 0; j < runs.length; j++) {
					NamedVariant run = runs[j];
					String name = run.name;
					if (j == 0)
						reversed = run.isOddVariant();
					TextShaper shaper = new TextShaper(new FontTableWrapper(new String[] { name }));
					String shaped;
					if (run.isOddVariant()) {
						char[] chars = shaper.shape().toCharArray();
						Strings.reverseChars(chars);
						shaped = new String(chars);
					}
					else
						shaped = shaper.shape();
					if (reversed)
						joined.insert(0, shaped);
					else if (shaped != null)
						joined.append(shaped);
				}
				words[m] = joined.toString();
			}

			// With counts 3, 2, 2, index 3 exceeds 3 + 0 - 1 and moves to group 1 with lineStart
			// 3.
			if (m > lineCounts[line] + lineStart - 1) {
				lineStart += lineCounts[line];
				line++;
			}

			lineIndex[m] = line;

			long whh = ChartWriter.measureText(words[m], style, justified);

			int firstCount = lineCounts.length == 0 ? 0 : lineCounts[0];

			int cIndex = lineIndex[m];
			boolean nl = m == 0 || lineIndex[m] != lineIndex[m - 1];
			// firstCount is reset from lineCounts[0] for every line, so later entries step by
			// (lineCounts[0] - 1) / (lineCounts[cIndex] - 1) times the high float of their
			// measured size: 2 for counts 3, 2, 2 in group 1.
			if (nl) {
				if (lineCounts[cIndex] == 1 && firstCount > 1)
					offset = Strings.highFloat(whh) * 0.5f;
				else
					offset = 0;
			}
			else {
				firstCount--;
				float fraction = (float)firstCount / (lineCounts[cIndex] - 1);
				offset += Strings.highFloat(whh) * fraction;
			}
			if (maxWidth < offset)
				maxWidth = offset;

			// Alignment 1 centers the line in the low float of totalHeight, 3 places it at the far
			// end, and other values leave it at 0.
			float y = 0;
			switch (this.alignment) {
			case 1: {
				y = (Float.intBitsToFloat((int)totalHeight) - Float.intBitsToFloat((int)whh)) / 2f;
			} break;
			case 3: {
				y = Float.intBitsToFloat((int)totalHeight) - Float.intBitsToFloat((int)whh);
			} break;
			}

			boxes[m] = new Rect2(DateParseHelper.packFloats(y, offset), whh);
			if (maxDepth < boxes[m].width)
				maxDepth = boxes[m].width;
		}

		// Adjust the total height accordingly.
		totalHeight = Strings.packFloats(Float.intBitsToFloat((int)totalHeight), (maxWidth + style.size));
	}

}
