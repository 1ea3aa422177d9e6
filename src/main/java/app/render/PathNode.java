/*
 * Models one mark of a field in a story, its role set by the data's node type: 22 shows as '[', 23
 * as '|' and 24 as ']'. A field's marks point at each other through prevNode2 and nextNode2, so
 * any mark reaches the others, and from them the field object is built and cached. After layout a
 * '[' mark can refresh the field's shown result: it picks the spans to replace and the new
 * content, invalidates affected layout, and has the element tracker insert and remove spans.
 */
package app.render;

import doc.util.Strings;
import java.util.HashMap;

public class PathNode extends LevelNode2 {
   /**
    * Its node type decides the mark's role in each switch below; other types make most of them
    * throw IllegalStateException.
    */
   public CommentedRun nodeData;
   /**
    * A ']' mark keeps its '|' mark here, and the '|' mark keeps its ']'.
    */
   public PathNode prevNode2;
   /**
    * A '[' mark keeps its ']' here, and the ']' mark keeps its '['.
    */
   public PathNode nextNode2;
   public String label;
   public FieldBase cachedRange;

   /**
    * Returns the span itself if it has layout, or inside a BreakableNode story the first span of the
    * box's target. Otherwise it returns the nearest preceding span with layout, then the first
    * such span in the story. It returns null if there is none or the span is not in its story.
    */
   public static Span3 findFirstSegment(Span3 span) {
      if (span.hasBoxInfo()) {
         return span.getLocalResult() instanceof BreakableNode ? ((StoryNavigator)span.getBox().getTarget()).getFirstSpan() : span;
      }

      LinkedListCursor cursor = new LinkedListCursor(span.getLocalResult().getListCursor());
      if (cursor.moveTo(span)) {
         // Look backwards first, then scan the story from its start.
         while(cursor.movePrevious()) {
            span = (Span3)cursor.current;
            if (span.hasBoxInfo()) {
               return span;
            }
         }

         LinkedListCursor forward = new LinkedListCursor(span.getLocalResult().getListCursor());
         while(forward.moveNext()) {
            Span3 candidate = (Span3)forward.current;
            if (candidate.hasBoxInfo()) {
               return candidate;
            }
         }
      }

      return null;
   }

   /**
    * Replaces spans start through end with the elements of range and returns the first one
    * inserted, or null. A boundary or empty range inserts nothing; in silent mode inserted
    * elements are marked generated and lookup is never used.
    */
   public final Span3 applyFieldEdits(
      Span3 start, Span3 end, ElementRange range, boolean silent, ContainerLookup lookup
   ) {
      boolean boundary = range.isBoundary();
      Span3 afterEnd = null;
      Span3 firstInserted;
      if (!boundary && !range.isEmpty()) {
         LayoutStateMachine machine = new LayoutStateMachine(range, start);
         firstInserted = null;

         while(machine.advance()) {
            if (firstInserted == null) {
               // Only the first element sets the story on the saved state, which later elements
               // reuse.
               machine.savedState.story = this.getStory();
               firstInserted = machine.nextElement;
            }

            if (silent) {
               machine.nextElement.markGenerated();
            }

            this.getContext().tracker.applyStory(machine.savedState, machine.nextElement);
            if (!silent) {
               lookup.attach(machine.nextElement);
            }
         }
      } else {
         firstInserted = null;
      }

      // A null end removes nothing; otherwise the span after end is noted first, then spans from
      // start on are removed until it is reached.
      if (end != null) {
         ElementTracker tracker = start.getContext().tracker;
         end.prepare();
         LinkedListCursor cursor = new LinkedListCursor(start.getLocalResult().getListCursor());
         cursor.moveToExisting(end);
         if (cursor.moveNext()) {
            afterEnd = (Span3)cursor.current;
         }

         cursor.moveToExisting(start);
         // Removing the current node advances the cursor.
         while(!Strings.objectsEqual(cursor.skipRemoved(), afterEnd)) {
            tracker.removeNode((Span3)cursor.current);
         }
      }

      return firstInserted;
   }

   /**
    * Recalculates a field and writes its result into the story. The offset of the RangedValue
    * picks the spans replaced: 2, for a field with a default part, the spans after ']'; 0, a
    * calculated result, the spans between '|' and ']'; 1, the context markers' range or an empty
    * one when detached, the whole field from '[' to ']'. No result edits nothing; commit finishes
    * the tracker at the end.
    */
   public final void applyFieldOperation(FieldBase field, ContainerLookup lookup, boolean commit) {
      ElementRange defaultPart = field.getDefaultPart();
      RangedValue rangedValue;
      if (defaultPart != null) {
         rangedValue = new RangedValue(defaultPart, 2);
      } else if (field.hasBegin()) {
         int state;
         // A field outside an engine is calculated alone, its fields found through the lookup.
         if (!field.isAttached()) {
            state = RecalcEngine.calculate(field, lookup);
         } else {
            state = RecalcEngine.processNode(field.parent);
         }

         // State 0 or a result-only field leaves nothing to apply; bit 2 of the state picks the
         // context range over part 1.
         if (state != 0 && !FieldNameUtils.isFieldResultOnly(field)) {
            if (!field.isDetached() && (state & 2) == 0) {
               rangedValue = new RangedValue(field.getPart(1), 0);
            } else if (!field.isDetached()) {
               FieldRange fieldRange = field.context;
               rangedValue = new RangedValue(new ElementRange(fieldRange.startMarker, true, fieldRange.endMarker, true), 1);
            } else {
               rangedValue = new RangedValue(ElementRange.EMPTY, 1);
            }
         } else {
            rangedValue = null;
         }
      } else {
         rangedValue = null;
      }

      // An attached field is finished in its engine even when nothing is applied below.
      if (field.isAttached()) {
         RecalcEngine.finishNode(field.parent, field.getContextInfo());
      }

      if (rangedValue == null) {
         return;
      }

      Span3 first;
      Span3 last;
      ContainerLookup notify;
      boolean silent;
      switch(rangedValue.offset) {
         case 0: {
            Span3[] firstHolder = new Span3[]{null};
            Span3[] lastHolder = new Span3[]{null};
            this.getHeadNode();
            LinkedListCursor cursor = new LinkedListCursor(this.getStory().getListCursor());
            // The '|' mark must be in the story with a span after it, or IllegalStateException is
            // thrown.
            if (!cursor.moveTo(this.getHeadNode()) || !cursor.moveNext()) {
               throw new IllegalStateException();
            }

            firstHolder[0] = (Span3)cursor.current;
            // When ']' directly follows '|', last stays null and nothing is removed.
            if (firstHolder[0] == this.getSiblingNode()) {
               lastHolder[0] = null;
            } else {
               if (!cursor.moveTo(this.getSiblingNode()) || !cursor.movePrevious()) {
                  throw new IllegalStateException();
               }

               lastHolder[0] = (Span3)cursor.current;
               this.getHeadNode();
            }

            first = firstHolder[0];
            last = lastHolder[0];
            notify = lookup;
            silent = false;
            break;
         }
         case 1:
            first = this.getTailNode();
            last = this.getSiblingNode();
            notify = lookup;
            silent = false;
            break;
         case 2: {
            Span3[] firstHolder = new Span3[]{null};
            Span3[] lastHolder = new Span3[]{null};
            this.resolveFieldBounds(firstHolder, lastHolder);
            first = firstHolder[0];
            last = lastHolder[0];
            notify = null;
            silent = true;
            break;
         }
         default:
            throw new IllegalStateException("Unexpected field range type.");
      }

      AbstractBlock box;
      // Walks up through parts flagged 16 or 32 and invalidates the first parent link found; a
      // flag-16 part first steps to its parent box, and any other flag stops the walk.
      for(LayoutNode part = first.getParent2(); part != null; part = box.getParent2()) {
         if (part.getFlags() == 16) {
            box = (BlockLayoutNode)((BlockLayoutBox)part).getParent2();
         } else {
            if (part.getFlags() != 32) {
               break;
            }

            box = (LayoutBox2)part;
         }

         if (box.getParentLink() != null) {
            box.getParentLink().invalidate();
            break;
         }
      }

      Node4 row = (Node4)first.findAncestor(2);
      if (row != null && row.isDirty()) {
         if (!row.continued) {
            row.markDirty(5);
         }

         LayoutNode next = row.prevSibling;
         if (next != null && LayoutUtil.needsLayout((Node4)next)) {
            next.markDirty(5);
         }
      }

      this.applyFieldEdits(first, last, rangedValue.range, silent, notify);
      if (commit) {
         this.getStory().owner.tracker.finish();
      }
   }

   /**
    * Sets first to the span after ']' and last to the end of the run of continuation spans
    * starting there, or null if first is not one. Example: ']', A and B continuations, then C
    * gives first A, last B; ']', C gives first C, last null. Throws IllegalStateException if ']'
    * is not found or the story ends inside the run.
    */
   public final void resolveFieldBounds(Span3[] first, Span3[] last) {
      LinkedListCursor cursor = new LinkedListCursor(this.getStory().getListCursor());
      if (!cursor.moveTo(this.getSiblingNode()) || !cursor.moveNext()) {
         throw new IllegalStateException();
      } else {
         first[0] = (Span3)cursor.current;
         last[0] = null;

         while(((Span3)cursor.current).isContinuation()) {
            last[0] = (Span3)cursor.current;
            if (!cursor.moveNext()) {
               throw new IllegalStateException();
            }
         }
      }
   }

   /**
    * A type with a fixed result is judged by its type; otherwise the field built from the marks
    * decides.
    */
   public final boolean isRealField() {
      return FieldNameUtils.hasFixedResult(this.getFieldType())
         ? FieldNameUtils.isTypeResultOnly(this.getFieldType())
         : FieldNameUtils.isFieldResultOnly(this.getFieldRangeValue());
   }

   /**
    * Runs at most once per '[' mark: flag bit 1024 is set before any work, so later calls return
    * at once even if this one fails. Only fields that are not real fields are refreshed, from the
    * default part unless type 83 has options enabled. Exceptions come out wrapped in
    * RuntimeException.
    */
   @Override
   public final void onLayoutDone() {
      try {
         if (this.getMinWidth() != 2) {
            return;
         }

         if (this.hasFlag(1024)) {
            return;
         }

         this.setFlagBit(1024, true);
         if (!this.isRealField()) {
            ElementRange range;
            if (this.getOptions().enabled && this.getFieldType() == 83) {
               range = null;
            } else {
               range = this.getFieldRangeValue().getDefaultPart();
            }

            if (range == null) {
               // A header or footer copy updates its fields from where it stands, page by page.
               if (this.getFieldRangeValue().hasSeparatorMark()) {
                  this.applyFieldOperation(this.getFieldRangeValue(), new NodeIndex(this, null), true);
               }
               return;
            }

            Span3[] first = new Span3[]{null};
            Span3[] last = new Span3[]{null};
            this.resolveFieldBounds(first, last);
            this.applyFieldEdits(first[0], last[0], range, true, null);
            // The saved result, between separator and end, gives way to the one laid out above.
            PathNode separator = this.getHeadNode();
            // Skipped when there is no '|' mark or nothing lies between it and ']'.
            if (separator != null && separator.getRight() != this.getSiblingNode()) {
               this.applyFieldEdits((Span3)separator.getRight(), (Span3)this.getSiblingNode().getLeft(), ElementRange.EMPTY, true, null);
            }
            this.getStory().owner.tracker.finish();
         }
         return;
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   public final int getFieldType() {
      return this.getTailNode().nodeData.level;
   }

   public PathNode(CommentedRun nodeData) {
      super(0);
      this.nodeData = nodeData;
   }

   /**
    * Returns the frame index of the span's first laid-out segment, or -1 with no segment or no
    * frame.
    */
   public static int getFirstNodeIndex(Span3 span) {
      LayoutNode segment = findFirstSegment(span);
      if (segment == null) {
         return -1;
      }

      PageNode line = segment.getFrame();
      if (line == null) {
         return -1;
      }

      return line.computeIndex();
   }

   /**
    * Pairs a ']' mark and its '|' mark through prevNode2 both ways; on '[' it goes through the ']'
    * mark, which must already be linked. A '|' mark cannot take a previous mark.
    */
   public final void linkPrevious(PathNode node) {
      switch(this.nodeData.getNodeType()) {
         case 22:
            this.getSiblingNode().linkPrevious(node);
            node.prevNode2 = this.getSiblingNode();
            break;
         case 23:
            throw new IllegalStateException("Unexpected node type.");
         case 24:
            this.prevNode2 = node;
            node.prevNode2 = this;
            break;
         default:
            throw new IllegalStateException("Unexpected node type.");
      }
   }

   /**
    * Pairs a ']' mark and its '[' mark through nextNode2 both ways; on '|' it goes through the ']'
    * mark, which must already be linked. A '[' mark cannot take a next mark.
    */
   public final void linkNext(PathNode node) {
      switch(this.nodeData.getNodeType()) {
         case 22:
            throw new IllegalStateException("Unexpected node type.");
         case 23:
            this.getSiblingNode().linkNext(node);
            node.nextNode2 = this.getSiblingNode();
            break;
         case 24:
            this.nextNode2 = node;
            node.nextNode2 = this;
            break;
         default:
            throw new IllegalStateException("Unexpected node type.");
      }
   }

   /**
    * Returns the field's ']' mark: itself for ']', the stored link for '[' and '|'.
    */
   public final PathNode getSiblingNode() {
      switch(this.nodeData.getNodeType()) {
         case 22:
            return nextNode2;
         case 23:
            return prevNode2;
         case 24:
            return this;
         default:
            throw new IllegalStateException("Unexpected node type.");
      }
   }

   /**
    * Returns the field's '|' mark, or null when there is none; from '[' it goes through ']'.
    */
   public final PathNode getHeadNode() {
      PathNode node = this;

      while(true) {
         switch(node.nodeData.getNodeType()) {
            case 22:
               node = node.getSiblingNode();
               continue;
            case 23:
               return node;
            case 24:
               return node.prevNode2;
            default:
               throw new IllegalStateException("Unexpected node type.");
         }
      }
   }

   /**
    * Returns the field's '[' mark; from '|' it goes through ']'.
    */
   public final PathNode getTailNode() {
      PathNode node = this;

      while(true) {
         switch(node.nodeData.getNodeType()) {
            case 22:
               return node;
            case 23:
               node.getSiblingNode();
               node = node.getSiblingNode();
               continue;
            case 24:
               return node.nextNode2;
            default:
               throw new IllegalStateException("Unexpected node type.");
         }
      }
   }

   @Override
   public final Span3 copyNode() {
      PathNode copy = new PathNode(this.nodeData);
      copy.label = this.label;
      copy.cachedRange = this.cachedRange;
      this.copyPropertiesTo(copy);
      return copy;
   }

   @Override
   public final void remapLinks(HashMap map, Span3 source) {
      super.remapLinks(map, source);
      PathNode previous = ((PathNode)source).prevNode2;
      if (previous == null) {
         return;
      }

      PathNode mapped = (PathNode)map.get(previous);
      if (mapped == null) {
         return;
      }

      this.prevNode2 = mapped;
      mapped.prevNode2 = this;
   }

   @Override
   public final Span3 getPartner() {
      return this.nextNode2;
   }

   /**
    * Encodes the role: 2 for '[', 1 for '|', 3 for ']'.
    */
   @Override
   public final int getMinWidth() {
      switch(this.nodeData.getNodeType()) {
         case 22:
            return 2;
         case 23:
            return 1;
         case 24:
            return 3;
         default:
            throw new IllegalStateException("Unexpected node type.");
      }
   }

   @Override
   public final int getChildCount() {
      return 1;
   }

   @Override
   public final String getText() {
      String text;
      switch(this.nodeData.getNodeType()) {
         case 22:
            text = "[";
            break;
         case 23:
            text = "|";
            break;
         case 24:
            text = "]";
            break;
         default:
            text = " ";
      }

      return text;
   }

   @Override
   public final void onChildAdded(Span3 child) {
      this.nextNode2 = (PathNode)child;
   }

   public final FieldBase getFieldRange() {
      return this.getFieldRangeValue();
   }

   /**
    * Builds the field from the '[' and ']' data plus the '|' data if any, then caches it. Each
    * role checks only the links it lacks, since it resolves to itself: '|' needs ']' and '[', '['
    * needs ']', ']' needs '['. A missing link returns null uncached, so later calls retry.
    */
   public final FieldBase getFieldRangeValue() {
      if (this.cachedRange == null) {
         switch(this.getMinWidth()) {
            case 1:
               if (this.getSiblingNode() == null || this.getTailNode() == null) {
                  return null;
               }
               break;
            case 2:
               if (this.getSiblingNode() == null) {
                  return null;
               }
               break;
            case 3:
               if (this.getTailNode() == null) {
                  return null;
               }
               break;
            default:
               return null;
         }

         FormFieldNode begin = (FormFieldNode)this.getTailNode().nodeData;
         FlaggedNode end = (FlaggedNode)this.getSiblingNode().nodeData;
         this.cachedRange = DocUtils.createField(
            begin,
            this.getHeadNode() != null ? (StyledNode)this.getHeadNode().nodeData : null,
            end
         );
      }

      return this.cachedRange;
   }
}
