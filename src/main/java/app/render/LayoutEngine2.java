/*
 * Lays out a run of sibling layout boxes, starting at a given node and working down toward a
 * vertical limit. When measuring, a LineBreaker fits each box that needs layout into the free
 * slots around floating content, splitting it into slices that fill successive slots; otherwise a
 * plain LineLayout lays the box out. A box that is already laid out is kept unless some node in
 * its group is not. A box whose extent changes marks the node after its group dirty. The loop
 * stops at a chain-ending span, on a failed update, or two groups after the first group that
 * reaches past the limit.
 */
package app.render;

import app.core.Bounds;

public final class LayoutEngine2 {
  /**
   * Chosen on each call from the view kind and the parent's flags; when the view is neither a page
   * view nor a print layout, the value from the previous call is kept.
   */
  public boolean measuring;
  /**
   * Compared with top plus extent of each processed group to decide when counting toward the
   * stopping point begins.
   */
  public int limit;
  /**
   * Created lazily on the first measuring pass and reused by later calls; fallbackLayout follows
   * the same rule for passes that are not measuring.
   */
  public LineBreaker floatLayout;
  public LineLayout fallbackLayout;
  public LayoutBox2 currentNode;

  /**
   * Returns the last node of the first group that extends past limit, or of the last group
   * processed if none does; returns null when a box fails to update.
   */
  public final LayoutBox2 layoutFrom(LayoutBox2 node, int limit) {
    LayoutBox2 m = null;
    LayoutBox2 s;

    // The start node is updated first and stored in currentNode, which the sibling loop uses as
    // the anchor for reparenting and for the linked-frame check.
    node.update();
    currentNode = node;
    this.limit = limit;

    if (node.getView().isPageView()) {
      if (node.getParent2().getFlags() != 16) {
        if (!node.getView().isPageView()) {
          node.getView();
        }
        // In a page view under a parent whose flags are not 16, measuring depends on LayoutSystem2
        // reporting no pending work for the node.
        measuring = LayoutSystem2.pendingCount(node) <= 0;
      } else {
        measuring = true;
      }
    } else if (node.getView().isPrintLayout()) {
      measuring = node.getParent2().getFlags() == 16;
    }

    int i = 0;
    // i counts passes once the limit has been crossed, so at most three groups are laid out from
    // that point on; the next box is taken after s, which skips the rest of a group when
    // measuring.
    for (LayoutBox2 c = currentNode; c != null && i <= 2; c = (LayoutBox2) s.nextSibling) {
      // Inside a text frame linked to another frame, layout stops at the first later box whose
      // parent is the last row of the start node's parent.
      if (currentNode != c
          && currentNode.getTextFrame().getLinkedFrame() != null
          && c.parent == ((LayoutNode2) currentNode.getParent2()).getLastRow()) break;

      // Every visited box is moved under the start node's parent before layout, so later parent
      // lookups refer to that parent.
      c.reparent(currentNode.getParent2());

      // This runs only in measuring mode: it scans from c to the group's last node and clears c's
      // laid-out flag at the first member that is not laid out, so the block below lays c out
      // again.
      if (c.laidOut && measuring) {
        // a group stays valid only if all of its nodes are
        LayoutBox2 h = c.lastInGroup();
        for (LayoutBox2 n = c; n != null; n = (LayoutBox2) n.nextSibling) {
          if (!n.laidOut) {
            c.setLaidOut(false);
            break;
          }
          if (n == h) break;
        }
      }

      layout:
      {
        if (!c.laidOut) {
          // Holds the box's previous bottom edge, or MIN_VALUE when top or height is still unset;
          // after layout it is compared with the new bottom to detect a changed extent.
          int end =
              c.top != Integer.MIN_VALUE && c.height != Integer.MIN_VALUE
                  ? c.top + c.height
                  : Integer.MIN_VALUE;

          if (measuring) {
            if (floatLayout == null) floatLayout = new LineBreaker();

            LineBreaker breaker = floatLayout;
            breaker.styles = c;
            // A standalone box takes the line layout of its block parent; any other box takes the
            // left side of the page ancestor that findAncestor(1) returns.
            breaker.section =
                c.isStandalone()
                    ? ((BlockLayoutBox) breaker.styles.getParent2()).getLineLayout(false)
                    : ((PageNode) breaker.styles.findAncestor(1)).getLeftSide(false);
            // The line is first initialised with MIN_VALUE as its offset; if the following update
            // fails, no slot fitting is attempted.
            breaker.lineLayout.initLine(breaker.styles, Integer.MIN_VALUE);

            if (breaker.styles.update()) {
              breaker.styles.layoutStart = breaker.styles.top;

              if (!FloatLayoutManager.IsPlaceholder(c)) {
                // origin packs x in the low 32 bits and y in the high 32 bits, as the two casts
                // below unpack it; a standalone box uses zero.
                long origin =
                    breaker.styles.isStandalone() ? 0L : breaker.styles.getParent2().getOffsetToRoot();
                int px = breaker.styles.getParent2().getContentLeft() + (int) origin;
                int py = breaker.styles.getParent2().getContentTop() + (int) (origin >> 32);
                // The search area's width comes from the parent's getInnerHeight, clamped at zero,
                // and its height is 1073741823; the same constant caps how far lineStart may
                // advance further down.
                int w = Math.max(0, breaker.styles.getParent2().getInnerHeight());
                Bounds b = new Bounds(px, py, w, 1073741823);

                // A zero-width area leaves the box as initialised, with no slot search.
                if (b.width > 0) {
                  int lineStart = breaker.styles.top;
                  int step = Math.max(1, breaker.styles.height);
                  ElementRange2 r = breaker.layoutLine(lineStart, step, step - 1, origin, b);
                  int bt = b.width;

                  // The first probe passes step - 1 as covered. A result of exactly one slot as
                  // wide as the whole area skips the slot search, and the box keeps its initial
                  // layout.
                  if (r.chain.size != 1 || r.chain.get(0).width != bt) {
                    ranges:
                    while (true) {
                      // After a previous sibling whose end span kind is 0x5409, the search starts
                      // at the end of the last result instead of at the box's top.
                      if (!breaker.styles.isFirstLine()) {
                        LayoutNode g = breaker.styles.prevSibling;
                        if (g != null && ((LayoutBox2) g).endSpan.getSpanKind() == 0x5409) {
                          lineStart = r.end;
                        }
                      }

                      // covered restarts at zero for each lineStart and takes the value of r.start
                      // each time the inner loop retries the same line.
                      int covered = 0;
                      while (true) {
                        r = breaker.layoutLine(lineStart, step, covered, origin, b);
                        // multi marks a result that spans several slots or includes the last part;
                        // only then does the unbroken-word check below run.
                        boolean multi = r.chain.size > 1 || r.includesLast;
                        LayoutBox2 head = breaker.styles;
                        LayoutBox2 slice = head;
                        // i_ walks the slots and slice walks the box and its following siblings; a
                        // slice moves on only after it has been placed in a slot.
                        int i_ = 0;
                        boolean clipped = false;

                        while (slice != null && i_ < r.chain.size) {
                          Bounds e2 = r.chain.get(i_);

                          // Only the first slot taken by the starting box, before any clipping,
                          // uses margins and indents; every later slice starts at its slot's left
                          // edge.
                          boolean isHead = head == slice && !clipped;
                          int as;

                          if (isHead) {
                            int left = e2.x;
                            // A fixed x keeps the box's own left; otherwise the left edge sits at
                            // the total margin from the content edge on the box's reading side.
                            if (slice.hasFixedX()) {
                              as = slice.left;
                            } else {
                              int f = LayoutHelper.totalMargin(slice);
                              if (slice.isRightToLeft())
                                as = slice.getParent2().getContentRight() - (f + slice.width);
                              else as = slice.getParent2().getContentLeft() + f;

                              // When the slot starts to the right of the content left, an indent
                              // taken from the parent floater is added to the slot's left edge,
                              // and the larger of that and the margin position wins. Example: slot
                              // left 50, preferred width 10, a left-to-right first line with
                              // spacing 5 gives indent 0 + 5 and x = max(55, margin position).
                              if (left > slice.getParent2().getContentLeft()) {
                                int indent = ((FloaterTextNode) slice.parent).getPreferredWidth();
                                int first = ((FloaterTextNode) slice.parent).getSpacingWidth();
                                boolean a4 = first >= 0;
                                boolean a1 = !a4;
                                boolean rtl = slice.getParagraph().rightToLeft;
                                boolean mirrored =
                                    ((StyleRecord) ((FloaterTextNode) slice.parent).style).isMirrored();
                                // On a first line the preferred width is kept only for mirrored
                                // right-to-left text or for left-to-right text with negative
                                // spacing, and a non-negative spacing is then added. On later
                                // lines the preferred width is kept only for mirrored
                                // right-to-left text, with the spacing's magnitude added when the
                                // spacing is negative.
                                if (slice.isFirstLine()) {
                                  if (rtl ? !mirrored : a4) {
                                    indent = 0;
                                  }
                                  if (a4) {
                                    indent += first;
                                  }
                                } else if (rtl && mirrored) {
                                  if (a1) {
                                    indent += -first;
                                  }
                                } else {
                                  indent = 0;
                                }
                                as = Math.max(left + indent, as);
                              }
                            }
                          } else {
                            as = e2.x;
                          }

                          // A slot whose right edge is at or left of the computed x is skipped
                          // without consuming the slice.
                          if (as >= e2.right()) {
                            i_++;
                            continue;
                          }

                          int bV = e2.right();
                          int edge = head.getParent2().getContentRight();
                          // The right limit is the content right minus the head box's margins. It
                          // is then clipped to the slot's right edge unless the slot reaches the
                          // content edge.
                          int aw =
                              edge
                                  - (head.isRightToLeft()
                                      ? LayoutHelper.totalMargin(head)
                                      : ((FloaterTextNode) head.parent).getHorizontalMargins());

                          if (bV != edge) aw = Math.min(aw, bV);

                          // as4 is the slice width, and a width of zero or less skips the slot.
                          int as4 = aw - as;
                          if (as4 <= 0) {
                            i_++;
                            continue;
                          }

                          // cf marks a head span of kind 0x2401 or 0x6404 whose first offset is
                          // wider than the room left in the slot; such a slice moves on to the
                          // next slot.
                          boolean cf = false;
                          if (r.includesFirst) {
                            Span3 p = slice.headSpan;
                            if (p.getSpanKind() == 0x2401 || p.getSpanKind() == 0x6404) {
                              int lw = p.computeOffsetFor(0);
                              Bounds area = r.chain.get(i_);
                              int room = area.right() - as;
                              cf = lw > room;

                              if (!slice.getParagraph().isAutoFit()) {
                                Span3 m2 = (Span3) p.prevSibling;
                                if (m2 != null)
                                  m2 =
                                      TextCursor.findNode(
                                          m2,
                                          m2,
                                          (Span3) slice.endSpan.prevSibling,
                                          true,
                                          false);
                                // For a head span with a single child and no predecessor found, or
                                // a terminator predecessor, the slot is used anyway and cf is
                                // cleared. overflowWidth records the room when the span does not
                                // fit and is not the allowed case of a last slot reaching content
                                // right under parent flags 2.
                                if (p.getChildCount() == 1
                                    && (m2 == null || SprmUtil.isTerminator(m2.getSpanKind()))) {
                                  boolean mayOverflow =
                                      slice.getParent2().getFlags() == 2
                                          && r.chain.size == i_ + 1
                                          && area.right() == slice.getParent2().getContentRight();

                                  if (cf && !mayOverflow) slice.overflowWidth = room;
                                  cf = false;
                                }
                              }
                            }
                          }

                          if (cf) {
                            i_++;
                            continue;
                          }

                          // positioning is held true only around initLine, while left, width and
                          // top are set from the slot; the head passes the slot's x as its line
                          // offset and other slices pass 0.
                          slice.positioning = true;
                          slice.left = as;
                          slice.width = as4;

                          int rb = isHead ? e2.x : 0;
                          slice.top = e2.y;
                          breaker.lineLayout.initLine(slice, rb);

                          slice.positioning = false;
                          slice.update();

                          // When the result spans slots, the slice is not placed and is retried in
                          // the next slot if it ends in a visible word span without a trailing
                          // hyphen, en dash or em dash and its preceding found span is also a word
                          // kind.
                          if (multi) {
                            Span3 endSpan = slice.endSpan;
                            char last;
                            boolean unbroken;
                            if (BiffVersionChecks.isWordKind(endSpan.getSpanKind())
                                && !endSpan.isHidden()
                                && (last = endSpan.getText().charAt(endSpan.getText().length() - 1)) != '-'
                                && last != '\u2013'
                                && last != '\u2014'
                                && endSpan.getSpanKind() != 9752) {
                              unbroken =
                                  BiffVersionChecks.isWordKind(
                                      TextCursor.findNode((Span3) endSpan.prevSibling, null, null, true, false)
                                          .getSpanKind());
                            } else {
                              unbroken = false;
                            }
                            if (unbroken) {
                              slice.setLaidOut(false);
                              clipped = true;
                              i_++;
                              continue;
                            }
                          }

                          // A slice ending in a terminator span ends placement; otherwise the next
                          // sibling takes the next slot.
                          boolean sh = SprmUtil.isTerminator(slice.endSpan.getSpanKind());
                          slice = (LayoutBox2) slice.nextSibling;
                          if (sh) break;
                          clipped = true;
                          i_++;
                        }

                        // longest is -1 when no slice was placed, otherwise the height of the
                        // tallest placed slice.
                        int longest;
                        if (head == slice) {
                          longest = -1;
                        } else {
                          longest = 0;
                          for (; head != slice; head = (LayoutBox2) head.nextSibling)
                            longest = Math.max(longest, head.height);
                        }

                        // ob means the placed slices fit within r.start. Until then layoutStart
                        // follows lineStart, and the same line is retried while r.start stays
                        // below step.
                        boolean ob = longest >= 0 && longest <= r.start;
                        if (!ob && r.chain.size > 0) breaker.styles.layoutStart = lineStart;

                        covered = r.start;
                        if (covered < step && !ob) continue;

                        // Across several slots, the start advances in whole steps, rounded up.
                        // Example: lineStart=100, nextStart=130, step=20 gives q=2 and lineStart=140.
                        if (r.chain.size > 1) {
                          int distance = r.end - lineStart;
                          int q = distance / step;
                          if (distance % step != 0) q++;
                          lineStart = step * q + lineStart;
                        } else {
                          lineStart = r.end;
                        }

                        // The search ends once the slices fit or lineStart reaches the 1073741823
                        // cap.
                        if (!ob && lineStart < 1073741823) continue ranges;
                        break ranges;
                      }
                    }
                  }
                }
              }
            }
          } else {
            // Without measuring, one reused LineLayout lays out the box in a single call, with no
            // slot fitting.
            if (fallbackLayout == null) fallbackLayout = new LineLayout();

            fallbackLayout.initLine(c, Integer.MIN_VALUE);
          }

          // A failed update skips the bookkeeping below; the check after this block calls update
          // again and returns null if it fails.
          if (!c.update()) {
            s = null;
            break layout;
          }

          // A changed extent invalidates the part after the group's last node, so following
          // content is laid out again.
          if (c.top + c.height != end) {
            s = c.lastInGroup();

            LayoutNode p = ((LayoutNode2) s.getParent2()).nextNode(s);

            // Dirty mark 3 is applied only to a following node that exists and is active.
            if (p != null && p.isActive()) p.markDirty(3);
          } else {
            s = c;
          }
        } else {
          s = c;
        }

        s.update();

        // When measuring, s moves to its group's last node, so the loop's next step skips the
        // whole group.
        if (measuring) s = s.lastInGroup();
      }

      if (!c.update()) return null;
      // The first pass always sets m. m keeps following s while each group's top plus extent stays
      // within limit, and i starts counting from the first group that goes past it. Example: limit
      // 500 with groups ending at 300, 520, 600, 700 and 800 stops after the 700 group, with m at
      // the 520 group.
      if (i <= 0) m = s;
      i = i <= 0 && s.top + s.extent <= this.limit ? i : i + 1;
      // A group whose end span kind ends the chain stops the loop right after its pass.
      if (BiffVersionChecks.endsChain(s.endSpan.getSpanKind())) break;
    }

    return m;
  }
}
