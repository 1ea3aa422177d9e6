package app.render;

import app.core.EncodingTable;
import app.core.IntHashMap2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Collects the text nodes of framed text as nodes are attached, keeps one layout engine per story,
 * and on finish completes the engines and links the text nodes into chains. startNodes and
 * endNodes are used as sets, with each node mapping to itself.
 */
public final class ElementTracker {
  public FrameContext context;
  public Tally guard;
  public HashMap startNodes;
  public HashMap endNodes;
  /**
   * The layout engines by story.
   */
  public HashMap entries;
  
  public ElementTracker() {
    guard = new Tally();
    startNodes = new HashMap();
    endNodes = new HashMap();
  }

  /**
   * Completes layout for all stories and links the chained text nodes.
   */
  public final void finish() {
    // Returns at once when nothing was attached since the last finish, because finish clears
    // entries at its end. The node sets are kept across calls.
    if (!(entries != null))
      return;
    // The primary story's engine completes first. The loop below skips it so it isn't completed
    // twice.
    LayoutEngine3 rootEngine = (LayoutEngine3)entries.get(getContext().getPrimaryStory());
      if (rootEngine != null)
         rootEngine.layoutElements();
      Iterator entryEnum = entries.values().iterator();
      do {
         if (!entryEnum.hasNext())
            break;
         LayoutEngine3 engine = (LayoutEngine3)entryEnum.next();
         if (engine != null && rootEngine != engine)
            engine.layoutElements();
      } while (true);

    // Maps a frame id to the text node of that frame, or, as an Integer, to the id of an earlier
    // frame whose next id is this one. The placeholder lets the link be made whichever node the
    // hash order yields first. Example: frame 1 names frame 2 as next. If node 1 comes first, key
    // 2 gets Integer 1; when node 2 arrives it finds 1, links node 1 to itself and takes over key
    // 2.
    final IntHashMap2 linked = new IntHashMap2(0);
            Iterator startIter = startNodes.keySet().iterator();
            
            do {
               if (!startIter.hasNext())
                  break;
               LayoutBox4 startNode = (LayoutBox4)startIter.next();
                  
               DrawingElement frame = (PictureShape2)startNode.getBaseStyle();
               int fid = frame.getShapeId();
               Object obj = linked.get(fid);
               if (obj instanceof Integer) {
                  LayoutBox4 oldNode = (LayoutBox4)linked.get(((Integer)obj).intValue());
                  oldNode.linkedTo = startNode;
                  startNode.linkedFrom = oldNode;
               }

               // Only the first node seen for a frame id is stored, and it replaces an Integer
               // placeholder.
               if (!(obj instanceof Span3))
                  linked.addEntry(fid, startNode, false);

               // A next id of 0 means the frame has no successor, so no placeholder is left for
               // it.
               obj = linked.get(frame.getPriority());
               if (obj != null) {
                  LayoutBox4 targetNode = (LayoutBox4)obj;
                  targetNode.linkedFrom = startNode;
                  startNode.linkedTo = targetNode;
               } else {
                  if (frame.getPriority() != 0) {
                     Integer nextId = Integer.valueOf(frame.getPriority());
                     linked.addEntry(nextId.intValue(), fid, false);
                  }
               }
            } while (true);
            
            // End nodes of threaded frames are grouped by their text box id (childCount), or by the
            // linked text box id (groupDepth) when that is 0 or negative. Within a group the entry
            // key is the link sequence (marks), except that every frame with a positive text box id
            // uses Integer.MIN_VALUE.
            final IntHashMap2 threaded = new IntHashMap2(0);
            Iterator endIter = endNodes.keySet().iterator();
            do {
               if (!endIter.hasNext())
                  break;
               LayoutBox4 endNode = (LayoutBox4)endIter.next();
               DrawingElement frame = (PictureShape2)endNode.getBaseStyle();
               if (frame.isThreaded()) {
                  int key = frame.childCount;
                  if (key <= 0)
                     key = frame.groupDepth;

                  if (!threaded.containsKey(key))
                     threaded.addEntry(key, new EncodingTable(), true);

                  ((EncodingTable)threaded.get(key)).put((frame.childCount > 0 ? Integer.MIN_VALUE : frame.marks), endNode);
               }
            } while (true);

            Iterator tableIter = ((IntHashMap2.KeySet)threaded.values()).iterator();
            do {
               if (!tableIter.hasNext())
                  break;
               EncodingTable etable = (EncodingTable)tableIter.next();
               // A group of one node has nothing to link. Each entry is chained to the one after
               // it in table order, so 3 entries give the links 0 to 1 and 1 to 2.
               if (etable.count > 1) {
                  int idx = 0;
                  int lim = etable.count - 1;
                  do {
                     if (idx >= lim)
                        break;
                     LayoutBox4 current = (LayoutBox4)etable.valueAt(idx);
                     LayoutBox4 next = (LayoutBox4)etable.valueAt(++idx);
                     next.linkedFrom = current;
                     current.linkedTo = next;
                  } while (true);
               }
            } while (true);
    
     // The next attach starts with fresh engines.
     entries = null;
  }

  /**
   * Only an existing slot is marked; a null slot is left alone.
   */
  public final void markSlot(int slotType) {
    AbstractLayoutNode slot = getContext().getSlot(slotType, false);
    if (slot != null)
       slot.enabled = true;
  }

  /**
   * Adds a node to the layout engine of a story and registers it for linking.
   *
   * @param section The story the node belongs to.
   * @param marker The marker passed on with the node.
   * @param node The node to add.
   */
  public final void attach(AbstractLayoutNode section, Span3 marker, Span3 node) {
    // The engine for the story is created on first use.
    getOrCreateEntry(section).insertElement(marker, node);
                                       
    // Path nodes of scope 2 are registered by key in the named nodes. The exception is when the
    // outermost story, found by walking up the owners of nested stories, is a FormatSection.
    // removeNode drops these entries again.
    if (node instanceof PathNode && node.getMinWidth() == 2) {
       node.getLocalResult();
       AbstractLayoutNode story;
       for (story = node.getLocalResult(); story instanceof TextRunLayout; story = ((TextRunLayout)story).cursor.getLocalResult());
      if (!(story instanceof FormatSection))
         getContext().getNamedNodes().put(((PathNode)node).nodeData, node);
    }

    // A bookmark start span is registered by the bookmark's name for the page references that
    // look it up; the copies of header and footer stories are left out.
    if (node instanceof PictureNode && ((PictureNode) node).getImageFrame() != null
          && !(node.getLocalResult() instanceof FormatSection)) {
       getContext().getBookmarks().put(((PictureNode) node).getDescription(), node);
    }
    
    // Type 25604 nodes are text nodes. One in a frame of kind 1 starts a chain, one in any other
    // PictureShape2 frame is an end node, and one without such a frame is not tracked.
    switch (node.getSpanKind()) {
        case 25604:
            LayoutBox4 cn = (LayoutBox4)node;
            {
                Node2 p = cn.getBaseStyle();
                DrawingElement frame = (PictureShape2)(!(PictureShape2.class).isInstance(p)?null:p);
                if (frame != null) {
                    if (frame.kind == 1) {
                        startNodes.put(node, node);
                    } else {
                        endNodes.put(node, node);
                    }
                }
            }
            break;
    }
  }

  /**
   * Resolves the story of a reference, if not done yet, and attaches the node to it.
   *
   * @param ref The story reference.
   * @param node The node to attach.
   */
  public final void applyStory(EdgeInfo ref, Span3 node) {
        // The resolved story is cached in ref.story, so each reference is resolved only once. The
        // story of the previous span (ref.current) takes precedence over the type.
        AbstractLayoutNode o = ref.story;
        if (o == null) {
            LayoutNode c = ref.current;
            if (c != null && c.getLocalResult() != null) {
                o = ref.current.getLocalResult();
            } else {
                switch (ref.type) {
                    case 1:
                        o = getContext().getPrimaryStory();
                        break;
                    case 2:
                        o = getContext().getSecondaryStory();
                        break;
                    case 3:
                        o = getContext().getTertiaryStory();
                        break;
                    case 4:
                        o = (FixedNode)getContext().getSlot(4, true);
                        break;
                    // Types 5 to 11 need ref.position, and a null position fails the check.
                    case 5:
                        Strings.checkNotNull(ref.position, "position");
                        o = ref.position.createRender(true);
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        Strings.checkNotNull(ref.position, "position");
                        ref.position.getBoxModel();
                        o = ref.position.getBoxModel().getStory(getContext(), ref.type, true);
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        o = getContext().getStories().get(ref.type);
                        break;
                    // Only types 1 to 15 map to a story.
                    default:
                        throw new IllegalStateException("Unexpected story type.");
                }
            }
            ref.story = o;
        }
        // The node goes after the previous span, or first when there is none.
        attach(o, ref.current, node);
        // A note's mark reads its number from the note's reference, the span that opened the story.
        if (node instanceof TextMarker) node.setContainer(ref.position);
    }
    
    /**
     * Removes a node, unlinking its chains and updating the layout engine of its story.
     */
    public final void removeNode(Span3 node) {
        node.prepareRemoval();
        // Mirrors the registration in attach.
        if (node instanceof PathNode && node.getMinWidth() == 2) {
            getContext().getNamedNodes().remove(((PathNode) node).nodeData);
        }
        if (node instanceof PictureNode && ((PictureNode) node).getImageFrame() != null) {
            getContext().getBookmarks().remove(((PictureNode) node).getDescription(), node);
        }
        FloaterTextNode rowBox;
        // Field spans and row markers need extra work only when they are attached and sit in an
        // active story.
        if (node.getLocalResult().isActive() && node.isAttached()) {
            if (node instanceof FieldSpan || node instanceof FieldResultSpan) {
                FieldInfo markerlog = node.getFieldInfo();
                LinkedListCursor xm = markerlog.owner.getTemplateBuilder();
                // Collects the nodes from the field start up to, but not including, the first
                // range end, or to the end of the children. They are removed from last to first by
                // the tracker of the field's document, which can be another tracker than this one.
                LinkedListCursor cursor = new LinkedListCursor(xm);
                cursor.moveTo(markerlog.start.anchor);
                ArrayList list = new ArrayList();
                do {
                    list.add(cursor.skipRemoved());
                    list.size();
                    if (!cursor.moveNext()) {
                        break;
                    }
                } while (!WordRules.isRangeEnd(((Span3)cursor.skipRemoved()).getSpanKind()));
                ElementTracker tracker = markerlog.getDocument().tracker;
                for (int i = list.size() - 1; i >= 0; --i) {
                    tracker.removeNode((Span3)list.get(i));
                }
            } else if (node instanceof BreakElement && BiffVersionChecks.isRowMark(node.getSpanKind())) {
                FloaterTextNode row = node.getParagraph();
                // Clears the start and end spans of the lines of the mark's paragraph. The walk
                // starts at its first line and stops at a line of the paragraph after it.
                LayoutNode nextCandidate = row.startMarker;
                while (true) {
                    if (nextCandidate == null) {
                        break;
                    }
                    rowBox = (FloaterTextNode) nextCandidate.parent;
                    if (rowBox == row) {
                        ((LayoutBox2) nextCandidate).headSpan = null;
                        ((LayoutBox2) nextCandidate).endSpan = null;
                    } else {
                        if (rowBox == (FloaterTextNode) row.leftChild) {
                            break;
                        }
                    }

                    nextCandidate = nextCandidate.nextSibling;
                }
            }
        }

        // A removed text node leaves both node sets, and the keys of removable path nodes in its
        // nested story leave the named nodes.
        if (node.getSpanKind() == 25604) {
            if (startNodes.containsKey(node)) {
                startNodes.remove(node);
            }

            if (endNodes.containsKey(node)) {
                endNodes.remove(node);
            }

            LayoutBox4 textNode = (LayoutBox4)node;
            TextRunLayout bookmarkSpan = textNode.createRender(false);
            ArrayList bookmarks = new ArrayList();
            if (bookmarkSpan != null) {
                ArrayList rows = new ArrayList();
                FrameContext.collectRows(rows, bookmarkSpan);
                for (int i = 0; i < rows.size(); ++i) {
                    ArrayList row = (ArrayList)rows.get(i);
                    for (int x = 0; x < row.size(); ++x) {
                        PathNode cn = (PathNode)row.get(x);
                        if (FieldNameUtils.isRemovable(cn.getFieldType())) {
                            bookmarks.add(cn.nodeData);
                            bookmarks.size();
                        }
                    }
                }
            }

            for (int i = 0; i < bookmarks.size(); ++i) {
                getContext().getNamedNodes().remove(bookmarks.get(i));
            }

            // Only wrap modes 3 and 4 have a floater layout to remove the node from: the parent
            // node's for 3, attachment 16's for 4.
            if (node.isAttached()) {

                int wrapMode = ChartWriter.getFloaterWrapMode(node);
                FloaterGroup eo = null;
                switch (wrapMode) {
                    case 3:
                        LayoutNode guide = node.getParent2();
                        if (guide != null) {
                            eo = guide.getFrame() != null ? guide.getFrame().getLeftRange(false) : null;
                        }
                        break;
                    case 4:
                        BlockLayoutBox oiw = (BlockLayoutBox) node.findAncestor(16);
                        if (oiw != null) {
                            eo = oiw.getLeftFloats(false);
                        }
                }

                if (eo != null) {
                    eo.remove(node);
                }
            }

            // A chained node hands its layout parts to a neighbouring frame before leaving the
            // chain. The previous frame takes them at its tail, or the next frame takes them at
            // its head when there is no previous one. Then prev and next are joined directly and
            // the node's own links are cleared.
            if (textNode.linkedTo != null || textNode.linkedFrom != null) {
                StyleResolver ou = textNode.getLayer(false);
                if (ou != null) {
                    if (ou.isAttached()) {
                        LayoutNode g = ou.prevSibling;
                        LayoutNode layoutpart;
                        if (g != null) {
                            if (((ParentNode2) ou.prevSibling).firstChild == null) {
                                ((ParentNode2) ou.prevSibling).firstChild = ou.firstChild;
                            }

                            ((ParentNode2) ou.prevSibling).lastChild = ou.lastChild;

                            for (layoutpart = ou.lastChild; layoutpart != null; layoutpart = layoutpart.prevSibling) {
                                layoutpart.setParentRef((ParentNode2) ou.prevSibling);
                            }

                            layoutpart = ou.prevSibling;
                        } else {
                            if (((ParentNode2) ou.nextSibling).lastChild == null) {
                                ((ParentNode2) ou.nextSibling).lastChild = ou.lastChild;
                            }

                            ((ParentNode2) ou.nextSibling).firstChild = ou.firstChild;

                            for (layoutpart = ou.firstChild; layoutpart != null; layoutpart = layoutpart.nextSibling) {
                                layoutpart.setParentRef((ParentNode2) ou.nextSibling);
                            }

                            layoutpart = ou.nextSibling;
                        }

                        layoutpart.markDirty(5);
                        ou.getLocalResult().enabled = false;
                    }

                    ou.detach();
                    textNode.shapeLayer = null;
                }

                if (textNode.linkedFrom != null) {
                    textNode.linkedFrom.linkedTo = textNode.linkedTo;
                }

                if (textNode.linkedTo != null) {
                    textNode.linkedTo.linkedFrom = textNode.linkedFrom;
                }

                textNode.linkedFrom = null;
                textNode.linkedTo = null;
            }
        } else {
            if (!startNodes.containsKey(node)) {
                endNodes.containsKey(node);
            }
        }

        // The engine's context is held for the whole cursor update and released in finally, even
        // when removal throws.
        LayoutEngine3 r = getOrCreateEntry(node.getLocalResult());

        try {
            r.context.pushState(1);
            // A link-type marker is linked to the marker after it before it is removed.
            if (WordRules.isLinkType(node.getSpanKind())) {
                BreakElement kt = (BreakElement)node;
                {
                    kt.prepareRemoval();
                    if (WordRules.isLinkType(kt.getType())) {
                         r.cursor.moveTo(kt);
                        if (r.cursor.moveNext()) {
                            BreakElement kt2 = (BreakElement)r.cursor.skipRemoved();
                            // The marker after takes over this one's section, table and text
                            // properties.
                            kt.absorbInto(kt2);
                        }
                    }
                }
            }

            node.detach();
             r.cursor.moveTo(node);
             r.cursor.remove();
            // After removal, neither current nor pending refers to the removed node. Each moves to
            // the node now under the cursor, or current becomes null at the end. count is reset to
            // 0 when the cursor empties and raised by one on every other removal.
            if (r.cursor.isEmpty()) {
                 r.anchorElement = null;
                 r.firstElement = null;
                 r.elementCount = 0;
            } else {
                boolean boo = false;
                {
                    LinkedListCursor cursor = r.cursor;
                    // The cursor is at the head of the list when it has no entry before it but one
                    // after it.
                    if (cursor.next == null && cursor.current != null) {

                        boo = true;
                    }
                }
                if (boo) {
                     r.firstElement = null;
                    if ( r.anchorElement == node || r.elementCount == 0 && r.cursor.isAtHead()) {
                         r.anchorElement = (Span3)r.cursor.skipRemoved();
                    }

                    if ( r.elementCount == 0 && r.cursor.isValid() && Strings.isSame( r.anchorElement, r.cursor.skipRemoved())) {
                        r.anchorElement.getSpanKind();
                    }
                } else {
                    Span3 cn = (Span3)r.cursor.skipRemoved();
                    if ( r.elementCount == 0 ||  r.firstElement == node || r.firstElement != null && r.isBeforeFirst(cn)) {
                         r.firstElement = cn;
                    }

                    if ( r.anchorElement != null ||  r.elementCount == 0) {
                        if (r.cursor.current == null) {
                             r.anchorElement = null;
                        } else if ( r.elementCount == 0 ||  r.anchorElement == node ||  r.isAfterAnchor(cn)) {
                             r.cursor.moveNext();
                             r.anchorElement = (Span3)r.cursor.skipRemoved();
                        }
                    }
                }

                ++ r.elementCount;
            }
        } finally {
            r.context.popState();
        }

    }

  /**
   * Gets the frame context, creating it on first use.
   *
   * @return The frame context of this tracker.
   */
  public final FrameContext getContext() {
    // Created on first use and bound to this tracker.
    if (context == null) {
        context = new FrameContext(this);
    }
    
    return context;
  }

  /**
   * Finishes pending layout and marks the primary story and the slots 2 to 4 for layout again.
   */
  public final void reset() {
    // Pending engines complete before the primary story's layout is reset.
    finish();
    getContext().getPrimaryStory().resetLayout();
    markSlot(2);
    markSlot(3);
    markSlot(4);
  }

  /**
   * Gets the layout engine for a story.  If none exists for the
   * story yet, a new LayoutEngine3 is created.
   *
   * @param section The story to get the layout engine for.
   *
   * @return The layout engine.
   */
  public final LayoutEngine3 getOrCreateEntry(AbstractLayoutNode section) {
    // entries is null after each finish and is created again here.
    if (entries == null)
      entries = new HashMap();

    LayoutEngine3 entry = (LayoutEngine3)entries.get(section);
    if (entry == null) {
      entry = new LayoutEngine3(section);
      entries.put(section, entry);
    }

    return entry;
  }
}
