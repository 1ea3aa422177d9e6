package app.render;

import app.core.ArrayUtils;

/**
 * Paragraph node with two attribute sets: styleAttrs, read first by getValue, and ownAttrs, read
 * by the style and revision accessors. The four state fields are built on first use by their
 * getters.
 */
public class StyledBox extends ParentNode<Node2> implements MathText, IndexedStore2, EntryVisitor, Drawable {

    /**
     * Built on first use by getLineState; cloneNode resets it so a clone builds its own state
     * bound to the clone.
     */
    public ParagraphFormat2 lineState; // lazy

    public ListFormat paragraphState; // lazy

    public ListLabel borderState; // lazy

    public StyleList tableState; // lazy

    public KeyWriter styleAttrs;

    public CssStyle ownAttrs;

    public StyledBox(Document3 context) {
        super(context);
        this.styleAttrs = new KeyWriter();
        this.ownAttrs = new CssStyle();
    }

    @Override
    @Deprecated
    public void removeAt2(int id) {
        CssStyle attrs = ownAttrs;

        // The set is marked dirty even when the id is absent and nothing is removed.
        attrs.markDirty();
        int index = attrs.indexOf(id);

        if (index >= 0) {
            attrs.removeAt(index);
        }
    }

    public final boolean hasAnyOwnStyle() {
        // A link reference alone counts as own style, even with both attribute sets unowned.
        return ownAttrs.isOwned() || styleAttrs.isOwned()
                || styleAttrs.getLayerLink() != null;
    }

    public boolean isOwnedByMain() {
        final ParentNode root;

        return (root = getRootContainer()) instanceof CellRef
                && DocumentWriterHelper.findFirstLeaf(root.getFirstChild()) == this;
    }

    @Override
    @Deprecated
    public void clear() {
        styleAttrs.clearAll();
    }

    public boolean isLastInLine() {
        // Only a primary page child can qualify. The first StyleNode among the document's children
        // decides, and with none at all the answer is true.
        if (!isPrimaryPageChild()) {
            return false;
        }
        for (Node2 child = getDocument().getFirstChild(); child != null; child = child.getPreviousSibling()) {
            if (child instanceof StyleNode) {
                return child == getCellChild();
            }
        }
        return true;
    }

    public boolean isPrimaryPageChild() {
        FrameContainer2 shape;

        return (shape = getShape()) != null && shape.depth == 1
                && this == DocumentWriterHelper.findFirstLeaf(shape.getFirstChild());
    }

    public final StyleNode4 resolveStyle(int language) {
        int secondary;
        Object objectValue = styleAttrs.lookupValue(1000, language);

        // A missing 1000 entry falls back to style 0, so a style is always looked up.
        secondary = (objectValue != null) ? ((Integer) objectValue).intValue() : 0;

        return getDocument().layoutCache.getStyleOrFallback(secondary, 0);
    }

    public final ComputedStyle resolveBorder(boolean top) {
        int styleId;
        int borderId;

        // The boolean becomes the language argument: 1 for top, 0 for bottom, as in hasTopSpacing
        // and hasBottomSpacing. A style id of 0 means no border.
        styleId = ((Integer) getValue(1120, top ? 1 : 0)).intValue();
        if (styleId == 0) {
            return null;
        }

        borderId = ((Integer) getValue(1110, top ? 1 : 0)).intValue();

        return getDocument().resources.getResolvedList(styleId).findComputedStyle(borderId);
    }

    public final void applyStyleTo(CssStyle attrs, int importance) {
        // Arguments in order: inherited attributes, own style options at level 10, table format
        // only with a shape, option 153 only under an AuthorInfo root, own attributes, target.
        ChartWriter.renderShapeProperties(getDocument(), ChartWriter.resolveStyleFor(this, importance),
                getDocument().layoutCache.getStyleOrFallback(ownAttrs.getStyleId(), 10),
                hasShape() ? getDrawable().getStyle() : null,
                getRootContainer() instanceof AuthorInfo ? getDocument().layoutCache
                        .fetchStyleByIdentifier(153, false) : null,
                ownAttrs.resolveStyle(importance), attrs, importance);
    }

    /**
     * selection is a bit set. 0x40 resets to KeyWriter.DEFAULT, 1 adds document defaults, 4 adds
     * table format, 16 adds link data, 8 adds section data, 128 skips the paragraph's own values,
     * 2 drops empty items. Sources are applied in this fixed order.
     */
    public final void applyStyles(KeyWriter dest, int selection) {
        boolean reset;
        AttributeContainer defaultProps;
        Table parentTable;
        KeyWriter paraState;
        KeyWriter rowProps;
        SectionTree links;

        reset = (selection & 0x40) != 0;

        if ((selection & 1) != 0) {

            defaultProps = getDocument().layoutCache.paragraphProps;

            if (reset) {
                // The reset only takes effect together with bit 1.
                KeyWriter.DEFAULT.copyTo(dest, null);
            }

            defaultProps.copyTo(dest, null);
        }

        if ((selection & 4) != 0) {

            parentTable = (Table) getAncestor(5);

            if (parentTable != null) {
                parentTable.getStyle().apply(dest, selection);
            }
        }

        paraState = this.styleAttrs.withFlags(selection);

        if ((selection & 16) != 0) {
            if (styleAttrs.getLayerLink() != null) {

                dest.setOwn(10010,
                        (RevisionEntry) styleAttrs.getLayerLink().copy());
            }
        }

        getDocument().layoutCache.getStyleOrFallback(paraState.getWidth(), 0)
                .apply(dest, selection);

        // Cells are updated only when indent or outline level differ from the paragraph's values.
        if (dest.getIndent() != paraState.getIndent()
                || dest.getOutlineLevel() != paraState.getOutlineLevel()) {
            if (paraState.contains(1110) || !dest.contains(1110)) {
                rowProps = paraState;
            } else {

                // A clone carries dest's 1110 value so paraState itself is left unchanged.
                KeyWriter unsizedClone = (KeyWriter) paraState
                        .cloneAttributes();
                unsizedClone.setOwn(1110, dest.getRaw(1110));
                rowProps = unsizedClone;
            }

            getDocument().resources.applyNumbering(rowProps, dest);
        }

        if ((selection & 8) != 0) {
            links = getDocument().links;

            Object sectionId = styleAttrs.getOwn(1585);
            if (sectionId != null) {
                links.resolveSection((Integer) sectionId).copyTo(dest, null);
            }
        }

        if ((selection & 128) == 0) {
            paraState.copyTo(dest, null);
        }

        paraState.copyPaddingTo(dest);

        // With list id 0 (numbering removed), the first-line and left indents are forced to 0
        // unless the paragraph sets 1170 or 1160 itself.
        if (paraState.hasZeroIndent()) {
            if (!paraState.contains(1170)) {
                dest.setFirstLineIndent(0);
            }

            if (!paraState.contains(1160)) {
                dest.setLeftIndent(0);
            }
        }

        if ((selection & 2) != 0) {
            dest.removeClearedTabStops();
        }
    }

    /**
     * Lookup order: matching resource cell, then resolved style, then table style when a shape
     * exists, then document defaults (own value, then built-in default).
     */
    public final Object lookupValue(int propertyId, int languageId) {
        ComputedStyle source;
        Object res;

        if ((source = getDocument().resources.getParagraphListLevel(styleAttrs,
                languageId)) != null) {
            if ((res = source.getBox().getOwn(propertyId)) != null) {
                return res;
            }
        } else {
            // A disabled top or bottom spacing means a spacing of 0
            res = styleAttrs.lookupValue(1120, languageId);
            if (res != null && ((Integer) res).intValue() == 0
                    && (propertyId == 1160 || propertyId == 1170)) {
                return 0;
            }
        }

        if ((res = resolveStyle(languageId).getStyleValue(propertyId, false)) != null) {
            return res;
        }

        if (hasShape()) {
            TableStyles tableStyle;

            tableStyle = (TableStyles) getDrawable().getStyle();

            if ((res = tableStyle.findAttribute(propertyId,
                    getParentMain(), 1)) != null) {
                return res;
            }
        }

        AttributeContainer defaultProps;

        defaultProps = getDocument().layoutCache.paragraphProps;

        return (res = defaultProps.getOwn(propertyId)) != null
                ? res : defaultProps.getDefault(propertyId);
    }

    public final boolean isPageLevel() {
        FrameContainer2 shape;

        return (shape = getShape()) != null && shape.depth == 1;
    }

    public final CellRef getParentMain() {
        final ParentNode root;

        return CellRef.class
                .isInstance(root = getRootContainer()) ? (CellRef) root : null;
    }

    /**
     * True when the filtered iterator yields only markup nodes (bookmark, range and comment-range
     * marks), and also when it yields nothing.
     */
    public final boolean allAncestorsValid() {
        for (NodeIterator iterator = new NodeIterator<Node2>(
                newFilteredIterator()); iterator.hasNext();) {
            if (!DocumentWriterHelper.isNonTextContent(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    // True if there is a top spacing and suffix strings are present

    public final boolean hasLeftSpacing() {
        return hasTopSpacing()
                && ArrayUtils
                .hasElements(getBorderState().suffixStrings);
    }

    // True if there is a bottom spacing and prefix strings are present

    public final boolean hasRightSpacing() {
        return hasBottomSpacing()
                && ArrayUtils
                .hasElements(getBorderState().prefixStrings);
    }

    @Override
    @Deprecated
    public void remove5(int pid) {
        KeyWriter attrs = styleAttrs;

        attrs.markDirty();
        int index = attrs.indexOf(pid);

        if (index >= 0) {
            attrs.removeAt(index);
        }
    }

    /**
     * Requires a parent main, its sprite and a table. The style entry at the table's style index
     * must also be a TableStyle of a kind other than 105.
     */
    public final boolean hasShape() {
        CellRef main;

        if ((main = getParentMain()) == null) {
            return false;
        }

        RowNode shape;

        if ((shape = main.getSection()) == null) {
            return false;
        }

        if (shape.getParentSprite() == null) {
            return false;
        }

        StyleNode4 options;
        TableStyles tableStyle;
        int rowIndex;

        rowIndex = getDrawable().getTableIdentifier();

        options = getDocument().layoutCache.getStyleByIndex(rowIndex, false);
        tableStyle = TableStyles.class.isInstance(options) ? (TableStyles) options : null;

        return tableStyle != null && tableStyle.kind != 105;
    }

    public final boolean isTableCell() {
        final ParentNode root;

        return (root = getRootContainer()) instanceof PictureShape2
                && DocumentWriterHelper.findFirstLeaf(root.getFirstChild()) == this;
    }

    public final boolean isImageChild() {
        final ParentNode root;

        return (root = getRootContainer()) instanceof Footnote
                && this == DocumentWriterHelper.findFirstLeaf(root.getFirstChild());
    }

    @Override
    @Deprecated
    public Object getAt(int pid) {
        Object res;

        // The own style at level 10 wins. Otherwise the default style is searched with the second
        // flag set to true.
        if ((res = getDocument().layoutCache.getStyleOrFallback(ownAttrs.getStyleId(), 10)
                .getStyleValue(pid, false)) != null) {
            return res;
        }

        return resolveStyle(0).getStyleValue(pid, true);
    }

    public final boolean isInlineBlock() {
        final ParentNode root;

        return (root = getRootContainer()) instanceof AuthorInfo
                && this == DocumentWriterHelper.findFirstLeaf(root.getFirstChild());
    }

    /**
     * Prefix goes to slot 0 and suffix to slot 1. Each is copied only when both its strings and
     * its numbering are present, and the numbering is wrapped in a new LayoutCursor2.
     */
    public final void copyBorderSpacing(StyledBox source) {
        if (source.getBorderState().prefixStrings != null
                && source.getBorderState().prefixNumbering != null) {
            getBorderState().update(source.getBorderState().prefixStrings,
                    new LayoutCursor2(source.getBorderState().prefixNumbering), 0);
        }
        if (source.getBorderState().suffixStrings != null
                && source.getBorderState().suffixNumbering != null) {
            getBorderState().update(source.getBorderState().suffixStrings,
                    new LayoutCursor2(source.getBorderState().suffixNumbering), 1);
        }
    }

    @Override
    @Deprecated
    public void clear2() {
        ownAttrs.clearAll();
    }

    public ListFormat getParagraphState() {
        if (paragraphState == null) {
            paragraphState = new ListFormat(this, this,
                    getDocument().resources);
        }
        return paragraphState;
    }

    public ParagraphFormat2 getLineState() {
        if (lineState == null) {
            lineState = new ParagraphFormat2(this, getDocument().layoutCache);
        }
        return lineState;
    }

    /**
     * Keeps the passed instances rather than copies, so later changes to them show through.
     */
    public StyledBox(Document3 context, KeyWriter props,
            CssStyle attrs) {
        super(context);
        this.styleAttrs = props;
        this.ownAttrs = attrs;
    }

    /**
     * The one-element arrays act as in/out values. Half of property 190 (own value, else
     * inherited) widens the range; e.g. 12 gives 6.0, so min becomes at most 6.0 and max at least
     * 6.0.
     */
    public static void updateMinMax(IndexedStore2 node, final double[] minLeft,
            final double[] maxRight, final boolean[] hasTopSpace) {
        final Object markerSize;
        final double descent;

        markerSize = node.getItem(190);
        descent = ((Integer) (markerSize != null ? markerSize : node.getAt(190))).intValue();

        double adjustedSize = descent / 2.0;

        minLeft[0] = Math.min(adjustedSize, minLeft[0]);
        maxRight[0] = Math.max(adjustedSize, maxRight[0]);

        // Once set, hasTopSpace stays true. It is set by an own 190 value or an own 50 value other
        // than 10.
        if (!hasTopSpace[0]) {
            hasTopSpace[0] = markerSize != null;
            if (!hasTopSpace[0]) {
                final Object textDirection;

                textDirection = node.getItem(50);
                hasTopSpace[0] = textDirection != null
                        && ((Integer) textDirection).intValue() != 10;
            }
        }
    }

    public StyleList getTableState() {
        if (tableState == null) {
            tableState = new StyleList(this);
        }
        return tableState;
    }

    @Override
    @Deprecated
    public RevisionInfo getRevisionInfo() {
        return ownAttrs.getLineStyle();
    }

    // Checks whether the paragraph has own attributes or not

    public boolean hasOwnStyle() {
        return ownAttrs.isOwned();
    }

    @Override
    public final Node2 cloneNode(boolean deep, PairVisitor helper) {
        StyledBox clone;

        clone = (StyledBox) super.cloneNode(deep, helper);

        // Attribute sets are cloned so edits to the copy don't reach the original.
        clone.styleAttrs = (KeyWriter) styleAttrs.cloneAttributes();
        clone.ownAttrs = (CssStyle) ownAttrs.cloneAttributes();

        // Lazy states were built with the original node, so the clone must rebuild them.
        clone.lineState = null;
        clone.paragraphState = null;
        clone.borderState = null;
        clone.tableState = null;

        return clone;

    }

    public boolean isMain() {
        return getRootContainer() instanceof CellRef;
    }

    /**
     * True when the paragraph's nearest story is the main text: a body, header or footer
     * (FrameContainer2) of story type 1. A note or comment (RunPropertiesBase) or a shape's text
     * met first gives false.
     */
    public final boolean isInMainText() {
        for (Node2 node = getParentNode(); node != null; node = node.getParentNode()) {
            if (node instanceof FrameContainer2) {
                return ((FrameContainer2) node).depth == 1;
            }
            if (node instanceof RunPropertiesBase || node instanceof PictureShape2) {
                return false;
            }
        }
        return false;
    }

    /** The paragraph's runs, the collection getTableState builds. */
    public final StyleList getRuns() {
        return getTableState();
    }

    /**
     * True when the paragraph mark is a tracked insertion (key 14 of its own attributes), so the
     * paragraph is not in the text as it was before the revision.
     */
    public final boolean isContinued() {
        return ownAttrs.hasTertiaryRef();
    }

    /**
     * True when the paragraph mark is a tracked deletion (key 12 of its own attributes), so the
     * paragraph is not in the text as it is after the revision.
     */
    public boolean isRootAttribute() {
        return ownAttrs.hasQuaternaryRef();
    }

    public final CssStyle buildStyle(int importance) {

        CssStyle target;

        applyStyleTo(target = new CssStyle(), importance);
        return target;
    }

    /**
     * importance is passed on as applyStyles' selection bits. Links are dropped for paragraphs
     * under a PictureShape2.
     */
    public final KeyWriter buildStyles(int importance) {
        KeyWriter props = new KeyWriter();

        applyStyles(props, importance);

        if (getRootContainer() instanceof PictureShape2) {
            props.remove(10010);
        }

        return props;

    }

    // Returns the value for the specified propertyName.

    public final Object getValue(int propertyName, int language) {

        Object res;

        if ((res = styleAttrs.lookupValue(propertyName, language)) != null) {

            // the property is in paragraph props, thus return it

            return res;
        }
        // If the value is not in paragraph props then look for it in other places.

        return lookupValue(propertyName, language);
    }

    // Returns the backing attribute object for this paragraph.

    public final KeyWriter getStyleAttrs() {

        return this.styleAttrs;
    }

    /**
     * Walks every logical node from the first child and keeps the last of type 21; null when there
     * is none.
     */
    public final TextSpan findLastRowCell() {

        TextSpan cell = null;
        Node2 child;
        for (child = DocumentWriterHelper.findFirstChild(getFirstChild()); child != null; child = child
                .getNextLogicalNode()) {
            if (child.getNodeType() == 21) {
                cell = (TextSpan) child;
            }
        }
        return cell;
    }

    @Override
    @Deprecated
    public RevisionInfo getStyleRevision() {
        return ownAttrs.getFillStyle();
    }

    public final boolean hasTopSpacing() {
        return ((Integer) getValue(1120, 1)).intValue() != 0;
    }

    @Override
    @Deprecated
    public void setValue(int pid, Object value) {
        styleAttrs.setOwn(pid, value);
    }

    public final boolean hasBottomSpacing() {
        return ((Integer) getValue(1120, 0)).intValue() != 0;
    }

    @Override
    @Deprecated
    public Object getValue3(int key) {
        return getValue(key, 0);
    }

    public final boolean hasPageBreakChild() {
        Node2 child = getFirstChild();

        while (child != null) {
            if (DocumentWriterHelper.isNonTextContent(child)) {
                return true;
            }
            child = child.getNextSibling();
        }

        return false;
    }

    public final TextSpan getRowElement() {

        return (TextSpan) findChildAt(21, 0, false);
    }

    @Override
    @Deprecated
    public Object getItem(int pid) {
        return ownAttrs.getOwn(pid);
    }

    public final CssStyle getOwnAttrs() {
        return ownAttrs;
    }

    @Override
    @Deprecated
    public void setAt(int pid, Object value) {
        ownAttrs.setOwn(pid, value);
    }

    @Override
    public final boolean canAcceptChild(Node2 node) {
        return DocumentWriterHelper.isInlineLevel(node);
    }

    public final StyleNode4 getDefaultStyle() {
        return resolveStyle(0);
    }

    @Override
    public final int acceptVisitorResult(NodeVisitor4 visitor) {
        return visitor.visitStyledBoxPre(this);
    }

    public final boolean isOrphanBlock() {
        return getParentNode() != null && getParentNode().getNodeType() == 3
                && getCellChild().getParentNode() == null;
    }

    @Override
    @Deprecated
    public void setRevisionInfo(RevisionInfo attrs) {
        this.ownAttrs.setOwn(14, attrs);
    }

    @Override
    public boolean accept(NodeVisitor4 visitor) {
        return acceptVisitor(visitor);
    }

    /**
     * Inside a group parent, membership in the root's first child decides. Otherwise the node must
     * be its parent's first child. Both cases also require isMain, and no parent gives false.
     */
    public final boolean isEmptyLine() {
        ParentNode parent = getParentNode();

        if (parent != null) {
            if (DocumentWriterHelper.isGroupNode(parent)) {
                return isMain() && isChildOf(getRootContainer()
                        .getFirstChild());
            }

            return isMain() && this == parent.getFirstChild();
        }

        return false;
    }

    @Override
    @Deprecated
    public Object getKey2(int keyId) {
        return lookupValue(keyId, 0);
    }

    @Override
    public final int visitAction(NodeVisitor4 visitor) {
        return visitor.visitStyledBoxPost(this);
    }

    public final String getNodeName() {
        // The cell check runs first, so a paragraph matching both gets the cell name.
        if (isOwnedByMain()) {
            return NodeNames.CELL_PARAGRAPH;
        }

        if (isPrimaryPageChild()) {
            return NodeNames.FRAME_PARAGRAPH;
        }

        return NodeNames.PARAGRAPH;
    }

    @Override
    public int getNodeType() {
        // RunUtils.layoutMargins casts sibling nodes of type 8 to StyledBox, so this value must stay
        // unique to this class.
        return 8;
    }

    @Override
    public String getText() {

        return super.getText();
    }

    public ListLabel getBorderState() {
        if (borderState == null) {
            borderState = new ListLabel(this);
        }
        return borderState;
    }

    @Override
    @Deprecated
    public Object getValueAt(int pid) {
        return styleAttrs.getOwn(pid);
    }

    public StyleWrapper createLayoutIterator() {

        return new StyleWrapper(this, getDocument());
    }

    /**
     * Returns the main shape that owns the cell. If the cell is not owned by
     * any shape null is returned.
     *
     * @return the main shape or null
     */
    public final RowNode getMainShape() {
        return getParentMain() != null ? getParentMain().getSection()
                : null;
    }

    public StyleNode getCellChild() {
        StyleNode rowSpan = (StyleNode) getAncestor(2);

        return rowSpan;
    }

    @Override
    @Deprecated
    public void setStyleRevision(RevisionInfo attrs) {
        this.ownAttrs.setOwn(12, attrs);
    }

    /**
     * Returns the holder container of this node - if it is an FrameContainer2.
     * Otherwise returns null.
     *
     * @return the holder node
     */
    public FrameContainer2 getShape() {
        return (FrameContainer2) findAncestorOfClass(FrameContainer2.class);
    }

    /**
     * Returns the table of the main shape, or null if there is no main shape.
     *
     * @return the table or null
     */
    public final Table getDrawable() {
        if (getMainShape() != null) {
            return getMainShape().getParentSprite();
        }
        return null;
    }

    /**
     * The paragraph belongs to a list.
     */
    public final boolean isListItem() {
        return getParagraphState().getList() != null;
    }

    /**
     * The paragraph sits inside a comment (node type 19).
     */
    public final boolean isInComment() {
        return getAncestor(19) != null;
    }

    /**
     * The first paragraph of a footnote or endnote (node type 20) or a comment (19).
     */
    public final boolean isSplitStart() {
        Node2 parent = getParentNode();
        return parent != null && (parent.getNodeType() == 20 || parent.getNodeType() == 19)
                && ((ParentNode) parent).getFirstChild() == this;
    }

    /**
     * The last paragraph of a footnote or endnote (node type 20) or a comment (19), whose mark
     * the note's reference is linked to.
     */
    public final boolean isSplitEnd() {
        Node2 parent = getParentNode();
        return parent != null && (parent.getNodeType() == 20 || parent.getNodeType() == 19)
                && ((ParentNode) parent).lastChild == this;
    }

    /**
     * The parent is a table cell (node type 7).
     */
    public final boolean isInCell() {
        return getParentNode() != null && getParentNode().getNodeType() == 7;
    }

    /**
     * The paragraph stands in a table (a table cell, node type 7, is among its ancestors).
     */
    public final boolean isAnchored() {
        return getAncestor(7) != null;
    }

    /**
     * The last paragraph of a table cell.
     */
    public final boolean isEndOfCell() {
        return isInCell() && getParentNode().lastChild == this;
    }

    /**
     * The first paragraph of a section's body (node type 3), where a new page layout starts.
     */
    public final boolean isSectionStart() {
        return getParentNode() != null && getParentNode().getNodeType() == 3
                && getParentNode().getFirstChild() == this;
    }

    /**
     * The last paragraph of a section's body (node type 3).
     */
    public final boolean isEndOfSection() {
        return getParentNode() != null && getParentNode().getNodeType() == 3
                && getParentNode().lastChild == this;
    }

    /**
     * The last paragraph of the document's last section.
     */
    public final boolean isEndOfDocument() {
        StyleNode section = getCellChild();
        return isEndOfSection() && section != null && section.getParentNode() != null
                && section.getParentNode().lastChild == section;
    }

    /**
     * The last paragraph of the last cell of a table row.
     */
    public final boolean isEndOfRow() {
        return isEndOfCell() && getParentNode().getParentNode() != null
                && getParentNode().getParentNode().lastChild == getParentNode();
    }

    /**
     * The list the paragraph is numbered in, or null.
     */
    public final StyleNode2 getList() {
        return getParagraphState().getList();
    }

    /**
     * A range over the whole paragraph.
     */
    public final ElementRange getRange() {
        return new ElementRange(this, true, this, true);
    }

    /**
     * The paragraph is the only child left in its parent, so trimming a story stops at it.
     */
    public final boolean isLast() {
        return getParentNode() != null && isLastChild() && isFirstChild();
    }

    /**
     * The paragraph shows no text: nothing but white space and control marks.
     */
    public final boolean isVisibleChain() {
        return getText().trim().length() == 0;
    }

    /**
     * The paragraph is a text frame: its own attributes carry frame position or size keys.
     */
    public final boolean isInFrame() {
        return styleAttrs.hasAnyLayout();
    }

    /**
     * Right-to-left paragraph (key 1560).
     */
    public final boolean isRightToLeft() {
        return ((Boolean) getValue(1560, 0)).booleanValue();
    }

    /**
     * The paragraph names a style (key 1000); without one resolveStyle falls back to style 0.
     */
    public final boolean hasStyle() {
        return styleAttrs.lookupValue(1000, 0) != null;
    }

    /**
     * The paragraph is a list item in the first view (key 1120), so a label may stand before its
     * text: the prefix that ListLabel keeps for that view.
     */
    public final boolean hasBreakBefore() {
        return hasBottomSpacing();
    }

    /**
     * The paragraph is a list item in the second view, whose label ListLabel keeps as its suffix.
     */
    public final boolean hasBreakAfter() {
        return hasTopSpacing();
    }
}
