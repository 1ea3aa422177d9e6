package app.render;

/**
 * Layout container that queues forwarded callbacks and runs them with repeated layout passes.
 */
public abstract class AbstractLayoutNode extends ContainerNode {
	public LinkedListCursor templateBuilder;
	public FrameContext owner;
	public ListHolder pendingQueue;
	public int loopGuard;

	public abstract int getElementKind();

	public AbstractLayoutNode(FrameContext owner) {
		this.owner = owner;
	}

	@Override
	public final void onStyleChanged() {
	}

	public boolean isFloating() {
		return false;
	}

	public boolean allowsBreak() {
		return true;
	}

	@Override
	public final int getLayoutType() {
		return 1;
	}

	public boolean needsSectionCopy() {
		return false;
	}

	@Override
	public final AbstractLayoutNode getLocalResult() {
		return this;
	}

	@Override
	public final FrameContext getContext() {
		return this.owner;
	}

	/**
	 * The layout node that stands for what this story lays out; only a shape's inner text
	 * (element kind 5) has one, so the base throws as LayoutNode5's base members do.
	 */
	public LayoutNode getOwnerNode() {
		throw new IllegalStateException();
	}

	/**
	 * Floats in every story but a shape's inner text are placed against the page; those in a
	 * shape's text (element kind 5) are placed against the shape, getOwnerNode.
	 */
	public final boolean hasAnchor() {
		return getElementKind() != 5;
	}

	/**
	 * The main text, laid out over pages (element kind 1, a PageListLayout), as opposed to
	 * headers, footers, notes and shape text.
	 */
	public final boolean isPageLayout() {
		return getElementKind() == 1;
	}

	/**
	 * The kind of text the story holds, as the line layout tests it: getElementKind (1 main text,
	 * 2 footnotes, 3 endnotes, 4 comments, 5 shape text, 6 to 11 headers and footers).
	 */
	public final int getLayoutMode() {
		return getElementKind();
	}

	/**
	 * Headers and footers (kinds 6 to 11), whose text stacks from the top of their area.
	 */
	public final boolean isVerticalFlow() {
		int kind = getElementKind();
		return kind >= 6 && kind <= 11;
	}

	/**
	 * Only the main text is split into sections, with their columns.
	 */
	public final boolean hasColumns() {
		return isPageLayout();
	}

	/**
	 * The section floats of this story are measured against: a header or footer copy's section
	 * row (FormatSection.getRow), otherwise the section of the given page.
	 */
	public final StoryBase getMainPart(PageNode page) {
		if (this instanceof FormatSection) {
			return ((FormatSection) this).getRow();
		}
		return (StoryBase) page.owner;
	}

	/**
	 * Opens a rebuild of the story's boxes: pushes reflow state reason (1 while spans are inserted),
	 * under which ensureLayout marks changed nodes dirty at once. refresh closes it.
	 */
	public final void requestRelayout(int reason) {
		this.pushState(reason);
	}

	/**
	 * Closes the rebuild requestRelayout opened: pops its reflow state.
	 */
	public final void refresh() {
		this.popState();
	}

	/**
	 * The cursor over this part's spans, or null while none was made.
	 */
	public final LinkedListCursor getListCursor() {
		return this.templateBuilder;
	}

	/**
	 * Created lazily on first use, so this never returns null.
	 */
	public final LinkedListCursor getTemplateBuilder() {
		if (this.templateBuilder == null) {
			this.templateBuilder = new LinkedListCursor();
		}

		return this.templateBuilder;
	}

	/**
	 * Flushes the break, appends a new story as the last child and puts one text node in it.
	 */
	public final FloaterTextNode buildNestedBlock(BreakElement breakElement) {
		breakElement.getLocalResult();
		ContainerNode story = StoryBase.createStory(this.getElementKind());
		this.insertBetween(this.lastChild, null, story);
		FloaterTextNode text = new FloaterTextNode();
		story.insertBetween(null, null, text);
		text.setStyle(breakElement.paraProps);
		return text;
	}

	public FloaterTextNode buildBlockCopy(BreakElement breakElement) {
		breakElement.getLocalResult();
		FloaterTextNode text = new FloaterTextNode();
		StoryBase story;
		if (this.hasNoChildren()) {
			story = StoryBase.createStory(this.getElementKind());
			this.insertBetween(null, null, story);
			story.insertBetween(null, null, text);
		} else {
			this.getTemplateBuilder();
			LinkedListCursor cursor = this.getTemplateBuilder();
			if (cursor == null) {
				throw new NullPointerException();
			} else {
				// Works on a copy so the shared cursor position is left unchanged.
				LinkedListCursor cu = new LinkedListCursor(cursor);
				cu.movePrevious();
				((BreakElement)cu.skipRemoved()).absorbInto(breakElement);
				// Requires the last child to be a StoryBase, or the cast fails.
				story = (StoryBase)this.lastChild;
				story.insertBetween(story.lastChild, null, text);
			}
		}

		text.setStyle(breakElement.paraProps);
		// Table and section properties are copied only when a subclass asks for it.
		if (this.needsSectionCopy()) {
			story.setStyle(breakElement.tableProps);
			this.setStyle(breakElement.sectionProps);
		}

		return text;
	}

	@Override
	public final void forward(Object target, ErrorInfo info) {
		if (this.pendingQueue == null) {
			this.pendingQueue = new ListHolder();
		}

		// Entries are pairs of target and info. Only info is used when they are drained.
		this.pendingQueue.items.addLast(new Object[]{target, info});
	}

	/**
	 * The section a copy of a header or footer story is laid out for: the section of the page it
	 * was copied for (FormatSection.getRow). The body and the other stories are laid out in the
	 * sections of the body and are the copy of none, so they give null.
	 */
	public final LayoutNode5 getCurrent() {
		return this instanceof FormatSection ? ((FormatSection) this).getRow() : null;
	}

	public final boolean hasPendingCallbacks() {
		return this.pendingQueue != null && this.pendingQueue.items.size() > 0;
	}

	/**
	 * Drains callbacks and lays out children until no callback remains. pushState is always undone
	 * in finally.
	 */
	public final boolean runLayoutLoop() {
		boolean result;
		try {
			this.pushState(2);

			do {
				int restarts = 0;
				if (this.hasPendingCallbacks()) {
					ListHolder queue = this.pendingQueue;
					Object[] entry = new Object[2];
					int count = queue.items.size();

					// Runs until the queue is empty, so callbacks queued by handlers in this pass
					// are also handled.
					for(int index = 0; queue.items.size() > 0 || index < count; ++index) {
						System.arraycopy((Object[])queue.items.removeFirst(), 0, entry, 0, 2);
						ErrorInfo info = (ErrorInfo)entry[1];
						info.source.handleAsync(info);
					}
				}

				if (!this.enabled) {
					// loopGuard is a field, so it counts passes over all calls, not just this one.
					if (++this.loopGuard > 100000) {
						throw new IllegalStateException("Infinite loop detected.");
					}

					LayoutEngine engine = new LayoutEngine();

					// restart from the first child whenever a part gets detached during layout
					restart:
					while(true) {
						LayoutNode part = this.getFirstChild();

						while(true) {
							if (part == null) {
								// Set only after a full walk reaches null with every part still
								// attached.
								this.enabled = true;
								break restart;
							}

							engine.layoutNode(part);
							// A detached part breaks the sibling chain, so the walk restarts from
							// the first child. restarts is reset on each outer pass.
							if (!part.isAttached2()) {
								if (++restarts > 100000) {
									throw new IllegalStateException("Infinite loop detected.");
								}
								break;
							}

							part = part.nextSibling;
						}
					}
				}
			} while(this.hasPendingCallbacks());

			result = this.hasPendingCallbacks();
		} finally {
			this.popState();
		}

		return result;
	}

	/**
	 * Recursively clears the explicit index (the vertical-alignment offset ColumnLayout sets) of
	 * every line below node.
	 */
	public static void resetLayoutFlags(LayoutNode5 node) {
		if (node.getLayoutType() == 32) {
			LayoutBox2 field;
			for(field = ((FloaterTextNode) node).startMarker; field != null; field = (LayoutBox2)field.nextSibling) {
				field.explicitIndex = Integer.MIN_VALUE;
			}
		} else if (node instanceof ContainerNode) {
			LayoutNode5 child;
			for(child = ((ContainerNode)node).firstChild; child != null; child = child.leftChild) {
				resetLayoutFlags(child);
			}
		}

	}
}
