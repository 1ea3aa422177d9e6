/*
 * Base type for parsed CSS values: each holds an integer kind and a value object, and two values
 * count as the same when their kinds match and valueEquals accepts the payloads, whatever their
 * subclass. Shared keyword constants are created once during class initialization. The first group
 * comes from field initializers and the rest from the static block, which runs after them in
 * textual order. Subclasses supply the text form through appendTo and may change valueEquals or
 * minimum.
 */
package app.render;

import doc.util.Strings;

/**
 * Keeps kind and value as public mutable fields; equality and hashing depend only on these two,
 * never on the runtime class.
 */
public abstract class CssValue {

	/**
	 * Shared instances: isSameAs checks identity first, so comparing against them is quick, but a
	 * fresh instance with an equal kind and value also matches.
	 */
	public static CssValue emptyValue = new EmptyProperty();

	public static CssValue defaultValue = new DefaultProperty();

	/**
	 * Keyword constants, each a StringProperty built from its keyword text exactly as written in
	 * CSS, hyphens included, as in line-through.
	 */
	public static CssValue transparent = new StringProperty("transparent");

	public static CssValue none = new StringProperty("none");

	public static CssValue inherit = new StringProperty("inherit");

	public static CssValue initial = new StringProperty("initial");

	public static CssValue ltr = new StringProperty("ltr");

	public static CssValue rtl = new StringProperty("rtl");

	/**
	 * Numeric zero held as a DoubleValue3, kept apart from zeroLength, a LengthValue; whether the
	 * two compare equal depends on their kinds.
	 */
	public static CssValue zeroNumber = new DoubleValue3(0.0);

	public static CssValue auto = new StringProperty("auto");

	public static CssValue avoid = new StringProperty("avoid");

	public static CssValue capitalize = new StringProperty("capitalize");

	public static CssValue lowercase = new StringProperty("lowercase");

	public static CssValue uppercase = new StringProperty("uppercase");

	public static CssValue normal = new StringProperty("normal");

	public static CssValue underline = new StringProperty("underline");

	public static CssValue overline = new StringProperty("overline");

	public static CssValue lineThrough = new StringProperty("line-through");

	public static CssValue blink = new StringProperty("blink");

	public static CssValue smallCaps = new StringProperty("small-caps");

	public static CssValue italic = new StringProperty("italic");

	public static CssValue oblique = new StringProperty("oblique");

	public static CssValue bold = new StringProperty("bold");

	public static CssValue bolder = new StringProperty("bolder");

	public static CssValue lighter = new StringProperty("lighter");

	/**
	 * The separators that the value parser keeps between terms: the comma (a type 17 token) and
	 * the slash (a type 21 token), as in "12pt/14pt" of the font shorthand.
	 */
	public static CssValue unset = new CommaSeparator();

	public static CssValue calculated = new SlashSymbol();

	/**
	 * Declared without an initializer and assigned in the static block below; these fields are
	 * null until that block runs during class initialization.
	 */
	public static CssValue always;

	public static CssValue top;

	public static CssValue bottom;

	public static CssValue middle;

	public static CssValue baseline;

	public static CssValue sub;

	public static CssValue superScript;

	public static CssValue textBottom;

	public static CssValue zeroLength;

	public static CssValue repeat;

	public static CssValue repeatX;

	public static CssValue repeatY;

	public static CssValue noRepeat;

	public static CssValue scroll;

	public static CssValue fixed;

	public static CssValue embed;

	public static CssValue bidiOverride;

	public static CssValue left;

	public static CssValue right;

	public static CssValue center;

	public static CssValue justify;

	public static CssValue distributeLetter;

	public static CssValue distributeSpace;

	public static CssValue lineEdge;

	public static CssValue awStart;

	public static CssValue end;

	public static CssValue awMatchParent;

	public static CssValue awLeft;

	public static CssValue awRight;

	public static CssValue awCenter;

	public static CssValue inline;

	public static CssValue inlineBlock;

	public static CssValue block;

	public static CssValue listItem;

	public static CssValue runIn;

	public static CssValue inlineTable;

	public static CssValue table;

	public static CssValue tableRowGroup;

	public static CssValue tableHeaderGroup;

	public static CssValue tableFooterGroup;

	public static CssValue tableRow;

	public static CssValue tableColumnGroup;

	public static CssValue tableColumn;

	public static CssValue tableCell;

	public static CssValue tableCaption;

	public static CssValue visible;

	public static CssValue decimal;

	public static CssValue decimalLeadingZero;

	public static CssValue lowerAlpha;

	public static CssValue upperAlpha;

	public static CssValue lowerRoman;

	public static CssValue upperRoman;

	public static CssValue lowerGreek;

	public static CssValue lowerLatin;

	public static CssValue upperLatin;

	public static CssValue armenian;

	public static CssValue georgian;

	public static CssValue disc;

	public static CssValue circle;

	public static CssValue square;

	public static CssValue collapse;

	public static CssValue separate;

	public static CssValue nowrap;

	public static CssValue preWrap;

	public static CssValue preLine;

	public static CssValue xxSmall;

	public static CssValue xSmall;

	public static CssValue small;

	public static CssValue large;

	public static CssValue xLarge;

	public static CssValue xxLarge;

	public static CssValue xxxLarge;

	public static CssValue both;

	public static CssValue textTop;

	public static CssValue pre;

	public static CssValue smaller;

	public static CssValue larger;

	public static CssValue lrTb;

	public static CssValue rlTb;

	public static CssValue tbRl;

	public static CssValue btRl;

	public static CssValue tbLr;

	public static CssValue btLr;

	public static CssValue horizontalTb;

	public static CssValue verticalRl;

	public static CssValue verticalLr;

	public static CssValue medium;

	public static CssValue thin;

	public static CssValue thick;

	public static CssValue hidden;

	public static CssValue dotted;

	public static CssValue dashed;

	public static CssValue solid;

	public static CssValue doubleLine;

	public static CssValue groove;

	public static CssValue ridge;

	public static CssValue inset;

	public static CssValue outset;

	public static CssValue caption;

	public static CssValue icon;

	public static CssValue menu;

	public static CssValue messageBox;

	public static CssValue smallCaption;

	public static CssValue statusBar;

	public static CssValue contentBox;

	public static CssValue paddingBox;

	public static CssValue borderBox;

	public static CssValue monospace;

	public static CssValue inside;

	public static CssValue outside;

	public static CssValue absolute;

	public static CssValue openQuote;

	public static CssValue closeQuote;

	public static CssValue noOpenQuote;

	public static CssValue noCloseQuote;

	/**
	 * Compared first by isSameAs and mixed into hashCode, so values with equal payloads but
	 * different kinds never match.
	 */
	public int kind;

	/**
	 * Payload compared by valueEquals; a null here hashes as 0 but makes the default valueEquals
	 * throw NullPointerException.
	 */
	public Object value;

	static {
		new StringProperty("char");
		// Assigned in textual order; each constant is a distinct StringProperty built from its CSS
		// keyword text.
		always = new StringProperty("always");
		top = new StringProperty("top");
		bottom = new StringProperty("bottom");
		middle = new StringProperty("middle");
		baseline = new StringProperty("baseline");
		sub = new StringProperty("sub");
		// The field cannot be named super because that is a reserved Java word.
		superScript = new StringProperty("super");
		textBottom = new StringProperty("text-bottom");
		// Unit 0 is a length with no unit: it writes "0" and converts unchanged.
		zeroLength = new LengthValue(0.0, 0);
		repeat = new StringProperty("repeat");
		repeatX = new StringProperty("repeat-x");
		repeatY = new StringProperty("repeat-y");
		noRepeat = new StringProperty("no-repeat");
		scroll = new StringProperty("scroll");
		fixed = new StringProperty("fixed");
		embed = new StringProperty("embed");
		bidiOverride = new StringProperty("bidi-override");
		left = new StringProperty("left");
		right = new StringProperty("right");
		center = new StringProperty("center");
		justify = new StringProperty("justify");
		distributeLetter = new StringProperty("distribute-letter");
		distributeSpace = new StringProperty("distribute-space");
		lineEdge = new StringProperty("line-edge");
		// Vendor-prefixed keywords keep their leading hyphen in the keyword text.
		awStart = new StringProperty("-aw-start");
		end = new StringProperty("end");
		awMatchParent = new StringProperty("-aw-match-parent");
		awLeft = new StringProperty("-aw-left");
		awRight = new StringProperty("-aw-right");
		awCenter = new StringProperty("-aw-center");
		inline = new StringProperty("inline");
		inlineBlock = new StringProperty("inline-block");
		block = new StringProperty("block");
		listItem = new StringProperty("list-item");
		runIn = new StringProperty("run-in");
		inlineTable = new StringProperty("inline-table");
		table = new StringProperty("table");
		tableRowGroup = new StringProperty("table-row-group");
		tableHeaderGroup = new StringProperty("table-header-group");
		tableFooterGroup = new StringProperty("table-footer-group");
		tableRow = new StringProperty("table-row");
		tableColumnGroup = new StringProperty("table-column-group");
		tableColumn = new StringProperty("table-column");
		tableCell = new StringProperty("table-cell");
		tableCaption = new StringProperty("table-caption");
		visible = new StringProperty("visible");
		decimal = new StringProperty("decimal");
		decimalLeadingZero = new StringProperty("decimal-leading-zero");
		lowerAlpha = new StringProperty("lower-alpha");
		upperAlpha = new StringProperty("upper-alpha");
		lowerRoman = new StringProperty("lower-roman");
		upperRoman = new StringProperty("upper-roman");
		lowerGreek = new StringProperty("lower-greek");
		lowerLatin = new StringProperty("lower-latin");
		upperLatin = new StringProperty("upper-latin");
		armenian = new StringProperty("armenian");
		georgian = new StringProperty("georgian");
		disc = new StringProperty("disc");
		circle = new StringProperty("circle");
		square = new StringProperty("square");
		collapse = new StringProperty("collapse");
		separate = new StringProperty("separate");
		nowrap = new StringProperty("nowrap");
		preWrap = new StringProperty("pre-wrap");
		preLine = new StringProperty("pre-line");
		// Absolute font-size keywords from xx-small to xxx-large; smaller and larger below are the
		// relative ones.
		xxSmall = new StringProperty("xx-small");
		xSmall = new StringProperty("x-small");
		small = new StringProperty("small");
		large = new StringProperty("large");
		xLarge = new StringProperty("x-large");
		xxLarge = new StringProperty("xx-large");
		xxxLarge = new StringProperty("xxx-large");
		both = new StringProperty("both");
		textTop = new StringProperty("text-top");
		pre = new StringProperty("pre");
		smaller = new StringProperty("smaller");
		larger = new StringProperty("larger");
		// Both the two-part writing-mode forms such as lr-tb and the horizontal-tb, vertical-rl
		// and vertical-lr forms are defined.
		lrTb = new StringProperty("lr-tb");
		rlTb = new StringProperty("rl-tb");
		tbRl = new StringProperty("tb-rl");
		btRl = new StringProperty("bt-rl");
		tbLr = new StringProperty("tb-lr");
		btLr = new StringProperty("bt-lr");
		horizontalTb = new StringProperty("horizontal-tb");
		verticalRl = new StringProperty("vertical-rl");
		verticalLr = new StringProperty("vertical-lr");
		// Border width keywords, followed by the border style keywords.
		medium = new StringProperty("medium");
		thin = new StringProperty("thin");
		thick = new StringProperty("thick");
		hidden = new StringProperty("hidden");
		dotted = new StringProperty("dotted");
		dashed = new StringProperty("dashed");
		solid = new StringProperty("solid");
		// Named doubleLine because double is a Java primitive type keyword.
		doubleLine = new StringProperty("double");
		groove = new StringProperty("groove");
		ridge = new StringProperty("ridge");
		inset = new StringProperty("inset");
		outset = new StringProperty("outset");
		// System font keywords of the font shorthand.
		caption = new StringProperty("caption");
		icon = new StringProperty("icon");
		menu = new StringProperty("menu");
		messageBox = new StringProperty("message-box");
		smallCaption = new StringProperty("small-caption");
		statusBar = new StringProperty("status-bar");
		contentBox = new StringProperty("content-box");
		paddingBox = new StringProperty("padding-box");
		borderBox = new StringProperty("border-box");
		monospace = new StringProperty("monospace");
		inside = new StringProperty("inside");
		outside = new StringProperty("outside");
		absolute = new StringProperty("absolute");
		// Quote keywords of the content property.
		openQuote = new StringProperty("open-quote");
		closeQuote = new StringProperty("close-quote");
		noOpenQuote = new StringProperty("no-open-quote");
		noCloseQuote = new StringProperty("no-close-quote");
	}

	/**
	 * Stores both fields as given without checks, so a null value is accepted here.
	 */
	public CssValue(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	/**
	 * Returns the stored payload field directly.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Writes this value's text form into sb; each subclass supplies its own format.
	 */
	public abstract void appendTo(StringBuilder sb);

	/**
	 * Checks in a fixed order: null gives false, the same instance gives true, a different kind
	 * gives false, and only then are the payloads compared, so valueEquals never receives null or
	 * a value of another kind.
	 */
	public final boolean isSameAs(CssValue other) {
		if (Strings.referenceEquals(null, other)) {
			return false;
		}
		if (Strings.referenceEquals(this, other)) {
			return true;
		}
		if (kind != other.kind) {
			return false;
		}
		// For two separate instances of one kind whose payloads are equal strings, such as "auto",
		// this returns true.
		return valueEquals(other);
	}

	/** The same test as isSameAs, under the name the keyword matchers call. */
	public final boolean sameAs(CssValue other) {
		return isSameAs(other);
	}

	/**
	 * Default payload test; subclasses may override it, relying on isSameAs having already ensured
	 * that other is non-null and has the same kind.
	 */
	public boolean valueEquals(CssValue other) {
		return value.equals(other.value);
	}

	/**
	 * Final, so the kind reported is always the one isSameAs compares.
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * Instances of different CssValue subclasses are equal whenever kind and value match, because
	 * the class itself is never compared.
	 */
	@Override
	public boolean equals(Object o) {
		if (Strings.referenceEquals(null, o)) {
			return false;
		}
		if (Strings.referenceEquals(this, o)) {
			return true;
		}
		// Any object that is not a CssValue, including a plain String with the same text, is
		// unequal.
		if (!(o instanceof CssValue)) {
			return false;
		}
		return isSameAs((CssValue) o);
	}

	/**
	 * Lowest number allowed for this value; the default is the most negative finite double, not
	 * Double.MIN_VALUE, which is the smallest positive one.
	 */
	public double minimum() {
		return -Double.MAX_VALUE;
	}

	@Override
	public int hashCode() {
		Object value = this.value;
		return (value != null ? value.hashCode() : 0) * 397 ^ kind;
	}

}
