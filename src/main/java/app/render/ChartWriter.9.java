package app.render;

import app.core.Bounds;
import app.core.MessageFormatter;
import app.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChartWriter {

  /**
   * Each modifier's type code selects a prefixed element name. Scalar modifiers share
   * writeDoubleElement, flag modifiers write an empty element, and hue and hueOff write their
   * angle as a val attribute. An unknown code throws after the earlier modifiers have been
   * written.
   */
  public static void applyColorModifiers(String prefix, ArrayList modifiers, DocxBodyExporter exporter) {
    Iterator iterator = modifiers.iterator();

    while(iterator.hasNext()) {
      // The concrete class must match the type code, or the cast throws ClassCastException.
      Object modifier = (Object)iterator.next();
      DocumentWriter writer = exporter.writer;
      double value;
      String name;
      switch(((LevelProvider)modifier).getType()) {
        case 0:
          value = ((AlphaEffect2)modifier).value;
          name = "alpha";
          break;
        case 1:
          value = ((ScaledLengthOp)modifier).value;
          name = "alphaMod";
          break;
        case 2:
          value = ((AlphaTransform2)modifier).value;
          name = "alphaOff";
          break;
        case 3:
          value = ((ShadeTransform)modifier).value;
          name = "blue";
          break;
        case 4:
          value = ((ScaleOperation)modifier).value;
          name = "blueMod";
          break;
        case 5:
          value = ((AlphaEffect)modifier).value;
          name = "blueOff";
          break;
        case 6:
          writer.writeEmptyElement(MessageFormatter.format("{0}:comp", prefix));
          continue;
        case 7:
          writer.writeEmptyElement(MessageFormatter.format("{0}:gamma", prefix));
          continue;
        case 8:
          writer.writeEmptyElement(MessageFormatter.format("{0}:gray", prefix));
          continue;
        case 9:
          value = ((OpacityFilter2)modifier).value;
          name = "green";
          break;
        case 10:
          value = ((ScalingTransform)modifier).value;
          name = "greenMod";
          break;
        case 11:
          value = ((OpacityFilter)modifier).value;
          name = "greenOff";
          break;
        case 12:
          RotateEffect hue = (RotateEffect)modifier;
          writer.writeAttributeElement(MessageFormatter.format("{0}:hue", prefix), NamespaceUris.prefixedName(prefix, "val"), hue.angle.value);
          continue;
        case 13:
          value = ((ScaleOperator)modifier).value;
          name = "hueMod";
          break;
        case 14:
          HueRotateEffect hueOffset = (HueRotateEffect)modifier;
          writer.writeAttributeElement(MessageFormatter.format("{0}:hueOff", prefix), NamespaceUris.prefixedName(prefix, "val"), hueOffset.angle.value);
          continue;
        case 15:
          writer.writeEmptyElement(MessageFormatter.format("{0}:inv", prefix));
          continue;
        case 16:
          writer.writeEmptyElement(MessageFormatter.format("{0}:invGamma", prefix));
          continue;
        case 17:
          value = ((LuminanceTransform)modifier).value;
          name = "lum";
          break;
        case 18:
          value = ((ScaledTransform2)modifier).value;
          name = "lumMod";
          break;
        case 19:
          value = ((OffsetFormula)modifier).value;
          name = "lumOff";
          break;
        case 20:
          value = ((TransparencyFilter)modifier).value;
          name = "red";
          break;
        case 21:
          value = ((ScaledTransform)modifier).value;
          name = "redMod";
          break;
        case 22:
          value = ((AlphaTransform)modifier).value;
          name = "redOff";
          break;
        case 23:
          value = ((CropBoxAdjuster)modifier).value;
          name = "sat";
          break;
        case 24:
          value = ((ScaleTransform)modifier).value;
          name = "satMod";
          break;
        case 25:
          value = ((SaturationOffsetTransform)modifier).value;
          name = "satOff";
          break;
        case 26:
          value = ((BrightnessTransform)modifier).value;
          name = "shade";
          break;
        case 27:
          value = ((ScaleFilter)modifier).value;
          name = "tint";
          break;
        default:
          throw new IllegalArgumentException("Unexpected Dml color modifier type.");
      }

      writeDoubleElement(name, prefix, value, writer);
    }

  }

  public static boolean layoutChildren(BlockLayoutNode node) {
    // The laid-out flag and bounds are captured before anything moves, so the comparison at 707
    // sees the previous layout.
    boolean wasLaidOut = node.isLaidOut;
    Bounds oldBounds = new Bounds(node.left, node.top, node.width, node.height);
    RowLayoutBox lastRow = (RowLayoutBox)((FlowBoxNode)node.parent).lastChild;
    int contentWidth = lastRow.getContentWidth();
    // The node width is the padding of the row's last cell plus its content width.
    node.width = lastRow.getPadding() + contentWidth;
    node.left = computeIndent(node);
    LayoutPart previous = findNextLayoutNode(node);
    int offset;
    int spacing;
    if (previous != null) {
      offset = previous.getOffsetY();
      spacing = previous.getSpacing();
    } else {
      // If hasFlag is set, the top spacing is 0.
      spacing = hasFlag(node) ? 0 : node.getContent().getTopSpacing();
      FlowBoxNode flow = (FlowBoxNode)node.parent;

      // allRowsHidden is set only when every row from this one back through its earlier siblings
      // in the same table is hidden. The first visible row skips the assignment.
      checkRows: {
        if (!((TableLayoutBox)flow.parent).allRowsHidden && node.getContent().getKind() == 2
            && !((DocumentDefaults2)((TableLayoutBox)flow.parent).properties).isAutoFit() && !flow.isSplit()
            && node.isResettable() && node.getContent().allowsSplit()) {
          for(FlowBoxNode sibling = flow; sibling != null && sibling.parent == flow.parent; sibling = (FlowBoxNode)sibling.previous) {
            if (!((RenderProperties)sibling.properties).hidden) {
              break checkRows;
            }
          }

          ((TableLayoutBox)flow.parent).allRowsHidden = true;
        }
      }

      FlowBoxNode parentFlow = (FlowBoxNode)node.parent;
      // A hidden row contributes no table top offset.
      offset = ((RenderProperties)parentFlow.properties).hidden ? 0 : ((TableLayoutBox)parentFlow.parent).getTopOffset();
    }

    node.top = spacing + offset;
    // A finished node in a split row undoes the flag set above.
    if (node.isFinished() && ((FlowBoxNode)node.parent).isSplit()) {
      ((TableLayoutBox)((FlowBoxNode)node.parent).parent).allRowsHidden = false;
    }

    if (node.isFinished()) {
      ContainerNode container = (FlowBoxNode)node.parent;

      // Relink the chains of vertically merged cells
      LayoutNode9 cursor = container.firstChild;
      while(true) {
        RowLayoutBox cell = (RowLayoutBox)cursor;
        if (cell == null) {
          break;
        }

        // Only cells that have a following cell in the row are relinked. The last cell just has
        // both merge links cleared.
        if ((RowLayoutBox)cell.next != null) {
          RowLayoutBox head;
          RowLayoutBox above;
          // The walk climbs to the top of the vertical merge. It stops at a cell that is not
          // vertically merged, or when no cell above exists.
          for(head = cell; ((ViewStyle)head.properties).verticallyMerged; head = above) {
            above = head.findCellAbove();
            if (above == null) {
              break;
            }
          }

          head.setMergedPrevious(null);
          // Each cell's next link is reset before linking. The chain continues only while the cell
          // below in the same column is vertically merged.
          while(true) {
            head.setMergedNext(null);
            LayoutNode9 nextFlow = ((FlowBoxNode)head.parent).next;
            RowLayoutBox below;
            if (nextFlow == null) {
              below = null;
            } else {
              below = ((FlowBoxNode)nextFlow).getCellAt(head.getColumnIndex());
            }

            if (below == null || !((ViewStyle)below.properties).verticallyMerged) {
              break;
            }

            head.setMergedNext(below);
            below.setMergedPrevious(head);
            head = below;
          }
        } else {
          cell.setMergedPrevious(null);
          cell.setMergedNext(null);
        }

        cursor = cell.next;
      }

      // Give every cell of a merge chain its own style, taken over from the first cell
      LayoutNode9 mergeCursor = container.firstChild;
      while(true) {
        RowLayoutBox cell = (RowLayoutBox)mergeCursor;
        // The loop ends at the last cell of the row, so that cell is never restyled here.
        if (cell == null || (RowLayoutBox)cell.next == null) {
          break;
        }

        if (cell.getMergeType() == 1 && ((ViewStyle)cell.properties).mergeStart) {
          for(RowLayoutBox merged = cell; merged != null; merged = merged.mergedNext) {
            ViewStyle source = (ViewStyle)merged.properties;
            ViewStyle copy;
            if (source == null) {
              copy = new ViewStyle(null);
            } else {
              copy = new ViewStyle(source.owner);
              int leftPadding = source.leftPadding;
              copy.ensureWritable();
              copy.leftPadding = leftPadding;
              int topPadding = source.topPadding;
              copy.ensureWritable();
              copy.topPadding = topPadding;
              int rightPadding = source.rightPadding;
              copy.ensureWritable();
              copy.rightPadding = rightPadding;
              int bottomPadding = source.bottomPadding;
              copy.ensureWritable();
              copy.bottomPadding = bottomPadding;
              int widthType = source.widthType;
              copy.ensureWritable();
              copy.widthType = widthType;
              int preferredWidth = source.preferredWidth;
              copy.ensureWritable();
              copy.preferredWidth = preferredWidth;
              int widthUnit = source.widthUnit;
              copy.ensureWritable();
              copy.widthUnit = widthUnit;
              StyleValue shading = source.shading;
              copy.ensureWritable();
              copy.shading = shading;
              boolean verticallyMerged = source.verticallyMerged;
              copy.ensureWritable();
              copy.verticallyMerged = verticallyMerged;
              boolean fitText = source.fitText;
              copy.ensureWritable();
              copy.fitText = fitText;
              boolean noWrap = source.noWrap;
              copy.ensureWritable();
              copy.noWrap = noWrap;
              int verticalAlign = source.verticalAlign;
              copy.ensureWritable();
              copy.verticalAlign = verticalAlign;
              StyleProperties styleProperties = StyleProperties.copyOf(source.getStyleProperties());
              copy.ensureWritable();
              copy.styleProperties = styleProperties;
              SeriesSlotArray borders = SeriesSlotArray.copySlots(source.getBorders());
              copy.ensureWritable();
              copy.borders = borders;
            }

            // copy is always a new object, so every chain member gets a new style and is
            // invalidated.
            if (merged.properties != copy) {
              merged.properties = copy;
              merged.invalidate();
            }

            // Every chain cell after the first takes its shading, top, bottom and left padding,
            // and vertical alignment from the chain's first cell. Right padding is kept from its
            // own style.
            if (merged.mergedPrevious != null) {
              ViewStyle shadingStyle = (ViewStyle)merged.properties;
              StyleValue shading = ((ViewStyle)cell.properties).shading;
              shadingStyle.ensureWritable();
              shadingStyle.shading = shading;
              ViewStyle topStyle = (ViewStyle)merged.properties;
              int topPadding = ((ViewStyle)cell.properties).topPadding;
              topStyle.ensureWritable();
              topStyle.topPadding = topPadding;
              ViewStyle bottomStyle = (ViewStyle)merged.properties;
              int bottomPadding = ((ViewStyle)cell.properties).bottomPadding;
              bottomStyle.ensureWritable();
              bottomStyle.bottomPadding = bottomPadding;
              ViewStyle leftStyle = (ViewStyle)merged.properties;
              int leftPadding = ((ViewStyle)cell.properties).leftPadding;
              leftStyle.ensureWritable();
              leftStyle.leftPadding = leftPadding;
              ViewStyle alignStyle = (ViewStyle)merged.properties;
              int verticalAlign = ((ViewStyle)cell.properties).verticalAlign;
              alignStyle.ensureWritable();
              alignStyle.verticalAlign = verticalAlign;
              // The slot 0 border is read before the border slots are replaced, then written back
              // after slot 3 is set to NONE.
              BorderStyle2 topBorder = ((ViewStyle)merged.properties).getBorders().slots[0];
              ViewStyle borderStyle = (ViewStyle)merged.properties;
              SeriesSlotArray borders = SeriesSlotArray.copySlots(borderStyle.getBorders());
              borderStyle.ensureWritable();
              borderStyle.borders = borders;
              ((ViewStyle)merged.properties).getBorders().setSlot(3, BorderStyle2.NONE);
              ((ViewStyle)merged.properties).getBorders().setSlot(0, topBorder);
              ViewStyle clearedStyle = (ViewStyle)merged.properties;
              clearedStyle.ensureWritable();
              clearedStyle.styleProperties = null;
            }

            // This runs after the block above. A middle chain cell therefore has slot 0 restored
            // there and then cleared here, so only the last cell of a chain keeps its slot 0
            // value.
            if (merged.mergedNext != null) {
              ((ViewStyle)merged.properties).getBorders().setSlot(0, BorderStyle2.NONE);
            }
          }
        }

        mergeCursor = cell.next;
      }
    }

    LayoutPart block = node.firstBlock;
    while(true) {
      BlockLayoutBox box = (BlockLayoutBox)block;
      if (box == null) {
        break;
      }

      normalizeTree(box);
      block = box.getNext();
    }

    node.updateLayout();
    node.updateLayout();
    TableLayoutBox table = (TableLayoutBox)((FlowBoxNode)node.parent).parent;
    boolean inFrame = node.getContent().getKind() == 2;
    int left = node.getContent().getLeft();
    int right = node.getContent().getRight();
    // This is the intrinsic size of the table's first cell, less the table's cell spacing.
    int tableSpacing = computeIntrinsicSize((RowLayoutBox)((FlowBoxNode)table.firstChild).firstChild) - ((DocumentDefaults2)table.properties).cellSpacing;
    int lineHeight = computeLineHeight((RowLayoutBox)((RowLayoutBox)((FlowBoxNode)node.parent).lastChild).previous);
    int cellPadding = ((ViewStyle)((RowLayoutBox)((BlockLayoutBox)node.firstBlock).parent).properties).bottomPadding;
    int itemCount = countItems(node);
    // The search stops at the first break. It looks for a visible block whose owner has kind 32
    // and where neither the span nor its parent is anchored.
    BlockLayoutBox candidate = (BlockLayoutBox)node.firstBlock;
    boolean hasUnanchored;
    while(true) {
      if (candidate == null || candidate.isBreak()) {
        hasUnanchored = false;
        break;
      }

      if (!candidate.isHidden() && candidate.inlineOwner.getKind() == 32) {
        Span span = (Span)candidate.inlineOwner;
        if (!span.isAnchored() && !((SpanParent)span.parent).isAnchored()) {
          hasUnanchored = true;
          break;
        }
      }

      candidate = (BlockLayoutBox)candidate.getNext();
    }

    boolean resetWrapping;
    // Wrapping is left as it is only when no unanchored span was found and the row keeps together.
    // Otherwise every wrapped span is reset before layout.
    if (!hasUnanchored && ((RenderProperties)((FlowBoxNode)node.parent).properties).keepTogether) {
      resetWrapping = false;
    } else {
      resetWrapping = true;
    }

    // state: 0 = position changed, 1 = done, 2 = table width changed, measure again
    int state;
    // state 0 means the block moved and another pass is needed. state 1 means done. state 2 means
    // the table was widened, so the width is measured again and another pass runs.
    int changed;
    do {
      for(BlockLayoutBox box = (BlockLayoutBox)node.firstBlock; box != null; box = (BlockLayoutBox)box.getNext()) {
        LayoutPart content = box.content;
        if (!(content instanceof Span)) {
          content = null;
        }

        ParentNode2 span = (Span)content;
        if (span != null && ((ContentBox)span.content).isWrapped() && resetWrapping) {
          ((ContentBox)span.content).setWrapped(false);
        }

        layoutBlock(box, false);
      }

      node.isLaidOut = true;
      applyToNodes(node);
      node.finishLayout();
      if (node.parent.isFinished() && node.updateLayout()) {
        // Grow the cells so that their floating objects fit
        TableLayoutBox currentTable = (TableLayoutBox)((FlowBoxNode)node.parent).parent;
        for(FlowBoxNode row = (FlowBoxNode)currentTable.firstChild; row != null; row = (FlowBoxNode)row.next) {
          // Cells are grown only up to the first finished cell in each row.
          for(RowLayoutBox cell = (RowLayoutBox)row.firstChild; cell != null && !cell.isFinished(); cell = (RowLayoutBox)cell.next) {
            BlockLayoutBox item = (BlockLayoutBox)cell.content;
            int maxExtent = Integer.MIN_VALUE;
            for(; item != null; item = (BlockLayoutBox)item.nextItem) {
              FloatLayoutManagerGroup floaters = item.getFloaters(false);
              if (floaters != null) {
                int maxX = Integer.MIN_VALUE;
                int minY = Integer.MAX_VALUE;
                int minX = Integer.MAX_VALUE;
                int maxY = Integer.MIN_VALUE;
                for(LayoutNode7 floater : (Iterable<LayoutNode7>)floaters.getNodes()) {
                  minX = Math.min(minX, floater.getOuterArea().bounds.x);
                  minY = Math.min(minY, floater.getOuterArea().bounds.y);
                  maxX = Math.max(maxX, floater.getOuterArea().bounds.x + floater.getOuterArea().bounds.width);
                  maxY = Math.max(maxY, floater.getOuterArea().bounds.y + floater.getOuterArea().bounds.height);
                }

                maxExtent = Math.max(minX + (maxX - minX), maxExtent);
              }
            }

            // maxExtent is the largest right edge of any floater (minX + (maxX - minX) equals
            // maxX), scaled down by 50. For example, a floater reaching x = 5000 asks for a
            // content height of 100.
            int requiredHeight = maxExtent / 50;
            if (requiredHeight > Integer.MIN_VALUE && requiredHeight > cell.getContentHeight()) {
              int extra = Math.max(0, requiredHeight);
              int newHeight = cell.height = cell.getBaseHeight() + extra;
              int minHeight = cell.minHeight;
              // Integer.MIN_VALUE marks an unset minimum height, which stays unset.
              if (minHeight != Integer.MIN_VALUE) {
                cell.minHeight = Math.max(minHeight, newHeight);
              }

              // An auto-resizing table reports the change to its parent as kind 1, stamped with
              // the owner's revision.
              if (((DocumentDefaults2)currentTable.properties).autoResize) {
                ErrorInfo info = new ErrorInfo(currentTable, 1, currentTable.getOwner().revision);
                LayoutContainer owner = currentTable.parent;
                if (owner != null) {
                  owner.notifyChange(currentTable, info);
                }
              }
            }
          }
        }
      }

      // Horizontal flow restores the full table range, and a resettable node resets the current
      // offset, before floaters are checked.
      if (node.isHorizontalFlow()) {
        table.setHorizontalRange(left, right);
      } else if (node.isResettable()) {
        table.currentOffset = table.initialOffset;
      }

      // Floater avoidance runs only for unanchored nodes that wrap all, or that wrap inline with
      // content of kind 16.
      if (node.anchor == null && (node.getSettings().isWrapAll() || node.getSettings().isWrapInline() && node.getContent().getKind() == 16)) {
        ParentNode2 content = node.getContent();
        FloatLayoutManagerGroup floaters;
        if (inFrame) {
          floaters = ((LayoutBox5)((FrameBox)content).getFrame()).getFloaters(false);
        } else {
          floaters = ((BlockLayoutBox)content).getFloaters(false);
        }

        if (floaters != null) {
          int savedLeft = node.left;
          int savedTop = node.top;
          TableLayoutBox ownerTable = (TableLayoutBox)((FlowBoxNode)node.parent).parent;
          state = 1;
          boolean moved;
          // Move the block past the floating objects until its position settles
          do {
            ParentNode2 current = node.getContent();
            long frameOffset;
            if (inFrame) {
              frameOffset = Strings.pack(current.getOffsetX(), current.getOffsetY());
            } else {
              frameOffset = 0L;
            }

            int top = node.top;
            int floaterHeight = computeFloaterHeight(node);
            // The area height is spacing before plus floater height plus spacing after. For
            // example, 10 + 200 + 5 = 215.
            int withSpacingBefore = node.getSpacingBefore() + floaterHeight;
            int areaHeight = node.getSpacingAfter() + withSpacingBefore;
            // The top is shifted up by the table's top offset and the area height grows by the
            // same amount. The offset is added back to the result at 638.
            if (node.hasTopOffset()) {
              int topOffset = ((TableLayoutBox)((FlowBoxNode)node.parent).parent).getTopOffset();
              top -= topOffset;
              areaHeight += topOffset;
            }

            // offsetX comes from the low 32 bits of the packed value and offsetY from the high 32
            // bits. This is the same layout that is unpacked from position at 637 and 652.
            int offsetX = (int)frameOffset;
            int offsetY = (int)(frameOffset >> 32);
            Bounds area = new Bounds(current.getLeft() + offsetX, top + offsetY, current.getWidth(), areaHeight);
            Bounds free = new Bounds(area.x, area.y, area.width, area.height);
            // The limit starts 1073741823 below the area top, so it only drops if an overlapping
            // floater is found. For example, with area.y 100 and no floaters, limit is 1073741923,
            // available.height comes out as 1073741823, and the check at 522 skips the move.
            int limit = area.y + 1073741823;
            Bounds clip = Bounds.EMPTY;
            if (floaters.isClipped()) {
              LayoutBox5 owner = (LayoutBox5)floaters.owner;
              clip = new Bounds(owner.getLeft(), owner.getTop(false), owner.getRight() - owner.getLeft(), owner.getBottom(false) - owner.getTop(false));
            }

            // Only floaters from the start index on are checked. Each one is updated before its
            // area is tested.
            for(int index = floaters.getStartIndex(); index < floaters.getNodes().getCount(); index++) {
              LayoutNode7 floater = floaters.getNodes().get(index);
              floater.update();
              if (!floater.ignored && floater.isActive() && floater.getArea().intersects(area) && (!floaters.isClipped() || clip.contains(floater.getArea().bounds))) {
                limit = Math.min(limit, floater.getArea().bottom());
                if (floater.getArea().intersects(free)) {
                  // The free area is narrowed to one side of the floater, and a side is kept only
                  // if its gap exceeds the floater's minimum gap. For example, free 0..600 with a
                  // floater at 200..300 and gap 10 keeps 0..200. If neither side qualifies, the
                  // free area becomes zero-sized.
                  if (floater.getArea().bounds.x - free.x > floater.getMinGap()) {
                    free = new Bounds(free.x, free.y, floater.getArea().bounds.x - free.x, free.height);
                  } else {
                    free = free.right() - floater.getArea().right() > floater.getMinGap()
                        ? new Bounds(floater.getArea().right(), free.y, free.right() - floater.getArea().right(), free.height)
                        : new Bounds(free.x, free.y, 0, 0);
                  }
                }
              }
            }

            int freeTop = free.y;
            Bounds available = new Bounds(free.x, freeTop, free.width, limit - freeTop);
            // The area was built in frame coordinates, so the frame offset is subtracted to return
            // to content coordinates.
            if (!Strings.isZero(frameOffset)) {
              available = new Bounds(available.x - offsetX, available.y - offsetY, available.width, available.height);
            }

            if (available.height < 1073741823) {
              if (node.isHorizontalFlow()) {
                boolean widened;
                // The table is widened only if its width info is defined, it auto-resizes, its
                // width setting is auto, its mode is 4 and its layout is not fixed. Mode then
                // becomes 1, and the inner loop ends with state 2.
                if (!TableColumns.isDefined(ownerTable.widthInfo)) {
                  widened = false;
                } else {
                  DocumentDefaults2 defaults = (DocumentDefaults2)ownerTable.properties;
                  if (defaults.autoResize && defaults.widthSetting.isAuto() && ownerTable.widthInfo.mode == 4 && !((DocumentDefaults2)ownerTable.properties).fixedLayout) {
                    widened = true;
                  } else {
                    widened = false;
                  }

                  if (widened) {
                    ownerTable.widthInfo.mode = 1;
                    ownerTable.relayout();
                  }
                }

                if (widened) {
                  node.getContent();
                  state = 2;
                  break;
                }
              }

              long position;
              if (node.isHorizontalFlow()) {
                int newTop = available.y;
                boolean fits;
                int newLeft;
                if (!node.isRightToLeft()) {
                  // Left-to-right fit test: width minus table spacing minus line height must fit
                  // the free width. For example, 500 - 20 - 10 = 470 fits in 480.
                  if (node.width - tableSpacing - lineHeight <= available.width) {
                    fits = true;
                  } else {
                    fits = false;
                  }

                  if (fits) {
                    FlowBoxNode flow = (FlowBoxNode)node.parent;
                    // With alignment 2, the first block's cell top padding must also not exceed
                    // the bottom padding of the next-to-last cell in the row.
                    if (((RenderProperties)flow.properties).alignment == 2) {
                      if (((ViewStyle)((RowLayoutBox)((BlockLayoutBox)node.firstBlock).parent).properties).topPadding
                          <= ((ViewStyle)((RowLayoutBox)((RowLayoutBox)flow.lastChild).previous).properties).bottomPadding) {
                        fits = true;
                      } else {
                        fits = false;
                      }
                    }
                  }

                  int areaLeft = available.x;
                  int areaRight = available.right();
                  newLeft = computeVerticalPosition(node, ((RenderProperties)((FlowBoxNode)node.parent).properties).alignment, true, areaLeft, areaRight);
                } else {
                  int alignment = ((RenderProperties)((FlowBoxNode)node.parent).properties).alignment;
                  if (alignment != 0) {
                    if (alignment != 1) {
                      int indent = computeIndent(node);
                      int shifted = available.x - left + indent;
                      newLeft = (right - available.right()) * 2 + shifted;
                    } else {
                      int fieldWidth = measureFieldWidth(table, 1, available.x, available.right());
                      int doubled = (right - available.right()) * 2 + fieldWidth;
                      newLeft = sumPoints(table) - sumVisibleWidths((FlowBoxNode)node.parent) + doubled;
                    }
                  } else {
                    int indent = computeIndent(node);
                    newLeft = right - available.right() + indent;
                  }

                  if (node.width + newLeft - cellPadding <= right - (available.x - left)) {
                    fits = true;
                  } else {
                    fits = false;
                  }
                }

                // If the block does not fit beside the floaters, it drops below the free area,
                // returns to the indent, and the table range goes back to the full left and right.
                if (fits) {
                  table.setHorizontalRange(available.x, available.right());
                } else {
                  newTop = available.bottom();
                  newLeft = computeIndent(node);
                  table.setHorizontalRange(left, right);
                }

                position = Strings.pack(newLeft, newTop);
              } else {
                int newTop = available.y;
                int labelPosition = computeLabelPosition(node);
                int start;
                int newLeft;
                if (!node.isRightToLeft()) {
                  // The start never goes left of the table's current offset. The block falls back
                  // below the area when it overflows the right edge or the free width is zero.
                  start = Math.max(available.x, table.currentOffset);
                  newLeft = start + labelPosition;
                  if (!(node.width + newLeft - lineHeight <= available.right() && available.width > 0)) {
                    newTop = available.bottom();
                    newLeft = labelPosition + left;
                    start = left;
                  }
                } else {
                  start = Math.max(table.currentOffset, right - available.right());
                  int end = right - labelPosition + start;
                  if (end - cellPadding <= right - (available.x - left)) {
                    newLeft = end - node.width;
                  } else {
                    newTop = available.bottom();
                    newLeft = computeYOffset(node, labelPosition);
                    start = left;
                  }
                }

                // The start is kept in currentOffset, so later blocks begin from it.
                table.currentOffset = start;
                position = Strings.pack(newLeft, newTop);
              }

              int resultTop = (int)(position >> 32);
              if (node.hasTopOffset()) {
                resultTop += table.getTopOffset();
              }

              // Only a change of top counts as a move. A new left on its own ends the loop after
              // this pass.
              if (resultTop != node.top) {
                moved = true;
              } else {
                moved = false;
              }

              if (moved) {
                state = 0;
              }

              node.left = (int)position;
              node.top = resultTop;
            } else {
              moved = false;
            }

            // Once the block is pushed to or past the content's bottom limit, the loop stops. A
            // resettable node also goes back to its position from before the loop, and its state
            // is set to done.
            if (node.getContent().getBottomLimit() != Integer.MIN_VALUE && node.top >= node.getContent().getBottomLimit()) {
              if (node.isResettable()) {
                node.left = savedLeft;
                node.top = savedTop;
                moved = false;
                state = 1;
              } else {
                moved = false;
              }
            }
          } while(moved);
        } else {
          state = 1;
        }
      } else {
        state = 1;
      }

      // After widening, the node width is measured again from the row's last cell before the next
      // pass.
      if (state == 2) {
        node.isHorizontalFlow();
        RowLayoutBox last = (RowLayoutBox)((FlowBoxNode)node.parent).lastChild;
        int width = last.getContentWidth();
        node.width = last.getPadding() + width;
      }

      // This is always 1 once a pass has run. The test at 707 therefore reduces to: mark
      // neighbours dirty unless the node was laid out before and its bounds are unchanged.
      changed = 1;
    } while(state != 1);

    // Items added during layout are put into the page float group after it is cleared. The method
    // returns true only if the group ends up non-empty, and in that case neighbours are not marked
    // dirty.
    int newCount = countItems(node);
    boolean added;
    if (newCount > itemCount) {
      node.getContent();
      FloatLayoutManagerGroup group = node.getPage().getFloatGroup();
      group.clear();
      for(; itemCount < newCount; itemCount++) {
        group.add(group.getNodes().get(itemCount), false);
      }

      if (group.size() > 0) {
        added = true;
      } else {
        added = false;
      }
    } else {
      added = false;
    }

    if (!added) {
      Bounds newBounds = new Bounds(node.left, node.top, node.width, node.height);
      if ((wasLaidOut && oldBounds.equals(newBounds) ? 0 : changed) != 0 && node.parent.isFinished()) {
        ParentNode2 sibling = findNextVisibleSibling(node, node.getContent());
        // The next visible sibling is marked dirty with 3 only if it has been laid out.
        if (sibling != null && ((Span)sibling).isLaidOut) {
          sibling.markDirty(3);
        }

        if (sibling instanceof Span) {
          Span span = (Span)sibling;
          if (span.isLaidOut) {
            span.markDirty(3);
          }
        }
      }
    }

    return added;
  }

  /**
   * Each value is wrapped in its own Duration: three for the clip styles and one for the matrix.
   */
  public static ShapeTransform createTransform(double fillValue, double lineValue, double effectValue, double matrixValue) {
    ShapeTransform transform = new ShapeTransform();
    transform.clip = new ShapeStyle4();
    transform.clip.fillStyle = new Duration(fillValue);
    transform.clip.lineStyle = new Duration(lineValue);
    transform.clip.effectStyle = new Duration(effectValue);
    transform.matrix = new Duration(matrixValue);
    return transform;
  }
}
