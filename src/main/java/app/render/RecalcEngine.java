/*
 * Recalculates fields by building a tree of StyleNode3 nodes under the engine and walking it in
 * numbered passes. runPasses sets currentPass, notifies the pass listeners, resets the Resettable
 * listeners registered for that pass and then calls iterate. iterate classifies each child: state
 * 0 nodes are updated through the iteration handler or processNode, state 2 marks the walk as not
 * done, and 1 or 3 count as done. processNode rebuilds a field's result with resolveChain, and
 * finishNode releases a tree once its top node is done. Shapes and deferred cells gathered along
 * the way stay in sharedState and pendingCells until finish, so calculate runs startProcessing,
 * runPasses and finish in that order.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringDictionary;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class RecalcEngine extends SiblingLinkedNode {
   /**
    * Simple fields whose update tryResolveCell deferred; clearPendingCells resets them and empties
    * the list.
    */
   public ArrayList pendingCells;
   /**
    * Set by markPending when no handler was supplied; finish then flushes the document's layout if
    * it has one.
    */
   public boolean needsFinish;
   /**
    * Raised just before a node is created for recalculation and lowered again by startProcessing.
    */
   public boolean inRecalc;
   public ShapeState sharedState = new ShapeState();
   /**
    * The pass that runPasses is running. registerListener resets a listener at once when it
    * registers for this pass, and classify holds back nodes whose styleState is past it.
    */
   public int currentPass = 0;
   public Document2 document;
   public ReferenceCounter2 namedRefs;
   public ReferenceValidator settings;
   /**
    * Set by the constructor; finish unhooks the reference counter only while this is set.
    */
   public boolean ownsListeners;
   /**
    * When none is supplied, iterate may create one; hasHandler keeps recording whether one was
    * supplied.
    */
   public FieldFactory iterationHandler;
   public boolean hasHandler;
   public boolean allowRecursion;
   public ListenerList passTracker;
   public DocumentContext3 statusStore;
   public FieldResolver nodeWalker;
   // Field spans are offered to these handlers, in order, before the default span is made.
   public StyleHandlerList styleHandlers = new StyleHandlerList();

   /**
    * A null validator is replaced by a default one. The status store is the handler's context when
    * the handler has one and a new DocumentContext3 otherwise. Because the handler is cast to
    * ContainerLookup, any non-null handler must be one.
    */
   public RecalcEngine(Document2 document, FieldFactory handler, boolean allowRecursion, ReferenceValidator validator) {
      this.document = document;
      this.namedRefs = new ReferenceCounter2(document);
      this.settings = validator == null ? new ReferenceValidator() : validator;
      this.ownsListeners = true;
      this.iterationHandler = handler;
      this.hasHandler = handler != null;
      this.allowRecursion = allowRecursion;
      this.passTracker = new ListenerList();
      DocumentContext3 context;
      if (handler == null || (context = ((ContainerLookup) handler).context) == null) {
         context = new DocumentContext3();
      }

      this.statusStore = context;
      this.nodeWalker = new FieldResolver(this, context.lists);
   }

   /**
    * Builds a one-off engine on the field's main document with recursion off, creates the field's
    * hidden node, runs passes 0 to 3, finishes, and returns the node's pendingFlags.
    * startProcessing runs even when no node was created, so inRecalc is lowered; in that case 0 is
    * returned without running passes or finish.
    */
   public static int calculate(FieldBase field, FieldFactory handler) {
      RecalcEngine engine = new RecalcEngine(field.context.startMarker.requireMainDocument(), handler, false, null);
      engine.inRecalc = true;
      StyleNode3 node = StyleNode3.create(field, false, engine, null, true);
      if (node != null) {
         node.hidden = true;
      }

      engine.startProcessing(node);
      if (node == null) {
         return 0;
      }

      engine.runPasses(0, 3);
      engine.finish();
      return node.pendingFlags;
   }

   /**
    * Sets lineFlag so that iterate skips the node from now on, then resolves it.
    */
   public static void finishNode(StyleNode3 node, RecalcEngine engine) {
      boolean resolved = true;
      node.lineFlag = true;
      StyledBox story;
      // A paragraph is used only when both markers lie in the same paragraph.
      if (node.element.context.startMarker.getAncestor(8) == node.element.context.endMarker.getAncestor(8)) {
         story = (StyledBox) node.element.context.startMarker.getAncestor(8);
      } else {
         story = null;
      }

      // The whole subtree is resolved for a top node that needs a break, or for a separator-marked
      // child whose engine classifies its parent as anything but 0. Otherwise a node with empty
      // text is resolved by tryResolveCell alone, and a node with text stays unresolved without
      // that call.
      if ((node == node.topmostNode() && node.needsBreak())
            || (node.element.hasSeparatorMark() && node.hasParentNode() && node.ancestorBox().classify(node.parentNode()) != 0)) {
         resolveTree(node);
      } else if (!MessageFormatter.equalsSafe(node.element.formatText(), "") || !tryResolveCell(node)) {
         resolved = false;
      }

      // clearUpward runs only when both markers share a paragraph, state flag 8 is set, and that
      // paragraph has no page-break child, is eligible and passes the validator.
      if (story != null && (node.stateFlags & 8) != 0 && !story.hasPageBreakChild() && IntUtils.isEligible(story)
            && engine.settings.isValid(story)) {
         node.clearUpward();
      }

      // Only a resolved node has its state flags cleared; an unresolved one keeps them.
      if (resolved) {
         node.stateFlags = 0;
      }

      // A node without a parent tops its tree: every non-end node under it is released, and then
      // it is unlinked from the engine.
      if (!node.hasParentNode()) {
         finishTree(node);
         SiblingLinkedNode.unlink(node);
      }
   }

   /**
    * Produces a field's new result. The nodes between the field's body node and its end marker are
    * collected first and inserted again beside the end marker after the result task runs. Returns
    * true when a result was produced, or when parent flag 2 led to applyPart(1); it returns false
    * when nothing was done.
    */
   public static boolean resolveChain(FieldBase field) {
      Iterable nodes;
      if (!field.hasBegin()) {
         nodes = new ArrayList<>();
      } else {
         FieldRange range = field.context;
         ElementRange elements = new ElementRange(range.bodyNode, true, range.endMarker, true);
         nodes = new UniqueRelationCheck(elements).collectNodes();
      }

      ShapeState state = field.getContextInfo().sharedState;
      // Entries left by an earlier field are dropped, so only this field's shapes are put back.
      state.entries = null;
      // For char count 13, each target in the body-to-end range is paired with its matched index,
      // so the shape can be restored after the result is replaced.
      if (field.getCharCount() == 13) {
         FieldRange range = field.context;
         ElementRange elements = new ElementRange(range.bodyNode, true, range.endMarker, true);
         ArrayList shapes = state.shapes;
         IndexTracker tracker = new IndexTracker(elements, shapes);
         ArrayList targets = tracker.collectTargets();
         targets.size();
         tracker.matched.size();
         int count = targets.size();
         ShapeState.ShapeEntry[] entries = new ShapeState.ShapeEntry[count];
         for (int i = 0; i < count; i++) {
            Node2 target = (Node2) targets.get(i);
            int index = (Integer) tracker.matched.get(i);
            entries[i] = new ShapeState.ShapeEntry(target, index);
         }

         state.entries = entries;
      }

      DocumentTask task;
      // An error message on the field's state replaces the normal result with a BookmarkField2
      // carrying that message.
      if (field.ensureState().errorMessage != null) {
         task = new BookmarkField2(field, field.ensureState().errorMessage);
      } else {
         task = field.createFieldResult();
      }

      // With parent flag 2 set, no task runs: part 1 is applied only when something lies between
      // the body node and the end marker.
      if ((field.parent.stateFlags & 2) != 0) {
         if (field.hasBegin() && field.context.bodyNode.getNextSibling() != field.context.endMarker) {
            field.applyPart(1);
            return true;
         }

         return false;
      }

      if (task == null) {
         return false;
      }

      task.run();
      for (Node2 node : (Iterable<Node2>) nodes) {
         field.context.endMarker.getParentNode().insertChild(node, field.context.endMarker, false);
      }

      ShapeState.ShapeEntry[] entries = state.entries;
      if (entries != null && entries.length != 0) {
         field.createResult(false);
         FrameContainer2 first = (FrameContainer2) field.context.bodyNode.findAncestorOfType(8);
         // put each collected shape back at its recorded distance from the first container
         for (int i = state.entries.length - 1; i >= 0; i--) {
            ShapeState.ShapeEntry entry = state.entries[i];
            int distance = entry.index;
            FrameContainer2 target = first;
            // Steps forward from the first container by the recorded distance and stops early at
            // the last sibling, so a distance of 2 with only one following container lands on that
            // container.
            for (int step = 0; step < distance && target.getNextSibling() != null;
                  target = (FrameContainer2) target.getNextSibling(), step++) {
            }

            Node2 shape = entry.shape;
            // In the first container the shape is placed relative to the body node; in later
            // containers no reference node is given.
            target.insertChild(shape, target == first ? field.context.bodyNode : null, true);
            // Each shape put back is recorded in groups, so finish can detach it again.
            Strings.addItem(state.groups, shape);
         }
      }

      return true;
   }

   /**
    * Acts only on nodes with state flag 1 and returns false for any other node; every flagged node
    * returns true. A detached field is left alone. A simple, attached field with a tracked char
    * count is queued in pendingCells. A non-simple field with a begin or with content is rebuilt
    * from its default part. Any other field is reset with resetField.
    */
   public static boolean tryResolveCell(StyleNode3 node) {
      if ((node.stateFlags & 1) != 0) {
         FieldBase field = node.element;
         if (!field.isDetached()) {
            if (FieldNameUtils.isSimpleField(field)) {
               if (field.isAttached() && FieldNameUtils.isTrackedCharCount(field.getCharCount())) {
                  RecalcEngine engine = field.getContextInfo();
                  FieldNameUtils.isSimpleField(field);
                  if (engine.pendingCells == null) {
                     engine.pendingCells = new ArrayList<>();
                  }

                  Strings.addItem(engine.pendingCells, field);
                  return true;
               }
            } else {
               ElementRange defaultPart = field.getDefaultPart();
               // Content means a default part that exists, is not a boundary and is not empty.
               boolean hasContent = defaultPart != null && !defaultPart.isBoundary() && !defaultPart.isEmpty();
               if (field.hasBegin() || hasContent) {
                  if (hasContent) {
                     field.applyPart(1);
                     field.createResult(true);
                     LineBreaker2.layoutLine(defaultPart, field.context.endMarker, null);
                  }

                  // applyState and commitState bracket the removal of the range from the start
                  // marker to the body node and the detaching of the end marker.
                  DocUtils.applyState(field, 1);
                  FieldRange range = field.context;
                  RangeRemover.createRange(range.startMarker, true, range.bodyNode, true, 1);
                  field.context.endMarker.removeFromParent();
                  DocUtils.commitState(field, false);
                  return true;
               }
            }

            DocUtils.resetField(field);
         }

         return true;
      }

      return false;
   }

   /**
    * Depth-first: when tryResolveCell handles a node, its children are not visited; otherwise each
    * child is tried in turn.
    */
   public static void resolveTree(StyleNode3 node) {
      if (tryResolveCell(node)) {
         return;
      }

      if (node.isLinked()) {
         SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(node);
         while (children.hasNext()) {
            resolveTree(children.next());
         }
      }
   }

   /**
    * Post-order: children are released before their parent, and a node marked isEnd is not
    * released although its children still are.
    */
   public static void finishTree(StyleNode3 node) {
      if (node.isLinked()) {
         SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(node);
         while (children.hasNext()) {
            finishTree(children.next());
         }
      }

      if (!node.isEnd) {
         node.element.release();
      }
   }

   /**
    * Returns 0 at once for a detached field. Unless the node is skipped, its state is ensured, its
    * result is rebuilt with resolveChain, the node is marked pending on success, and sequence is
    * then cleared. Section-code fields also rebuild their nodes from part 1 through RebuildTask.
    * finishNode always runs last, and the node's pendingFlags are returned.
    */
   public static int processNode(StyleNode3 node) {
      if (node.element.isDetached()) {
         return 0;
      }

      RecalcEngine engine = node.ancestorBox();
      // Skipped when any one holds: a separator-mark container code without a handler; a handler
      // with no page-following field in this subtree; or recursion allowed with a code outside the
      // note or updatable set.
      boolean skip = node.element.hasSeparatorMark() && !engine.hasHandler && FieldNameUtils.isContainerCode(node.element.getCharCount())
            || engine.hasHandler && !engine.hasPendingDescendant(node)
            || engine.allowRecursion && (node.element.hasSeparatorMark()
                  ? !FieldNameUtils.isNoteCode(node.element.getCharCount())
                  : !FieldNameUtils.isUpdatableCode(node.element.getCharCount()));
      if (!skip) {
         node.element.ensureState();
         FieldBase field = node.element;
         // Throws NullPointerException before any change when the main document has no lists.
         Objects.requireNonNull(field.context.startMarker.requireMainDocument().getLists());
         if (resolveChain(field)) {
            engine.markPending(node);
         }

         node.element.sequence = null;
      }

      if (FieldNameUtils.isSectionCode(node.element.getCharCount())) {
         new RebuildTask(node).execute(node.element.getPart(1));
         engine.markPending(node);
      }

      finishNode(node, engine);
      return node.pendingFlags;
   }

   /**
    * False for a node already marked inline. Otherwise it is true as soon as any child, or any
    * descendant reached through non-inline children, has fragmentCount 2.
    */
   public static boolean hasRecursion(StyleNode3 node) {
      if (node.inlineFlag) {
         return false;
      }

      SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(node);
      while (children.hasNext()) {
         StyleNode3 child = children.next();
         if (child.fragmentCount == 2) {
            return true;
         }

         if (hasRecursion(child)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Climbs from the node to the root. At each expandable ancestor it builds that field's state if
    * it has no cursor, then asks the field for a level using the marker of the node just below it.
    * The first nonzero level is returned, and 0 if no ancestor reports one.
    */
   public static int findBlockingLevel(StyleNode3 node) {
      while (true) {
         StyleNode3 parent = node.parentNode();
         if (parent == null) {
            return 0;
         }

         if (parent.element.isExpandable()) {
            FieldBase field = parent.element;
            if (field.cursor == null) {
               field.buildState();
            }

            int level = parent.element.apply((Refreshable) node.marker);
            if (level != 0) {
               return level;
            }
         }

         node = parent;
      }
   }

   /**
    * Adds a listener to the bucket for the given pass and creates the bucket on first use. A
    * listener whose getValue() is the same reference as an existing one is dropped. A listener
    * added for the pass now running is reset at once, because runPasses resets a bucket only at
    * the start of its pass.
    */
   public final void registerListener(Resettable listener, int pass) {
      BucketTable table = this.statusStore.strings;
      ArrayList bucket = table.buckets[pass];
      boolean added = true;
      if (bucket != null) {
         Iterator iterator = bucket.iterator();
         while (iterator.hasNext()) {
            Resettable existing = (Resettable) iterator.next();
            if (listener.getValue() == existing.getValue()) {
               added = false;
               break;
            }
         }
      } else {
         bucket = new ArrayList<>();
         table.buckets[pass] = bucket;
      }

      if (added) {
         bucket.add(listener);
         bucket.size();
      }

      if (added && pass == this.currentPass) {
         listener.reset();
      }
   }

   /**
    * Runs passes first to last inclusive; calculate uses 0 to 3. iterate runs once per pass, and
    * its result is not used here.
    */
   public final void runPasses(int first, int last) {
      for (int pass = first; pass <= last; pass++) {
         // pass 1 only runs when somebody listens for it
         if (pass != 1 || !this.passTracker.hasNoListeners()) {
            this.currentPass = pass;
            ListenerList tracker = this.passTracker;
            if (!tracker.hasNoListeners()) {
               Iterator iterator = tracker.listeners.iterator();
               while (iterator.hasNext()) {
                  ((PassListener) iterator.next()).onPass(pass);
               }
            }

            Iterable bucket = this.statusStore.strings.buckets[this.currentPass];
            if (bucket != null) {
               for (Resettable listener : (Iterable<Resettable>) bucket) {
                  listener.reset();
               }
            }

            iterate(this);
         }
      }
   }

   /**
    * Resets every queued cell and then empties the list; a null or empty list is left as it is.
    */
   public final void clearPendingCells() {
      ArrayList cells = this.pendingCells;
      if (cells != null && cells.size() != 0) {
         for (FieldBase cell : (ArrayList<FieldBase>) this.pendingCells) {
            DocUtils.resetField(cell);
         }

         this.pendingCells.clear();
      }
   }

   /**
    * Detaches the shapes that resolveChain put back and resets the deferred cells. When the engine
    * owns listeners, it also removes the reference counter that lookupReference added to the
    * change log, if any. Clearing the cache lets a later lookup build the cache and hook the
    * counter in again.
    */
   public final void finish() {
      for (Node2 node : (ArrayList<Node2>) this.sharedState.groups) {
         if (node.getParentNode() != null) {
            node.removeFromParent();
         }
      }

      this.clearPendingCells();
      if (this.ownsListeners) {
         ReferenceCounter2 refs = this.namedRefs;
         if (refs.cache != null) {
            // unlink the counter from the document's listener chain
            ListenerChain chain = refs.sink.changeLog;
            ListenerChain.ChainNode current = chain.head;
            ListenerChain.ChainNode previous = null;
            while (current != null) {
               if (!Strings.referenceEquals(current.value, refs)) {
                  previous = current;
                  current = current.next;
                  continue;
               }

               // Matching is by reference, and only the first matching chain node is unlinked.
               if (current == chain.head) {
                  chain.head = current.next;
               } else {
                  previous.next = current.next;
               }

               current.next = null;
               break;
            }

            refs.cache = null;
         }
      }

      // Layout is flushed only when some node was marked pending with no handler supplied and the
      // document already has a layout.
      if (this.needsFinish && this.document.hasLayout()) {
         this.document.getLayoutOrLoad().context.flushAll();
      }
   }

   /**
    * Sets area 1 on the node, and for a non-simple field that has a parent it also resets the
    * node's marker.
    */
   public final void markPending(StyleNode3 node) {
      if (!this.hasHandler) {
         this.needsFinish = true;
      }

      node.setArea(1);
      if (node.hasParentNode() && !FieldNameUtils.isSimpleField(node.element)) {
         ((Refreshable) node.marker).reset();
      }
   }

   /**
    * True if this node or any descendant is a field that follows the pages, which a header or
    * footer copy updates as it is laid out (FrameContext.layoutAllFrames lays out again a copy
    * whose NUMPAGES or SECTIONPAGES read the count of the pages made so far).
    */
   public final boolean hasPendingDescendant(StyleNode3 node) {
      if (FieldNameUtils.isFrameCode(node.element.getCharCount())) {
         return true;
      }

      if (node.isLinked()) {
         SiblingLinkedNode.SiblingIterator children = new SiblingLinkedNode.SiblingIterator(node);
         while (children.hasNext()) {
            if (this.hasPendingDescendant(children.next())) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * On first use, builds the name cache by visiting the document with a counting visitor and
    * appends the counter to the change log, where it stays until finish. A range is returned only
    * when the name's start and end counts match and both a start and an end node exist; for
    * example, two starts and one end give null.
    */
   public final BookmarkRange lookupReference(String name) {
      ReferenceCounter2 refs = this.namedRefs;
      if (refs.cache == null) {
         refs.cache = new StringDictionary(false);
         ReferenceCounter2.CountingVisitor visitor = new ReferenceCounter2.CountingVisitor(refs);
         refs.sink.accept(visitor);
         // append the counter to the end of the document's listener chain
         ListenerChain chain = refs.sink.changeLog;
         ListenerChain.ChainNode added = new ListenerChain.ChainNode(refs);
         ListenerChain.ChainNode tail = chain.head;
         if (tail != null) {
            while (tail.next != null) {
               tail = tail.next;
            }

            tail.next = added;
         } else {
            chain.head = added;
         }
      }

      ReferenceCounter2.NodeCounts counts = refs.getOrCreateEntry(name, false);
      BookmarkRange range = null;
      if (counts != null && counts.startCount == counts.endCount) {
         NamedNode start = counts.start;
         if (start != null) {
            NamedElement end = counts.end;
            if (end != null) {
               range = new BookmarkRange(start, end);
            }
         }
      }

      return range;
   }

   /**
    * Levels 2 and 3 from findBlockingLevel are returned as they are. Otherwise the result is 2,
    * which iterate counts as not done, when styleState is past the current pass (say 2 during pass
    * 1), when the node is visible-flagged or when a descendant has fragmentCount 2. Level 1 gives
    * 1, a node not yet inline gives 2, and only an inline, unblocked node gives 0.
    */
   public final int classify(StyleNode3 node) {
      int level = findBlockingLevel(node);
      if (level != 3 && level != 2) {
         if (node.styleState > this.currentPass) {
            return 2;
         }

         if (node.isVisibleFlagged()) {
            return 2;
         }

         if (hasRecursion(node)) {
            return 2;
         }

         if (level == 1) {
            return 1;
         }

         if (!node.inlineFlag) {
            return 2;
         }

         return 0;
      }

      return level;
   }

   /**
    * Visits every child not already ended or finished. A non-inline child's own children are
    * walked first, twice for an unblocked expandable field (depth 0, then depth 1). When that walk
    * completes and the child is unblocked, the child becomes inline and its styleState is raised
    * to its result type. Each child is then classified and handled, and pass listeners hear its
    * state even if handling throws. Returns true only when no child came back as state 2.
    */
   public final boolean iterate(SiblingLinkedNode parent) {
      if (!parent.isLinked()) {
         return true;
      }

      boolean allDone;
      while (true) {
         Iterator iterator = parent.iterator();
         allDone = true;
         while (iterator.hasNext()) {
            StyleNode3 node = (StyleNode3) iterator.next();
            if (node.isEnd || node.lineFlag) {
               continue;
            }

            if (!node.inlineFlag) {
               boolean blocked = findBlockingLevel(node) != 0;
               if (!blocked && node.element.isExpandable()) {
                  node.depth = 0;
                  this.iterate(node);
                  node.depth = 1;
               }

               if (this.iterate(node) && !blocked) {
                  int resultType = node.element.getResultType();
                  if (node.styleState < resultType) {
                     node.styleState = resultType;
                  }

                  node.inlineFlag = true;
               }
            }

            RecalcEngine owner = node.ancestorBox();
            int state = this.classify(node);
            node.fragmentCount = state;
            boolean done;
            if (state == 0) {
               try {
                  // Without a supplied handler, and for a field without a separator mark, a
                  // ContextBinding handler is created once, provided the document has a layout or
                  // the field has a frame code.
                  if (!this.hasHandler && this.iterationHandler == null && !node.element.hasSeparatorMark()
                        && (this.document.hasLayout() || FieldNameUtils.isFrameCode(node.element.getCharCount()))) {
                     ShapeLayout5 layout = this.document.getLayoutOrLoad();
                     DocumentContext3 context = this.statusStore;
                     this.iterationHandler = new ContextBinding(layout.document, context);
                  }

                  boolean handled = false;
                  // A supplied handler is used only for nodes with a parent or the root node,
                  // while a created one is used for any node. Its reader takes the field only when
                  // the field is top-level or a section code and its separator mark matches
                  // isActive; otherwise processNode does the work.
                  if (this.iterationHandler != null && (!this.hasHandler || node.hasParentNode() || node.isRoot)) {
                     ContainerLookup lookup = (ContainerLookup) this.iterationHandler;
                     FieldBase field = node.element;
                     boolean topLevel = !node.hasParentNode();
                     PathNode reader;
                     if ((topLevel || FieldNameUtils.isSectionCode(field.getCharCount()))
                           && lookup.isActive() == field.hasSeparatorMark()
                           && (reader = lookup.createReader(field.context.startMarker)) != null) {
                        reader.applyFieldOperation(field, lookup, topLevel);
                        handled = true;
                     }
                  }

                  if (!handled) {
                     processNode(node);
                  }
               } finally {
                  owner.passTracker.notifyListeners(node, state);
               }

               done = true;
            } else if (state == 1 || state == 3) {
               owner.passTracker.notifyListeners(node, state);
               done = true;
            } else if (state == 2) {
               owner.passTracker.notifyListeners(node, state);
               done = false;
            } else {
               // Any other state throws IllegalArgumentException after the listeners are notified.
               try {
                  throw new IllegalArgumentException();
               } finally {
                  owner.passTracker.notifyListeners(node, state);
               }
            }

            if (!done) {
               allDone = false;
            }
         }

         // When the parent is a node whose field has no cursor, its state is built and the walk
         // starts again from the first child; for the engine itself the walk runs once.
         if (parent != this) {
            StyleNode3 container = (StyleNode3) parent;
            if (container.element.cursor == null) {
               container.element.buildState();
               continue;
            }
         }

         return allDone;
      }
   }

   /**
    * Lowers inRecalc. For a visible-flagged node it registers a DeferredCloseTask for pass 3,
    * which is reset at once if pass 3 is already running.
    */
   public final void startProcessing(StyleNode3 node) {
      this.inRecalc = false;
      if (node == null) {
         return;
      }

      if (node.isVisibleFlagged()) {
         this.registerListener(new DeferredCloseTask(this.document, !this.allowRecursion), 3);
      }
   }

   /**
    * Replaces its node with a new hidden node built for the task's current field, under the
    * original's head and parent. The new node keeps the original's marker and receives its state
    * flags. Each ancestor, from the new node up to the root, is told about the new child through
    * propagateFlag. The task then holds the replacement, so a later run builds from it.
    */
   public static final class RebuildTask extends RecalcTask {
      public StyleNode3 node;

      public RebuildTask(StyleNode3 node) {
         super(null);
         this.node = node;
      }

      @Override
      public final void run() {
         if (!this.isCancelled()) {
            RecalcEngine engine = this.node.ancestorBox();
            StyleNode3 original = this.node;
            FieldBase field = this.getCurrent();
            engine.inRecalc = true;
            StyleNode3 created = StyleNode3.create(field, true, original.head, original, true);
            if (created != null) {
               created.marker = original.marker;
               created.hidden = true;
               StyleNode3 child = created;
               StyleNode3 parent = created.parentNode();
               while (parent != null) {
                  parent.propagateFlag(child);
                  StyleNode3 next = parent.parentNode();
                  child = parent;
                  parent = next;
               }
            }

            engine.startProcessing(created);
            if (created != null) {
               created.addFlags(this.node.stateFlags);
               this.node = created;
            }
         }
      }
   }

   /**
    * Records the start marker of each current field it runs for; the byte argument is ignored.
    */
   public static final class CollectTask extends RecalcTask {
      public ArrayList nodes = new ArrayList<>();

      public CollectTask(byte unused) {
         super(null);
      }

      @Override
      public final void run() {
         if (!this.isCancelled()) {
            Strings.addItem(this.nodes, this.getCurrent().context.startMarker);
         }
      }
   }

   /**
    * Creates a hidden node under the given engine for each current field and starts processing it,
    * as calculate does for its own field.
    */
   public static final class RecomputeTask extends RecalcTask {
      public RecalcEngine engine;

      public RecomputeTask(RecalcEngine engine) {
         super(null);
         this.engine = engine;
      }

      @Override
      public final void run() {
         if (!this.isCancelled()) {
            RecalcEngine engine = this.engine;
            FieldBase field = this.getCurrent();
            engine.inRecalc = true;
            StyleNode3 node = StyleNode3.create(field, false, engine, null, true);
            if (node != null) {
               node.hidden = true;
            }

            engine.startProcessing(node);
         }
      }
   }

   /**
    * The shapes of a field's result, kept while the result is recalculated. Not the drawing
    * state of the same name.
    */
   public static final class ShapeState {
      /**
       * Shapes that sit in a field's result while it is recalculated.
       */
      public ArrayList shapes = new ArrayList();

      /**
       * Each collected shape with its distance back from the result's first container, so it can
       * be put back after the recalculation.
       */
      public ShapeEntry[] entries;

      /**
       * The shapes put back into results, detached again by finish().
       */
      public ArrayList groups = new ArrayList();

      public static final class ShapeEntry {
         public Node2 shape;
         /**
          * Number of sibling steps from the result's first container to the container that
          * receives the shape.
          */
         public int index;

         public ShapeEntry(Node2 shape, int index) {
            this.shape = shape;
            this.index = index;
         }
      }
   }
}
