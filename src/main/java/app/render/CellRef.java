/*
 * A table-cell node that keeps its own values in a DocumentSettings store and resolves the rest
 * through getSlot. getSlot never reads propertyStore: it asks a TableStyles found on the style of
 * the section's parent sprite, then eight position-dependent slots of the parent RowNode, then
 * static DocumentSettings defaults. putSlot, setRunStyle, setParagraphStyle and reset change only
 * the own store, so none of them alters what getSlot returns.
 */
package app.render;

/**
 * A cell node whose values resolve in three tiers: its own propertyStore, then the enclosing
 * section (a parent TableStyle first), then DocumentSettings defaults.
 */
public class CellRef extends ParentNode<Node2> implements MathText, IndexedStore4 {
	public DocumentSettings propertyStore;
	/**
	 * Created on first use by getSectionCache and bound to this cell; cloneNode sets it back to
	 * null on the copy.
	 */
	public PropertyAccessor4 sectionCache;

	public CellRef(Document3 segment) {
		super(segment);
		propertyStore = new DocumentSettings();
	}

	public CellRef(Document3 segment, DocumentSettings propertyStore) {
		super(segment);
		// The given store is kept by reference, so this cell shares it with whoever passed it in.
		this.propertyStore = propertyStore;
	}

	@Override
	@Deprecated
	public Object getSlot(int idx) {
		// A table style on the parent takes precedence over the section's own values
		if (getSection() != null &&
			(getSection().getParentSprite().getStyle() instanceof TableStyles)) {
			TableStyles tableProperties = (TableStyles)(getSection().getParentSprite().getStyle());
			// A non-null table-style answer ends the lookup; null falls through to the position
			// slots and then the defaults.
			Object value = tableProperties.findAttribute(idx, this, 2);
			if (value != null)
				return value;
		}
		
		// Position-dependent slots are answered by the enclosing section
		if (getSection() != null) {
			if (idx == 3070)
				return getSection().removeItem(4300);
			if (idx == 3080)
				return getSection().removeItem(4310);
			if (idx == 3090)
				return getSection().removeItem(4020);
			if (idx == 3100)
				return getSection().removeItem(4320);
			// Each conditional slot picks one of two section items from this cell's or the
			// section's position; e.g. a cell that is not last in its section asking for 3140 gets
			// removeItem(4100).
			if (idx == 3110)
				return getSection().removeItem(getSection().isRootSprite() ? 4050 : 4090);
			if (idx == 3120)
				return getSection().removeItem(isFirstInSection() ? 4060 : 4100);
			if (idx == 3130)
				return getSection().removeItem(getSection().isCurrentSprite() ? 4070 : 4090);
			if (idx == 3140)
				return getSection().removeItem(isLastInSection() ? 4080 : 4100);
		}
		// Reached only when the cell has no section or idx is not one of the eight slots above; a
		// null section item for one of those slots is returned as is, not replaced by this
		// default.
		return DocumentSettings.getValue2(idx);
	}

	@Override
	@Deprecated
	public Object getValueAt2(int idx) {
		// Own value only, with no inheritance step; lookupProperty is the variant that falls back
		// to getSlot.
		return propertyStore.getOwn(idx);
	}

	/**
	 * The own value wins unless it is null or a Copyable2 whose isInherited() is true; in both
	 * cases the inherited value from getSlot is used.
	 */
	public Object lookupProperty(int idx) {
		Object value = propertyStore.getOwn(idx);
		if (value == null)
			value = getSlot(idx);
		else {
            Copyable2 clearProp = value instanceof Copyable2 ? (Copyable2) value : null;
            if (clearProp != null && clearProp.isInherited())
				value = getSlot(idx);
		}
		return value;
	}

	@Override
	@Deprecated
	public void putSlot(int idx, Object value) {
		propertyStore.setOwn(idx, value);
	}

	public final void writeProperty(int idx, DocumentSettings target) {
		// Copies the inherited value from getSlot, not this cell's own value, into target.
		target.setOwn(idx, getSlot(idx));
	}

	@Override
	@Deprecated
	public void reset() {
		propertyStore.clearAll();
	}

	@Deprecated
	public RevisionInfo getRunStyle() {
		return propertyStore.getFillStyle();
	}

	@Deprecated
	public void setRunStyle(RevisionInfo style) {
		propertyStore.setOwn(12, style);
	}

	@Deprecated
	public RevisionInfo getSectionStyle() {
		return propertyStore.getLineStyle();
	}

	@Deprecated
	public void setParagraphStyle(RevisionInfo style) {
		propertyStore.setOwn(14, style);
	}

	@Override
	public final Node2 cloneNode(boolean deep, PairVisitor pairs) {
		CellRef copy = (CellRef)super.cloneNode(deep, pairs);
		// The copy gets cloneAttributes() of this store instead of sharing it, and a null cache so
		// getSectionCache later builds an accessor for the copy rather than for this cell.
		copy.propertyStore = (DocumentSettings)propertyStore.cloneAttributes();
		copy.sectionCache = null;
		return copy;
	}

	@Override
	public final boolean canAcceptChild(Node2 child) {
		return DocumentWriterHelper.isBlockLevel(child);
	}

	@Override
	public int getNodeType() {
		return 7;
	}

	@Override
	public final int visitAction(NodeVisitor4 vlr) {
		// visitAction dispatches to visitCellEnd and acceptVisitorResult to visitCellStart; callers rely
		// on this pairing.
		return vlr.visitCellEnd(this);
	}

	@Override
	public final int acceptVisitorResult(NodeVisitor4 vlr) {
		return vlr.visitCellStart(this);
	}

	@Override
	public boolean accept(NodeVisitor4 vlr) {
		return acceptVisitor(vlr);
	}

	public PropertyAccessor4 getSectionCache() {
		if (sectionCache == null)
			sectionCache = new PropertyAccessor4(this);
		return sectionCache;
	}

	public final int getParentIndex() {
		RowNode parent = getSection();
		if (parent != null)
			return parent.indexOfChild(this);
		return -1;
	}

	public StyledBox getStyleSheet() {
		return (StyledBox)findChildAt(8, 0, false);
	}

	public StyledBox getStyleSheetIfExists() {
		return (StyledBox)findChildAt(8, -1, false);
	}

	public RowNode getSection() {
		// A null parent casts to null; a parent of any type other than RowNode throws
		// ClassCastException.
		return (RowNode)getParentNode();
	}

	public boolean isFirstInSection() {
		return (getSection() != null) && (this == getSection().getMovie());
	}

	public boolean isLastInSection() {
		return (getSection() != null) && (this == getSection().getContentCell());
	}
}
