/*
 * Builds each record from defaults read once through KeyWriter.getDefault3 in the static block,
 * with most lengths multiplied by 50 and the boolean defaults packed into the flags bit field.
 * Nested parts start out shared with the static default objects. The getters create owner-bound
 * parts when a field is null, and copyOf builds a separately owned copy. intern deduplicates
 * records through the owner's table, which relies on equals and computeHash walking the same
 * fields through the same getters.
 */
package app.render;

import doc.util.Strings;

/**
 * A cacheable bundle of style values. New records take their defaults from the static fields
 * filled once at class load. A record can be interned in its owner's cache, so equals and
 * computeHash must always cover the same fields.
 */
public final class StyleRecord extends CachedHashable{
	/**
	 * Set only when key 1175 holds a nonzero value; the constructor then turns on bit 0x10000,
	 * which isExtended reads.
	 */
	public static boolean flagR;

	/**
	 * Becomes the topMargin of each new record; its source is chosen at the start of the static
	 * block.
	 */
	public static int baseLimit;

	public static int widthLimit;

	public static int heightLimit;

	public static int marginA;

	public static int marginB;

	/**
	 * spacingX and spacingY come from the width and height of the same IntPair (key 1650), and
	 * only the width is multiplied by 50; for example, 3 by 4 gives 150 and 4.
	 */
	public static int spacingX;

	public static int spacingY;

	public static int offsetX;

	public static int offsetY;

	/**
	 * Boolean defaults that the constructor turns into flag bits: flagE gives 0x2, flagF to flagP
	 * give 0x4 up to 0x1000 in letter order, flagQ gives 0x2000 and flagR gives 0x10000.
	 */
	public static boolean flagF;

	public static boolean flagG;

	public static boolean flagH;

	public static boolean flagI;

	public static boolean flagJ;

	public static boolean flagK;

	public static boolean flagL;

	public static boolean flagM;

	public static boolean flagN;

	public static boolean flagO;

	public static boolean flagP;

	/**
	 * Set to true in the static block, so every new record starts with bit 0x2000.
	 */
	public static boolean flagQ;

	public static int sizeS;

	public static int sizeT;

	public static boolean flagE;

	public static int sizeU;

	/**
	 * copyOf, computeHash and equals each list all twelve int fields of the record, so a new field
	 * has to be added to all three.
	 */
	public int topMargin;

	public int leftMargin;

	public int rightMargin;

	public int bottomMargin;

	public int innerMargin;

	public int outerMargin;

	public int padding;

	public int insetA;

	public int insetB;

	public int lengthS;

	public int lengthT;

	public int lengthU;

	public LevelFormat paintStyle;

	public SeriesSlotArray fillStyle;

	public ParagraphProps borderStyle;

	public IndexedPath strokeStyle;

	public TextInsets textStyle;

	/**
	 * Besides the constructor's bits, 0x8000 (isLocked) changes only through setFlag or a copyOf.
	 * Some bits have two readers: 0x1000 for isHidden and isMirrored, and 0x200 for isVisible and
	 * isWordWrap.
	 */
	public int flags;

	/**
	 * The constructor hands these shared, ownerless objects to every new record; copyOf and
	 * getBorder build per-record objects from values rather than changing these.
	 */
	public static LevelFormat defaultPaint;

	public static SeriesSlotArray defaultFill;

	public static IndexedPath defaultStroke;

	public static TextInsets defaultText;

	public static ParagraphProps defaultBorder;

	/**
	 * Null input becomes a fresh ownerless record. A record with no owner, or one already marked
	 * cached, comes back unchanged. Otherwise the first equal record stored in the owner's
	 * internTable is returned, and a record not seen before is stored under itself.
	 */
	public static StyleRecord intern(StyleRecord pl) {
		if (pl == null)
			pl = new StyleRecord(null);
		Document2 ownerFactory = pl.owner;
		if (ownerFactory == null)
			return pl;
		if (pl.cached)
			return pl;
		// The lookup goes through equals and hashCode, so a field added to one of them must be
		// added to the other and to computeHash.
		StyleRecord pl2 = (StyleRecord) ownerFactory.internTable
				.get(pl);
		if (pl2 == null) {
			pl.owner.internTable.put(pl, pl);
		} else {
			pl = pl2;
		}
		return pl;

	}

	/**
	 * Copies under the same owner and throws NullPointerException on null. Border, stroke and text
	 * parts are rebuilt field by field and the stroke arrays duplicated, while paint and fill go
	 * through their own copy helpers.
	 */
	public static StyleRecord copyOf(StyleRecord pl) {
		if (pl == null) {
			throw new NullPointerException("pr");
		}
		StyleRecord result = new StyleRecord(pl.owner);
		result.checkNotCached();
		result.topMargin = pl.topMargin;
		result.checkNotCached();
		result.leftMargin = pl.leftMargin;
		result.checkNotCached();
		result.rightMargin = pl.rightMargin;
		result.checkNotCached();
		result.bottomMargin = pl.bottomMargin;
		result.checkNotCached();
		result.innerMargin = pl.innerMargin;
		result.checkNotCached();
		result.insetA = pl.insetA;
		result.checkNotCached();
		result.insetB = pl.insetB;
		result.checkNotCached();
		result.outerMargin = pl.outerMargin;
		result.checkNotCached();
		result.lengthT = pl.lengthT;
		result.checkNotCached();
		result.padding = pl.padding;
		result.checkNotCached();
		result.lengthS = pl.lengthS;
		result.checkNotCached();
		result.lengthU = pl.lengthU;
		LevelFormat paint = LevelFormat.copyOf(pl
				.getPaintStyle());
		result.checkNotCached();
		result.paintStyle = paint;
		SeriesSlotArray fill = SeriesSlotArray.copySlots(pl
				.getFillStyle());
		result.checkNotCached();
		result.fillStyle = fill;
		// getBorder(true) fills a missing border from defaultBorder first, so the copy gets the
		// default values rather than null.
		ParagraphProps paraProps = pl
				.getBorder(true);
		if (paraProps == null)
			paraProps = new ParagraphProps(null);
		else {
			ParagraphProps paraPropsCopy = new ParagraphProps(
					paraProps.owner);
			paraPropsCopy.checkNotCached();
			paraPropsCopy.alignment = paraProps.alignment;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.spacingBefore = paraProps.spacingBefore;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.spacingAfter = paraProps.spacingAfter;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.indentLeft = paraProps.indentLeft;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.indentRight = paraProps.indentRight;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.indentFirst = paraProps.indentFirst;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.keepNext = paraProps.keepNext;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.keepLines = paraProps.keepLines;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.tabStop = paraProps.tabStop;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.outlineLevel = paraProps.outlineLevel;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.widowControl = paraProps.widowControl;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.pageBreakBefore = paraProps.pageBreakBefore;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.borderType = paraProps.borderType;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.shadowType = paraProps.shadowType;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.flagBool = paraProps.flagBool;
			paraPropsCopy.checkNotCached();
			paraPropsCopy.suppressLineNum = paraProps.suppressLineNum;
			paraProps = paraPropsCopy;
		}
		result.checkNotCached();
		result.borderStyle = paraProps;
		IndexedPath path = pl.getStrokeStyle();
		IndexedPath pathCopy = new IndexedPath(
				path.owner);
		pathCopy.checkNotCached();
		// New arrays of the same length keep the copy's dashes, points and coords apart from pl's
		// arrays.
		pathCopy.dashes = new int[path.getDashes().length];
		System.arraycopy(path.getDashes(), 0, pathCopy.getDashes(), 0,
				path.getDashes().length);
		pathCopy.checkNotCached();
		pathCopy.points = new int[path.getPoints().length];
		System.arraycopy(path.getPoints(), 0, pathCopy.getPoints(), 0,
				path.getPoints().length);
		pathCopy.checkNotCached();
		pathCopy.coords = new int[path.getCoords().length];
		System.arraycopy(path.getCoords(), 0, pathCopy.getCoords(), 0,
				path.getCoords().length);
		pathCopy.checkNotCached();
		pathCopy.index = path.index;
		result.checkNotCached();
		result.strokeStyle = pathCopy;
		TextInsets insets = pl.getTextStyle();
		TextInsets insetsCopy = new TextInsets(insets.owner);
		insetsCopy.left = insets.left;
		insetsCopy.top = insets.top;
		insetsCopy.right = insets.right;
		insetsCopy.bottom = insets.bottom;
		result.checkNotCached();
		result.textStyle = insetsCopy;
		// flags are copied as a whole, including bits that only setFlag sets.
		result.flags = pl.flags;
		return result;
	}

	static {
		// A nonzero key 1175 is used unscaled; otherwise key 1170 is scaled by 50, so 12 becomes
		// 600.
		int i = ((Integer) KeyWriter.getDefault3(1175)).intValue();
		if (i != 0) {
			flagR = true;
			baseLimit = i;
		} else {
			baseLimit = ((Integer) KeyWriter.getDefault3(1170)).intValue() * 50;
		}
		i = ((Integer) KeyWriter.getDefault3(1160)).intValue();
		widthLimit = i * 50;
		i = ((Integer) KeyWriter.getDefault3(1150)).intValue();
		heightLimit = i * 50;
		i = ((Integer) KeyWriter.getDefault3(1592)).intValue();
		marginA = i * 50;
		i = ((Integer) KeyWriter.getDefault3(1593)).intValue();
		marginB = i * 50;
		i = ((IntPair) KeyWriter.getDefault3(1650)).width;
		spacingX = i * 50;
		i = ((IntPair) KeyWriter.getDefault3(1650)).height;
		spacingY = i;
		i = ((Integer) KeyWriter.getDefault3(1200)).intValue();
		offsetX = i * 50;
		i = ((Integer) KeyWriter.getDefault3(1220)).intValue();
		offsetY = i * 50;
		flagF = ((Boolean) KeyWriter.getDefault3(1040))
				.booleanValue();
		flagG = ((Boolean) KeyWriter.getDefault3(1050))
				.booleanValue();
		flagH = ((Boolean) KeyWriter.getDefault3(1060))
				.booleanValue();
		flagI = ((Boolean) KeyWriter.getDefault3(1470))
				.booleanValue();
		flagJ = ((Boolean) KeyWriter.getDefault3(1022))
				.booleanValue();
		flagK = ((Boolean) KeyWriter.getDefault3(1070))
				.booleanValue();
		flagL = ((Boolean) KeyWriter.getDefault3(1090))
				.booleanValue();
		flagM = ((Boolean) KeyWriter.getDefault3(1080))
				.booleanValue();
		flagN = ((Boolean) KeyWriter.getDefault3(1240))
				.booleanValue();
		flagO = ((Boolean) KeyWriter.getDefault3(1250))
				.booleanValue();
		flagP = ((Boolean) KeyWriter.getDefault3(1560))
				.booleanValue();
		sizeS = ((Integer) KeyWriter.getDefault3(1000)).intValue();
		sizeT = ((Integer) KeyWriter.getDefault3(1020)).intValue();
		flagE = ((Boolean) KeyWriter.getDefault3(1130))
				.booleanValue();
		sizeU = ((Integer) KeyWriter.getDefault3(1280)).intValue();
		flagQ = true;
		defaultPaint = new LevelFormat(null);
		defaultFill = new SeriesSlotArray(null);
		defaultStroke = new IndexedPath(null);
		defaultText = new TextInsets(null);
		defaultBorder = new ParagraphProps(null);
		ParagraphProps pp;
		int height, width;
		pp = defaultBorder;
		int shadow = ((Integer) KeyWriter.getDefault3(1480)).intValue();
		pp.checkNotCached();
		pp.shadowType = shadow;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1310)).intValue();
		pp.checkNotCached();
		pp.spacingAfter = height * 50;
		width = 0;
		pp = defaultBorder;
		ModeValue m = (ModeValue) KeyWriter
				.getDefault3(1430);
		// For example, kind 0 with effective value 4 gives indentLeft -200, kind 1 with 4 gives
		// 200, and for any kind but 2 a negative value is clamped to 0 first.
		height = m.effectiveValue();
		// kind 2 leaves the indent at zero, kind 0 makes it negative
		if (m.kind != 2) {
			height = Math.max(0, height);
			width = (m.kind == 0 ? -height : height) * 50;
		}
		pp.checkNotCached();
		pp.indentLeft = width;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1340)).intValue();
		pp.checkNotCached();
		pp.borderType = height;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1292)).intValue();
		pp.checkNotCached();
		pp.alignment = height * 50;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1302)).intValue();
		pp.checkNotCached();
		pp.spacingBefore = height * 50;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1320)).intValue();
		pp.checkNotCached();
		pp.outlineLevel = height;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1290)).intValue();
		pp.checkNotCached();
		pp.tabStop = height;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1330)).intValue();
		pp.checkNotCached();
		pp.pageBreakBefore = height;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1300)).intValue();
		pp.checkNotCached();
		pp.widowControl = height;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1500)).intValue();
		pp.checkNotCached();
		pp.indentRight = height * 50;
		pp = defaultBorder;
		height = ((Integer) KeyWriter.getDefault3(1490)).intValue();
		pp.checkNotCached();
		pp.indentFirst = height * 50;
		pp = defaultBorder;
		// keepNext and keepLines take the already scaled indentRight and indentFirst, so these two
		// writes must stay after the ones that set those fields.
		height = defaultBorder.indentRight;
		pp.checkNotCached();
		pp.keepNext = height;
		pp = defaultBorder;
		height = defaultBorder.indentFirst;
		pp.checkNotCached();
		pp.keepLines = height;
		pp = defaultBorder;
		boolean flag = !((Boolean) KeyWriter.getDefault3(1660))
				.booleanValue();
		pp.checkNotCached();
		pp.flagBool = flag;
	}

	/**
	 * Hashes in the same order as equals and goes through the getters, which create any missing
	 * paint, fill, border, stroke or text part as a side effect.
	 */
	@Override
	public final void computeHash() {
		hash(topMargin);
		hash(leftMargin);
		hash(rightMargin);
		hash(insetA);
		hash(insetB);
		hash(bottomMargin);
		hash(innerMargin);
		hash(outerMargin);
		hash(lengthT);
		hash(padding);
		hash(lengthS);
		hash(lengthU);
		mixObject(getPaintStyle());
		mixObject(getFillStyle());
		mixObject(getBorder(true));
		mixObject(getStrokeStyle());
		mixObject(getTextStyle());
		hash(flags);
	}

	/**
	 * With defData true, a null border is replaced by an object bound to this record's owner and
	 * holding defaultBorder's values, so the result is not null; with false, a null border is
	 * returned as is.
	 */
	public final ParagraphProps getBorder(boolean defData) {
		if (borderStyle == null && defData) {
			borderStyle = new ParagraphProps(owner);
			borderStyle.checkNotCached();
			borderStyle.shadowType = defaultBorder.shadowType;
			borderStyle.checkNotCached();
			borderStyle.spacingAfter = defaultBorder.spacingAfter;
			borderStyle.checkNotCached();
			borderStyle.indentLeft = defaultBorder.indentLeft;
			borderStyle.checkNotCached();
			borderStyle.borderType = defaultBorder.borderType;
			borderStyle.checkNotCached();
			borderStyle.alignment = defaultBorder.alignment;
			borderStyle.checkNotCached();
			borderStyle.spacingBefore = defaultBorder.spacingBefore;
			borderStyle.checkNotCached();
			borderStyle.outlineLevel = defaultBorder.outlineLevel;
			borderStyle.checkNotCached();
			borderStyle.tabStop = defaultBorder.tabStop;
			borderStyle.checkNotCached();
			borderStyle.pageBreakBefore = defaultBorder.pageBreakBefore;
			borderStyle.checkNotCached();
			borderStyle.widowControl = defaultBorder.widowControl;
			borderStyle.checkNotCached();
			borderStyle.indentRight = defaultBorder.indentRight;
			borderStyle.checkNotCached();
			borderStyle.indentFirst = defaultBorder.indentFirst;
			borderStyle.checkNotCached();
			borderStyle.keepNext = defaultBorder.keepNext;
			borderStyle.checkNotCached();
			borderStyle.keepLines = defaultBorder.keepLines;
			borderStyle.checkNotCached();
			borderStyle.flagBool = defaultBorder.flagBool;
		}
		return borderStyle;
	}

	/**
	 * Whether the paragraph is numbered with a list level that the document holds (see
	 * getLineAlignment).
	 */
	public final boolean hasLineAlignment() {
		return getLineAlignment() != null;
	}

	/**
	 * The list level the paragraph's label is drawn with: the list of id textStyle.left (key 1120)
	 * at level textStyle.top (key 1110), whose alignment (0 left, 1 centre, 2 right) places the
	 * label on the first line. Null for a paragraph outside a list or a list the document lacks.
	 */
	public final ComputedStyle getLineAlignment() {
		if (!hasTextLink() || owner == null || owner.resources == null) {
			return null;
		}
		StyleNode2 list = owner.resources.getListById(textStyle.left);
		if (list == null) {
			return null;
		}
		ItemList13 levels = list.getItems();
		int level = textStyle.top;
		// A level outside 0 to count-1 gives null instead of an index error.
		return level >= 0 && level < levels.getCount() ? levels.get(level) : null;
	}

	public final boolean hasTextLink() {
		return textStyle != null && textStyle.left != 0;
	}

	/**
	 * Nested parts start as references to the shared static defaults, not copies; if flagQ were
	 * the only boolean set, flags would come out as 0x2000.
	 */
	public StyleRecord(Document2 factory) {
		super(factory);
		this.topMargin = baseLimit;
		this.leftMargin = widthLimit;
		this.rightMargin = heightLimit;
		this.bottomMargin = marginA;
		this.innerMargin = marginB;
		this.outerMargin = spacingX;
		this.padding = spacingY;
		this.insetA = offsetX;
		this.insetB = offsetY;
		this.lengthS = sizeS;
		this.lengthT = sizeT;
		this.lengthU = sizeU;
		this.paintStyle = defaultPaint;
		this.fillStyle = defaultFill;
		this.borderStyle = defaultBorder;
		this.strokeStyle = defaultStroke;
		this.textStyle = defaultText;
		int i = 0;
		if (flagE)
			i |= 0x2;
		if (flagF)
			i |= 0x4;
		if (flagG)
			i |= 0x8;
		if (flagH)
			i |= 0x10;
		if (flagI)
			i |= 0x20;
		if (flagJ)
			i |= 0x40;
		if (flagK)
			i |= 0x80;
		if (flagL)
			i |= 0x100;
		if (flagM)
			i |= 0x200;
		if (flagN)
			i |= 0x400;
		if (flagO)
			i |= 0x800;
		if (flagP)
			i |= 0x1000;
		if (flagQ)
			i |= 0x2000;
		if (flagR)
			i |= 0x10000;
		flags = i;
	}

	/**
	 * Compares the int fields first, then the nested parts through their getters (which may create
	 * them), then flags; isEqualTo is checked before the cast.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		if (!isEqualTo(o))
			return false;
		StyleRecord st = (StyleRecord) o;
		return topMargin == st.topMargin
				&& leftMargin == st.leftMargin
				&& rightMargin == st.rightMargin
				&& insetA == st.insetA
				&& insetB == st.insetB
				&& bottomMargin == st.bottomMargin
				&& innerMargin == st.innerMargin
				&& outerMargin == st.outerMargin
				&& lengthT == st.lengthT
				&& padding == st.padding
				&& lengthS == st.lengthS
				&& lengthU == st.lengthU
				&& Strings.equalsNullable(getPaintStyle(), st.getPaintStyle())
				&& Strings.equalsNullable(getFillStyle(), st.getFillStyle())
				&& Strings.equalsNullable(getBorder(true), st
						.getBorder(true))
				&& Strings.equalsNullable(getStrokeStyle(), st.getStrokeStyle())
				&& Strings.equalsNullable(getTextStyle(), st
						.getTextStyle()) && flags == st.flags;
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	/**
	 * flag ^ 0xffffffff is the bitwise complement, so clearing removes only the given bits; for
	 * example, setFlag(false, 0x200) on 0x2200 leaves 0x2000.
	 */
	public final void setFlag(boolean v, int flag) {
		if (v)
			flags |= flag;
		else
			flags &= (flag ^ 0xffffffff);
	}

	/**
	 * Bit 0x8000, which the constructor never sets.
	 */
	public final boolean isLocked() {
		return (flags & 32768) != 0;
	}

	/**
	 * Bit 0x1000 (4096), set from flagP; isMirrored reads the same bit.
	 */
	public final boolean isHidden() {
		return (flags & 4096) != 0;
	}

	/**
	 * A right-to-left paragraph: bit 0x1000, taken from key 1560, which the paragraph writers
	 * write as w:bidi.
	 */
	public final boolean isMirrored() {
		return (flags & 0x1000) != 0;
	}

	public final boolean isVisible() {
		return (flags & 512) != 0;
	}

	/**
	 * Each part getter here creates its part under the record's owner when the field is null, so
	 * callers always get an object.
	 */
	public final IndexedPath getStrokeStyle() {
		if (strokeStyle == null)
			strokeStyle = new IndexedPath(owner);
		return strokeStyle;
	}

	public final ParagraphProps getBorderStyle() {
		return getBorder(true);
	}

	public final TextInsets getTextStyle() {
		if (textStyle == null)
			textStyle = new TextInsets(owner);
		return textStyle;
	}

	/**
	 * Latin word wrap in East Asian text (key 1080, sprm 0x2434): 0x200, the bit set from flagM,
	 * which isVisible reads too.
	 */
	public final boolean isWordWrap() {
		return (flags & 0x200) != 0;
	}

	/**
	 * Asian rules for the first and last characters of a line (key 1070): 0x80, the bit set from
	 * flagK.
	 */
	public final boolean isKinsoku() {
		return (flags & 0x80) != 0;
	}

	/**
	 * Bit 0x10, set from flagH.
	 */
	public final boolean isBordered() {
		return (flags & 16) != 0;
	}

	public final SeriesSlotArray getFillStyle() {
		if (fillStyle == null)
			fillStyle = new SeriesSlotArray(owner);
		return fillStyle;
	}

	public final LevelFormat getPaintStyle() {
		if (paintStyle == null)
			paintStyle = new LevelFormat(owner);
		return paintStyle;
	}

	/**
	 * Whether the paragraph is numbered in a list: one with a list id (textStyle.left, key 1120).
	 */
	public final boolean isGrouped() {
		return hasTextLink();
	}

	/**
	 * Bit 0x10000, set together with flagR, that is, when key 1175 was nonzero.
	 */
	public final boolean isExtended() {
		return (flags & 65536) != 0;
	}
}
