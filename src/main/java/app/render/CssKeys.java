package app.render;

import doc.util.Strings;

/**
 * Base for CSS keyword and value constants. kind tags the value's category and value holds the
 * payload. Equality and hashing here use only kind and value, not the concrete subclass.
 */
public abstract class CssKeys {

	public static CssKeys emptyValue = new EmptyProperty();

	public static CssKeys defaultValue = new DefaultProperty();

	public static CssKeys transparent = new StringProperty("transparent");

	public static CssKeys none = new StringProperty("none");

	public static CssKeys inherit = new StringProperty("inherit");

	public static CssKeys initial = new StringProperty("initial");

	public static CssKeys ltr = new StringProperty("ltr");

	public static CssKeys rtl = new StringProperty("rtl");

	public static CssKeys zeroNumber = new NumberProperty(0.0);

	public static CssKeys auto = new StringProperty("auto");

	public static CssKeys avoid = new StringProperty("avoid");

	public static CssKeys capitalize = new StringProperty("capitalize");

	public static CssKeys lowercase = new StringProperty("lowercase");

	public static CssKeys uppercase = new StringProperty("uppercase");

	public static CssKeys normal = new StringProperty("normal");

	public static CssKeys underline = new StringProperty("underline");

	public static CssKeys overline = new StringProperty("overline");

	public static CssKeys lineThrough = new StringProperty("line-through");

	public static CssKeys blink = new StringProperty("blink");

	public static CssKeys smallCaps = new StringProperty("small-caps");

	public static CssKeys italic = new StringProperty("italic");

	public static CssKeys oblique = new StringProperty("oblique");

	public static CssKeys bold = new StringProperty("bold");

	public static CssKeys bolder = new StringProperty("bolder");

	public static CssKeys lighter = new StringProperty("lighter");

	/**
	 * This field and the others declared below are assigned in the static block further down.
	 * Static initialisers run in textual order, so these stay null until class initialisation
	 * reaches that block.
	 */
	public static CssKeys always;

	public static CssKeys top;

	public static CssKeys bottom;

	public static CssKeys middle;

	public static CssKeys baseline;

	public static CssKeys sub;

	public static CssKeys superScript;

	public static CssKeys textBottom;

	public static CssKeys zeroLength;

	public static CssKeys repeat;

	public static CssKeys repeatX;

	public static CssKeys repeatY;

	public static CssKeys noRepeat;

	public static CssKeys scroll;

	public static CssKeys fixed;

	public static CssKeys embed;

	public static CssKeys bidiOverride;

	public static CssKeys left;

	public static CssKeys right;

	public static CssKeys center;

	public static CssKeys justify;

	public static CssKeys distributeLetter;

	public static CssKeys distributeSpace;

	public static CssKeys lineEdge;

	public static CssKeys awStart;

	public static CssKeys awMatchParent;

	public static CssKeys awLeft;

	public static CssKeys awRight;

	public static CssKeys awCenter;

	public static CssKeys inline;

	public static CssKeys inlineBlock;

	public static CssKeys block;

	public static CssKeys listItem;

	public static CssKeys runIn;

	public static CssKeys inlineTable;

	public static CssKeys table;

	public static CssKeys tableRowGroup;

	public static CssKeys tableHeaderGroup;

	public static CssKeys tableFooterGroup;

	public static CssKeys tableRow;

	public static CssKeys tableColumnGroup;

	public static CssKeys tableColumn;

	public static CssKeys tableCell;

	public static CssKeys tableCaption;

	public static CssKeys visible;

	public static CssKeys decimal;

	public static CssKeys decimalLeadingZero;

	public static CssKeys lowerAlpha;

	public static CssKeys upperAlpha;

	public static CssKeys lowerRoman;

	public static CssKeys upperRoman;

	public static CssKeys lowerGreek;

	public static CssKeys lowerLatin;

	public static CssKeys upperLatin;

	public static CssKeys armenian;

	public static CssKeys georgian;

	public static CssKeys disc;

	public static CssKeys circle;

	public static CssKeys square;

	public static CssKeys collapse;

	public static CssKeys separate;

	public static CssKeys nowrap;

	public static CssKeys preWrap;

	public static CssKeys preLine;

	public static CssKeys xxSmall;

	public static CssKeys xSmall;

	public static CssKeys small;

	public static CssKeys large;

	public static CssKeys xLarge;

	public static CssKeys xxLarge;

	public static CssKeys xxxLarge;

	public static CssKeys both;

	public static CssKeys textTop;

	public static CssKeys pre;

	public static CssKeys smaller;

	public static CssKeys larger;

	public static CssKeys lrTb;

	public static CssKeys rlTb;

	public static CssKeys tbRl;

	public static CssKeys btRl;

	public static CssKeys tbLr;

	public static CssKeys btLr;

	public static CssKeys horizontalTb;

	public static CssKeys verticalRl;

	public static CssKeys verticalLr;

	public static CssKeys medium;

	public static CssKeys thin;

	public static CssKeys thick;

	public static CssKeys hidden;

	public static CssKeys dotted;

	public static CssKeys dashed;

	public static CssKeys solid;

	public static CssKeys double_;

	public static CssKeys groove;

	public static CssKeys ridge;

	public static CssKeys inset;

	public static CssKeys outset;

	public static CssKeys caption;

	public static CssKeys icon;

	public static CssKeys menu;

	public static CssKeys messageBox;

	public static CssKeys smallCaption;

	public static CssKeys statusBar;

	public static CssKeys contentBox;

	public static CssKeys paddingBox;

	public static CssKeys borderBox;

	public static CssKeys monospace;

	public static CssKeys inside;

	public static CssKeys outside;

	public static CssKeys absolute;

	public static CssKeys openQuote;

	public static CssKeys closeQuote;

	public static CssKeys noOpenQuote;

	public static CssKeys noCloseQuote;

	/**
	 * isSameAs compares kind before anything else, and hashCode mixes it in. Two objects with
	 * different kinds are not equal even when their payloads match.
	 */
	public int kind;

	/**
	 * The default valueEquals calls value.equals, so a subclass that leaves value null has to
	 * override valueEquals.
	 */
	public Object value;

	static {
		new StringProperty("char");
		always = new StringProperty("always");
		top = new StringProperty("top");
		bottom = new StringProperty("bottom");
		middle = new StringProperty("middle");
		baseline = new StringProperty("baseline");
		sub = new StringProperty("sub");
		superScript = new StringProperty("super");
		textBottom = new StringProperty("text-bottom");
		zeroLength = new LengthProperty(0.0);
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
		awStart = new StringProperty("-aw-start");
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
		lrTb = new StringProperty("lr-tb");
		rlTb = new StringProperty("rl-tb");
		tbRl = new StringProperty("tb-rl");
		btRl = new StringProperty("bt-rl");
		tbLr = new StringProperty("tb-lr");
		btLr = new StringProperty("bt-lr");
		horizontalTb = new StringProperty("horizontal-tb");
		verticalRl = new StringProperty("vertical-rl");
		verticalLr = new StringProperty("vertical-lr");
		medium = new StringProperty("medium");
		thin = new StringProperty("thin");
		thick = new StringProperty("thick");
		hidden = new StringProperty("hidden");
		dotted = new StringProperty("dotted");
		dashed = new StringProperty("dashed");
		solid = new StringProperty("solid");
		double_ = new StringProperty("double");
		groove = new StringProperty("groove");
		ridge = new StringProperty("ridge");
		inset = new StringProperty("inset");
		outset = new StringProperty("outset");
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
		openQuote = new StringProperty("open-quote");
		closeQuote = new StringProperty("close-quote");
		noOpenQuote = new StringProperty("no-open-quote");
		noCloseQuote = new StringProperty("no-close-quote");
	}

	/**
	 * Both arguments are stored as given, without checks. A null value is allowed by hashCode.
	 */
	public CssKeys(int kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Writes this value's CSS text into sb. Each subclass decides the exact form.
	 */
	public abstract void appendTo(StringBuilder sb);

	/**
	 * The checks run in order: null is not equal, the same reference is equal, then kinds must
	 * match. valueEquals therefore only ever sees a non-null other with the same kind.
	 */
	public final boolean isSameAs(CssKeys other) {
		if (Strings.referenceEquals(null, other)) {
			return false;
		}
		if (Strings.referenceEquals(this, other)) {
			return true;
		}
		if (kind != other.kind) {
			return false;
		}
		return valueEquals(other);
	}

	/**
	 * Override point for comparing payloads. Through isSameAs, other is non-null and has the same
	 * kind. Overrides must stay consistent with hashCode, which hashes value.
	 */
	public boolean valueEquals(CssKeys other) {
		return value.equals(other.value);
	}

	public final int getKind() {
		return kind;
	}

	/**
	 * Instances of different CssKeys subclasses are equal whenever kind and value match, because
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
		if (!(o instanceof CssKeys)) {
			return false;
		}
		return isSameAs((CssKeys) o);
	}

	/**
	 * The default lower bound is -Double.MAX_VALUE, the most negative finite double, so by default
	 * there is effectively no lower limit.
	 */
	public double minimum() {
		return -1.7976931348623157E308;
	}

	/**
	 * The hash is (valueHash * 397) ^ kind, since multiplication binds tighter than XOR. With
	 * value hash 1 and kind 2 it is 397 ^ 2 = 399. A null value hashes as kind alone.
	 */
	@Override
	public int hashCode() {
		Object value = this.value;
		return (value != null ? value.hashCode() : 0) * 397 ^ kind;
	}

}
