/*
 * Walks a document's sections as a visitor and collects the ranges and fields that the
 * SeriesProperties criteria select into results. When the criteria are enabled, collection waits
 * until the anchor's start node is passed, which sets sawMatch, and the walk stops at the anchor's
 * end node. Otherwise sawMatch starts out true. For each box, visitStyledBoxPre tries up to three
 * matching attempts through tryDirectMatch and scanSegments, and both hand their matches to
 * emitRange. depth counts open field codes and switches emitRange to field builders. runHandlers
 * starts the walk.
 */
package app.render;

import doc.util.Strings;
import app.core.StringUtil;
import java.util.ArrayList;

public final class ChainResolver extends StackedVisitor {
  /**
   * Last box that passed emitRange's deleted check, so a repeated call for the same box adds
   * nothing.
   */
  public StyledBox lastTarget;
  public Document2 context;
  public SeriesProperties criteria;
  /**
   * Holds a mix of LineBreakField spans, IndexFieldBuilder entries and FieldResultBuilder entries,
   * in the order they were found.
   */
  public ArrayList results;
  /**
   * Set only when the criteria are enabled; null means there is no start or end boundary.
   */
  public BookmarkRange anchor;
  /**
   * Number of currently open field codes; it is only lowered while above zero, so it never goes
   * negative.
   */
  public int depth;
  /**
   * True once the anchor start has been passed, or from construction when the criteria are
   * disabled; nothing resets it to false.
   */
  public boolean sawMatch;
  public IndexResolver2 resolver;

  public ChainResolver(Document2 document, SeriesProperties criteria) {
    super(null);
    this.results = new ArrayList();
    this.context = document;
    this.criteria = criteria;
    if (this.criteria.isEnabled()) this.anchor = this.criteria.getLayout(); else {
      this.sawMatch = true;
    }

    this.resolver = new IndexResolver2(this.criteria);
  }

  @Override
  public final void handleField() {
    int type = this.currentNode.level;
    // Type 9 fields are line-break spans and type 12 fields are bookmark references; other types
    // are ignored.
    if (type != 9) {
      if (type == 12) {
        BookmarkRefTag refTag = (BookmarkRefTag) getField();
        // A reference counts only when the criteria are required and its sequence name equals
        // either the criteria's name or its text.
        if (!this.criteria.isRequired() || !Strings.sameText(refTag.getSequenceName(), this.criteria.getName()) && !Strings.sameText(refTag.getSequenceName(), this.criteria.getText())) {
          return;
        }

        StyledBox box = refTag.context.startMarker.getStyledBox();
        Node2 node1;
        // Without criteria text the range starts at the box's first child; with text it starts at
        // the sibling just before the reference's start marker.
        if (!StringUtil.hasText(this.criteria.getText())) node1 = box.getFirstChild(); else {
          node1 = refTag.context.startMarker.getPreviousSibling();
        }

        Node2 node2 = box.lastChild;
        this.emitRange(box, new RangeMarker(1, node1, node2));
      }

    } else {
      LineBreakField span = (LineBreakField) getField();
      // A negative count accepts any span whose line count is in the title range; otherwise the
      // count must equal DocumentHelper.firstCharUpper of the span state's "\f" value.
      if ((!this.criteria.isEnabled() || this.sawMatch) && (this.criteria.isReadOnly() || this.criteria.isShown()) && this.criteria.getTitle().inRange(span.lineCount)) if (this.criteria.getCount() < 0) Strings.addItem(this.results, span); else if (this.criteria.getCount() == DocumentHelper.firstCharUpper(span.ensureState().valueOf("\\f", false))) {
        Strings.addItem(this.results, span);
      }

    }
  }

  @Override
  public final int visitNamedElement(NamedElement end) {
    // Returning 2 at the anchor's end element differs from the 0 returned everywhere else; no
    // other visit method here returns 2.
    boolean flag = this.anchor != null && end == this.anchor.resolveEnd();
    if (flag) {
      return 2;
    } else {
      return 0;
    }
  }

  @Override
  public final int visitNamedNode(NamedNode start) {
    boolean sawMatch = this.sawMatch;
    // Once sawMatch is true it stays true; it turns on only at the anchor's own start node.
    this.sawMatch = sawMatch || this.anchor != null && start == this.anchor.start;
    return 0;
  }

  /**
   * Searches the subtree depth first for the anchor end, and sets sawMatch on the way if the
   * anchor start is met first; it returns true as soon as some child reports the end.
   */
  public final boolean containsAnchor(ParentNode parent) {
    if (this.anchor == null) return false;

    boolean nestedMatch = false;
    NodeCollection2 nodes = parent.newFilteredIterator();
    NodeIterator iterator = new NodeIterator(nodes);
    while (iterator.hasNext()) {
      Node2 child = iterator.next();
      // nestedMatch is overwritten for each child, so only the child just checked decides whether
      // the loop breaks.
      if (child.isComposite()) nestedMatch = this.containsAnchor((ParentNode) child);
      else if (child.getNodeType() == 9) this.sawMatch = this.sawMatch || child == this.anchor.start;
      else if (child.getNodeType() == 10) nestedMatch = child == this.anchor.resolveEnd();

      if (nestedMatch) break;
    }

    return nestedMatch;
  }

  public final boolean tryDirectMatch(StyledBox target, int criteriaIndex) {
    RangeMarker range = null;
    // With a valid level, the whole box matches once the anchor has been passed. Before that, only
    // a box that directly holds the anchor start matches, and the range runs from that start
    // onward.
    if (LevelRange.isValidLevel(criteriaIndex)) if (this.sawMatch) range = new RangeMarker(criteriaIndex); else if (this.anchor != null && this.anchor.start.getParentNode() == target)
      range = new RangeMarker(criteriaIndex, this.anchor.start, null);

    boolean matched = range != null;
    if (matched) this.emitRange(target, range);

    return matched;
  }

  public final void emitRange(StyledBox target, RangeMarker range) {
    // When the criteria are deleted, boxes with an ancestor of type 5 are dropped.
    if (!this.criteria.isDeleted() || target.findAncestor(5) == null) {
      if (this.lastTarget != target) {
        this.lastTarget = target;
        // Inside an open field code, the box is recorded as an IndexFieldBuilder with only the
        // range kind, and no splitting is done.
        if (this.depth > 0) Strings.addItem(this.results, new IndexFieldBuilder(target, range.kind)); else {
          Node2 startNode = range.startNode;
          // Null ends default to the nodes that the helpers find at the box's first and last
          // children, so a whole-box range gets concrete endpoints for the walk below.
          if (startNode == null) startNode = DocumentWriterHelper.findFirstChild(target.getFirstChild());

          Node2 endNode = range.endNode;
          if (endNode == null) endNode = DocumentWriterHelper.findFirstLeaf(target.lastChild);

          boolean emitted = false;
          if (startNode != null && endNode != null) {
            ElementRange cursor = new ElementRange(startNode, true, endNode, true);
            LayoutCursor layoutCursor = new LayoutCursor(cursor);
            boolean reachedStart = false;
            boolean reachedCurrent = false;
            // A criteria element found after the start adds one result that runs from the start to
            // the element's next sibling. Reaching the end after the current paragraph adds
            // another result that runs from the paragraph's previous sibling to the end.
            while (layoutCursor.hasNext()) {
              Node2 node = layoutCursor.currentMatch();
              Node2 element;
              if (node == startNode) reachedStart = true;

              // reachedCurrent is set before the end test, so a current paragraph met earlier in
              // the walk lets the end split fire.
              if (node == this.criteria.getCurrentParagraph()) reachedCurrent = true;

              // Split the range around the criteria's boundary nodes.
              if (node == this.criteria.getElement() && node != startNode && reachedStart) {
                element = this.criteria.getElement().getNextSibling();
                RangeMarker marker = new RangeMarker(range.kind, startNode, element);
                Strings.addItem(this.results, new FieldResultBuilder(target, marker));
                emitted = true;
              } else if (node == endNode && node != this.criteria.getCurrentParagraph() && reachedCurrent) {
                element = this.criteria.getCurrentParagraph().getPreviousSibling();
                RangeMarker marker = new RangeMarker(range.kind, element, endNode);
                Strings.addItem(this.results, new FieldResultBuilder(target, marker));
                emitted = true;
              }
            }
          }

          // When no split happened, the original range is stored, with its null ends kept as
          // given.
          if (!emitted) Strings.addItem(this.results, new FieldResultBuilder(target, range));
        }
      }
    }
  }

  /**
   * Emits the text runs whose first non-space character resolves to a valid level. The scan stops
   * at a composite child that holds the anchor end, or at the end node itself.
   */
  public final boolean scanSegments(StyledBox target, LevelRange levels) {
    NodeCollection2 nodes = target.newFilteredIterator();
    NodeIterator iterator = new NodeIterator(nodes);
    boolean insideField = false;
    // 0: looking for text, 1: skipping to the next break, 2: level found
    int charState = 0;
    boolean matched = false;
    int candidate = 0;
    while (iterator.hasNext()) {
      Node2 node = iterator.next();
      int nodeType = node.getNodeType();
      // Nodes between a type 22 start and a type 24 end, both of level 13, are skipped.
      if (nodeType == 22) {
        if (((FormFieldNode) node).level == 13) insideField = true;
      } else if (nodeType == 24 && ((FlaggedNode) node).level == 13) {
        insideField = false;
      }

      if (insideField) continue;

      if (node.isComposite()) {
        // A composite child is entered only through containsAnchor; if it holds the anchor end,
        // control falls to the break below and the scan ends.
        if (!this.containsAnchor((ParentNode) node)) continue;
      } else {
        if (nodeType == 21) {
          TextSpan run = (TextSpan) node;
          boolean found = false;
          if (this.sawMatch) {
            // A level found in an earlier run is cleared, so this run is skipped up to its next
            // break before a new level can be read.
            if (charState == 2) {
              candidate = -1;
              charState = 1;
            }

            for (int i = 0; i < run.text.length(); ++i) {
              char c = run.text.charAt(i);
              byte type;
              // In state 1, characters 12 and 14 return the state to 0. In state 0, spaces are
              // passed over, and the first other character in a run that is not deleted is
              // resolved to a level.
              if (c == 12) type = 2;
              else if (c == 14) type = 3;
              else if (Strings.isSpaceChar(c)) type = 1;
              else type = 0;

              if (charState != 0) {
                if (charState == 1 && (type == 2 || type == 3)) charState = 0;
              } else if (type == 0 && !run.isDeleted()) {
                candidate = this.resolver.resolveIndex(run, levels);
                if (LevelRange.isValidLevel(candidate)) charState = 2; else
                  charState = 1;
              }

              if (charState == 2) break;
            }

            if (LevelRange.isValidLevel(candidate)) {
              TextSpan end = run;

              // Walks backwards over preceding runs that resolve to the same level under the
              // resolver host's range; the walk stops at a type 32 node or at a run with a
              // different level.
              for (Node2 next = run.getPreviousSibling(); next != null; next = next.getPreviousSibling()) {
                int nextType = next.getNodeType();
                if (nextType == 21) {
                  TextSpan nextSpan = (TextSpan) next;
                  if (candidate != this.resolver.resolveIndex(nextSpan, this.resolver.host.getRange()))
                    break;
                  end = nextSpan;
                } else if (nextType == 32) break;
              }

              RangeMarker marker = new RangeMarker(candidate, run, end);
              this.emitRange(run.getStyledBox(), marker);
              found = true;
            }
          }

          if (found) matched = true;
          continue;
        }

        if (nodeType == 9) {
          if (this.anchor != null && node == this.anchor.start) this.sawMatch = true;
          continue;
        }

        // Reaching the anchor end, type 10, ends the scan; all other leaf nodes are skipped.
        if (nodeType != 10 || !this.isAnchorNode(node)) continue;
      }

      break;
    }

    return matched;
  }

  /**
   * Each section's table accepts this visitor in turn, and the loop stops at the first table whose
   * accept returns false.
   */
  public final void runHandlers() {
    SectionCollection comments = this.context.getSections();
    NodeIterator iterator = new NodeIterator(comments);

    while (iterator.hasNext() && ((StyleNode) iterator.next()).getTable().accept(this)) {
    }
  }

  @Override
  public final int visitFlaggedNode(FlaggedNode fieldEnd) {
    int category = ReferenceLookup2.categoryOf(fieldEnd.level);
    boolean closesField;
    // Category 0 always closes the field, category 1 closes it only when the end has no field
    // result, category 2 never does, and any other category throws.
    if (category != 0) {
      if (category == 1) closesField = !fieldEnd.hasFieldResult();
      else {
        if (category != 2) throw new IllegalArgumentException();

        closesField = false;
      }
    } else {
      closesField = true;
    }

    if (closesField && this.depth > 0) --this.depth;

    super.visitFlaggedNode(fieldEnd);
    return 0;
  }

  @Override
  public final int visitStyledNode(StyledNode separator) {
    // A separator lowers depth, so boxes after it are no longer treated as lying inside field
    // code.
    if (this.depth > 0) --this.depth;

    if (separator.acceptCheck(this)) pendingStack.push(separator);

    return 0;
  }

  @Override
  public final int visitFormFieldNode(FormFieldNode fieldStart) {
    // Raised at each field start; until a separator or closing end lowers it, visitStyledBoxPre
    // accepts only list items and emitRange stores field builders.
    ++this.depth;
    if (fieldStart.acceptCheck(this)) pendingStack.push(fieldStart);

    return 0;
  }

  @Override
  public final int visitStyledBoxPre(StyledBox box) {
    // Skips empty containers, boxes inside field code that are not list items, and read-only
    // criteria unless hidden or dirty. Three matching attempts follow in order.
    if ((!box.isComposite() || box.getChildNodes().getCount() != 0) && (this.depth <= 0 || box.isListItem()) && (!this.criteria.isReadOnly() || this.criteria.isHidden() || this.criteria.isDirty())) {
      // The else binds to the inner if: for dirty criteria, a failed direct match on the default
      // style's index falls back to scanSegments with LevelRange.DEFAULT.
      boolean handled = false;
      if (this.criteria.isDirty()) if (this.tryDirectMatch(box, this.criteria.indexOf(box.getDefaultStyle()))) handled = true;
      else handled = this.scanSegments(box, LevelRange.DEFAULT);

      // The second attempt is for locked criteria that are not read-only. It skips the boxes of
      // the criteria element and the current paragraph, and matches the box's outline level,
      // mapped by IndexResolver2, when the criteria range holds it.
      if (!handled && !this.criteria.isReadOnly() && (this.criteria.getElement() == null || box != this.criteria.getElement().getStyledBox()) && (this.criteria.getCurrentParagraph() == null || box != this.criteria.getCurrentParagraph().getStyledBox()) && this.criteria.isLocked()) {
        int level = IndexResolver2.mapIndex(box.getLineState().getOutlineLevel());
        if (!this.criteria.getRange().inRange(level)) handled = false;
        else {
          handled = this.tryDirectMatch(box, level);
        }
      }

      // The last attempt is a direct match on the resolver's index for the default style, then
      // scanSegments over the criteria range. It is skipped when required or dirty criteria are
      // not hidden.
      if (!handled && (!this.criteria.isRequired() || this.criteria.isHidden()) && (!this.criteria.isDirty() || this.criteria.isHidden()) && !this.tryDirectMatch(box, this.resolver.indexFor(box.getDefaultStyle())))
        this.scanSegments(box, this.criteria.getRange());

      return 0;
    } else {
      return 0;
    }
  }

  /**
   * This is the same test that visitNamedElement uses to return 2.
   */
  public final boolean isAnchorNode(Node2 node) {
    return this.anchor != null && node == this.anchor.resolveEnd();
  }
}
