/*
 * Computes vertical spacing, horizontal position and available width for a paragraph's line boxes.
 * positionItems places spans along the line, calls ChartWriter.alignLine and then performLayout,
 * and afterwards may set box.top from the spacing performLayout just filled. performLayout
 * measures the spans, takes space before and after from computePackedMargins (which relies on
 * shouldSkipLayout and hasEdgeFlag) and applies the style's line rule. measureBounds separately
 * sets left, top and contentWidth through computeStart, resolveContentNode and remainingSpace.
 * Space before and after travel together as one long, before in the low 32 bits and after in the
 * high 32 bits.
 */
package app.render;

import app.core.DateParseHelper;
import doc.util.Strings;

public final class LayoutHelper {
   /**
    * Computed once when the class loads; orFallback returns it in place of any negative inset.
    */
   public static int fallbackPixels = DateParseHelper.toMillis(14);
   // Pairs of line spacing and offset, interpolated linearly in positionItems.
   public static long[] breakpoints = new long[]{Strings.pack(12000, 0), Strings.pack(13000, -1000), Strings.pack(14000, -1500),
         Strings.pack(15000, -2000), Strings.pack(16000, -3200), Strings.pack(17000, -4200),
         Strings.pack(18000, -5000), Strings.pack(19000, -6000), Strings.pack(20000, -6500),
         Strings.pack(21000, -7300), Strings.pack(22000, -8000), Strings.pack(23000, -9000),
         Strings.pack(30000, -14500), Strings.pack(32000, -16000), Strings.pack(34000, -19000),
         Strings.pack(38000, -20500), Strings.pack(40000, -22200), Strings.pack(50000, -30500)};

   /**
    * Break spans give their left coordinate and other spans their right one, the same choice
    * positionItems makes when advancing along a line.
    */
   public static int boxExtent(Span3 span) {
      return span.isBreakSpan() ? span.left : span.getRight2();
   }

   /**
    * True means the line gets no space after: computePackedMargins zeroes the high half for it,
    * and a previous row passing this test is not subtracted when margins collapse.
    */
   public static boolean shouldSkipLayout(LayoutBox2 box) {
      if (!box.isLaidOut()) {
         return true;
      } else {
         StyleRecord style = (StyleRecord)((FloaterTextNode)box.parent).style;
         // A negative insetB is the value orFallback would replace with fallbackPixels.
         boolean autoAfter = style.insetB < 0;
         LayoutNode5 row = box.parent;
         // Null when the row's leftChild is not a FloaterTextNode, which makes isSameTrackGroup
         // false.
         StyleRecord nextStyle = row.leftChild instanceof FloaterTextNode ? (StyleRecord)row.leftChild.style : null;
         if (hasEdgeFlag(box, false)) {
            return true;
         } else if (autoAfter && isSameTrackGroup(style, nextStyle)) {
            return true;
         } else if (autoAfter && box.getFirstChild3().getSpanKind() == 21577 && !style.isGrouped()) {
            return true;
         } else {
            // Otherwise only an unbroken section-leader break as first child suppresses the space
            // after.
            return box.getFirstChild3().getSpanKind() == 21577 && ((BreakElement)box.getFirstChild3()).isSectionLeader() && !box.isBroken();
         }
      }
   }

   // Packs the space before into the low 32 bits and the space after into the high 32 bits.
   public static long computePackedMargins(LayoutBox2 box) {
      StyleRecord style = (StyleRecord)((FloaterTextNode)box.parent).style;
      // Only a box that is its parent's startMarker enters the decision block; any other line
      // keeps suppressBefore true.
      boolean reversed = box == ((FloaterTextNode)box.parent).startMarker;
      // Space before is dropped unless a rule below clears this. A line that does not open its
      // paragraph always gets zero space before.
      boolean suppressBefore = true;
      FloaterTextNode previousRow = null;
      // Each break decision leaves the block at once with the space before kept.
      decision: {
         if (reversed) {
            StyleRecord current = (StyleRecord)((FloaterTextNode)box.parent).style;
            boolean autoBefore = current.insetA < 0;
            Span3 previousSpan = (Span3)((FloaterTextNode)box.parent).lastChild.prevSibling;
            StyleRecord previousStyle = previousSpan == null ? null : (StyleRecord)previousSpan.getBox().style;
            // A continuation with no previous paragraph that is not the last line goes to the else
            // branch, where suppression simply follows autoBefore.
            if (!box.isContinuation() || previousSpan != null || box.isLastLine()) {
               if (!hasEdgeFlag(box, true)) {
                  // Java binds && before ||, so this holds when the line is not last and the
                  // layout mode is not 5, or when the box is not inline.
                  if (!box.isLastLine() && box.getPageSetup().getLayoutMode() != 5 || !box.isInline()) {
                     // Auto space before between paragraphs of the same track group stays
                     // suppressed.
                     if (!autoBefore || !isSameTrackGroup(current, previousStyle)) {
                        if (box.getPageSetup().getLayoutMode() == 1 && box.getParent2().getFlags() == 2) {
                           if (box.isInline()) {
                              boolean notCompact = !box.getOptions().isCompact();
                              // Entered when the style has no border or the options are compact; a
                              // bordered paragraph without compact mode keeps its space at once.
                              if (!current.isBordered() || !notCompact) {
                                 if (!box.isContinuation()) {
                                    Span3 span;
                                    // Walks from the parent's first span, past LevelNode2
                                    // spans, to the first other span.
                                    for(span = ((FloaterTextNode)box.parent).startMarker.headSpan; span != null && span instanceof LevelNode2; span = span.getNextSpan()) {
                                    }

                                    // Space is kept when the first span after any LevelNode2 spans
                                    // is an inline-object kind and compact mode is off.
                                    if (span != null && BiffVersionChecks.isInlineObjectKind(span.getSpanKind()) && notCompact) {
                                       suppressBefore = false;
                                       break decision;
                                    }
                                 }

                                 Node4 parent = (Node4)box.getParent2();
                                 // Otherwise space is kept only when the parent is not root-owned,
                                 // or is continued and the space before is not automatic.
                                 if (!parent.isOwnedByRoot() || parent.continued && !autoBefore) {
                                    suppressBefore = false;
                                 }
                              } else {
                                 suppressBefore = false;
                              }
                           } else {
                              suppressBefore = false;
                           }
                        } else if (!box.getPageSetup().isVerticalFlow() || box.getParent2().getFlags() != 1024 || !box.isInline() || !autoBefore) {
                           suppressBefore = false;
                        }
                     }
                  } else if (box.getFirstChild3().getSpanKind() != 21577 || !((BreakElement)box.getFirstChild3()).isSectionLeader() || box.isBroken()) {
                     suppressBefore = autoBefore;
                  }
               }
            } else {
               suppressBefore = autoBefore;
            }
         }
      }

      int spaceBefore;
      if (!suppressBefore) {
         // Margin collapsing below subtracts the previous row's space after, floored at 0: insetA
         // 240 with a previous insetB 300 gives 0, with 100 it gives 140.
         spaceBefore = orFallback(style.insetA);
         if (((FloaterTextNode)box.parent).getOptions().collapseMargins) {
            FloaterTextNode row = (FloaterTextNode)box.parent;
            LayoutNode5 rightChild = row.rightChild;
            // The previous row is rightChild when that is a FloaterTextNode; in linked column
            // layouts outside a RowLayoutBox it is the owner of the item before lastChild; a
            // TableLayoutBox gives none.
            if (rightChild instanceof FloaterTextNode) {
               previousRow = (FloaterTextNode)rightChild;
            } else if (!(rightChild instanceof TableLayoutBox) && row.getPageSetup().hasColumns() && !(row.parent instanceof RowLayoutBox) && row.isLinked()) {
               LayoutNode item = row.lastChild.prevSibling;
               if (item != null) {
                  previousRow = (FloaterTextNode)item.getOwner();
               }
            }

            // The previous row's space after is subtracted only when that row actually gets it.
            if (previousRow != null && !shouldSkipLayout(previousRow.endMarker)) {
               spaceBefore = Math.max(0, spaceBefore - orFallback(((StyleRecord)previousRow.style).insetB));
            }
         }
      } else {
         spaceBefore = 0;
      }

      // The mask stops sign extension from spilling into the high half; before 240 and after 120
      // pack to (120 << 32) | 240, which callers read back with a mask and with >> 32.
      return spaceBefore & 4294967295L | (long)(!shouldSkipLayout(box) ? orFallback(style.insetB) : 0) << 32;
   }

   /**
    * Fills box.spacing, rowSpan, totalExtent and minWidth: collapsed boxes get zeros,
    * continuations take the previous box's values, and other boxes are measured from their spans
    * and the style's spacing rules.
    */
   public static void performLayout(LayoutBox2 box) {
      LayoutBox2 parent = ((FloaterTextNode)box.parent).startMarker;
      if (parent != null) {
         LayoutNode5 parentContainer = parent.parent;
      }

      if (box.isCollapsed()) {
         box.spacing = null;
         box.totalExtent = 0;
         box.rowSpan = 0;
         box.minWidth = 0;
      } else if (box.isContinuation()) {
         LayoutBox2 previous = box.getPreviousBox();
         box.spacing = previous.getSpacing().copy();
         box.totalExtent = previous.totalExtent;
         box.rowSpan = previous.rowSpan;
         box.minWidth = previous.minWidth;
      } else {
         box.spacing = new SizeMetrics();
         SizeMetrics metrics = box.getSpacing();
         Span3 span = box.headSpan;
         // Cleared further down unless the parent's flags equal 256; it selects how minWidth is
         // built.
         boolean fullHeight = true;
         if (span != null) {
            Span3 lastInline = null;
            Span3 lastObject = null;
            Span3 candidate = null;
            Span3 lastBreak = null;
            Span3 deferred = null;
            // Set when a type-70 PathNode is its own tail node and cleared when it is its own
            // sibling node; it changes how kinds 9238, 9747 and 10769 are handled.
            boolean insideField = false;
            boolean afterCandidate = false;

            // Spans are scanned from first to last.
            for(; span != null; span = span.getNextSpan()) {
               // Each break in the switch falls through to the assignment after it and makes this
               // span the candidate; each continue skips that.
               switch(span.getSpanKind()) {
               case 0:
                  if (span instanceof PathNode) {
                     PathNode field = (PathNode)span;
                     if (field.getFieldType() == 70) {
                        if (field.getTailNode() == field) {
                           insideField = true;
                           continue;
                        }

                        if (field.getSiblingNode() == field) {

                           insideField = false;
                        }
                     }
                  }
                  continue;
               case 9216:
               case 9217:
               case 9238:
               case 9244:
               case 9245:
               case 9747:
               case 11284:
               case 11285:
                  // Inside a field these two kinds are not measured; they can only become the
                  // candidate before any object and before an inline span follows a candidate.
                  if (insideField && (span.getSpanKind() == 9238 || span.getSpanKind() == 9747)) {
                     if (lastObject == null && !afterCandidate) {
                        break;
                     }
                     continue;
                  }

                  // Every other kind in this group is measured, but spans with row mode 5121 never
                  // become lastObject.
                  if (span.getRowMode() != 5121) {
                     lastObject = span;
                  }

                  metrics.accumulate(span, true);
                  continue;
               case 10754:
               case 10768:
               case 10769:
               case 10770:
               case 10782:
               case 12803:
                  // Inside a field, kind 10769 is measured and counts as an object.
                  if (insideField && span.getSpanKind() == 10769) {
                     metrics.accumulate(span, true);
                     lastObject = span;
                     continue;
                  }

                  if (lastObject == null && !afterCandidate) {
                     break;
                  }
                  continue;
               case 21513:
               case 21514:
               case 21515:
               case 21537:
               case 21577:
               case 21586:
               case 21595:
               case 21639:
               case 21779:
               case 21788:
               case 21857:
               case 21858:
               case 21859:
               case 21860:
               case 21861:
                  // Before any object, a break that is not a section leader drops the current
                  // candidate and is remembered as lastBreak.
                  if (lastObject == null && !afterCandidate && !((BreakElement)span).isSectionLeader()) {
                     candidate = null;
                     lastBreak = span;
                  }
                  continue;
               case 25604:
                  if (!span.getBorderLine().getStyle().isFloating()) {
                     // Once an inline span follows a taken candidate, later spans can no longer
                     // become the candidate.
                     afterCandidate = candidate != null;
                     // Spans with script code 5121 are measured after the scan; the last one in
                     // text order is kept.
                     if (span.getRowMode() == 5121) {
                        deferred = span;
                        continue;
                     }

                     metrics.accumulate(span, true);
                     lastInline = span;
                  }
                  continue;
               default:
                  continue;
               }

               candidate = span;
            }

            boolean noInline;
            if (lastInline == null) {
               noInline = true;
            } else {
               noInline = false;
            }

            // With no object measured, the candidate, or else the last break, is measured instead;
            // its second argument is true only when no inline span was measured.
            if (lastObject == null) {
               if (candidate != null) {
                  metrics.accumulate(candidate, noInline);
               } else if (lastBreak != null) {
                  metrics.accumulate(lastBreak, noInline);
               }
            }

            if (deferred != null) {
               metrics.accumulate(deferred, true);
            }
         }

         // The low half of the packed value is the space before.
         long margins = computePackedMargins(box);
         box.getSpacing().paddingStart = (int)(margins & 4294967295L);
         // When the parent reports canFit, the remaining spacing parts and extents are zeroed and
         // the method returns, leaving paddingStart as set.
         if (((FloaterTextNode)box.parent).canFit()) {
            box.getSpacing().gapEnd = 0;
            box.getSpacing().paddingMid = 0;
            box.getSpacing().gapMid = 0;
            box.getSpacing().lineHeight = 0;
            box.totalExtent = 0;
            box.minWidth = 0;
            return;
         }

         // The high half is the space after.
         box.getSpacing().gapEnd = (int)(margins >> 32 & 4294967295L);
         box.getSpacing().paddingMid = box.getBorderInfo().getRightInset().measureSize();
         SizeMetrics target = box.getSpacing();
         ShapeInsetCalculator borders = box.getBorderInfo();
         // A visible outer border contributes slot 4's scaled line width; otherwise the left
         // inset's measured size is used.
         target.gapMid = borders.isOuterBorderVisible(true) ? DateParseHelper.toScaledMilli(((StyleRecord)((FloaterTextNode)borders.shape.parent).style).getFillStyle().slots[4].lineWidth) : borders.getLeftInset().measureSize();
         StyleRecord style = (StyleRecord)((FloaterTextNode)box.parent).style;
         box.getSpacing().lineHeight = Math.max(box.getSpacing().minWidth + box.getSpacing().minHeight, box.getSpacing().totalHeight);
         // style.padding selects the line rule: 0 makes outerMargin a minimum height, 1 builds the
         // line to exactly outerMargin, 2 treats outerMargin as a multiple in twelfths of 1000;
         // any other value nulls the spacing.
         int lineRule = style.padding;
         int extraAfter;
         if (lineRule != 0) {
            if (lineRule == 1) {
               StyleRecord current = (StyleRecord)((FloaterTextNode)box.parent).style;
               // Example: outerMargin 15000 gives exact 12000, and rowSpan starts as totalPadding
               // plus that.
               int exact = (int)((float)current.outerMargin * 0.8F);
               box.rowSpan = box.getSpacing().totalPadding() + exact;
               // When outerMargin is below the measured height, the line height is clipped to it.
               if (current.outerMargin < box.getSpacing().lineHeight) {
                  box.getSpacing().lineHeight = current.outerMargin;
               } else {
                  // Example: outerMargin 15000 and lineHeight 12000 give scaled 9600; without
                  // exactHeight paddingEnd becomes 2400 and gapStart 15000 - 12000 - 2400 = 600,
                  // so the three parts add up to 15000.
                  int scaled = (int)((float)box.getSpacing().lineHeight * 0.8F);
                  if (box.getOptions().exactHeight) {
                     box.rowSpan = box.getSpacing().totalPadding() + scaled;
                  } else {
                     box.getSpacing().paddingEnd = exact - scaled;
                  }

                  box.getSpacing().gapStart = current.outerMargin - box.getSpacing().lineHeight - box.getSpacing().paddingEnd;
               }

               // extraAfter is used only for minWidth when fullHeight is false.
               if (box.getOptions().exactHeight && box.getOptions().ignoreExtraSpace) {
                  extraAfter = 0;
               } else {
                  extraAfter = box.getSpacing().gapStart;
               }
            } else {
               if (lineRule != 2) {
                  box.spacing = null;
               } else {
                  // Example: outerMargin 18000 gives 1.5, and 24000 gives 2.0.
                  double multiple = (double)((float)style.outerMargin / 1000.0F / 12.0F);
                  int pitch = box.getBaseline2();
                  // Without a grid pitch: at 1.5 and totalHeight 12000, 6000 is added to gapStart;
                  // at 0.8, -2400 shrinks lineHeight instead.
                  if (pitch == 0) {
                     double height = (double)box.getSpacing().totalHeight;
                     int extra = (int)((multiple - 1.0D) * height);
                     SizeMetrics adjusted = box.getSpacing();
                     if (extra >= 0) {
                        adjusted.gapStart += extra;
                        box.rowSpan = box.getSpacing().lineHeight - box.getSpacing().minHeight;
                     } else {
                        adjusted.lineHeight += extra;
                        box.rowSpan = (int)((double)box.getSpacing().lineHeight - (double)box.getSpacing().minHeight * multiple);
                     }
                  } else {
                     // With a pitch the height rounds up to whole pitches and is raised to pitch
                     // times multiple when fewer pitches fit: pitch 6000, lineHeight 7000 gives
                     // 12000, and with multiple 3 it becomes 18000.
                     int fitted = roundUpToMultiple(box.getSpacing().lineHeight, pitch);
                     if (fitted / pitch < multiple) {
                        fitted = (int)((double)pitch * multiple);
                     }

                     distributeSpace(box, fitted);
                  }

                  int rowSpan = box.rowSpan;
                  // distributeSpace and the no-pitch path compute rowSpan without padding, so
                  // totalPadding is added here.
                  box.rowSpan = box.getSpacing().totalPadding() + rowSpan;
               }

               extraAfter = 0;
            }
         } else {
            StyleRecord current = (StyleRecord)((FloaterTextNode)box.parent).style;
            // computeFitCount returns 0 without a grid pitch, so overflows is then false.
            int fitted = computeFitCount(box);
            boolean overflows;
            if (current.outerMargin > 0 && fitted > current.outerMargin) {
               overflows = true;
            } else {
               overflows = false;
            }

            if (!overflows) {
               // Example: outerMargin 14000 and lineHeight 12000 give paddingEnd 2000; a
               // lineHeight of 15000 gives 0.
               box.getSpacing().paddingEnd = Math.max(current.outerMargin - box.getSpacing().lineHeight, 0);
               SizeMetrics adjusted = box.getSpacing();
               box.rowSpan = adjusted.totalPadding() + adjusted.lineHeight + adjusted.gapStart - box.getSpacing().minHeight;
            } else {
               distributeSpace(box, fitted);
               int rowSpan = box.rowSpan;
               box.rowSpan = box.getSpacing().totalPadding() + rowSpan;
            }

            extraAfter = 0;
         }

         box.getSpacing();
         SizeMetrics totals = box.getSpacing();
         // Sum of all seven spacing parts.
         box.totalExtent = totals.paddingStart + totals.paddingMid + totals.paddingEnd + totals.lineHeight + totals.gapStart + totals.gapMid + totals.gapEnd;
         if (box.getParent2().getFlags() != 256) {
            fullHeight = false;
         }

         if (!fullHeight) {
            // Unless the parent's flags equal 256, minWidth counts padding, extraAfter and line
            // height only, then adds the larger of fill slots 0 and 4 below.
            box.minWidth = box.getSpacing().totalPadding() + extraAfter + box.getSpacing().lineHeight;
         } else {
            box.minWidth = box.totalExtent;
         }

         if (!box.isCollapsed()) {
            if (!fullHeight) {
               int base = box.minWidth;
               box.minWidth = Math.max(style.getFillStyle().slots[0].measureSize(), style.getFillStyle().slots[4].measureSize()) + base;
            }
         } else {
            box.minWidth = 0;
         }

      }
   }

   /**
    * Only a non-empty node whose last child has flags equal to 32 is laid out, and that child is
    * cast to LayoutBox2.
    */
   public static void layoutIfVisible(ParentNode2 node) {
      if (!node.isEmpty() && node.lastChild.getFlags() == 32) {
         performLayout((LayoutBox2)node.lastChild);
      }
   }

   /**
    * Spans are placed before ChartWriter.alignLine and performLayout run; the later box.top rules
    * read the spacing performLayout fills.
    */
   public static void positionItems(LayoutBox2 box) {
      int offset = 0;
      if (box.isRightToLeft()) {
         Span3 last = box.getFirstChild3();
         if (!BiffVersionChecks.isTerminalKind(last.getSpanKind())) {
            last = null;
         }

         // Right-to-left lines fill from the right edge minus the low 32 bits of the packed
         // offset; each span ends where the one before it starts, e.g. right 5000 and width 1200
         // give left 3800.
         int right = box.getRight2() - (int)box.getPackedOffset();
         Span3 span = box.getLeftEdge();

         while(span != null) {
            if (span == last) {
               // A terminal-kind first child gets trailing equal to the remaining right coordinate
               // and left 0.
               span.trailing = right;
               span.left = 0;
            } else {
               span.left = right - span.getWidth();
            }

            right = span.left;
            span = span.getNextOnLine();
         }
      } else {
         Span3 span = box.getLeftEdge();

         for(int position = 0; span != null; span = span.getNextOnLine()) {
            span.left = position;
            // Break spans do not move the position, so the next span starts at the same
            // coordinate.
            if (span.isBreakSpan()) {
               position = span.left;
            } else {
               position = span.getRight2();
            }
         }

         Span3 last = box.getFirstChild3();
         if (BiffVersionChecks.isTerminalKind(last.getSpanKind())) {
            // A terminal-kind span takes the rest of its parent's width as trailing.
            last.trailing = last.getParent2().getWidth() - last.left;
         }
      }

      ChartWriter.alignLine(box);
      performLayout(box);
      StyleRecord style = (StyleRecord)((FloaterTextNode)box.parent).style;
      SeriesSlotArray fill = style.getFillStyle();
      int index = 1;
      // box.top is adjusted only for inline boxes with adjustBaseline set, parent flags 2, a paint
      // style with extent and none in fill slots 1 to 3; otherwise it stays as it was.
      if (box.getOptions().adjustBaseline && box.isInline() && box.getParent2().getFlags() == 2 && style.getPaintStyle().hasExtent() && !fill.slots[3].hasExtent() && !fill.slots[1].hasExtent() && !fill.slots[2].hasExtent()) {
         int lineRule = style.padding;
         if (lineRule != 0) {
            if (lineRule == 1) {
               int spacing = style.outerMargin;
               long[] points = LayoutHelper.breakpoints;
               // Spacing is read from each entry's low 32 bits and the offset from its high bits;
               // spacing below the first entry leaves offset 0.
               if (spacing >= (int)points[0]) {
                  int length = points.length;

                  for(; index < length; ++index) {
                     // The scan requires strictly rising spacing values and throws otherwise.
                     if ((int)points[index - 1] >= (int)points[index]) {
                        throw new IllegalArgumentException("The array of points is given incorrectly.");
                     }

                     if (spacing < (int)points[index]) {
                        break;
                     }
                  }

                  // Spacing past the last entry extrapolates along the final segment: 60000 lies
                  // on 40000 to 50000 and gives -22200 + (-8300 × 20000 / 10000) = -38800.
                  if (index == length) {
                     --index;
                  }

                  int lower = index - 1;
                  int lowerSpacing = (int)points[lower];
                  int upperSpacing = (int)points[index];
                  int lowerOffset = (int)(points[lower] >> 32);
                  // Example: spacing 15500 lies between 15000 and 16000, giving (-3200 + 2000) ×
                  // 500 / 1000 - 2000 = -2600.
                  offset = ((int)(points[index] >> 32) - lowerOffset) * (spacing - lowerSpacing) / (upperSpacing - lowerSpacing) + lowerOffset;
               }

               // Rule 1 sets top and returns; rule 2 and other nonzero rules leave top unchanged.
               box.top = offset;
               return;
            }
         } else {
            int spacing = style.outerMargin;
            int fitted = computeFitCount(box);
            boolean overflows;
            if (spacing > 0 && fitted > spacing) {
               overflows = true;
            } else {
               overflows = false;
            }

            if (!overflows) {
               // Never positive: lineHeight 12000, outerMargin 14000 and paddingEnd 2000 give
               // min(0, 9500 - 12000 - 2000) = -4500.
               box.top = Math.min(0, 9500 - Math.min(box.getSpacing().lineHeight, style.outerMargin) - box.getSpacing().paddingEnd);
               return;
            }

            // A line that overflows the grid uses outerMargin alone.
            box.top = Math.min(0, 9500 - style.outerMargin);
         }
      }

   }

   /**
    * Sets left, top and contentWidth (the room left from left). Mirrored boxes then take left from ChartWriter.remainingWidth.
    */
   public static void measureBounds(LayoutBox2 box) {
      if (box != null) {
         box.prepare();
      }

      box.prepare();
      Span3 last = box.getFirstChild3();
      int top = 0;
      boolean tableRow;
      if (last != null) {
         int kind = box.getFirstChild3().getSpanKind();
         // The first child being one of these two kinds marks a table-row line.
         if (kind == 21586 || kind == 21595) {
            tableRow = true;
         } else {
            tableRow = false;
         }
      } else {
         tableRow = false;
      }

      int available;
      if (tableRow) {
         // Such lines start at the parent's left and content top and may use its full width.
         box.left = 0;
         box.top = box.getParent2().getContentTop();
         available = box.getParent2().getWidth();
      } else {
         if (box.isContinuation()) {
            LayoutBox2 previous = box.getPreviousBox();
            int previousLeft = previous.left;
            // A continuation starts where the previous box's end span ends, shifted by that box's
            // left, and shares its top.
            box.left = previous.endSpan.getRight2() + previousLeft;
            top = previous.top;
         } else {
            box.left = computeStart(box);
            LayoutNode next = ChartWriter.findNextLayoutNode(box);
            if (next != null) {
               // Otherwise the line sits just below the node ChartWriter.findNextLayoutNode
               // returns.
               top = next.getTop() + next.getHeight2();
            } else if (!ChartWriter.hasFlag(box)) {
               Node4 parent;
               if (box.getParent2() instanceof Node4) {
                  parent = (Node4)box.getParent2();
               } else {
                  parent = null;
               }

               // Without such a node, and when ChartWriter.hasFlag is false, an inline line in a
               // non-floating, root-owned Node4 with positive space before takes minWidth minus
               // rowSpan as its top; everything else takes the parent's content top.
               if (parent != null && !parent.isFloating() && box.isInline() && parent.isOwnedByRoot() && (int)(computePackedMargins(box) & 4294967295L) > 0) {
                  top = box.getSpacing().minWidth - box.rowSpan;
               } else {
                  top = box.getParent2().getContentTop();
               }
            }
         }

         box.top = top;
         int left = box.left;
         // The width comes from the same node computeStart used for left.
         available = remainingSpace(box, resolveContentNode(box).getWidth(), left);
      }

      box.contentWidth = available;
      if (box.isRightToLeft()) {
         box.left = ChartWriter.remainingWidth(box);
      }

   }

   /**
    * Centres the line in height: height 18000 over lineHeight 12001 leaves 5999, split into
    * paddingEnd 2999 and gapStart 3000; rowSpan excludes padding, which callers add.
    */
   public static void distributeSpace(LayoutBox2 box, int height) {
      height -= box.getSpacing().lineHeight;
      box.getSpacing().paddingEnd = height / 2;
      box.getSpacing().gapStart = height - box.getSpacing().paddingEnd;
      box.rowSpan = box.getSpacing().lineHeight - box.getSpacing().minHeight;
   }

   public static int remainingSpace(LayoutBox2 box, int width, int start) {
      // Clamped at 0: width 10000, right inset 500, margins 1000 and start 2000 leave 6500.
      return Math.max(0, width - box.getParent2().getRightInset() - ((FloaterTextNode)box.parent).getHorizontalMargins() - start);
   }

   public static boolean isSameTrackGroup(StyleRecord style, StyleRecord other) {
      // A null neighbour style never matches; otherwise both must be grouped and share
      // textStyle.left.
      return other != null && style.isGrouped() && other.isGrouped() && style.textStyle.left == other.textStyle.left;
   }

   /**
    * Contextual spacing: needs bit 64 in the style flags, then compares the style index (lengthS,
    * key 1000) with the paragraph before or after. A missing neighbour, or one with content in another
    * container (another cell or section), counts as level 0.
    */
   public static boolean hasEdgeFlag(LayoutBox2 box, boolean before) {
      StyleRecord style = (StyleRecord)((FloaterTextNode)box.parent).style;
      boolean flagged;
      if ((style.flags & 64) != 0) {
         flagged = true;
      } else {
         flagged = false;
      }

      if (!flagged) {
         return false;
      } else if (box.isLastLine() && box.getOptions().skipFinalEdge) {
         return false;
      } else {
         Span3 neighbour;
         if (before) {
            neighbour = (Span3)((FloaterTextNode)box.parent).lastChild.prevSibling;
         } else {
            neighbour = (Span3)((FloaterTextNode)box.parent).firstChild.nextSibling;
         }

         int neighbourLevel;
         if (neighbour != null && (neighbour.getChildCount() <= 0 || neighbour.getBox().parent == ((FloaterTextNode)box.parent).parent)) {
            neighbourLevel = ((StyleRecord)neighbour.getBox().style).lengthS;
         } else {
            neighbourLevel = 0;
         }

         // With no usable neighbour, a style with lengthS 0 still matches.
         return style.lengthS == neighbourLevel;
      }
   }

   public static int orFallback(int value) {
      boolean nonNegative;
      if (value >= 0) {
         nonNegative = true;
      } else {
         nonNegative = false;
      }

      // Zero counts as a real value; only negatives take fallbackPixels.
      return nonNegative ? value : fallbackPixels;
   }

   /**
    * The start indent of the line: the left indent, on a first line moved by its first-line indent
    * (a hanging indent stays in the preferred width).
    */
   public static int totalMargin(LayoutBox2 box) {
      int width = ((FloaterTextNode)box.parent).getPreferredWidth();
      int spacing = ((FloaterTextNode)box.parent).getSpacingWidth();
      // Preferred width 720: spacing -360 gives 720 on the first line and 1080 on later ones;
      // spacing +360 gives 1080 and 720.
      if (box.isFirstLine()) {
         if (spacing <= 0) {
            spacing = 0;
         }
      } else if (spacing < 0) {
         spacing = -spacing;
      } else {
         spacing = 0;
      }

      return width + spacing;
   }

   public static int computeStart(LayoutBox2 box) {
      int margin = totalMargin(box);
      // Adds the content node's left edge, so the start depends on the same node
      // resolveContentNode picks for the width.
      return resolveContentNode(box).getContentLeft() + margin;
   }

   public static ParentNode2 resolveContentNode(LayoutBox2 box) {
      ParentNode2 node;
      // Layout mode 4 measures against the ancestor found with 4096; other modes use the direct
      // parent.
      if (box.getPageSetup().getLayoutMode() == 4) {
         node = (ParentNode2)box.findAncestor(4096);
      } else {
         node = box.getParent2();
      }

      return node;
   }

   /**
    * Gives 0 without a positive pitch; otherwise the line height rounded up to whole pitches, e.g.
    * 13000 with pitch 6000 gives 18000.
    */
   public static int computeFitCount(LayoutBox2 box) {
      int count = 0;
      int pitch = box.getBaseline2();
      if (pitch > 0) {
         count = roundUpToMultiple(box.getSpacing().lineHeight, pitch);
      }

      return count;
   }

   public static int roundUpToMultiple(int value, int step) {
      // Non-positive values become 1, so a positive step always yields at least one step: 0 with
      // step 6000 gives 6000, 12000 stays 12000, and a step of 0 or less returns the clamped
      // value.
      if (value <= 0) {
         value = 1;
      }

      if (step <= 0) {
         return value;
      } else {
         boolean hasRemainder;
         if (value % step > 0) {
            hasRemainder = true;
         } else {
            hasRemainder = false;
         }

         value = value / step + (hasRemainder ? 1 : 0);
         return value * step;
      }
   }
}
