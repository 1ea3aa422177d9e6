/*
 * Turns a range of document nodes into layout spans, one span per call to advance. advance walks a
 * SectionCursor, branches on each node's type, and hands the resulting span to setCurrent, which
 * stores it in nextElement and snapshots the story state into savedState. The story state (level,
 * parent span and current cursor) is saved on stateStack by pushState and restored by popState
 * around footnotes, comments and shapes that have children. Runs and comment labels can yield
 * several spans at once; these wait in pendingElements and are returned first by later calls.
 * Features that may render differently are reported to the document's dataSource handler, when one
 * is set.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.ReverseStack;
import app.core.StringDictionary;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Walks the document nodes and produces the layout spans one by one, keeping track of
 * the story that is being laid out and reporting features that render differently.
 */
public final class LayoutStateMachine {
   /**
    * Creates spans from nodes, runs and paragraphs. Its settings hold the pending, visible,
    * enabled and strictMode flags, which the node cases set and later restore.
    */
   public SpanBuilder2 converter;
   /**
    * Caches the first cursor for each story type. pushState fills the cache on first use, and
    * split paragraphs overwrite it through setCursor.
    */
   public StoryCursors floatingTracker;
   /**
    * Maps the description of each type-9 span to that span, so that a later type-10 node with the
    * same name can link to it. Only the first span stored under a name is kept.
    */
   public StringDictionary elementCache;
   /**
    * The walk's position: current holds the node and whether the cursor is at its start or end.
    * fetchNext can swap this for a cursor over a single node that revisionInfo supplies.
    */
   public SectionCursor walker;
   /**
    * Supplies numbering text, through peek and skip, to the next type-21 runs. A paragraph with a
    * list replaces it, and styleStack saves and restores it across paragraphs.
    */
   public TextRunIterator pendingNumbering;
   /**
    * Result of the last fetchNext call. advance returns false as soon as it finds this false.
    */
   public boolean hasNext;
   /**
    * Spans queued for later advance calls, first one first. The list is set to null instead of
    * being left empty, and flushPending relies on that.
    */
   public ArrayList pendingElements;
   /**
    * The span most recently produced. At the start of the next advance it becomes currentElement,
    * unless nested is set.
    */
   public Span3 nextElement;
   public Span3 currentElement;
   /**
    * Last span of a paragraph that ends a section. A type-4 node in special-content mode uses it
    * as its parent.
    */
   public Span3 lastElement;
   /**
    * Holds one entry per open type-28 node. A null entry stands for a tag that is not level 1, so
    * the pop at its end still pairs with the right start.
    */
   public ReverseStack tableStack = new ReverseStack();
   /**
    * Counts the non-null entries on tableStack, that is the open level-1 tags.
    */
   private int openLevelOneTags;
   /**
    * Counts the markers of comments that are not preserved. Each new marker takes the next number,
    * starting at 1 after reset.
    */
   public int markerCounter;
   /**
    * The marker number at which the current level group began. The R reference in a marker's label
    * uses it.
    */
   public int markerIndex;
   /**
    * Holds type-22 and type-23 spans until a type-24 node pops them and links them to its own
    * span.
    */
   public ReverseStack contextStack = new ReverseStack();
   /**
    * Set by pushState for every level except 1. It makes the next advance keep the currentElement
    * that pushState chose rather than copy nextElement over it.
    */
   public boolean nested;
   /**
    * Switched on and off at the ends of type-2 nodes. It decides whether type-3 and type-4 content
    * is walked or skipped.
    */
   public boolean specialContent;
   /**
    * Holds an EdgeInfo for each enterElement or pushState call that is still open. popState
    * restores from the top entry.
    */
   public ReverseStack stateStack = new ReverseStack();
   /**
    * Story level of the spans being produced. Levels 2 to 4 resolve a story cursor, shapes with
    * children use 5, and footnotes use their footnote style value.
    */
   public int currentLevel;
   /**
    * Span that owns the story now being laid out: the span that was just entered, or the one the
    * constructor resolves.
    */
   public Span3 parentElement;
   /**
    * Snapshot taken by setCurrent of the current span, level and parent that were in force before
    * the new span.
    */
   public EdgeInfo savedState = new EdgeInfo((Span3)null, 1, (Span3)null);
   public RenderOptions2 options;
   public Document2 document;
   /**
    * Numbers comment spans in the order they are met. It starts from zero again on reset.
    */
   public int sequenceId;
   /**
    * Created only by the container constructor, and only under the options it checks there. When
    * present, it adds extra nodes to the walk and marks comment and level-4 spans.
    */
   public IndexBuilder revisionInfo;
   /**
    * Saves pendingNumbering for each paragraph that has been started but not yet ended.
    */
   public ReverseStack styleStack = new ReverseStack();
   /**
    * Two entries per open paragraph, visible first and then enabled, so the pops at the
    * paragraph's end take enabled first.
    */
   public ReverseStack boolStack = new ReverseStack();
   /**
    * Level of the previous numbered marker's group. It starts at -1, so the first group with a
    * real level always counts as new.
    */
   public int lastFrameIndex = -1;

   /**
    * Moves the walker on without producing a span. Returning false lets handleSection hand its
    * result straight back to advance, which then keeps looping.
    */
   public final boolean finishCurrent() {
      this.hasNext = this.fetchNext(true);
      return false;
   }

   /**
    * Makes elem the produced span, then moves the walker past the current node's start. It returns
    * true so that callers can report that a span was produced.
    */
   public final boolean emit(Span3 elem) {
      this.setCurrent(elem);
      this.hasNext = this.fetchNext(false);
      return true;
   }

   /**
    * Takes the oldest queued span, makes it current, and removes it from the queue. The two
    * warnings are checked here so that queued spans, which are never built in the node cases,
    * still get reported.
    */
   public final boolean flushPending() {
      if (this.pendingElements == null) {
         return false;
      } else {
         Span3 elem = (Span3)this.pendingElements.get(0);
         this.setCurrent(elem);
         // Compares the style name with the fixed font name, which is case-sensitive or not as
         // Strings.equalsText decides, and reports a line-spacing warning.
         if (Strings.equalsText("Arial Unicode MS", elem.style.name)) {
            ElementHandler handler = this.document.dataSource;
            if (handler != null) {
               handler.handle(ChartWriter.describeNodePath("Arial Unicode MS font is used in the document. Line spacing could be rendered differently.", elem));
            }
         }

         // Span kind 11799 is reported with the soft-hyphen warning.
         if (11799 == elem.getSpanKind()) {
            ElementHandler handler = this.document.dataSource;
            if (handler != null) {
               handler.handle(ChartWriter.describeNodePath("Soft hyphens present in text. Content might wrap differently.", elem));
            }
         }

         // Setting the list to null instead of removing the last item keeps null as the only sign
         // that the queue is empty.
         if (1 == this.pendingElements.size()) {
            this.pendingElements = null;
         } else {
            this.pendingElements.remove(0);
         }

         return true;
      }
   }

   /**
    * Handles a node under a type-33 parent, or a type-33 node itself. It returns true only after
    * producing one span for a top-level run, and false, through finishCurrent, for every node it
    * passes over.
    */
   public final boolean handleSection() {
      if (33 == this.walker.current.node.getNodeType()) {
         ;
      } else {
         this.walker.current.node.getNodeType();
      }

      // Climbs from the current node while the node's parent is type 33, stopping at a type-33
      // node or at a node outside any type-33 parent. isMath then tells whether that node is a
      // top-level MathBlock.
      Node2 node = this.walker.current.node;
      boolean isMath = false;

      while(true) {
         if (node.getNodeType() == 33) {
            isMath = ((MathBlock)node).isTopLevel();
         } else {
            if (isSectionMarker(node)) {
               node = node.getParentNode();
               continue;
            }

            isMath = false;
         }

         // A node under a type-33 parent that is not top-level is passed over, so its children are
         // visited one by one.
         if (!isMath && isSectionMarker(this.walker.current.node)) {
            return this.finishCurrent();
         }

         // Inside a top-level block, only the direct children of the outermost type-33 node get
         // spans. For example, a type-33 node whose parent is not type 33 is passed over here, and
         // its first child is handled on a later call.
         if (isMath && !isFirstOfRun(this.walker.current.node)) {
            return this.finishCurrent();
         }

         // The end of a node gets no span of its own.
         if (this.walker.current.isAtEnd()) {
            return this.finishCurrent();
         }

         Node2 current = this.walker.current.node;
         if (isFirstOfRun(current) && isMath) {
            // the outermost math node is laid out as a copy holding only this child
            MathBlock math = (MathBlock)current.getParentNode().copy(false);
            math.appendChild(current.copy(true));
            math.setParentNode(current.getParentNode().getParentNode());
            current = math;
         }

         // Builds one span for the whole node, or for the wrapped copy. moveToEnd then jumps the
         // walker past its children so they are not laid out a second time.
         Span3 src = (LayoutBox4)this.converter.createSpan(current);
         this.warnWrapping(src.getBorderLine().getStyle());
         this.walker.current.moveToEnd();
         this.setCurrent(src);
         this.hasNext = this.fetchNext(false);
         return true;
      }
   }

   /**
    * Emits a span for a type 22 or 23 node and pushes it for case 24 to pair. A type 22 start with
    * field type 13 sets strictMode. Field type 88 sets pending at a type 22 node and clears it
    * at a type 23 node.
    */
   public final boolean handleBlockStart() {
      if (22 == this.walker.current.node.getNodeType()) {
         ;
      } else {
         this.walker.current.node.getNodeType();
      }

      PathNode block = (PathNode)this.converter.createSpan(this.walker.current.node);
      if (block.nodeData.getNodeType() == 22) {
         int fieldType = block.nodeData.level;
         if (fieldType != 13) {
            if (fieldType == 88) {
               this.converter.settings.pending = true;
            }
         } else {
            this.converter.settings.settings.strictMode = true;
         }
      } else if (block.nodeData.getNodeType() == 23 && block.nodeData.level == 88) {
         this.converter.settings.pending = false;
      }

      // Pushed for case 24: a type-24 node pops the type-23 entry, if one is on top, and then the
      // type-22 entry beneath it.
      this.contextStack.push(block);
      this.setCurrent(block);
      this.hasNext = this.fetchNext(false);
      return true;
   }

   /**
    * Produces elem and opens a new story level under it. pushState runs before fetchNext, so the
    * saved state and the new parent are taken while nextElement is still elem.
    */
   public final boolean enterElement(Span3 elem, int newLevel) {
      this.setCurrent(elem);
      this.pushState(newLevel);
      this.hasNext = this.fetchNext(false);
      return true;
   }

   /**
    * Saves the story state, makes nextElement the parent, and sets currentElement: null for levels
    * outside 2 to 4, otherwise the story cursor for that level.
    */
   public final void pushState(int newLevel) {
      EdgeInfo state = new EdgeInfo(this.nextElement, this.currentLevel, this.parentElement);
      this.stateStack.push(state);
      this.parentElement = this.nextElement;
      this.currentLevel = newLevel;
      // Every level except 1 sets nested, so the next advance does not overwrite the
      // currentElement chosen here.
      this.nested = newLevel != 1;
      BreakElement cursor = null;
      if (this.currentLevel != 2 && this.currentLevel != 3 && this.currentLevel != 4) {
         this.currentElement = null;
         return;
      }

      StoryCursors tracker = this.floatingTracker;
      int storyType = this.currentLevel;
      Span3 anchor = this.parentElement;
      if (tracker.section != null && tracker.section.getParentSpan() != null) {
         tracker.section.getParentSpan();
      }

      // The cache is resolved only once per story type. Whatever the search finds, null included,
      // is stored in place of DEFAULT_CURSOR, so later calls take it straight from the cache.
      int index = StoryCursors.indexForStoryType(storyType);
      BreakElement cached = tracker.cursors[index];
      if (cached == StoryCursors.DEFAULT_CURSOR) {
         // first use of this story type: find the first span of the matching story
         anchor.getLocalResult();
         resolve: {
            Span3 first;
            found: {
               // With no local result on the anchor, the search needs a non-empty story slot for
               // this type in the section's context. If the section itself is of this type, its
               // first span is the answer. Otherwise the search starts from the section.
               if (anchor.getLocalResult() == null) {
                  AbstractLayoutNode story = tracker.section.getContext().getSlot(storyType, false);
                  if (story == null || story.hasNoChildren()) {
                     break resolve;
                  }

                  if (tracker.section.getLocalResult().getElementKind() == storyType) {
                     first = tracker.section.getFirstSpan();
                     break found;
                  }

                  anchor = tracker.section;
               }

               // Scans the spans after the anchor for the first whose local result has this story
               // type, and takes that span's first span. Reaching the end of the list leaves the
               // cursor null.
               LinkedListCursor spans = new LinkedListCursor(tracker.section.getContext().getColumnLayout().getTemplateBuilder());
               spans.moveToExisting(anchor);
               Span3 candidate;
               do {
                  if (!spans.moveNext()) {
                     break resolve;
                  }

                  candidate = (Span3)spans.current;
               } while(candidate.getLocalResult().getElementKind() != storyType);

               first = candidate.getFirstSpan();
               first.getSpanKind();
            }

            cursor = (BreakElement)first;
         }

         tracker.cursors[index] = cursor;
         cached = cursor;
      }

      this.currentElement = cached;
   }

   /**
    * Undoes the last pushState. nested is not touched here, since the next advance already clears
    * it.
    */
   public final void popState() {
      EdgeInfo state = (EdgeInfo)this.stateStack.pop();
      this.currentElement = state.current;
      this.parentElement = state.position;
      this.currentLevel = state.type;
   }

   /**
    * Produces the next span into nextElement and returns true, or returns false once the walk
    * ends. Queued spans come first. After that, node cases that move past a node without producing
    * a span loop on to the following node.
    */
   public final boolean advance() {
      // Normally the span produced by the last call becomes currentElement. Just after a
      // pushState, the cursor that pushState chose is kept instead.
      if (this.nested) {
         this.nested = false;
      } else {
         this.currentElement = this.nextElement;
      }

      if (this.flushPending()) {
         return true;
      }

      boolean done = false;
      boolean found = true;
      // Each case leaves through one of the labels below. Leaving emitSpan or the switch produces
      // span or blockSpan. Leaving handled means the span is already produced. skipCurrent and
      // skipNode jump past the node's children. resetLevel returns to level 1, and advanceCursor
      // just moves on.
      while(!done) {
         if (!this.hasNext) {
            return false;
         }

         int nodeType = this.walker.current.node.getNodeType();
         String numbering = null;
         advanceCursor: {
            resetLevel: {
               DocCursor skipped;
               skipNode: {
                  skipCurrent: {
                     handled: {
                        Span3 span;
                        emitSpan: {
                           Span3 blockSpan;
                           switch(nodeType) {
                           case 1: {
                              this.walker.current.node.getNodeType();
                              // Reaching the end of a type-1 node makes advance return false. At
                              // its start the walk just goes on.
                              if (!this.walker.current.isAtEnd()) {
                                 this.finishCurrent();
                                 done = false;
                              } else {
                                 done = true;
                              }

                              // reaching the end of the document means nothing more was found
                              found = !done;
                              continue;
                           }
                           case 2: {
                              this.walker.current.node.getNodeType();
                              // Only the end of a type-2 node matters. The first end enters
                              // special-content mode at level 1 and sets the cursor offset to 0.
                              // The next end pops back out of it.
                              if (this.walker.current.isAtEnd()) {
                                 if (this.specialContent) {
                                    this.popState();
                                    this.specialContent = false;
                                 } else {
                                    this.pushState(1);
                                    this.specialContent = true;
                                    this.walker.current.offset = 0;
                                 }
                              }

                              break advanceCursor;
                           }
                           case 3: {
                              this.walker.current.node.getNodeType();
                              // At the start of a type-3 node, its content is skipped in
                              // special-content mode. Otherwise the story returns to level 1 with
                              // no parent.
                              if (this.walker.current.isAtStart()) {
                                 if (this.specialContent) {
                                    break skipCurrent;
                                 }

                                 break resetLevel;
                              }

                              break advanceCursor;
                           }
                           case 4: {
                              this.walker.current.node.getNodeType();
                              DocCursor documentMarker = this.walker.current;
                              int storyType = ((ModeBox)documentMarker.node).depth;
                              // In special-content mode the node's own storyType becomes the
                              // level, with the last section-ending paragraph as parent. Outside that
                              // mode its content is skipped. Its end always resets to level 1.
                              if (documentMarker.isAtStart()) {
                                 if (this.specialContent) {
                                    this.currentElement = null;
                                    this.currentLevel = storyType;
                                    this.parentElement = this.lastElement;
                                    break advanceCursor;
                                 }

                                 break skipCurrent;
                              }

                              this.walker.current.isAtEnd();
                              this.currentElement = null;
                              break resetLevel;
                           }
                           // Types 5, 27 and 34 produce no span, and the walk goes into their
                           // children.
                           case 5:
                           case 27:
                           case 34: {
                              this.walker.current.node.getNodeType();
                              break advanceCursor;
                           }
                           // A type-6 node produces its span at its end, after its children. Its
                           // start produces nothing.
                           case 6: {
                              this.walker.current.node.getNodeType();
                              if (this.walker.current.isAtStart()) {
                                 break advanceCursor;
                              }

                              BreakElement emitted = this.converter.convertBlock(this.walker.current.node);
                              span = emitted;
                              // Span kind 21595 starts two checks on the enclosing type-5 Table.
                              // The widths warning is skipped only when the grid does not need
                              // recalculating and already holds at least one column width.
                              if (emitted.getSpanKind() == 21595) {
                                 Table tableNode = (Table)this.walker.current.node.getAncestor(5);
                                 if (tableNode.getCellSpacing() != 0) {
                                    ElementHandler handler = this.document.dataSource;
                                    if (handler != null) {
                                       handler.handle(ChartWriter.describeNodePath("Cell spacing is not supported. The table will be rendered without cell spacing.", tableNode));
                                    }
                                 }

                                 TableGrid grid = emitted.grid;
                                 if (!grid.recalculate) {
                                    int[] widths = grid.columnWidths;
                                    if ((widths == null ? 0 : widths.length) > 0) {
                                       break emitSpan;
                                    }
                                 }

                                 ElementHandler handler = this.document.dataSource;
                                 if (handler != null) {
                                    handler.handle(ChartWriter.describeNodePath("Table column widths may need to be calculated. Rendered column widths could differ.", tableNode));
                                 }
                              }

                              break emitSpan;
                           }
                           case 7: {
                              this.walker.current.node.getNodeType();
                              // Property 3190 is read as a Boolean at the start of the node. When
                              // it is true, the fit-text warning is reported.
                              if (this.walker.current.isAtStart() && (Boolean)((CellRef)this.walker.current.node).propertyStore.getOrDefault(3190)) {
                                 Node2 vMerge = this.walker.current.node;
                                 ElementHandler handler = this.document.dataSource;
                                 if (handler != null) {
                                    handler.handle(ChartWriter.describeNodePath("Option \"Fit text\" is not supported. Table could be rendered differently.", vMerge));
                                 }
                              }

                              break advanceCursor;
                           }
                           case 8: {
                              this.walker.current.node.getNodeType();
                              DocCursor paragraphCursor = this.walker.current;
                              StyledBox paragraph = (StyledBox)paragraphCursor.node;
                              // At a paragraph's start, the numbering and the visible and enabled
                              // flags are saved and then set for this paragraph. A block span is
                              // produced only when the wrap check below succeeds. Otherwise the
                              // walk goes into the paragraph's runs.
                              if (paragraphCursor.isAtStart()) {
                                 this.styleStack.push(this.pendingNumbering);
                                 this.boolStack.push(this.converter.settings.visible);
                                 this.boolStack.push(this.converter.settings.enabled);
                                 TableConverter2 resolver = this.converter.settings.settings;
                                 boolean visible;
                                 resolveVisibility: {
                                    // visible is true when the parent shape's format kind is 4 or
                                    // 1, or when the paragraph is in a frame whose kind is 4 or 5.
                                    // Failing both, it depends on the default style's type being 4
                                    // or 1, and a paragraph without a style is not visible.
                                    if (paragraph.getParentNode() instanceof PictureShape2) {
                                       int kind = resolver.getShapeFormat(paragraph.getParentNode()).kind;
                                       if (kind == 4 || kind == 1) {
                                          visible = true;
                                          break resolveVisibility;
                                       }
                                    }

                                    if (paragraph.isInFrame()) {
                                       int kind = resolver.getFrameFormat(paragraph).kind;
                                       if (kind == 4 || kind == 5) {
                                          visible = true;
                                          break resolveVisibility;
                                       }
                                    }

                                    if (paragraph.hasStyle()) {
                                       int type = resolver.getStyleFormat(paragraph.getDefaultStyle()).type;
                                       visible = type == 4 || type == 1;
                                    } else {
                                       visible = false;
                                    }
                                 }

                                 this.converter.settings.visible = visible;
                                 this.converter.settings.enabled = TableConverter2.resolve(paragraph, this.converter.settings.styles).isEnabled();
                                 // Style id 4 in the paragraph's line state is reported with the
                                 // alignment warning.
                                 if (paragraph.getLineState().getStyleId() == 4) {
                                    ElementHandler handler = this.document.dataSource;
                                    if (handler != null) {
                                       handler.handle(ChartWriter.describeNodePath("Distributed paragraph alignment is not supported. Justified will be used instead. The paragraph text could be aligned differently.", paragraph));
                                    }
                                 }

                                 // A list paragraph gets its own numbering iterator over its
                                 // range. The one saved on styleStack comes back at the
                                 // paragraph's end.
                                 if (paragraph.getList() != null) {
                                    this.pendingNumbering = new TextRunIterator(new FontTableWrapper(paragraph.getRange(), this.options));
                                 }

                                 StyledBox encodedContent = (StyledBox)this.walker.current.node;
                                 boolean wrapInTable;
                                 checkWrap: {
                                    // The wrap check runs only if rendering every paragraph is on,
                                    // or the paragraph is neither empty nor ending a cell without
                                    // ending a row, or it holds more than hidden content.
                                    if (this.options.renderAllParagraphs
                                          || !(!encodedContent.isListItem() && encodedContent.newFilteredIterator().isEmpty() || encodedContent.isEndOfCell() && !encodedContent.isEndOfRow())
                                          || !DocumentWriterHelper.hasOnlyHiddenContent(encodedContent)) {
                                       // Starts at what findFirstChild returns for the first
                                       // child, then steps back through previous siblings while
                                       // they are non-text content. If nothing is left, a
                                       // paragraph that ends a cell without ending its row gets no
                                       // block span.
                                       Node2 currentRow = DocumentWriterHelper.findFirstChild(encodedContent.getFirstChild());

                                       while(true) {
                                          boolean lastInCell;
                                          if (currentRow != null) {
                                             if (DocumentWriterHelper.isNonTextContent(currentRow)) {
                                                currentRow = currentRow.getPreviousSibling();
                                                continue;
                                             }

                                             lastInCell = false;
                                          } else {
                                             lastInCell = encodedContent.isEndOfCell() && !encodedContent.isEndOfRow();
                                          }

                                          if (lastInCell) {
                                             break;
                                          }

                                          StyledBox box;
                                          findBox: {
                                             // A paragraph that the revision view leaves out is
                                             // replaced, for the break checks, by the next
                                             // paragraph after it that the view keeps. If the
                                             // search stops before finding one, box stays the
                                             // paragraph itself.
                                             if (this.isWrappedObject(encodedContent)) {
                                                Document2 doc = encodedContent.requireMainDocument();
                                                DocCursor vf = new DocCursor(encodedContent);

                                                while(vf.moveSimple(doc, true, true, false, false, false)) {
                                                   int childType = vf.node.getNodeType();
                                                   skipChild: {
                                                      // Types 4, 29, 7, 33, 34, and 17 to 20 have their
                                                      // content jumped over, as do hidden type-6 nodes and
                                                      // left-out paragraphs. A type-6 node that the
                                                      // revision view shows ends the search. Other types
                                                      // are stepped into.
                                                      if (childType != 4 && childType != 29) {
                                                         if (childType == 6) {
                                                            RowNode tabStop = (RowNode)vf.node;
                                                            boolean showCurrent = !this.options.tabStops.invertEnabled;
                                                            // The deleted and inserted checks mirror
                                                            // isWrappedObject, applied to the node's state.
                                                            if (showCurrent && tabStop.state.hasDeleteRevision() || !showCurrent && !tabStop.state.hasDeleteRevision() && tabStop.state.hasInsertRevision()) {
                                                               break skipChild;
                                                            }

                                                            break;
                                                         }

                                                         if (childType != 7) {
                                                            if (childType == 8) {
                                                               if (!this.isWrappedObject((StyledBox)vf.node)) {
                                                                  box = (StyledBox)vf.node;
                                                                  break findBox;
                                                               }

                                                               break skipChild;
                                                            }

                                                            if (childType != 33 && childType != 34) {
                                                               switch(childType) {
                                                               case 17:
                                                               case 18:
                                                               case 19:
                                                               case 20:
                                                                  break;
                                                               default:
                                                                  continue;
                                                               }
                                                            }
                                                         }
                                                      }

                                                      // At a node's end the search stops. At its start,
                                                      // moveToEnd jumps over the node's content.
                                                      if (vf.isAtEnd()) {
                                                         break;
                                                      }
                                                   }

                                                   vf.moveToEnd();
                                                }
                                             }

                                             box = encodedContent;
                                          }

                                          // No block span unless the paragraph, or the paragraph
                                          // found in its place, is a list item in either view.
                                          if (!encodedContent.hasBreakBefore() && !encodedContent.hasBreakAfter() && (encodedContent == box || !box.hasBreakBefore() && !box.hasBreakAfter())) {
                                             break;
                                          }

                                          // The block span is produced here, and the walker moves
                                          // on. The paragraph's end still produces its own span
                                          // later.
                                          this.setCurrent(this.converter.createBlockSpan(encodedContent));
                                          this.hasNext = this.fetchNext(false);
                                          wrapInTable = true;
                                          break checkWrap;
                                       }
                                    }

                                    wrapInTable = false;
                                 }

                                 if (wrapInTable) {
                                    break handled;
                                 }

                                 break advanceCursor;
                              }

                              // Restores what the paragraph's start saved, taking enabled first
                              // because it was pushed last. The size check guards a paragraph
                              // whose start this machine never saw, as when the walk begins inside
                              // a paragraph.
                              if (this.styleStack.size() > 0) {
                                 this.boolStack.size();
                                 this.pendingNumbering = (TextRunIterator)this.styleStack.pop();
                                 this.converter.settings.enabled = (Boolean)this.boolStack.pop();
                                 this.converter.settings.visible = (Boolean)this.boolStack.pop();
                              }

                              this.walker.current.isAtEnd();
                              BreakElement body = this.converter.convertBlock(paragraph);
                              blockSpan = body;
                              IndexBuilder revisionInfo = this.revisionInfo;
                              // Only on level-4 stories with revisionInfo set: a paragraph outside
                              // a comment is always marked visible. In a comment, it is marked
                              // only when the comment's entry is not a category series and its
                              // last series item is a paragraph (type 8).
                              if (revisionInfo != null && this.currentLevel == 4) {
                                 boolean terminal;
                                 if (paragraph.isInComment()) {
                                    AuthorInfo current = (AuthorInfo)paragraph.getAncestor(19);
                                    SeriesView info = (SeriesView)revisionInfo.elementCache.get(current);
                                    if (info != null && info.asCategorySeries() == null) {
                                       ElementList6 children = info.getSeriesItems();
                                       terminal = children.size() > 0 && children.get(children.size() - 1).getNodeType() == 8;
                                    } else {
                                       terminal = false;
                                    }
                                 } else {
                                    terminal = true;
                                 }

                                 body.alwaysVisible = terminal;
                              }

                              // Case 4 in special-content mode reads this as its parent.
                              if (paragraph.isEndOfSection()) {
                                 this.lastElement = blockSpan;
                              }

                              // A split paragraph records its span as the story cursor for levels
                              // 2 to 4, and is linked to the current parent both ways: its
                              // getNext is the parent, the parent's getFirstChild is it.
                              if (!paragraph.isSplitStart() && !paragraph.isSplitEnd()) {
                                 break;
                              }

                              if (this.currentLevel == 2 || this.currentLevel == 3 || this.currentLevel == 4) {
                                 this.floatingTracker.setCursor(this.currentLevel, body);
                              }

                              blockSpan.setNext(this.parentElement);
                              Span3 parent = this.parentElement;
                              parent.ensureState();
                              parent.state.cursor = blockSpan;
                              break;
                           }
                           case 9: {
                              this.walker.current.node.getNodeType();
                              PictureNode row = (PictureNode)this.converter.createSpan(this.walker.current.node);
                              span = row;
                              // Registered by description so that a later type-10 node can find
                              // it. An existing entry is kept.
                              if (!this.elementCache.containsKey(row.getDescription())) {
                                 this.elementCache.insert(row.getDescription(), span, true);
                              }

                              break emitSpan;
                           }
                           case 10: {
                              this.walker.current.node.getNodeType();
                              NamedElement namedElement = (NamedElement)this.walker.current.node;
                              // A name with no registered type-9 span produces nothing. Otherwise
                              // the new span and its target are linked to each other.
                              Span3 targetElement = (Span3)this.elementCache.getValue(namedElement.name);
                              if (targetElement == null) {
                                 break advanceCursor;
                              }

                              PictureNode rowx = (PictureNode)this.converter.createSpan(namedElement);
                              span = rowx;
                              rowx.linkedNode = (PictureNode)targetElement;
                              targetElement.onChildAdded(span);
                              break emitSpan;
                           }
                           // Types 11 to 16 produce no span and are stepped into.
                           case 11:
                           case 12:
                           case 13:
                           case 14:
                           case 15:
                           case 16:
                              break advanceCursor;
                           case 17:
                           case 18: {
                              if (18 == this.walker.current.node.getNodeType()) {
                                 ;
                              } else {
                                 this.walker.current.node.getNodeType();
                              }

                              // Type-18 nodes whose DrawingElement kind is 0 are reported, and if
                              // they are hidden their whole content is skipped.
                              if (18 == this.walker.current.node.getNodeType()) {
                                 Node2 picture = this.walker.current.node;
                                 if (((DrawingElement)picture).kind == 0) {
                                    ElementHandler handler = this.document.dataSource;
                                    if (handler != null) {
                                       handler.handle(ChartWriter.describeNodePath("DrawingML shapes are not fully supported. Object could be rendered differently.", picture));
                                    }

                                    this.walker.current.node.getNodeType();
                                    if (((PictureShape2)this.walker.current.node).isHidden()) {
                                       skipped = this.walker.current;
                                       break skipNode;
                                    }
                                 }
                              }

                              Node2 shapeNode = this.walker.current.node;
                              boolean hasChildren = shapeNode instanceof ParentNode && ((ParentNode)shapeNode).hasChildren();
                              // Shapes with children are entered at level 5 on their start, and
                              // this popState closes that level. Shapes without children never
                              // pushed, so they pop nothing.
                              if (this.walker.current.isAtEnd()) {
                                 if (hasChildren) {
                                    this.popState();
                                 }

                                 break advanceCursor;
                              }

                              Span3 layoutBuilder = (LayoutBox4)this.converter.createSpan(this.walker.current.node);
                              this.warnWrapping(layoutBuilder.getBorderLine().getStyle());
                              if (hasChildren) {
                                 this.enterElement(layoutBuilder, 5);
                                 break handled;
                              }

                              this.setCurrent(layoutBuilder);
                              this.hasNext = this.fetchNext(false);
                              break handled;
                           }
                           case 19: {
                              DocCursor commentCursor = this.walker.current;
                              // At a comment's start its span is entered at level 4, and three
                              // label spans are queued, which the following advance calls return
                              // before any further node. Hidden comments are skipped whole.
                              if (commentCursor.isAtStart()) {
                                 CommentSpan comment = (CommentSpan)this.converter.createSpan(this.walker.current.node);
                                 if (comment.style.isHidden()) {
                                    break skipCurrent;
                                 }

                                 IndexBuilder revisionInfox = this.revisionInfo;
                                 if (revisionInfox != null) {
                                    AuthorInfo currentx = (AuthorInfo)this.walker.current.node;
                                    SeriesView infox = (SeriesView)revisionInfox.elementCache.get(currentx);
                                    // A comment found in revisionInfo is preserved. It is terminal
                                    // when its entry is a category series whose first item has
                                    // type 1, 2 or 8.
                                    if (infox != null) {
                                       comment.preserved = true;
                                       if (infox.asCategorySeries() != null) {
                                          int revisedType = infox.getFirst().getNodeType();
                                          if (revisedType == 1 || revisedType == 2 || revisedType == 8) {
                                             comment.terminal = true;
                                          }
                                       }
                                    }
                                 }

                                 this.pendingElements = new ArrayList<>();
                                 AuthorInfo next = (AuthorInfo)this.walker.current.node;
                                 comment.index = ++this.sequenceId;
                                 String[] content;
                                 // A preserved comment is labelled with the insert or delete label
                                 // from its revision entry. A value series whose kind is not 1
                                 // throws.
                                 if (comment.preserved) {
                                    SeriesView entry = (SeriesView)this.revisionInfo.elementCache.get(next);
                                    String type;
                                    if (entry.asValueSeries() != null) {
                                       if (entry.asValueSeries().kind != 1) {

                                          throw new UnsupportedOperationException("Insertion revision is not supported yet.");
                                       }

                                       type = RevisionLabels.insertLabel();
                                    } else {
                                       entry.asCategorySeries();
                                       type = RevisionLabels.deleteLabel();
                                    }

                                    content = new String[]{type, ":", " "};
                                 } else {
                                    // Comments in the same level group refer to the first marker
                                    // number of that group. For example, levels 5, 5 and 7 give
                                    // numbers 1, 2 and 3 with references R1, R1 and R3. A level of
                                    // -1 gets no reference.
                                    int number = ++this.markerCounter;
                                    int groupId = next.level;
                                    String referenceFormat;
                                    if (groupId == -1) {
                                       referenceFormat = "";
                                    } else {
                                       if (this.lastFrameIndex != groupId) {
                                          this.lastFrameIndex = groupId;
                                          this.markerIndex = number;
                                       }

                                       referenceFormat = MessageFormatter.format("R{0}", this.markerIndex);
                                    }

                                    // The marker text is the change label followed, in brackets,
                                    // by the source's initial, the marker number and the group
                                    // reference.
                                    content = new String[]{MessageFormatter.format("{0} [{1}{2}{3}]", RevisionLabels.changeLabel(), comment.source.initial, this.markerCounter, referenceFormat), ":", " "};
                                 }

                                 Document3 env = this.walker.current.node.getDocument();
                                 // A scratch paragraph, given style 153 when the document has it,
                                 // holds the three label runs. They are inserted into it before
                                 // convertRun is called on each.
                                 StyledBox run = new StyledBox(env);
                                 StyleNode4 sn = env.layoutCache.fetchStyleByIdentifier(153, false);
                                 if (sn != null) {
                                    run.getLineState().applyParagraphStyle(sn);
                                 }

                                 for(int k = 0; k < 3; ++k) {
                                    String text = content[k];
                                    TextSpan textRun = new TextSpan(this.walker.current.node.getDocument(), text);
                                    textRun.getLayoutCache().setFlagProp(60, true);
                                    if (sn != null) {
                                       textRun.getLayoutCache().setAsciiName(sn.getBindingCache().getFirstText());
                                       textRun.getLayoutCache().setOtherName(sn.getBindingCache().getThirdText());
                                    }

                                    run.insertAfter(textRun, run.lastChild, true);
                                    ArrayList elements = this.converter.convertRun(textRun, text, false);
                                    this.pendingElements.addAll(elements);
                                 }

                                 // Marks every queued label span as generated, since these spans
                                 // have no node of their own.
                                 Iterator iterator = this.pendingElements.iterator();

                                 while(iterator.hasNext()) {
                                    ((Span3)iterator.next()).markGenerated();
                                 }

                                 this.enterElement(comment, 4);
                                 break handled;
                              }

                              // The comment's end reports the partial-support warning and closes
                              // the level 4 that its start opened.
                              Node2 commentMarker = this.walker.current.node;
                              ElementHandler handler = this.document.dataSource;
                              if (handler != null) {
                                 handler.handle(ChartWriter.describeNodePath("Comments are partially supported. Appearance and position could be different.", commentMarker));
                              }

                              this.popState();
                              break advanceCursor;
                           }
                           case 20: {
                              // A footnote is entered at the level its footnote style gives, and
                              // its end pops that level. Hidden footnotes are skipped whole.
                              int lvl = ((Footnote)this.walker.current.node).getFootnoteStyle();
                              if (this.walker.current.isAtStart()) {
                                 Span3 footnote = this.converter.createSpan(this.walker.current.node);
                                 if (footnote.style.isHidden()) {
                                    break skipCurrent;
                                 }

                                 this.enterElement(footnote, lvl);
                                 break handled;
                              }

                              this.popState();
                              break advanceCursor;
                           }
                           case 21:
                           case 26: {
                              if (21 == this.walker.current.node.getNodeType()) {
                                 ;
                              } else {
                                 this.walker.current.node.getNodeType();
                              }

                              // Runs under a type-33 parent go to handleSection, and advance keeps
                              // looping until it returns true.
                              if (isSectionMarker(this.walker.current.node)) {
                                 done = this.handleSection();
                                 continue;
                              }

                              SpanBuilder2 builder = this.converter;
                              Node2 item = this.walker.current.node;
                              StyledRun2 runItem = (StyledRun2)item;
                              // Only type-21 runs take numbering, and the iterator is consumed
                              // only when it had a value.
                              if (this.pendingNumbering != null && item.getNodeType() == 21) {
                                 numbering = this.pendingNumbering.peek();
                              }

                              if (numbering != null) {
                                 this.pendingNumbering.skip();
                              }

                              // A null result produces nothing. Otherwise the walker moves on
                              // first and the first queued span is returned at once. Open level-1
                              // tags change how the run is converted.
                              if ((this.pendingElements = builder.convertRun(runItem, numbering, this.openLevelOneTags > 0)) == null) {
                                 break advanceCursor;
                              }

                              this.finishCurrent();
                              this.pendingElements.size();
                              done = this.flushPending();
                              continue;
                           }
                           case 22:
                           case 23: {
                              this.walker.current.node.getNodeType();
                              this.handleBlockStart();
                              break handled;
                           }
                           case 24: {
                              this.walker.current.node.getNodeType();
                              PathNode doc2 = (PathNode)this.converter.createSpan(this.walker.current.node);
                              span = doc2;
                              // Pairs with handleBlockStart's pushes. The type-24 span links back
                              // to the type-23 span, when one was pushed, and forward to the
                              // type-22 start. If the start has field type 13, strictMode is
                              // cleared.
                              PathNode p = (PathNode)this.contextStack.pop();
                              if (p.nodeData.getNodeType() == 23) {
                                 doc2.linkPrevious(p);
                                 p = (PathNode)this.contextStack.pop();
                              }

                              doc2.linkNext(p);

                              if (p.getFieldType() == 13) {
                                 this.converter.settings.settings.strictMode = false;
                              }

                              break emitSpan;
                           }
                           case 25: {
                              this.walker.current.node.getNodeType();
                              blockSpan = (TextElement2)this.converter.createSpan(this.walker.current.node);
                              break;
                           }
                           case 28: {
                              this.walker.current.node.getNodeType();
                              StructuredDocumentTag sdt = (StructuredDocumentTag)this.walker.current.node;
                              // Only level-1 tags produce spans. Others push a null at their start
                              // so that the pop at their end still pairs.
                              if (sdt.level != 1) {
                                 sdt = null;
                              } else {
                                 sdt.getParentNode().getNodeType();
                              }

                              TreeNode2 rowElement;
                              if (this.walker.current.isAtStart()) {
                                 if (sdt == null) {
                                    this.tableStack.push(null);
                                    break advanceCursor;
                                 }

                                 rowElement = (TreeNode2)this.converter.createSpan(sdt);
                                 blockSpan = rowElement;
                                 // Start spans get index 2 and end spans index 3. The end span and
                                 // its start are then linked to each other through parent3.
                                 rowElement.index = 2;
                                 this.tableStack.push(blockSpan);
                                 ++this.openLevelOneTags;
                                 break;
                              }

                              this.walker.current.isAtEnd();
                              this.tableStack.size();
                              TreeNode2 startElement = (TreeNode2)this.tableStack.pop();
                              if (startElement == null) {
                                 break advanceCursor;
                              }

                              --this.openLevelOneTags;

                              rowElement = (TreeNode2)this.converter.createSpan(sdt);
                              blockSpan = rowElement;
                              rowElement.index = 3;
                              rowElement.parent3 = startElement;
                              startElement.parent3 = rowElement;
                              break;
                           }
                           case 31:
                           case 32: {
                              if (this.walker.current.node.getNodeType() != 31) {
                                 this.walker.current.node.getNodeType();
                              }

                              // Types 31 and 32 produce a span at their start. Their end produces
                              // nothing.
                              if (this.walker.current.isAtStart()) {
                                 blockSpan = (CommentSpan)this.converter.createSpan(this.walker.current.node);
                                 break;
                              }

                              break advanceCursor;
                           }
                           case 33: {
                              this.walker.current.node.getNodeType();
                              done = this.handleSection();
                              continue;
                           }
                           // Type 35 produces no span.
                           case 35: {
                              this.walker.current.node.getNodeType();
                              if (this.walker.current.isAtStart()) {
                                 boolean isBody = this.walker.current.node instanceof RowFilter;
                              }

                              break advanceCursor;
                           }
                           // A type this switch does not list stops the walk with an exception.
                           default:
                              throw new IllegalStateException("Unrecognized node type.");
                           }

                           // Reached by the break statements inside the switch: blockSpan is
                           // produced here.
                           this.emit(blockSpan);
                           break handled;
                        }

                        // Reached from emitSpan: span is produced here.
                        this.setCurrent(span);
                        this.hasNext = this.fetchNext(false);
                     }

                     done = true;
                     continue;
                  }

                  skipped = this.walker.current;
               }

               // leave the children of this node out
               skipped.moveToEnd();

               break advanceCursor;
            }

            // Leaving the current story: the following spans belong to level 1 with no parent.
            this.currentLevel = 1;
            this.parentElement = null;
         }

         // Every path that produced nothing moves the walker on and loops.
         this.finishCurrent();
         done = false;
      }

      return found;
   }

   /**
    * Moves the walker on, weaving in the nodes that revisionInfo supplies. Each one is walked on
    * its own cursor before the main walk continues.
    */
   public final boolean fetchNext(boolean onlyStart) {
      if (this.revisionInfo != null) {
         SectionCursor rootCursor = this.walker;
         // When the walk is at a node's start and no detour is running, revisionInfo is asked for
         // a node to walk first. The main cursor is saved and replaced by a cursor over that node
         // alone.
         if (this.revisionInfo.savedCursor == null && this.walker.current != null && this.walker.current.isAtStart()) {
            this.revisionInfo.currentNode = this.walker.current.node;
            Node2 descendants = this.revisionInfo.nextNode();
            if (descendants != null) {
               this.revisionInfo.savedCursor = this.walker;
               rootCursor = new SectionCursor(new ElementRange(descendants, true, descendants, true));
            }
         }

         this.walker = rootCursor;
      }

      boolean retVal = this.walker.tryAdvance(onlyStart);
      // When a cursor runs out, the next supplied node gets a new cursor. When none is left, the
      // saved main cursor comes back and is moved on.
      if (!retVal && this.revisionInfo != null) {
         Node2 descendants = this.revisionInfo.nextNode();
         SectionCursor rootCursor;
         if (descendants != null) {
            rootCursor = new SectionCursor(new ElementRange(descendants, true, descendants, true));
         } else {
            rootCursor = this.revisionInfo.savedCursor;
            this.revisionInfo.savedCursor = null;
         }

         if (rootCursor != null) {
            this.walker = rootCursor;
            retVal = this.walker.tryAdvance(onlyStart);

         }
      }

      return retVal;
   }

   /**
    * True for a paragraph the chosen revision view leaves out: a deletion while the original view
    * (invertEnabled) is off, or an insertion that is not a deletion while it is on.
    */
   public final boolean isWrappedObject(StyledBox box) {
      boolean lineBreak = !this.options.tabStops.invertEnabled;
      return lineBreak && box.isRootAttribute() || !lineBreak && !box.isRootAttribute() && box.isContinued();
   }

   /**
    * Records elem as the produced span, together with the state from before it, for callers that
    * read nextElement and savedState.
    */
   public final void setCurrent(Span3 elem) {
      this.nextElement = elem;
      this.savedState.current = this.currentElement;
      this.savedState.type = this.currentLevel;
      this.savedState.position = this.parentElement;
      this.savedState.story = null;
   }

   /**
    * Reports floating wrap settings, only at a node's start and not for nodes whose parent is type
    * 17.
    */
   public final void warnWrapping(ParagraphProps tw) {
      if (this.walker.current.isAtStart()) {
         if (this.walker.current.node.getParentNode() == null || this.walker.current.node.getParentNode().getNodeType() != 17) {
            if (tw.isFloating()) {
               Node2 box3;
               ElementHandler handler;
               // Border types 4 and 5 map to the tight and through warnings. Other values report
               // nothing here.
               switch (tw.borderType) {
                  case 4:
                     box3 = this.walker.current.node;
                     handler = this.document.dataSource;
                     if (handler != null) {
                        handler.handle(ChartWriter.describeNodePath("There are known issues with \"Tight\" text wrapping type. Wrapped content could be rendered differently.", box3));
                     }
                     break;
                  case 5:
                     box3 = this.walker.current.node;
                     handler = this.document.dataSource;
                     if (handler != null) {
                        handler.handle(ChartWriter.describeNodePath("There are known issues with \"Through\" text wrapping type. Wrapped content could be rendered differently.", box3));
                     }
               }

               // Outline level 2 inside a type-7 ancestor is reported when the enclosing type-8
               // paragraph has a negative left indent.
               if (tw.outlineLevel == 2 && this.walker.current.node.getAncestor(7) != null
                     && ((StyledBox)this.walker.current.node.getAncestor(8)).getLineState().getLeftIndent() < 0.0D) {
                  box3 = this.walker.current.node;
                  handler = this.document.dataSource;
                  if (handler != null) {
                     handler.handle(ChartWriter.describeNodePath("Combination of paragraph indents and relative position of the nested floating object could result in unexpected rendered position.", box3));
                  }
               }
            }
         }
      }
   }

   /**
    * True for a node whose parent is type 33. It is false for a null node and for a node with no
    * parent.
    */
   public static boolean isSectionMarker(Node2 src) {
      return src != null && src.getParentNode() != null && 33 == src.getParentNode().getNodeType();
   }

   /**
    * True only for a direct child of the outermost type-33 node in a chain of nested type-33
    * nodes.
    */
   public static boolean isFirstOfRun(Node2 src) {
      return isSectionMarker(src) && !isSectionMarker(src.getParentNode());
   }

   /**
    * Lays out the range in front of startPos. Level, parent and special-content mode come from
    * startPos's container, and strictMode from whether startPos lies inside a field of type 13.
    */
   public LayoutStateMachine(ElementRange range, Span3 startPos) {
      this.document = range.start.node.requireMainDocument();
      this.options = startPos.getOptions();
      this.elementCache = startPos.getContext().getBorderInfo();
      this.converter = new SpanBuilder2(this.document, this.options, startPos.getContext().getLayoutHelper());
      this.floatingTracker = new StoryCursors(startPos);
      this.walker = new SectionCursor(range);
      this.pendingNumbering = new TextRunIterator(new FontTableWrapper(range, this.options));
      // reset positions the walker on the range's first node. Level, parent and the previous span
      // are set only after it.
      this.reset();
      // Finds startPos among the spans of its own result, so that the span just before it can be
      // taken.
      LinkedListCursor sequence = new LinkedListCursor(startPos.getLocalResult().getTemplateBuilder());
      sequence.moveToExisting(startPos);
      // The span before startPos becomes the one that advance treats as previous, so the spans go
      // in before startPos. It is null when startPos is first.
      this.nextElement = sequence.movePrevious() ? (Span3)sequence.current : null;
      // Resuming inside a FormatSection result restores special-content mode.
      this.specialContent = startPos.getLocalResult() instanceof FormatSection;
      this.currentLevel = startPos.getLocalResult().getElementKind();
      // The parent is rebuilt per level: none at level 1, the style span of the enclosing story or
      // wrap part at levels 2 to 4, and the cursor of the text run layout at level 5. Level 6 and
      // any other value take the last span of the last child of the FormatSection's last child.
      switch (this.currentLevel) {
         case 1:
            this.parentElement = null;
            break;
         case 2:
         case 3:
            this.parentElement = ((StoryNavigator)findParentBlock(startPos)).getStyle2();
            break;
         case 4:
            this.parentElement = ((WrapPart)findParentBlock(startPos)).getStyle2();
            break;
         case 5:
            this.parentElement = ((TextRunLayout)startPos.getLocalResult()).cursor;
            break;
         case 6:
         default:
            Span3 laid = ((LayoutBox2)((ParentNode2)((FormatSection)startPos.getLocalResult()).getLastChild()).lastChild).getLastSpan();
            this.parentElement = laid;
            if (laid instanceof BreakElement) {
               laid.getSpanKind();
            }
      }

      // Resuming inside a type-13 field restores strictMode, which a type-24 node at that field's
      // end clears.
      this.converter.settings.settings.strictMode = startPos.findAncestorOfType(false, 13) != null;
   }

   /**
    * Walks a whole container from its start, at level 1, with no story anchor.
    */
   public LayoutStateMachine(ParentNode container, RenderOptions2 options, Document2 context, StringDictionary elementCache) {
      this.document = container.requireMainDocument();
      this.options = options;
      this.elementCache = elementCache;
      this.converter = new SpanBuilder2(this.document, options, context);
      this.floatingTracker = new StoryCursors((Span3)null);
      // revisionInfo is created only when darkenEnabled is on and the document's getHeaderFooters
      // count is not zero. Otherwise fetchNext walks the range alone.
      if (this.options.tabStops.darkenEnabled && this.document.getHeaderFooters().getCount() != 0) {
         this.revisionInfo = new IndexBuilder(this.document, this.options);
      }

      // The range covers the container from its start to its end.
      this.walker = new SectionCursor(new ElementRange(container, true, container, true));
      this.reset();
   }

   /**
    * The section of startPos's paragraph, or of the nearest earlier span that stands in a
    * paragraph. Returns null when no earlier span does.
    */
   public static StoryBase findParentBlock(Span3 startPos) {
      // A span with no box makes the search step back through earlier spans of the same result
      // until one has box info. If none does, the result is null.
      if (startPos.getBox() == null) {
         LinkedListCursor parents = new LinkedListCursor(startPos.getLocalResult().getTemplateBuilder());
         parents.moveToExisting(startPos);
         do {
            if (!parents.movePrevious()) {
               return null;
            }

            startPos = (Span3)parents.current;
         } while(!startPos.hasBoxInfo());
      }

      return startPos.getBox().findContainer();
   }

   /**
    * Clears the cursor and fetches the first node. Both constructors call this before advance.
    */
   public final void reset() {
      this.walker.current = null;
      this.hasNext = this.fetchNext(true);
      // Zeroing these makes the first comment's index and the first marker number both 1.
      this.sequenceId = 0;
      this.markerCounter = 0;
      this.markerIndex = 0;
   }
}
