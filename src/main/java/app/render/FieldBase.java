package app.render;

import doc.util.Strings;
import java.util.Iterator;

// Base class of the field handlers; subclasses produce the result of the various field types.
public class FieldBase {

    /**
     * Every other member reads the start, body and end nodes through context, so this must run
     * before any of them.
     */
    public void init(FormFieldNode start, StyledNode body, FlaggedNode end) {
        context = new FieldRange(start, body, end);
    }

    /**
     * Only the parent link is dropped, so isAttached turns false; getContextInfo dereferences
     * parent and must not be called after this.
     */
    public void release() {
        parent = null;
    }

    // Creates the argument parser, refreshing the flags of the linked nodes before and after.
    public void buildState() {
        // First pass, before the parser exists: every linked sibling loses its marker and hidden
        // is reset to isRoot. The parser created next can then mark again the siblings it still
        // uses.
        if (this.isAttached()) {
            StyleNode3 root = this.parent;
            root.hasFlagged = ReferenceLookup2.hasFlag(root.element.getCharCount());
            if (root.isLinked()) {
                SiblingLinkedNode.SiblingIterator siblingIterator = new SiblingLinkedNode.SiblingIterator(root);
                while (siblingIterator.hasNext()) {
                    StyleNode3 item = siblingIterator.next();
                    item.marker = null;
                    item.hidden = item.isRoot;
                }
            }
        }

        // The parser must be created between the two passes. Siblings it left without a marker are
        // unlinked below.
        this.cursor = new ArgumentParser(this);
        if (this.isAttached()) {
            StyleNode3 current = this.parent;

            current.lastChild4 = null;
            if (current.isLinked()) {
                SiblingLinkedNode.SiblingIterator iteratorTwo = new SiblingLinkedNode.SiblingIterator(current);
                while (iteratorTwo.hasNext()) {
                    StyleNode3 item = iteratorTwo.next();
                    // A sentinel mark is replaced by a cleaner bound to this element; a sibling
                    // still without a marker is unlinked.
                    if (item.marker == StyleNode3.SENTINEL)
                        item.marker = new StyleNode3.NodeCleaner(current.element);
                    if (item.marker == null)
                        SiblingLinkedNode.unlink(item);
                }
            }

            // Ancestors are refreshed only when the engine of the head is not building its tree
            // (inRecalc). The loop ends only through the return at the top, where parentNode
            // yields null.
            if (!StyleNode3.ancestorBlock(current.head).inRecalc) {
                // refresh the flags of all ancestors
                while (true) {
                    current = current.parentNode();
                    if (current == null)
                        return;
                    current.hasFlagged = ReferenceLookup2.hasFlag(current.element.getCharCount());
                    if (current.isLinked()) {
                        Iterator<StyleNode3> iterator = current.iterator();
                        while (iterator.hasNext()) {
                            current.propagateFlag(iterator.next());
                        }
                    }
                }
            }
        }
    }

    public final boolean isAttached() {
        return parent != null;
    }

    /**
     * Unlike isAttached, this looks at the start node's position in the tree, not at the parent
     * field.
     */
    public final boolean isDetached() {
        return context.startMarker.getParentNode() == null;
    }

    public DocumentTask createFieldResult() {
        FormulaValue result = getContextInfo().nodeWalker.resolveElement(this);
        if (result != null) {
            return new TextLineBuilder(this, result);
        }
        return null;
    }

    /**
     * A null value is rejected. The result node must exist before the markers are copied, and the
     * copies must be taken before the text is replaced; the sequence is cleared once the text is
     * in place.
     */
    public void setResult(String value) {
        Strings.requireNonNull(value, "value");
        this.createResult(false);
        this.updateMarkers();
        new AnchorFinder(this, value).executeWithLock();
        this.sequence = null;
    }

    /**
     * Does nothing when a result node already exists. Without a separator kind it throws unless
     * shiftPosition is set. The end node is flagged as outlined once the new body node is
     * inserted.
     */
    public final void createResult(boolean shiftPosition) {
        // creates the result node after the separator
        if (!hasBegin()) {
            if (!shiftPosition && ReferenceLookup2.getSeparatorKind(this.getCharCount()) == 0) {
                throw new IllegalStateException("Cannot set result of a field that does not have a separator.");
            }

            context.bodyNode = new StyledNode(context.endMarker.getDocument(), new CssStyle(), this.getCharCount());
            context.endMarker.getParentNode().insertChild(context.bodyNode, context.endMarker, false);
            context.endMarker.outlined = true;
        }
    }

    /**
     * Selector 0 spans from the start node to the tail node, and selector 1 spans the result from
     * the body node to the end node. A detached field, or one without a result, gives the empty
     * range; any other selector throws.
     */
    public final ElementRange getPart(int partSelector) {
        if (this.isDetached()) {
            return ElementRange.EMPTY;
        }
        switch (partSelector) {
            case 0:
                return new ElementRange(context.startMarker, false, context.getTailNode(), false);
            case 1:
                if (hasBegin()) {
                    return new ElementRange(context.bodyNode, false, context.endMarker, false);
                }
                return ElementRange.EMPTY;
        }
        throw new IllegalStateException();
    }

    /**
     * Takes the same selectors as getPart but has no detached check. Part 0 always uses mode 1;
     * part 1 does nothing when there is no result.
     */
    public final void applyPart(int part) {
        switch (part) {
            case 0:
                RangeRemover.createRange(context.startMarker, false, context.getTailNode(), false, 1);
                return;
            case 1:
                if (this.hasBegin()) {
                    RangeRemover.createRange(context.bodyNode, false, context.endMarker, false, ReferenceLookup2.getRemoveMode(this));
                }
                return;

        }

        throw new IllegalStateException();
    }

    /**
     * False when the char count has no separator kind or the parser reports an error; ensureState
     * may build the parser here.
     */
    public boolean needsSeparator() {
        int count = this.getCharCount();
        if (ReferenceLookup2.getSeparatorKind(count) == 0) {
            return false;
        }
        if (this.ensureState().errorMessage != null) {
            return false;
        }
        return this.getValidator().getCaseList().containsCode(54);
    }

    public final boolean hasSeparatorMark() {
        return context.startMarker.findAncestorOfType(4) != null;
    }

    public int getResultType() {
        if (ReferenceLookup2.hasResultType(this.getCharCount())) {
            return 3;
        }
        return 0;
    }

    // Keeps detached copies of the nodes around the result while it is replaced.
    public final void updateMarkers() {
        sequence = needsSeparator() ? new ItemList7(this) : null;
        if (sequence != null) {
            ItemList7 followings = sequence;

            for (int a = 0; a < followings.items.size(); a++) {
                Node2 item = (Node2) followings.items.get(a);

                if (!item.hasNoDocumentChild())
                    followings.items.set(a, item.copy(false));
            }
            if (context.bodyNode != null && context.bodyNode.getStyledBox() != null)
                startMarker = (StyledBox) context.bodyNode.getStyledBox().copy(false);
            if (context.endMarker != null && context.endMarker.getStyledBox() != null)
                endMarker = (StyledBox) context.endMarker.getStyledBox().copy(false);
        }
    }

    public StyledNode getStart() {
        return context.bodyNode;
    }

    public FlaggedNode getCurrentParagraph() {
        return context.endMarker;
    }

    /**
     * A field without a result yields the empty string, not null.
     */
    public String formatText() {
        if (!hasBegin())
            return "";
        else
            return TextExtractor3.collectTextFor(context.bodyNode, false, context.endMarker, false, new Flags());
    }

    public FormFieldNode getElement() {
        return context.startMarker;
    }


    public TextFormatter getValidator() {
        if (validator == null)
            validator = new TextFormatter(this);
        return validator;
    }

    public int apply(Refreshable dt) {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops the parsed switches and arguments, so that the next ensureState parses them again from
     * the field's nodes (after the nodes of its code were split, for one).
     */
    public final void invalidate() {
        this.cursor = null;
    }

    /**
     * The parser is built once and then reused; buildState runs only while cursor is null.
     */
    public final ArgumentParser ensureState() {
        if (this.cursor == null)
            buildState();
        return cursor;
    }

    /**
     * The field's switches and arguments, as ensureState parses them.
     */
    public final ArgumentParser getSwitches() {
        return ensureState();
    }

    /**
     * The parsed field code, as ensureState builds it.
     */
    public final ArgumentParser getParser() {
        return ensureState();
    }

    /**
     * The field's arguments and switches, as ensureState parses them.
     */
    public final ArgumentParser getArguments() {
        return ensureState();
    }

    /**
     * The field code (start marker up to the separator or end) split into name, arguments and
     * switches; parsed anew on each call.
     */
    public final ParamParser getParameters() {
        return new ParamParser(context.toText(true), new CharsetProvider3());
    }

    public int getCharCount() {
        return context.startMarker.level;
    }

    public final boolean hasBegin() {
        return context.bodyNode != null;
    }

    /**
     * Requires an attached field, since parent is dereferenced.
     */
    public final RecalcEngine getContextInfo() {
        return parent.ancestorBox();
    }

    public FormulaScanner createScanner() {
        return null;
    }

    public boolean isExpandable() {
        return false;
    }


    public ElementRange getDefaultPart() {
        return null;
    }

    public String getFormula() {
        return null;
    }

    /**
     * Section style whose number format a numeric result takes; fields that show page numbers
     * override this, the others have none.
     */
    public StyleNode getSpanStyle() {
        return null;
    }

    /**
     * Readies a part for content inserted from outside, as ScopedAction does before it runs: the
     * result node is made when missing and the part's old content removed.
     */
    public final void setResultMode(int part) {
        createResult(true);
        applyPart(part);
    }

    /**
     * Sets the lock flag on every node of the field, as FieldRange.mergeFlags keeps it.
     */
    public final void setLocked(boolean locked) {
        context.startMarker.flagA = locked;
        context.endMarker.flagA = locked;
        if (context.bodyNode != null) {
            context.bodyNode.flagA = locked;
        }
    }

    /**
     * The lock flag that setLocked puts on the field's start node.
     */
    public final boolean isLocked() {
        return context.startMarker.flagA;
    }

    public boolean isDirty2() {
        return this.context.startMarker.flagB;
    }

    public FieldRange context;
    public StyleNode3 parent;

    public ItemList7 sequence;

    public StyledBox startMarker;
    public StyledBox endMarker;
    public TextFormatter validator;
    public ArgumentParser cursor;
}
