/*
 * Stores a level, two colours and six text attributes for a range, and can defer to a parent
 * record held in an IndexedSource slot. getLevel and the two resolve methods follow the parent
 * chain to its last record, while the text fields are always this record's own. equalsAttributes
 * and hashCode use the resolved level and colours. resolveInherited copies resolved values into
 * this record and drops the link, and duplicate refuses a record that still has a parent.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;
import app.core.MessageFormatter;

public class RangeInfo extends ReleasableHolder implements Copyable2, Cloneable {
	public IndexedSource parent;
	public int parentIndex;
	public int ownLevel;

	public RangeInfo() {
		super();
		this.parent = null;
		this.ownLevel = 0;
		this.secondaryColor = this.primaryColor = DrColor.transparent;
		this.label = null;
		this.description = null;
		this.title = null;
		this.caption = null;
		this.tooltip = null;
		this.hyperlink = null;
	}

	/**
	 * Own fields stay at defaults here (the colours transparent, as a new record's). Effective
	 * values come through the parent chain.
	 */
	public RangeInfo(IndexedSource hashTable, int key) {
		super();
		this.parent = hashTable;
		this.parentIndex = key;
		this.secondaryColor = this.primaryColor = DrColor.transparent;
	}

	/**
	 * Recurses through the parents, so only the last record's ownLevel counts; a child's own level
	 * is ignored while it has a parent.
	 */
	public int getLevel() {
		if (hasParent()) {
			return getParent().getLevel();
		}
		return ownLevel;
	}

	public DrColor primaryColor;
	public DrColor secondaryColor;

	public String label;
	public String description;
	public String title;
	public String caption;
	public String tooltip;
	public String hyperlink;

	@Override
	@Deprecated
	public boolean isInherited() {
		return hasParent();
	}

	@Override
	public boolean equals(Object obj) {
		// obj must be exactly of class RangeInfo, not a subclass, before attributes are compared.
		if (Strings.referenceEquals(null, obj)) {
			return false;
		}
		if (Strings.referenceEquals(this, obj)) {
			return true;
		}
		return obj.getClass() == RangeInfo.class && equalsAttributes((RangeInfo) obj);
	}

	public final boolean hasExplicitValue() {
		// True when the resolved level is neither 0 nor 65535, or when the resolved background is
		// not transparent. Level 65535 with a transparent background therefore counts as no
		// explicit value.
		return (getLevel() != 0 && getLevel() != 65535)
				|| !resolveBackground().isTransparent();
	}

	public final boolean equalsAttributes(RangeInfo other) {
		try {
			if (Strings.referenceEquals(null, other)) {
				return false;
			}
			if (Strings.referenceEquals(this, other)) {
				return true;
			}

			// Level and colours are compared as resolved through each record's chain, but the six
			// texts compare only each record's own fields.
			return getLevel() == other.getLevel() && DrColor.sameColor(this.resolveForeground(), other.resolveForeground())
					&& DrColor.sameColor(this.resolveBackground(), other.resolveBackground())
					&& MessageFormatter.equal(label, other.label)
					&& MessageFormatter.equal(description, other.description) && MessageFormatter.equal(title, other.title)
					&& MessageFormatter.equal(caption, other.caption) && MessageFormatter.equal(tooltip, other.tooltip)
					&& MessageFormatter.equal(hyperlink, other.hyperlink);
		} catch (Exception e) {
			// Any exception raised while comparing is rethrown wrapped in a RuntimeException.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Uses the resolved level and colours, as equalsAttributes does, with multiplier 397.
	 */
	@Override
	public int hashCode() {
		int hashCode = getLevel();
		DrColor fore = resolveForeground();
		DrColor back = resolveBackground();
		hashCode = (hashCode * 397) ^ (fore != null ? fore.value : 0);
		hashCode = (hashCode * 397) ^ (back != null ? back.value : 0);
		hashCode = (hashCode * 397) ^ (label != null ? label.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (description != null ? description.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (title != null ? title.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (caption != null ? caption.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (tooltip != null ? tooltip.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (hyperlink != null ? hyperlink.hashCode() : 0);
		return hashCode;
	}

	public final RangeInfo getParent() {
		// Casts whatever the source holds at parentIndex, so callers check hasParent before using
		// the result.
		return (RangeInfo) parent.get(this.parentIndex);

	}

	public final DrColor resolveForeground() {
		RangeInfo item = this;
		// Walks to the first record without a parent and takes its primaryColor; resolveBackground
		// does the same with secondaryColor.
		while (item.hasParent())
			item = item.getParent();
		return item.primaryColor;
	}

	public final DrColor resolveBackground() {
		RangeInfo item = this;
		while (item.hasParent())
			item = item.getParent();
		return item.secondaryColor;
	}

	/**
	 * A record that its parent's slot holds itself (StyleWrapper.getFrames stores the record it
	 * makes under the key it defers to) has nothing to inherit, and stands alone.
	 */
	public final boolean hasParent() {
		return parent != null && parent.get(this.parentIndex) != this;
	}

	/**
	 * Drops the parent link and every own value, leaving the state a new record starts with.
	 */
	public final void clear() {
		release();
		this.parent = null;
		this.ownLevel = 0;
		this.secondaryColor = this.primaryColor = DrColor.transparent;
		this.label = null;
		this.description = null;
		this.title = null;
		this.caption = null;
		this.tooltip = null;
		this.hyperlink = null;
	}

	public final RangeInfo duplicate() {
		if (hasParent()) {
			// Only a standalone record can be cloned. A CloneNotSupportedException is rethrown as
			// IllegalStateException.
			throw new IllegalStateException("Cannot clone an inherited attribute.");
		}
		try {
			return (RangeInfo) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public final void resolveInherited() {
		release();
		if (hasParent()) {
			// main is fetched before parent and parentIndex are overwritten, because getParent
			// reads them.
			RangeInfo main = getParent();
			if (main == null)
				throw new NullPointerException("src");
			this.parent = main.parent;
			this.parentIndex = main.parentIndex;

			// Level and colours come resolved from main's chain, but texts come from main alone,
			// matching how equalsAttributes reads them. Setting parent to null at the end makes
			// hasParent false, while parentIndex keeps main's index.
			this.ownLevel = main.getLevel();
			this.primaryColor = main.resolveForeground();
			this.secondaryColor = main.resolveBackground();

			label = main.label;
			description = main.description;
			title = main.title;
			caption = main.caption;
			tooltip = main.tooltip;
			hyperlink = main.hyperlink;

			this.parent = null;
		}
	}

	@Override
	@Deprecated
	public Copyable2 copy() {
		return duplicate();
	}
}
