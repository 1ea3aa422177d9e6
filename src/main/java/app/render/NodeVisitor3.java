/*
 * Walks document nodes and routes each to a collaborator: text, symbols and boxes are measured or
 * drawn through outputSink, fields go through positionState, and anchors and shapes go through
 * eventQueue. A nesting depth inherited from NodeVisitor4 gates most handlers. visitFormFieldNode
 * raises it and pushes a token on stackState, and visitStyledNode or visitFlaggedNode lower it;
 * while depth is set, those handlers return 0 with no output. visitTableStart pushes a
 * TableLayout5 frame on pageCursor and visitTableEnd pops it, while rows and cells advance its
 * slot cursor in between.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.Sentinel2;
import app.core.StringUtil;

public final class NodeVisitor3 extends NodeVisitor4 {

	public DispatchTemplate frameTracker;
	public AbstractRuleHandler positionState;
	public RenderDevice outputSink;
	public TextSink2 markerHandler;
	public ElementStackWalker pageCursor;
	public ColorMap tagStack;
	public ShapeWriter2 eventQueue;
	/**
	 * Holds one token per form field being visited: TRUE while that field holds the depth up,
	 * FALSE once visitStyledNode has already lowered it.
	 */
	public ReverseStack stackState;

	public NodeVisitor3(DispatchTemplate frameTracker, RenderDevice outputSink, AbstractRuleHandler positionState,
			TextSink2 markerHandler, ElementStackWalker pageCursor, ColorMap tagStack, ShapeWriter2 eventQueue) {
		this.frameTracker = frameTracker;
		this.outputSink = outputSink;
		this.positionState = positionState;
		this.markerHandler = markerHandler;
		this.pageCursor = pageCursor;
		this.tagStack = tagStack;
		this.eventQueue = eventQueue;
		this.stackState = new ReverseStack();
	}

	@Override
	public final int visitTabbedText(TabbedTextVisitor node) {
		// The group opens even when depth makes visitCharacterSymbol return 0.
		this.outputSink.beginGroup();
		return this.visitCharacterSymbol(node);
	}

	@Override
	public final int visitNamedElement(NamedElement node) {
		if (this.hasDepth()) {
			return 0;
		}
		this.markerHandler.writeText(node.name);
		return 0;
	}

	@Override
	public final int visitNamedNode(NamedNode node) {
		if (this.hasDepth()) {
			return 0;
		}
		this.markerHandler.writeName(node.name);
		return 0;
	}

	@Override
	public final int visitCellEnd(CellRef node) {
		if (this.hasDepth()) {
			return 0;
		}
		// Pops the shading level visitCellStart pushed, then steps the top frame to the next slot.
		this.frameTracker.reset();
		this.tagStack.stack.pop();
		this.pageCursor.onBegin();
		this.pageCursor.peekFrame().advance();
		return 0;
	}

	@Override
	public final int visitCellStart(CellRef node) {
		DocumentSettings settings = node.propertyStore;
		// Merged cells return 1 before the depth check, so they do so even inside a field.
		if (settings.isMerged()) {
			return 1;
		}
		if (this.hasDepth()) {
			return 0;
		}
		// A zero-width cell returns 1 before any shading is pushed or the cursor moves.
		if (settings.getWidth() == 0) {
			return 1;
		}
		this.tagStack.pushLevel(settings.getShading());
		ElementStackWalker pageCursor = this.pageCursor;
		if (pageCursor == null) {
			throw null;
		}
		node.getSection().getParentSprite();
		boolean popRows = false;
		// Frames are popped back to the cell's section when the walker is enabled and either has
		// no frame or has a top frame belonging to another table.
		if (pageCursor.enabled) {
			boolean sameOwner = false;
			if (pageCursor.hasFrame()) {
				if (pageCursor.peekFrame().table == node.getSection().getParentSprite()) {
					sameOwner = true;
				}
			}
			popRows = !sameOwner;
		}
		if (popRows) {
			node.getSection();
			pageCursor.popUntil(node.getSection());
			pageCursor.peekFrame().beginRow();
			// Move to the slot that belongs to this cell
			while (pageCursor.peekFrame().currentSlot() != null && pageCursor.peekFrame().currentSlot().cellNode != node) {
				pageCursor.peekFrame().advance();
			}
			pageCursor.peekFrame().currentSlot();
		}
		pageCursor.onEnd();
		return 0;
	}

	@Override
	public final int visitFlaggedNode(FlaggedNode node) {
		boolean hasEntries = this.stackState.size() > 0;
		// A FALSE token is popped without lowering depth, because visitStyledNode already did. For
		// example, with [TRUE] and depth 1, an irrelevant styled node leaves [FALSE] and depth 0;
		// the flagged node then pops FALSE and depth stays 0.
		if (hasEntries && Sentinel2.isTrueToken(this.stackState.pop())) {
			this.decreaseDepth();
		}
		if (!this.hasDepth()) {
			this.positionState.onKeyRelease(node);
		}
		return 0;
	}

	@Override
	public final int visitStyledNode(StyledNode node) {
		boolean relevant = this.positionState.isKeyRelevant(node.level);
		if (!relevant) {
			boolean hasEntries = this.stackState.size() > 0;
			if (hasEntries && Sentinel2.isTrueToken(this.stackState.peek())) {
				this.decreaseDepth();
				// The top token is swapped rather than dropped so the matching visitFlaggedNode
				// still finds one to pop.
				this.stackState.pop();
				this.stackState.push(Sentinel2.FALSE_TOKEN);
			}
		}
		if (!this.hasDepth()) {
			this.positionState.applyValue(node);
		}
		return 0;
	}

	@Override
	public final int visitFormFieldNode(FormFieldNode node) {
		// The field is passed to onKeyPress only at depth zero and only when attributes maps it.
		// The token and depth still rise for every field.
		if (!this.hasDepth()) {
			AbstractRuleHandler abstractRuleHandler = this.positionState;
			FieldBase scriptCodeField = (FieldBase)abstractRuleHandler.attributes.get(node);
			if (scriptCodeField != null) {
				abstractRuleHandler.onKeyPress(scriptCodeField);
			}
		}
		this.stackState.push(Sentinel2.TRUE_TOKEN);
		this.increaseDepth();
		this.outputSink.setPen(node);
		return 0;
	}

	@Override
	public final int visitRowEnd(RowNode node) {
		if (this.hasDepth()) {
			return 0;
		}
		ElementStackWalker elementStackWalker = this.pageCursor;
		// Every slot left in the row must be a pad slot; each is closed and skipped, and any other
		// slot throws IllegalStateException.
		while (elementStackWalker.peekFrame().currentSlot() != null) {
			if (elementStackWalker.peekFrame().currentSlot().ownsStyle) {
				elementStackWalker.onEnd();
				elementStackWalker.onBegin();
				elementStackWalker.peekFrame().advance();
				continue;
			}
			throw new IllegalStateException("Expected pad cells only.");
		}
		elementStackWalker.onEnter(node);
		elementStackWalker.peekFrame().endRow();
		return 0;
	}

	@Override
	public final int visitRowStart(RowNode node) {
		if (this.hasDepth()) {
			return 0;
		}
		ElementStackWalker elementStackWalker = this.pageCursor;
		if (elementStackWalker == null) {
			throw null;
		}
		node.getParentSprite();
		boolean popRows = false;
		if (elementStackWalker.enabled) {
			boolean sameOwner;
			if (elementStackWalker.hasFrame() && elementStackWalker.peekFrame().table == node.getParentSprite()) {
				sameOwner = true;
			} else {
				sameOwner = false;
			}
			popRows = !sameOwner;
		}
		if (popRows) {
			// As in visitCellStart, frames are popped only when the walker is enabled and its top
			// frame is missing or belongs to another table.
			elementStackWalker.popUntil(node);
		}
		elementStackWalker.onLeave(node);
		elementStackWalker.peekFrame().beginRow();
		// Skip leading pad cells
		while (elementStackWalker.peekFrame().currentSlot() != null && elementStackWalker.peekFrame().currentSlot().ownsStyle) {
			elementStackWalker.onEnd();
			elementStackWalker.onBegin();
			elementStackWalker.peekFrame().advance();
		}
		return 0;
	}

	@Override
	public final int visitTextSpan(TextSpan node) {
		if (!this.hasDepth()) {
			AbstractRuleHandler handler = this.positionState;
			boolean skip;
			// Whitespace-only text is dropped only when allowRange is off, editing is on and the
			// next sibling is a level-37 FormFieldNode. Anything else is measured.
			if (!handler.allowRange && handler.editing) {
				Node2 sibling = node.getNextSibling();
				FormFieldNode fieldStart = sibling instanceof FormFieldNode ? (FormFieldNode)sibling : null;
				if (fieldStart != null && fieldStart.level == 37) {
					skip = StringUtil.isWhitespace(node.text);
				} else {
					skip = false;
				}
			} else {
				skip = false;
			}
			if (!skip) {
				return this.outputSink.measureStyle(node);
			}
		}
		return 0;
	}

	@Override
	public final int visitCharacterSymbol(CharacterSymbol node) {
		if (this.hasDepth()) {
			return 0;
		}
		String text = node.text;
		// Text equal to ctrlStx is drawn as a shape, ctrlEnq text is dropped, and any other symbol
		// is measured.
		if (MessageFormatter.areEqual(text, ControlChars.ctrlStx)) {
			this.outputSink.drawShape(node);
			return 0;
		}
		if (MessageFormatter.areEqual(text, ControlChars.ctrlEnq)) {
			return 0;
		}
		return this.outputSink.measureStyle(node);
	}

	@Override
	public final int visitTableEnd(Table node) {
		if (this.hasDepth()) {
			return 0;
		}
		ElementStackWalker elementStackWalker = this.pageCursor;
		elementStackWalker.onOpen(node);
		// Removes the frame that visitTableStart pushed.
		elementStackWalker.stack.pop();
		return 0;
	}

	@Override
	public final int visitTableStart(Table node) {
		if (this.hasDepth()) {
			return 0;
		}
		this.frameTracker.reset();
		ElementStackWalker layoutFactory = this.pageCursor;
		if (layoutFactory == null) {
			throw null;
		}
		TableLayout5 layout = new TableLayout5(node, true);
		layoutFactory.stack.push(layout);
		// The new frame starts at row 0 before onClose sees the table.
		layoutFactory.peekFrame().rowCursor = 0;
		layoutFactory.onClose(node);
		return 0;
	}

	@Override
	public final int visitCommentEnd(AuthorInfo node) {
		// This handler and those down to visitFormControl forward with no depth check, so they run
		// inside fields too.
		return this.outputSink.getIndex(node);
	}

	@Override
	public final int visitCommentRangeEnd(TextMetrics node) {
		return this.outputSink.getHeight(node);
	}

	@Override
	public final int visitCommentRangeStart(StyleIntNode node) {
		return this.outputSink.countItems(node);
	}

	@Override
	public final int visitCommentStart(AuthorInfo node) {
		return this.outputSink.getIndexOf(node);
	}

	@Override
	public final int visitFootnoteEnd(Footnote node) {
		return this.outputSink.computeWidth(node);
	}

	@Override
	public final int visitFootnoteStart(Footnote node) {
		return this.outputSink.measureRun(node);
	}

	@Override
	public final int visitFormControl(FormField node) {
		return this.positionState.measureValue(node);
	}

	@Override
	public final int visitAnchorPre(Anchor2 node) {
		if (this.hasDepth()) {
			return 0;
		}
		// At depth zero, anchors, like shapes, are queued and return 1; inside a field they return
		// 0.
		this.eventQueue.writeNode(node);
		return 1;
	}

	@Override
	public final int visitOfficeMathStart(MathBlock node) {
		if (this.hasDepth()) {
			return 0;
		}
		return this.outputSink.getLength(node);
	}

	@Override
	public final int visitStyledBoxPost(StyledBox node) {
		if (this.hasDepth()) {
			return 0;
		}
		return this.outputSink.measureItem(node);
	}

	@Override
	public final int visitStyledBoxPre(StyledBox node) {
		if (this.hasDepth()) {
			return 0;
		}
		return this.outputSink.measureHeight(node);
	}

	@Override
	public final int visitShapeStart(PictureShape2 node) {
		if (this.hasDepth()) {
			return 0;
		}
		this.eventQueue.writeNode(node);
		return 1;
	}

	@Override
	public final int visitStructuredDocumentTagEnd(StructuredDocumentTag node) {
		// Structured document tag handlers also skip the depth check.
		this.outputSink.endFrame();
		return 0;
	}

	@Override
	public final int visitStructuredDocumentTagStart(StructuredDocumentTag node) {
		this.outputSink.setFont(node);
		return 0;
	}
}
