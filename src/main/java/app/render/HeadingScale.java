/*
 * Gives a size factor for an element from its position in BLOCK_ELEMENTS. Headings index a
 * six-entry table, lists give 1 or 0 depending on nesting, other block tags give fixed values and
 * unknown names give 0.
 */
package app.render;

import app.core.AttributeSet2;

public final class HeadingScale {
	public static double headingScale(int i) { 
		double[] h = {0.67, 0.83, 1, 1.33, 1.67, 2.33};
		// Out-of-range indexes give 1.
		if (i < 0 || i >= h.length) {
			return 1;
		}
		return h[i];
	}

	public static final AttributeSet2 BLOCK_ELEMENTS = 
		new AttributeSet2("h1", "h2", "h3", "h4", "h5", "h6", "dir", "menu", "ol", "ul", "blockquote",
												   "dl", "figure", "listing", "plaintext", "pre", "xmp", "p", "hr");

	public static double computeScale(Typeface2 font)
	{
		// The switch runs on the position in BLOCK_ELEMENTS, so reordering that set changes what
		// every case means.
		int index = BLOCK_ELEMENTS.indexOf(font.getName());
		switch (index)
		{
			case 0: {
				// h1 shrinks for each enclosing sectioning element, at most five levels deep
				int depth = 0;
				// Counts article, aside, nav or section ancestors, capped at five so the index
				// stays inside the table; an h1 inside two sections gives index 2, which is 1.
				for (Typeface2 parent = font.getBaseTypeface(); parent != null && depth < 5; parent = parent.getBaseTypeface()) {
					if ("article".equals(parent.getName()) || "aside".equals(parent.getName())
							|| "nav".equals(parent.getName()) || "section".equals(parent.getName())) {
						depth++;
					}
				}
				return headingScale(depth);
			}
			case 1: return headingScale(1);
			case 2: return headingScale(2);
			case 3: return headingScale(3);
			case 4: return headingScale(4);
			case 5: return headingScale(5);
			case 6:
			case 7:
			case 8:
			case 9: {
				// nested lists get no scale
				boolean nested = false;
				for (Typeface2 parent = font.getBaseTypeface(); parent != null && !nested; parent = parent.getBaseTypeface()) {
					if ("ol".equals(parent.getName()) || "ul".equals(parent.getName())
							|| "dir".equals(parent.getName()) || "menu".equals(parent.getName())) {
						nested = true;
					}
				}
				if (nested)	{ return 0; }
				else { return 1; }
			}
			// p gives 0 for a serif typeface, and otherwise falls into the group that returns 1.
			case 17:
				if (font.isSerif()) { return 0; }
				// falls through
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				return 1;
			// hr gives 0.5, and names not in the set give 0.
			case 18: return 0.5;
			default: return 0;
		}
	}

}
