/*
 * Models a row of a Table, with its formatting held in a ChartSeriesProperties state object and
 * its children limited to cell-level nodes. The deprecated property accessors read and write that
 * state directly; getItem falls back to the table's TableStyles value and then to a global
 * default. spriteCache and displayCache are built on first use and cleared on cloning, so a copy
 * builds its own. sameAppearance compares the effect-related properties of two rows and, when this
 * row has no effects, the type-9 styles of their first cells.
 */
package app.render;

import doc.util.Strings;

public class RowNode extends ParentNode<CellRef> implements MathText, IndexedStore3, Drawable {
    public ChartSeriesProperties state;
    public StyleSetWrapper spriteCache;
    public RtfItemList displayCache;

    public RowNode(Document3 context4) {
        super(context4);
        state = ChartSeriesProperties.createDefaults();
    }

    public final void validateSound() {
        // When attribute 4005 is present, the value from getRoundedCorners must name a style of
        // kind 3 in the document's layout cache; a missing style or one of another kind resets it
        // to 11.
        if (state.hasAttribute(4005)) {
            int lineKey = state.getRoundedCorners();
            final StyleNode4 options = getDocument()
                .layoutCache.getStyleByIndex(lineKey, false);
            if (options == null || options.kind != 3) {
                state.setRoundedCorners(11);
            }
        }
    }

    /**
     * The body of the section (node type 2) that holds the row's table, also when the table
     * stands in one of the section's headers or footers.
     */
    public final TableCellNode getBody() {
        return ((StyleNode) getAncestor(2)).getTable();
    }

    public final void refreshChildren() {
        // Walks this row's descendants of node type 8 and marks each one's style attributes dirty;
        // each node returned must be a StyledBox or the cast fails.
        NodeIterable<?> iterable = new NodeIterable<>(this, 8, true);
        NodeIterator localIterator = new NodeIterator(iterable);
        while (localIterator.hasNext()) {
            StyledBox rpc = (StyledBox)localIterator.next();
            rpc.styleAttrs.markDirty();
        }
    }

    @Override
    public int getNodeType() {
        return 6;
    }

    public final boolean sameAppearance(RowNode other) {
        ChartSeriesProperties state1 = this.state;
        ChartSeriesProperties state2 = other.state;

        boolean hasAnyEffect1 = state1.hasAnyEffect();
        boolean hasAnyEffect2 = state2.hasAnyEffect();
        // Passes when neither state has effects; otherwise both must have effects and agree on
        // property 4350 and on every listed shape, trendline, label and shadow value.
        if (!(!hasAnyEffect1 && !hasAnyEffect2
            || hasAnyEffect1 == hasAnyEffect2
            && ((Boolean) state1.resolveOrDefault(4350, 0)).booleanValue() == ((Boolean) state2.resolveOrDefault(4350, 0)).booleanValue()
            && state1.getBarShape() == state2.getBarShape()
            && state1.getTrendlineOrder() == state2.getTrendlineOrder()
            && state1.getTrendlineType() == state2.getTrendlineType()
            && state1.getDataLabelPosition() == state2.getDataLabelPosition()
            && state1.getShadowType() == state2.getShadowType()
            && state1.getLabelAngle() == state2.getLabelAngle())) {
            return false;
        }
        // Only a row without effects compares first cells: if both rows have a first cell with a
        // style sheet, their type-9 styles decide the result, and a missing cell or sheet leaves
        // the rows counted as alike.
        if (!this.state.hasAnyEffect()) {
            CellRef movie1 =
                getMovie();
            CellRef movie2 =
                other.getMovie();
            if (Strings.bothNonNull(movie1, movie2)) {
                StyledBox rs1 =
                    movie1.getStyleSheet();
                StyledBox rs2 =
                    movie2.getStyleSheet();
                if (Strings.bothNonNull(rs1, rs2)) {
                    KeyWriter cache1 =
                        rs1.buildStyles(9);
                    KeyWriter cache2 =
                        rs2.buildStyles(9);
                    return cache1.isLayoutEqual(cache2);
                }
            }
        }
        return true;
    }

    @Override
    public final String getText2() {
        return ControlChars.ctrlBel;
    }

    public RtfItemList getActions() {
        // Built once on first call and reused; cloneNode clears it on the copy.
        if (displayCache == null) {
            displayCache = new RtfItemList(this);
        }
        return displayCache;
    }

    /** The row's cells, as getActions lists them. */
    public final RtfItemList getCells() {
        return getActions();
    }

    @Override
    public final boolean canAcceptChild(Node2 child) {
        return DocumentWriterHelper.isCellLevel(child);
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return visitor.visitRowStart(this);
    }
    
    @Override
    @Deprecated
    public RevisionInfo getRevisionInfo() {
        return state.getLineStyle();
    }
    
    @Override
    @Deprecated
    public Object removeItem(int property) {
        // Nothing is removed: the row's own value is returned when set, otherwise the inherited
        // value from getItem.
        Object value = state.getOwn(property);
        if (value != null) {
            return value;
        }
        return getItem(property);
    }

    public CellRef getContentCell() {
        // Starts from the last child and takes its first leaf, whereas getMovie starts from the
        // first child.
        return (CellRef)DocumentWriterHelper.findFirstLeaf(lastChild);
    }
    
    public CellRef getMovie() {
        return (CellRef)DocumentWriterHelper.findFirstChild(getFirstChild());
    }
    
    public Table getParentSprite() {
        return (Table)getRootContainer();
    }
    
    @Override
    public String getText() {
        return super.getText();
    }
    
    public boolean isRootSprite() {
        // True only for the table's first row, as isCurrentSprite is for its last; getParentSprite
        // must return a table or this call fails.
        return this == getParentSprite().getFirstRowNode();
    }
    
    @Override
    @Deprecated
    public void clearItems() {
        state.reset();
    }
    
    @Override
    @Deprecated
    public Object getSlot2(int property) {
        return state.getOwn(property);
    }
    
    @Override
    @Deprecated
    public void setRevisionInfo(RevisionInfo revisionInfo) {
        state.setOwn(14, revisionInfo);
    }
    
    @Override
    @Deprecated
    public void setStyleRevision(RevisionInfo revisionInfo) {
        state.setOwn(12, revisionInfo);
    }
    
    @Override
    @Deprecated
    public RevisionInfo getStyleRevision() {
        return state.getFillStyle();
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return acceptVisitor(visitor);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return visitor.visitRowEnd(this);
    }
    
    /**
     * The given state object is used as is, not copied, so later edits through either reference
     * affect this row.
     */
    public RowNode(Document3 context4, ChartSeriesProperties state) {
        super(context4);
        this.state = state;
    }


    public boolean isCurrentSprite() {
        return this == getParentSprite().getLastRow();
    }
    
    public StyleSetWrapper getCache() {
        if (spriteCache == null) {
            spriteCache = new StyleSetWrapper(this);
        }
        return spriteCache;
    }
    
    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor visitor) {
        // The state is cloned so edits to one row's formatting do not reach the other, and both
        // caches are cleared because they were built around the original node.
        RowNode copy = (RowNode)super.cloneNode(deep, visitor);
        copy.state = (ChartSeriesProperties)state.cloneAttributes();
        copy.spriteCache = null;
        copy.displayCache = null;
        return copy;
    }

    @Override
    @Deprecated
    public void setItem(int property, Object value) {
        state.setOwn(property, value);
    }
    
    @Override
    @Deprecated
    public Object getItem(int property) {
        // Only a table style (TableStyles) is consulted: its own slot first, then what it
        // inherits.
        if (getParentSprite() != null) {
            StyleNode4 tps =
                            getParentSprite().getStyle();
            TableStyles adapter = (TableStyles)(TableStyles.class.isInstance(tps) ? tps : null);
            if (adapter != null) {
                Object value = adapter.getSlot2(property);
                if (value == null) {
                    value = adapter.getDefaultValue(property);
                }
                return value;
            }
        }
        // With no table, or a table style that is not a TableStyles, the global default for the
        // property is returned.
        return ChartSeriesProperties.getDefault2(property);
    }

}
