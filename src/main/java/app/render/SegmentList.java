/*
 * Groups a document's nodes into SeriesView runs that share one revision. Nodes are walked as a
 * flat leaf sequence by unwrapStart, nextNode and nextSibling, which skips markup and type 3
 * nodes. collectSpans groups consecutive drawables carrying a revision. collectRuns groups
 * consecutive nodes whose property records match in author and in the listed properties. The
 * constructor then adds one run per table that has a revision link on a column or on an action.
 */
package app.render;

import app.core.MessageFormatter;
import java.util.ArrayList;

public final class SegmentList extends ArrayList {
	public SegmentList(Document3 document) {
		// Runs are appended in call order, so the list holds kind 1 spans, kind 0 spans, runs for
		// 21, 8 and 2, then tables.
		collectSpans(document, 1);
		collectSpans(document, 0);

		collectRuns(document, 21);
		collectRuns(document, 8);
		collectRuns(document, 2);
		if (document == null) {
			throw null;
		}
		NodeCollection2 tables = new NodeCollection2<>(document, 5, true);
		NodeIterator tableIterator = new NodeIterator<>(tables);
		while(tableIterator.hasNext()){
			Table table = (Table) tableIterator.next();
			ElementList columns = table.getColumns();
			if (columns == null) {
				throw null;
			}
			NodeIterator columnIterator = new NodeIterator<>(columns);
			RevisionEntry revisionEntry;
			// First revision found on a column or, failing that, on one of its actions.
			columnLoop:
			while (true) {
				if (!columnIterator.hasNext()) {
					revisionEntry = null;
					break;
				}
				RowNode column = (RowNode) columnIterator.next();
				ReferenceNode reference;
				// A column's own state link wins. Otherwise the first action with a linked
				// property store is used, and a column with neither moves on to the next column.
				if (column.state.getLayerLink() != null) {
					reference = column.state;
				} else {
					RtfItemList actions = column.getActions();
					if (actions == null) {
						throw null;
					}
					NodeIterator actionIterator = new NodeIterator<>(actions);
					CellRef handler;
					do {
						if (!actionIterator.hasNext()) {
							continue columnLoop;
						}
						handler = (CellRef) actionIterator.next();
					} while (handler.propertyStore.getLayerLink() == null);
					reference = handler.propertyStore;
				}
				revisionEntry = reference.getLayerLink();
				break;
			}
			// Tables without any linked column add nothing; the rest add a run holding only the
			// table.
			if (revisionEntry != null) {
				ElementList6 configurationEntries = new ElementList6();
				configurationEntries.add(table);
				this.add((Object) new SeriesView(configurationEntries, revisionEntry));
			}
		}
	}

	/**
	 * A run starts at a drawable that has a revision of the given kind. It then extends under that
	 * revision's own kind, past non-drawables, which are not added, and ends at the first drawable
	 * lacking one. That drawable is not skipped: the outer loop checks it again as a possible new
	 * start.
	 */
	public final void collectSpans(Document3 document, int kind) {
		Node2 node;
		for (node = unwrapStart(document);
				node != null;) {
			RevisionInfo revisionInfo;
			Drawable drawable = Drawable.class.isInstance(node) ? (Drawable) node : null;
			if (drawable != null && (revisionInfo = lookupValue(drawable, kind)) != null) {
				ElementList6 elements = new ElementList6();
				while (node != null) {
					Drawable current = Drawable.class.isInstance(node) ? (Drawable) node : null;
					if (current != null) {
						if (lookupValue(current, revisionInfo.kind) == null) {
							break;
						}
						elements.add(node);
					}
					node = nextSibling(node);
				}
				this.add((Object) new SeriesView(elements, revisionInfo));
			}
			else{
				node = nextSibling(node);
			}
		}
	}

	/**
	 * A run starts at the first node whose record of this kind has content. It continues while
	 * records match the starting one in author, in secondaryProps values and in each primaryProps
	 * flag. Nodes without a record are passed over and not added. A record without content, or one
	 * that does not match, ends the run.
	 */
	public final void collectRuns(Document3 document, int kind) {
		RevisionEntry revision;
		Node2 node1;
		for (node1 = unwrapStart(document);
				node1 != null;) {
			ReferenceNode valTop = findProperty(node1, kind);
			if (valTop == null || !valTop.hasContent()) {
				node1 = nextSibling(node1);
			} else {
				revision = valTop.getLayerLink();
				Node2 node = node1;
				ElementList6 pg = new ElementList6();
				while (node != null) {
					valTop = findProperty(node, kind);
					if (valTop != null) {
						if (!valTop.hasContent())
							break;
						RevisionEntry rev = valTop.getLayerLink();
						if (!MessageFormatter.equalStrings(revision.author, rev.author) ||
								!revision.revisionProperties.sameValues(rev.revisionProperties, secondaryProps)) {
							break;
						}
						boolean matches = true;
						int[] flags = primaryProps;
						for (int j = 0; j < flags.length; j++) {
							int k = flags[j];
							if (revision.revisionProperties.getFlag(k) !=
									rev.revisionProperties.getFlag(k)) {
								matches = false;
								break;
							}
						}
						if (!matches) {
							break;
						}
						pg.add(node);
					}
					node = nextSibling(node);
				}
				// For kind 8 runs with flag 1120 set, the revision is rebuilt from the first
				// node's styles. It takes set 18 minus set 146, then minus the difference of sets
				// 0 and 128. With zero indent, entries 1160 and 1170 are also dropped when their
				// values are 0. Author and date are kept.
				if (kind == 8 &&
						revision.revisionProperties.getFlag(1120)) {
					RevisionEntry revision1 = revision;
					StyledBox box = (StyledBox) pg.getNode(0);
					AttributeContainer baseStyles = box.buildStyles(0);
					baseStyles.removeMatching(box.buildStyles(128));
					KeyWriter styles = box.buildStyles(18);
					styles.removeMatching(box.buildStyles(146));
					styles.removeMatching(baseStyles);
					if (styles.hasZeroIndent()) {
						if (styles.getLineSpacing() == 0)
							styles.remove(1160);
						if (styles.getGapAfter() == 0)
							styles.remove(1170);
					}
					revision = new RevisionEntry(
							styles,
							revision1.author,
							revision1.date
							);
				}
				this.add((Object)new SeriesView(pg, revision));
				// The run resumes from the node that ended it, so that node is tried as the start
				// of the next run; null ends the loop.
				node1 = node;
			}
		}
	}

	/**
	 * Markup nodes and type 3 nodes are skipped.
	 */
	public static Node2 nextSibling(Node2 current) {
		Node2 result = nextNode(current);
		while (result != null &&
				(DocumentWriterHelper.isNonTextContent(result) ||
						result.getNodeType() == 3)) {
			result = nextNode(result);
		}
		return result;
	}

	/**
	 * Walks forward. A last child moves up to its parent. Otherwise the next sibling is
	 * used, and it is descended into only when the current node is composite.
	 */
	public static Node2 nextNode(Node2 current) {
		if (current.isLastChild()) {
			// The parent itself is returned, so a composite node comes after its children in the
			// walk.
			current = current.getParentNode();
		} else {
			boolean composite = current.isComposite();
			Node2 sibling = current.getNextSibling();
			current = composite ? unwrapStart(sibling) : sibling;
		}
		return current;
	}

	/**
	 * Follows first children while the node is composite and has children. It returns the first
	 * leaf, or an empty composite.
	 */
	public static Node2 unwrapStart(Node2 start) {
		Node2 current = start;
		while (current.isComposite()) {
			ParentNode AParent = (ParentNode) current;
			if (!AParent.hasChildren()) {
				break;
			}
			current = AParent.getFirstChild();
		}
		return current;
	}

	/**
	 * Index 1 selects the primary revision, any other value the secondary. An CellRef
	 * without one falls back to its section.
	 */
	public static RevisionInfo lookupValue(Drawable uq, int index) {
		RevisionInfo revision =
				index == 1 ? uq.getRevisionInfo() :
				uq.getStyleRevision();
		if (revision == null &&
				uq instanceof CellRef) {
			// The section is looked up the same way, and may fall back again.
			revision = lookupValue(((CellRef) uq).getSection(),
					index);
		}
		return revision;
	}

	/**
	 * Kind 21 takes a LayoutState's root box or a type 8 node's own attributes. Kind 8 takes a
	 * type 8 node's style attributes, and kind 2 a type 2 node's properties. Other nodes give
	 * null, and an unknown kind throws.
	 */
	public static ReferenceNode findProperty(Node2 node, int index) {
		ReferenceNode valTop = null;
		switch (index) {
			case 21:
				LayoutState serializer = LayoutState.class.isInstance(node) ? (LayoutState) node : null;
				if (serializer != null) {
					valTop = serializer.getRootBox();
				} else if (node.getNodeType() == 8) {
					valTop = ((StyledBox) node).ownAttrs;
				}
				break;
			case 8:
				if (node.getNodeType() == 8) {
					valTop = ((StyledBox) node).styleAttrs;
				}
				break;
			case 2:
				if (node.getNodeType() == 2) {
					valTop = ((StyleNode) node).properties;
				}
				break;
			default:
				throw new IllegalStateException();
		}
		return valTop;
	}

	public final SeriesView getRun(int index) {
		return (SeriesView) super.get(index);
	}

	@Override
	public final Object get(int index) {
		return (SeriesView) super.get(index);
	}

	/**
	 * primaryProps are compared flag by flag, and secondaryProps are passed whole to sameValues.
	 */
	public static int[] primaryProps = {810, 815, 820, 825, 830, 835, 840};

	public static int[] secondaryProps = {30, 40, 810, 815, 820, 825, 830, 835, 840, 1580};
}
