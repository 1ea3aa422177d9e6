/*
 * Describes one border's width, pattern style, colour, margin, rounding, inset and visibility, and
 * interns equal borders per owning document so one shared instance stands for each distinct value.
 * create builds an instance and passes it through intern, which looks it up in the owner's
 * internTable. equals and computeHash cover the same seven fields, so table lookups match on
 * value. Each field write goes through checkNotCached first.
 */
package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.core.DrColor;

public final class BorderStyle2 extends CachedHashable {

	public static int defaultSize;
	public static BorderStyle2 DEFAULT;
	public float lineWidth;
	public boolean rounded;
	public boolean inset;
	public float margin;
	public boolean visible;
	public DrColor color;
	public int lineStyle;

	static {
		defaultSize = DateParseHelper.toMilliseconds(1.45);
		// A null context means intern leaves DEFAULT unregistered, and visible is then forced
		// false.
		BorderStyle2.DEFAULT = BorderStyle2.create(null, 0.0f, 0, DrColor.transparent, 0.0f, false, false);
		BorderStyle2.DEFAULT.checkNotCached();
		BorderStyle2.DEFAULT.visible = false;
		BorderStyle2 outer = BorderStyle2.create(null, 0.1f, 1, DrColor.transparent, 0.0f, false, false);
		outer.checkNotCached();
		outer.visible = true;
	}

	public BorderStyle2(Document2 context) {
		super(context);
		this.color = DrColor.transparent;
		this.lineStyle = 0;
	}

	public static BorderStyle2 copyOf(BorderStyle2 src) {
		if (src == null) {
			// A null source yields a blank border with no owner, transparent colour and style 0
			// instead of failing.
			return new BorderStyle2(null);
		}
		// The copy keeps the source's owner but is not passed through intern, so it is a new
		// instance not registered in internTable.
		BorderStyle2 result = new BorderStyle2(src.owner);
		result.setColor(src.color);
		result.checkNotCached();
		result.lineWidth = src.lineWidth;
		result.checkNotCached();
		result.lineStyle = src.lineStyle;
		result.checkNotCached();
		result.rounded = src.rounded;
		result.checkNotCached();
		result.inset = src.inset;
		result.checkNotCached();
		result.margin = src.margin;
		result.checkNotCached();
		result.visible = src.visible;
		return result;
	}

	// Returns the shared instance equal to the given border, registering it when none exists yet
	public static BorderStyle2 intern(BorderStyle2 border) {
		if (border == null) {
			throw new IllegalArgumentException("src");
		}
		Document2 context = border.owner;
		// Borders with no owner, or already cached, come back unchanged. Otherwise the first
		// border of a given value is stored as its own key, and later equal borders are swapped
		// for it.
		if (context != null && !border.cached) {
			BorderStyle2 existing = (BorderStyle2)context.internTable.get(border);
			if (existing == null) {
				border.owner.internTable.put(border, border);
			} else {
				border = existing;
			}
		}
		return border;
	}

	public static BorderStyle2 create(Document2 context, float lineWidth, int style, DrColor color, float margin, boolean rounded, boolean inset) {
		BorderStyle2 border = new BorderStyle2(context);
		border.checkNotCached();
		border.lineWidth = lineWidth;
		border.checkNotCached();
		border.lineStyle = style;
		border.checkNotCached();
		// The colour passes through CharacterProperties.opaqueColor here, as in setColor. visible
		// is never set by create and stays false.
		border.color = CharacterProperties.opaqueColor(color);
		border.checkNotCached();
		border.margin = margin;
		border.checkNotCached();
		border.rounded = rounded;
		border.checkNotCached();
		border.inset = inset;
		return intern(border);
	}

	@Override
	public final void computeHash() {
		this.mixBool(this.rounded);
		this.mixBool(this.inset);
		this.mixBool(this.visible);
		this.hash(this.color.value);
		this.hash(this.lineStyle);
		this.hash(Float.floatToIntBits(this.lineWidth));
		this.hash(Float.floatToIntBits(this.margin));
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The base isEqualTo check must pass before the cast to BorderStyle2 below.
		if (!this.isEqualTo(obj)) {
			return false;
		}
		BorderStyle2 other = (BorderStyle2)obj;
		return this.lineWidth == other.lineWidth && this.lineStyle == other.lineStyle && Strings.objectsEqual(this.color, other.color) && this.rounded == other.rounded && this.inset == other.inset && this.margin == other.margin && this.visible == other.visible;
	}

	public final boolean hasExtent() {
		return BorderFormat.isVisible(this.lineStyle, this.lineWidth, this.margin);
	}

	@Override
	public final int hashCode() {
		return super.hashCode();
	}

	public final void setColor(DrColor color) {
		this.checkNotCached();
		this.color = CharacterProperties.opaqueColor(color);
	}

	/**
	 * The colour of a border that shows; a border with no extent gives transparent.
	 */
	public final DrColor getBorderColor() {
		return this.hasExtent() ? this.color : DrColor.transparent;
	}

	public final int measureSize() {
		if (this.hasExtent()) {
			// Pattern length is converted by toMilliseconds and doubled for rounded borders before
			// the converted margin is added; for example, 20 and a margin of 5 give 45 when
			// rounded. Borders without extent measure 0.
			int width = DateParseHelper.toMilliseconds(BorderFormat.patternLength(this.lineStyle, this.lineWidth));
			if (this.rounded) {
				width *= 2;
			}
			return DateParseHelper.toMilliseconds(this.margin) + width;
		}
		return 0;
	}
}
