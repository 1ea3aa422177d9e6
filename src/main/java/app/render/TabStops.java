/*
 * Holds a table of tab stops keyed by each stop's width, plus a flag for default tabs, and
 * supports copying, combining and comparing. Every mutator calls ensureWritable first, which
 * releases through the holder base. merge and absorb combine two sets in opposite directions:
 * merge builds a new set from the other plus this one's stops, while absorb toggles the other's
 * stops into this set. copy duplicates the table and each stop, so a copy never shares stop
 * objects with its source.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.EncodingTable;
import app.core.HashUtil;
import doc.util.Strings;

// Tab stops of a format, kept sorted by position.
public class TabStops extends ReleasableHolder implements Combinable, Cloneable {
	/**
	 * When set, hasCustomTabs reports true regardless of the stops.
	 */
	public boolean hasDefaultTabs;

	/**
	 * Keyed by each stop's width; addTabStop puts stops under that key.
	 */
	public EncodingTable tabStops;

	public TabStops() {
		this.tabStops = new EncodingTable();
	}

	@Override
	@Deprecated
	public Combinable merge(Combinable other) {
		// Starts from a copy of other, or from an empty set when other is null. It then adds a
		// copy of each stop of this set and drops special stops that are too close together.
		TabStops result;
		if (other != null) {
			result = (TabStops) other.copy();
		} else {
			result = new TabStops();
		}

		for (int i = 0; i < tabStops.count; i++) {
			result.addTabStop(getTab(i).copy());
		}

		result.removeRedundant();
		return result;
	}

	@Override
	@Deprecated
	public void absorb(Combinable other) {
		// For each stop of other, looks up its point position converted with pointsToTwips. An
		// equal stop already there is removed, a missing one is added with kind 7 and leader 0,
		// and a differing one is left alone.
		TabStops otherTabs = (TabStops) other;
		for (int j = 0; j < otherTabs.tabStops.count; j++) {
			LengthMeasure tab = otherTabs.getTab(j);
			int position = DateParseHelper.pointsToTwips(tab.getPoints());
			int index = tabStops.indexOfKey(position);
			if (index >= 0) {
				if (getTab(index).sameAs(tab)) {
					removeTab(index);
				}
			} else {
				addTab(tab.getPoints(), 7, 0);
			}
		}
	}

	// Removes special tab stops that lie within 25 units of the previous special one.
	public final void removeRedundant() {
		// An empty table returns early, since the loop below runs until count - 1.
		if (tabStops.count == 0) {
			return;
		}

		ensureWritable();

		// Compares each stop with its next one. After a removal, i stays put so the new neighbour
		// is checked against the same stop. Example: special stops at 100, 120 and 200 drop 120
		// (gap 20) and keep 200 (gap 100 from 100).
		int i = 0;

		while (i != tabStops.count - 1) {
			LengthMeasure tab1 = getTab(i);
			LengthMeasure tab2 = getTab(i + 1);

			if (tab1.isSpecial() && tab2.isSpecial() &&
					tab2.width - tab1.width <= 25) {
				removeTab(i + 1);
			} else {
				i++;
			}
		}
	}

	public final boolean hasCustomTabs() {
		if (this.hasDefaultTabs) {
			return true;
		}
		// Otherwise, any stop with a nonzero indentLevel counts as custom.
		for (int i = 0; i < tabStops.count; i++) {
			if (getTab(i).indentLevel != 0) {
				return true;
			}
		}
		return false;
	}

	public void addTab(double position, int kind, int leaderId) {
		this.addTabStop(new LengthMeasure(position, kind, leaderId));
	}

	public void addTabStop(LengthMeasure tabStop) {
		// The release happens before the null check, so a null argument still triggers it.
		this.ensureWritable();
		if (tabStop == null) {
			throw new NullPointerException("tabStop");
		}

		tabStops.put(tabStop.width, tabStop);
	}

	@Override
	@Deprecated
	public boolean isInherited() {
		return false;
	}

	public void clearTabs() {
		this.ensureWritable();
		tabStops.clear();
	}

	@Override
	@Deprecated
	public Copyable2 copy() {
		TabStops tabStops = null;
		try {
			tabStops = (TabStops) this.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}

		// The clone is shallow, so its table is replaced by a new one filled with copies of each
		// stop under the same keys.
		tabStops.tabStops = new EncodingTable();

		for (int i = 0; i < this.tabStops.count; i++) {
			tabStops.tabStops.append(getPositionAt(i), getTab(i).copy());
		}

		return tabStops;
	}

	// Positions of the tab stops of kind 4.
	public final float[] getPositions() {
		// Counts first so the result array has exactly one slot per kind-4 stop, in table order.
		int count = 0;
		for (int i = 0; i < this.tabStops.count; i++) {
			if (getTab(i).kind == 4) {
				count++;
			}
		}

		float[] allTabs = new float[count];
		for (int i = 0, length = 0; i < this.tabStops.count; i++) {
			if (getTab(i).kind == 4) {
				allTabs[length++] = (float) this.getTab(i).getPoints();
			}
		}

		return allTabs;
	}

	@Override
	public boolean equals(Object obj) {
		if (Strings.referenceEquals(null, obj)) {
			return false;
		}

		if (Strings.referenceEquals(this, obj)) {
			return true;
		}

		// Requires an exact class match, so a subclass instance is never equal.
		if (obj.getClass() != TabStops.class) {
			return false;
		}

		TabStops other = (TabStops) obj;

		if (Strings.referenceEquals(null, other)) {
			return false;
		}

		if (Strings.referenceEquals(this, other)) {
			return true;
		}

		if (this.hasDefaultTabs != other.hasDefaultTabs) {
			return false;
		}

		if (this.tabStops.count != other.tabStops.count) {
			return false;
		}

		// Stops are compared position by position with sameAs.
		for (int i = 0; i < tabStops.count; ++i) {
			if (!getTab(i).sameAs(other.getTab(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode = this.tabStops.hashCode();
		hashCode = (hashCode * 397) ^ HashUtil.hashBoolean(this.hasDefaultTabs);
		return hashCode;
	}

	public LengthMeasure getTab(int index) {
		return (LengthMeasure) tabStops.valueAt(index);
	}

	public void removeTab(int index) {
		this.ensureWritable();
		tabStops.removeAt(index);
	}

	/**
	 * Called before every change: marks the attribute container that holds these stops dirty.
	 */
	public final void ensureWritable() {
		release();
	}

	public final int getPositionAt(int index) {
		return tabStops.keyAt(index);
	}

	public final LengthMeasure getTabAt(int index) {
		return (LengthMeasure) tabStops.get(index);
	}
}
