/*
 * Collects the text of the nodes in an ElementRange by stepping a LayoutCursor and appending the
 * text of each leaf or childless composite to a builder. When the pending option is set or the
 * current node is a hidden commented run, node types 22, 23 and 24 act as nested start and end
 * markers. ignoreDepth counts open markers whose content is dropped, and an unmatched end clears
 * all text gathered so far. Runs with hidden layout are left out unless the enabled option is set.
 */
package app.render;

public final class TextExtractor3 extends LayoutCursor {
	public StringBuilder text = new StringBuilder();
	public int ignoreDepth;
	public Flags options;

	@Override
	public final void onSkip(int i) {
		// When the cursor skips with code 4, the current composite's own text is still appended.
		if (i == 4) {
			StringBuilder sb = this.text;
			String text2 = ((ParentNode) currentMatch()).getText2();
			if (text2 != null) {
				sb.append(text2);
			}
		}
	}

	/**
	 * True only for a CommentedRun whose level ReferenceLookup2 treats as hidden.
	 */
	public final boolean isHidden() {
		Node2 node = currentMatch();
		CommentedRun run = node instanceof CommentedRun ? (CommentedRun) node : null;
		if (run == null) {
			return false;
		}
		return ReferenceLookup2.isHiddenType(run.level);
	}

	public TextExtractor3(ElementRange elementRange, Flags flags) {
		super(elementRange);
		this.options = flags;
	}

	public static String collectText(ElementRange elementRange, Flags flags) {
		TextExtractor3 textExtractor3 = new TextExtractor3(elementRange, flags);
		while (textExtractor3.hasMore()) {
			boolean z = false;
			if (textExtractor3.options.pending || textExtractor3.isHidden()) {
				boolean closing = false;
				switch (textExtractor3.currentMatch().getNodeType()) {
					case 22:
						textExtractor3.ignoreDepth++;
						break;
					case 23:
						// Type 23 ends a marker unless it is excluded; type 24 ends one when it is
						// not outlined or is excluded.
						closing = !ReferenceLookup2.isExcluded((StyledNode) textExtractor3.currentMatch());
						break;
					case 24:
						FlaggedNode f = (FlaggedNode) textExtractor3.currentMatch();
						closing = !f.outlined || ReferenceLookup2.isExcluded(f);
						break;
					default:
						break;
				}
				// An end with no open start discards everything collected so far.
				if (closing) {
					if (textExtractor3.ignoreDepth > 0) {
						textExtractor3.ignoreDepth--;
					} else {
						textExtractor3.text.setLength(0);
					}
				}
			}
			// In marker mode the marker nodes add no text themselves, and while a marker is open
			// nothing is collected.
			if (textExtractor3.ignoreDepth <= 0) {
				switch (textExtractor3.currentMatch().getNodeType()) {
					case 22:
					case 23:
					case 24:
						if (textExtractor3.options.pending || textExtractor3.isHidden()) {
							z = true;
						}
						break;
					default:
						break;
				}
			} else {
				z = true;
			}
			if (!z) {
				if (textExtractor3.currentMatch().isComposite()) {
					ParentNode e = (ParentNode) textExtractor3.currentMatch();
					// Only composites without children contribute their own text here.
					if (!e.hasChildren()) {
						StringBuilder sb = textExtractor3.text;
						String text2 = e.getText2();
						if (text2 != null) {
							sb.append(text2);
						}
					}
				} else {
					Node2 node = textExtractor3.currentMatch();
					StyledRun2 i = node instanceof StyledRun2 ? (StyledRun2) node : null;
					// Hidden styled runs are skipped unless the enabled option overrides it; nodes
					// that are not styled runs are always taken.
					if (textExtractor3.options.enabled || i == null || !i.getLayoutCache().isHidden()) {
						StringBuilder sb2 = textExtractor3.text;
						String text3 = textExtractor3.currentMatch().getText();
						if (text3 != null) {
							sb2.append(text3);
						}
					}
				}
			}
		}
		return textExtractor3.text.toString();
	}

	public static String collectTextFor(Node2 node2, boolean includeStart, Node2 node22, boolean includeEnd, Flags flags) {
		return collectText(new ElementRange(node2, includeStart, node22, includeEnd), flags);
	}

	/**
	 * Turns on marker handling through pending, with the remaining flags left at their defaults.
	 */
	public static String collectFullText(ElementRange elementRange) {
		Flags flags = new Flags();
		flags.pending = true;
		return collectText(elementRange, flags);
	}

	/**
	 * Builds flags with only pending set from the argument and collects between the given
	 * endpoints.
	 */
	public static String extractTextWithBreaks(Node2 node2, boolean includeStart, Node2 node22, boolean includeEnd, boolean pending) {
		Flags flags = new Flags();
		flags.pending = pending;
		return collectTextFor(node2, includeStart, node22, includeEnd, flags);
	}
}
