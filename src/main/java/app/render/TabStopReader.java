/*
 * Computes layout index values for entry fields (type 12) and for escape fields (type 4) that
 * refer back to them. On first need, ensureInitialized walks the document up to three times.
 * SpaceTabChecker decides, in pass 3 only, whether escape-field positions must be tracked;
 * TabStopFinder gathers the bookmark names that fields refer to; TabStopTracker numbers the
 * unnamed entry fields and records bookmark and escape-field positions. createLayout answers each
 * field from that tracker, and dispose stores the \s argument of type 8 fields as the tracker's
 * tabText, which the escape-field lookups compare entry types against. The tracker is built once
 * per renderer and reused by every later call.
 */
package app.render;

import app.core.StringDictionary;
import app.core.StringUtil;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Field renderer that resolves the layout index of entry fields and of escape fields that
// refer to them, using the \r, \s and \c switches.
public final class TabStopReader implements ElementHandler2 {

	// Built lazily by ensureInitialized().
	public TabStopTracker scanner;
	/**
	 * Pass state of the owner's context; its currentPass gates tracking and needsPass.
	 */
	public RecalcEngine settings;
	/**
	 * Main document that each walk in ensureInitialized starts from.
	 */
	public Document2 styles;

	// Set when the renderer is created in the 3rd rendering pass.
	public boolean twoPass;

	public TabStopReader(FieldBase owner) {
		settings = owner.getContextInfo();
		styles = owner.context.startMarker.requireMainDocument();
		twoPass = settings.currentPass == 3;
	}

	@Override
	public final FormulaValue createLayout(FieldBase owner) {
		// The owner's type code picks the branch: 12 for an entry field and 4 for an escape field;
		// any other type yields null.
		int fieldType = owner.getCharCount();
		BookmarkRefTag found = null;
		FormulaValue result = null;
		if (fieldType != 4) {
			if (fieldType != 12) {
				return null;
			}
			ensureInitialized();
			TabStopTracker scanner = this.scanner;
			BookmarkRefTag field = (BookmarkRefTag) owner;
			// An excluded entry field leaves result null.
			if (!field.isExcluded(scanner.context)) {
				// Inside a footnote the field's own value is not used. The note's segments are
				// scanned, starting from the entry's first segment or else the factory's default
				// one, for an entry field of the same entry type. That field's value is returned,
				// or 0 when none is found.
				if (field.isInFootnote()) {
					String entryType = field.getEntryType();
					FieldFactory factory = field.getContextInfo().iterationHandler;
					Node2 node = field.getElement();
					NoteFieldFactory noteFactory = (NoteFieldFactory) factory;
					NoteEntry entry = noteFactory.findEntry(node);
					if (entry != null) {
						NoteSegment segment = entry.getFirstSegment();
						if (segment == null) {
							segment = noteFactory.getDefaultSegment();
						}
						// Search the segments one by one until a matching entry field is found.
						for (; segment != null; segment = segment.next) {
							Node2 segmentStart = NoteFieldFactory.getBoundaryNode(segment, true);
							Node2 segmentEnd = NoteFieldFactory.getBoundaryNode(segment, false);
							ElementRange range = new ElementRange(segmentStart, true, segmentEnd, true);
							EntryFieldSearch search = new EntryFieldSearch(entryType, segment);
							search.scan(range);
							found = search.found;
							if (found != null) {
								break;
							}
						}
					}
					if (found == null) {
						result = new TextRunValue(0);
					} else {
						result = scanner.createResult(found);
					}
				} else {
					result = scanner.createResult(field);
				}
			}
			return result;
		}
		// Escape fields are answered only while needsPass holds.
		if (!needsPass()) {
			return null;
		}
		ensureInitialized();
		TabStopTracker scanner = this.scanner;
		EscapeSequenceHandler2 field = (EscapeSequenceHandler2) owner;
		if (field.isResolved(null)) {
			// With \r and a target, the result is a pair: the values of the last entry fields of
			// type tabText at or before the bookmark's start and at or before its end.
			if (field.getSwitches().getSwitch("\\r") != null && field.getTarget(null) != null) {
				result = scanner.lookupPosition(scanner.positions, field.getBookmarkName(), scanner.tabText);
			} else {
				// Otherwise the field's recorded ordinal is the start of a backward search for an
				// entry field whose type equals tabText. The ordinal is -1 when none was recorded
				// or ordinals were never tracked. The value of the field found, or 0, becomes the
				// result.
				HashMap ordinals = scanner.ordinals;
				Node2 node = field.getElement();
				String tabText = scanner.tabText;
				int index = scanner.findTabIndex(ordinals != null ? TabStopTracker.lookupIndex(ordinals, node) : -1, tabText);
				result = new TextRunValue(index);
			}
		}
		return result;
	}

	/**
	 * True when the renderer was created in pass 3 or the current pass is still earlier than 3;
	 * for example, a renderer created in pass 1 and asked in pass 3 gets false.
	 */
	public final boolean needsPass() {
		return twoPass || settings.currentPass < 3;
	}

	@Override
	public final void dispose(FieldBase owner) {
		if (!needsPass()) {
			return;
		}

		// Only type 8 fields carry the \s argument that becomes the tracker's tabText.
		if (owner.getCharCount() != 8) {
			return;
		}

		IndexFieldRenderer fieldState = (IndexFieldRenderer) owner;
		fieldState.getSwitches().getSwitch("\\s");

		ensureInitialized();
		scanner.tabText = fieldState.getSwitches().getSwitchArgument("\\s", false);
	}

	/**
	 * Builds the tracker once; later calls return at once.
	 */
	public final void ensureInitialized() {
		if (scanner != null) {
			return;
		}

		// Escape-field ordinals are tracked only in pass 3, and only when some type 8 field has \s
		// but no parsed range source.
		boolean trackPositions = settings.currentPass == 3;

		if (trackPositions) {
			trackPositions = new SpaceTabChecker(styles, settings).tabFound;
		}

		// The bookmark names collected here seed the tracker's positions, so positions are
		// recorded only for bookmarks that some field refers to.
		StringDictionary tabNodes = new TabStopFinder(styles, settings, trackPositions).tabNodes;

		scanner = new TabStopTracker(styles, settings, trackPositions, tabNodes);
	}

	// Maps an alignment value 1..9 to its bit; any other value gives 0.
	public static int toFlagBit(int alignment) {
		// Each value n gives 1 << (n - 1), so 3 gives 4, and flag | flag - 1 is then the mask of
		// every bit up to n.
		switch (alignment) {
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 4;
			case 4:
				return 8;
			case 5:
				return 16;
			case 6:
				return 32;
			case 7:
				return 64;
			case 8:
				return 128;
			case 9:
				return 256;
			default:
				return 0;
		}
	}

	@Override
	public final Object getValue(FieldBase owner) {
		return null;
	}

	// Walks the document and records the layout index of each entry field.
	public static final class TabStopTracker extends StackedVisitor {
		public String tabText;
		/**
		 * Value assigned to each unnamed entry field, keyed by its element.
		 */
		public HashMap indexByNode = new HashMap<>();
		public RecalcEngine context;
		public boolean trackNodes;
		// bookmark positions
		public StringDictionary positions;
		/**
		 * For each escape field, the position in nodes of the last entry field before it; null
		 * unless positions are tracked.
		 */
		public HashMap ordinals;
		/**
		 * Unnamed, non-excluded entry fields in document order; present when positions are tracked
		 * or some bookmark is referenced, otherwise null.
		 */
		public ArrayList nodes;
		/**
		 * Per-entry-type state that lives only during the walk run by the constructor and is set
		 * to null after it.
		 */
		public StringDictionary tracked;

		public TabStopTracker(Document2 styles, RecalcEngine context, boolean trackPositions,
				StringDictionary tabNodes) {
			super(null);
			this.context = context;
			this.trackNodes = trackPositions;
			// Bookmark values start as null from TabStopFinder; the walk replaces each one with a
			// start index, then with a start/end pair.
			this.positions = tabNodes;
			this.ordinals = trackPositions ? new HashMap<>() : null;
			this.nodes = !trackPositions && tabNodes == null ? null : new ArrayList<>();
			this.tracked = new StringDictionary(false);
			// The whole walk happens here, so every map is filled by the time the constructor
			// returns.
			this.visit(styles);
			this.tracked = null;
		}

		@Override
		public final void handleField() {
			int fieldType = currentNode.level;
			if (fieldType != 4) {
				if (fieldType == 12) {
					BookmarkRefTag field = (BookmarkRefTag) getCurrentField();

					// Entry fields with a bookmark name are answered through positions instead,
					// and they are never added to nodes.
					if (!StringUtil.hasText(field.getBookmarkName()) && !field.isExcluded(context)) {
						TabNodeState state = (TabNodeState) tracked.getValue(field.getEntryType());
						if (state == null) {
							state = new TabNodeState();
							tracked.insert(field.getEntryType(), state, false);
						}

						int typeId = field.getSwitches().getSwitchInt("\\r");
						if (typeId == -1) {
							// No explicit value: derive it from the \s alignment and the \c switch.
							int alignment = field.getSwitches().getSwitchInt("\\s");
							int flag;

							// Example: a box with alignment 3 leaves 4 in state.flags, and a field
							// with \s 3 builds the mask 4 | 3 = 7, which hits, so numbering
							// restarts at 1. Without a hit, \c repeats the last value, and
							// otherwise the value goes up by one.
							if (alignment != -1 &&
									state.flags != 0 &&
									(flag = toFlagBit(alignment)) != 0 &&
									((flag | flag - 1) & state.flags) != 0) {
								typeId = 1;
							} else if (field.getSwitches().getSwitch("\\c") != null) {
								typeId = state.index;
							} else {
								typeId = state.index + 1;
							}
						}

						// The assigned value becomes the base for the next field of this type, and
						// the collected alignment bits are cleared.
						state.index = typeId;
						state.flags = 0;

						indexByNode.put(field.getElement(), typeId);
						if (nodes != null) {
							Strings.addTo(nodes, field);
						}
					}
					return;
				}
			} else if (trackNodes) {
				EscapeSequenceHandler2 field = (EscapeSequenceHandler2) getCurrentField();
				if (field.isResolved(null)) {
					// lastIndex is -1 when no entry field precedes the escape field.
					ordinals.put(field.getElement(), lastIndex());
				}
			}
		}

		@Override
		public final int visitNamedElement(NamedElement node) {
			if (positions != null) {
				// At a bookmark end, the Integer start index recorded by visitNamedNode becomes a
				// pair of start and end indices; a bookmark that was never started keeps its null
				// value.
				Object obj = positions.getValue(node.name);
				if (obj != null) {
					int pos = (Integer) obj;
					positions.insert(node.name, new IntPair3(pos, lastIndex()), false);
				}
			}
			return 0;
		}

		@Override
		public final int visitNamedNode(NamedNode node) {
			// At a bookmark start, records the index of the last entry field seen so far.
			if (positions != null && positions.containsKey(node.name)) {
				positions.insert(node.name, lastIndex(), false);
			}
			return 0;
		}

		public final int lastIndex() {
			// Reached only when nodes exists, since positions and trackNodes are each set only
			// together with it.
			return nodes.size() - 1;
		}

		@Override
		public final int visitStyledBoxPre(StyledBox obj) {
			// Each styled box adds its alignment bit to every entry type seen so far.
			Iterator iterator = tracked.getValues().iterator();
			while (iterator.hasNext()) {
				TabNodeState state = (TabNodeState) iterator.next();
				state.flags |= toFlagBit(obj.styleAttrs.getAlignment());
			}
			return 0;
		}

		public final int findTabIndex(int min, String text) {
			// Searches backward from min; a negative min, or no field of the given type, gives 0.
			// Example: with nodes of types A, B, A and min 2, text B returns the value stored for
			// index 1.
			for (int nodeIndex = min; nodeIndex >= 0; nodeIndex--) {
				BookmarkRefTag xe = (BookmarkRefTag) nodes.get(nodeIndex);
				if (Strings.areEqual(xe.getEntryType(), text)) {
					return lookupIndex(indexByNode, xe.getElement());
				}
			}

			return 0;
		}

		public static int lookupIndex(Map bookmarks, Object elem) {
			Object elem1 = bookmarks.get(elem);
			return elem1 != null ? (Integer) elem1 : -1;
		}

		public final IntPair3 lookupPosition(StringDictionary bookmarks, String bookmarkName, String tabText) {
			IntPair3 vp = (IntPair3) bookmarks.getValue(bookmarkName);
			// Both ends of the bookmark are resolved to the nearest preceding entry field of the
			// given type.
			int min = findTabIndex(vp.first, tabText);
			int max = findTabIndex(vp.second, tabText);
			return new IntPair3(min, max);
		}

		public final FormulaValue createResult(BookmarkRefTag tag) {
			// A named field takes the end-side value of its bookmark for its own entry type; an
			// unnamed field takes its own stored value, or -1 if it has none.
			int index = StringUtil.hasText(tag.getBookmarkName())
					? lookupPosition(positions, tag.getBookmarkName(), tag.getEntryType()).second
					: lookupIndex(indexByNode, tag.getElement());

			return new TextRunValue(index);
		}

		public static final class TabNodeState {
			// Alignment bits collected since the last entry field of this type.
			public int flags;

			// Last value assigned to an entry field of this type.
			public int index;
		}
	}

	// Detects whether the document holds a field with the \s switch whose range is not set.
	public static final class SpaceTabChecker extends StackedVisitor {
		public boolean tabFound;

		public RecalcEngine context;

		public SpaceTabChecker(Document2 styles, RecalcEngine context) {
			super(null);
			this.context = context;
			this.visit(styles);
		}

		@Override
		public final void handleField() {
			if (currentNode.level != 8) {
				return;
			}

			IndexFieldRenderer field = (IndexFieldRenderer) getCurrentField();
			// Fields without \s, or whose range parses to a source, do not require tracking.
			if (field.getSwitches().getSwitch("\\s") == null || field.parseRange(context).source != null) {
				return;
			}

			tabFound = true;
		}
	}

	// Collects the bookmark names that entry and escape fields refer to.
	public static final class TabStopFinder extends StackedVisitor {
		public StringDictionary tabNodes;
		public RecalcEngine context;
		public boolean trackPositions;

		public TabStopFinder(Document2 styles, RecalcEngine context, boolean trackPositions) {
			super(null);
			this.context = context;
			this.trackPositions = trackPositions;
			this.visit(styles);
		}

		@Override
		public final void handleField() {
			int fieldType = currentNode.level;
			if (fieldType != 4) {
				if (fieldType == 12) {
					BookmarkRefTag field = (BookmarkRefTag) getCurrentField();

					// Only named, non-excluded entry fields contribute names; the dictionary is
					// created with the first name, so it stays null when no names are found.
					if (StringUtil.hasText(field.getBookmarkName()) && !field.isExcluded(context)) {
						String bookmark = field.getBookmarkName();
						if (tabNodes == null) {
							tabNodes = new StringDictionary(false);
						}

						tabNodes.insert(bookmark, null, false);
					}
					return;
				}
			} else if (trackPositions) {
				EscapeSequenceHandler2 field = (EscapeSequenceHandler2) getCurrentField();
				// Escape fields count only under pass-3 tracking, when they are resolved and have
				// both \r and a target.
				if (field.isResolved(null) && field.getSwitches().getSwitch("\\r") != null
						&& field.getTarget(null) != null) {
					String bookmark = field.getBookmarkName();
					if (tabNodes == null) {
						tabNodes = new StringDictionary(false);
					}

					tabNodes.insert(bookmark, null, false);
				}
			}
		}
	}

}
