/*
 * Keeps a registry of list numbering formats. Each bullet or numbered format is created through
 * addBullet or addNumbered, which also append it to allFormats. The static block then adds four
 * more formats that have no field of their own and builds the tag-name set. forProperty and
 * forStyleName map a computed style or a tag name to one of the shared instances, with bullets
 * cycling disc, circle, square by nesting level.
 */
package app.render;

import app.core.AttributeSet2;
import doc.util.Strings;
import java.util.ArrayList;

public final class ListNumberFormat {

	public String name;
	public boolean isSymbol;
	/**
	 * Bullets always get 23 here. forProperty treats types 23 and 255 as bullets, while numbered
	 * formats store the code they were given.
	 */
	public int flags;
	public String cssFormat;
	public String symbol;
	public int type;
	public String fontName;
	/**
	 * allFormats must be declared before the format fields, because Java runs static initializers
	 * in source order and each addBullet or addNumbered call appends to this list.
	 */
	public static ArrayList allFormats = new ArrayList();
	public static ListNumberFormat circle = addBullet("circle", "circle", 1, "o", "Courier New");
	public static ListNumberFormat disc = addBullet("disc", "disc", 0, "\uf0b7", "Symbol");
	public static ListNumberFormat square = addBullet("square", "square", 2, "\uf0a7", "Wingdings");
	public static ListNumberFormat decimal = addNumbered("decimal", "1", 6, 0);
	public static ListNumberFormat decimalLeadingZero = addNumbered("decimal-leading-zero", "1", 6, 22);
	public static ListNumberFormat lowerLatin = addNumbered("lower-latin", "a", 11, 4);
	public static ListNumberFormat upperLatin = addNumbered("upper-latin", "A", 9, 3);
	public static ListNumberFormat lowerRoman = addNumbered("lower-roman", "i", 12, 2);
	public static ListNumberFormat upperRoman = addNumbered("upper-roman", "I", 8, 1);
	/**
	 * tagNames is assigned only in the static block, after all the format fields are created.
	 * forProperty and forStyleName depend on it.
	 */
	public static final AttributeSet2 tagNames;

	public ListNumberFormat(String name, boolean isBullet, String cssName, int numType, int code, String chars, String font) {
		this.name = name;
		this.isSymbol = isBullet;
		this.cssFormat = cssName;
		this.type = numType;
		this.flags = code;
		this.symbol = chars;
		this.fontName = font;
	}

	public static ListNumberFormat bulletForIndex(int indentLevel) {
		// Levels cycle every three: for example, level 4 gives remainder 1 and returns circle. A
		// negative level gives a negative remainder and returns null.
		switch (indentLevel % 3) {
			case 0:
				return disc;
			case 1:
				return circle;
			case 2:
				return square;
			default:
				return null;
		}
	}

	public static ListNumberFormat forProperty(ComputedStyle table) {
		// A name found at index 2, 3 or 4 of tagNames (the three bullet symbol strings) fixes the
		// bullet directly. "ol", "ul" and unknown names fall through to the type checks.
		var type = tagNames.indexOf(table.getName());
		ListNumberFormat mFormat;

		switch (type) {
			case 2:
				mFormat = disc;
				break;
			case 3:
				mFormat = circle;
				break;
			case 4:
				mFormat = square;
				break;
			default:
				// For example, a style of type 23 at depth 2 gets square. Any other type leaves
				// mFormat null so that the numbered switch below decides.
				mFormat = table.getType() == 23 || table.getType() == 255 ? bulletForIndex(table.getDepth()) : null;
				break;
		}

		if (mFormat != null) return mFormat;

		// Types 0, 5, 6, 7 and any unlisted type all give decimal, so this switch never returns
		// null.
		switch (table.getType()) {
			case 0:
			case 5:
			case 6:
			case 7:
				return decimal;
			case 1:
				return upperRoman;
			case 2:
				return lowerRoman;
			case 3:
				return upperLatin;
			case 4:
				return lowerLatin;
			case 22:
				return decimalLeadingZero;
			default:
				return decimal;
		}
	}

	public static ListNumberFormat addNumbered(String name, String cssName, int value, int flags) {
		// Numbered formats have empty symbol and font strings. The CSS name argument becomes
		// cssFormat and value becomes type.
		var toAdd = new ListNumberFormat(name, false, cssName, value, flags, "", "");
		Strings.addItem(allFormats, toAdd);
		return toAdd;
	}

	public static ListNumberFormat addBullet(String name, String cssName, int value, String entry, String charName) {
		var toAdd = new ListNumberFormat(name, true, cssName, value, 23, entry, charName);
		Strings.addItem(allFormats, toAdd);
		return toAdd;
	}

	public static ListNumberFormat forStyleName(String styleName, int base) {
		// Only "ol" and "ul" are matched here. The symbol names at indexes 2–4 return null, unlike
		// in forProperty.
		int type = tagNames.indexOf(styleName);

		switch (type) {
			case 0:
				return decimal;
			case 1:
				return bulletForIndex(base);
			default:
				return null;
		}
	}

	static {
		// These four formats can be reached only through allFormats. The two greek entries have an
		// empty cssFormat.
		addNumbered("lower-alpha", "a", 11, 4);
		addNumbered("upper-alpha", "A", 9, 3);
		addNumbered("lower-greek", "", 11, 4);
		addNumbered("upper-greek", "", 9, 3);
		tagNames = new AttributeSet2("ol", "ul", "\uf0b7", "o", "\uf0a7");
	}
}
