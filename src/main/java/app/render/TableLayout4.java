/*
 * Lays table cells out into the document held by a DocumentBuilder3. layoutTable makes one tree
 * node for the caption element and one empty node for each further column, then passes each node
 * to layoutCell. layoutCell drives the builder's current CellWriter through its states: 1 allows a
 * new row, 2 allows a new cell, and 3 means a cell is open. For a node with an element it then
 * appends a cell and works out that cell's borders, padding, width and background from the current
 * style box, row, row group, column, column group and table. It also copies borders from a
 * neighbouring node's cell, converts the element's children into the cell, and can move trailing
 * marker nodes into the cell.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil;
import doc.util.Strings;
import java.util.ArrayList;

public final class TableLayout4 {
   public TableConverter table;
   public CellFormat rowGroup;
   /**
    * Current row. When null, the row and row-group border layers are empty and the table's right
    * border is never chosen.
    */
   public CellRow row;
   public boolean hasBorder;
   /**
    * Picks which cache border gets the left and right sides. When true, left goes to the third
    * border and right to the second; otherwise the other way round.
    */
   public boolean collapsed;
   public DocumentBuilder3 context;
   public BlockBoxBuilder renderer;
   public HandlerStack styleResolver;
   /**
    * Cast to HtmlConverter in layoutCell to convert a cell element's children.
    */
   public Renderable pageSink;

   /**
    * Lays out the node that holds mw.layout first, then maxColumns - 1 nodes with no element, each
    * linked to the first node through next. Because layoutCell sets the first node's parent to its
    * new cell, each empty cell then copies that cell's borders. For example, maxColumns 3 gives
    * one element cell with start 1 and two empty cells with start 2. start is set to 1 only when
    * there is more than one column.
    */
   public final void layoutTable(CaptionPlacement mw) {
      Element4 dx;
      TreeNode tree = new TreeNode();
      tree.element = dx = mw.layout;
      if (this.table.maxColumns > 1) {
         tree.start = 1;
      }

      // spanStart -1 makes the collapsed-border path apply the style box's borders directly.
      // rowIndex -1 skips the marker move, so the null bookmark list is never read.
      this.layoutCell(tree, -1, -1, null);
      for (int i = 1; i < this.table.maxColumns; i++) {
         TreeNode mergedNode = new TreeNode();
         mergedNode.start = 2;
         mergedNode.next = tree;
         this.layoutCell(mergedNode, -1, -1, null);
      }

      // Runs after every cell is laid out: it clears the active attributes and closes the row.
      this.context.getActiveAttributes().reset();
      this.context.endRow();
   }

   /**
    * Appends one cell for pageTreeNode to the current row, opening a table or a row first when the
    * writer's state calls for it. The writer must reach state 2 before the cell is added, or an
    * IllegalStateException is thrown. bookmarkStack is read only when spanStart and rowIndex are
    * both 0, so it must be non-null in that case.
    */
   public final void layoutCell(TreeNode pageTreeNode, int spanStart, int rowIndex, ArrayList bookmarkStack) {
      Element4 rowElement = pageTreeNode.element;
      if (rowElement != null) {
         this.renderer.callbackForBindObjInterface(rowElement, true);
      }

      DocumentBuilder3 builder = this.context;
      // Starts a table when none is open, so peekTableState is non-null for the steps below.
      if (builder.peekTableState() == null) {
         builder.startTable();
      }

      if (builder.peekTableState().state == 1) {
         CellWriter writer = builder.peekTableState();
         if (writer.state != 1) {
            throw new IllegalStateException("Cannot start a row in this state.");
         }

         // The new row takes a clone of the previous row's attributes with the table's active
         // attributes copied over it. If there is no previous row, it takes a clone of the active
         // attributes alone.
         RowNode previousRow = writer.rowBuilder.getLastRow();
         ChartSeriesProperties state;
         if (previousRow != null) {
            state = (ChartSeriesProperties)previousRow.state.cloneAttributes();
            ChartSeriesProperties parentState = (ChartSeriesProperties)writer.table.getActiveAttributes().cloneAttributes();
            parentState.copyTo(state, null);
         } else {
            state = (ChartSeriesProperties)writer.table.getActiveAttributes().cloneAttributes();
         }

         RowNode rowNode = new RowNode(writer.table.document, state);
         writer.currentRow = rowNode;
         // The row is appended as the last child, and state 2 then allows a cell to be started.
         writer.rowBuilder.insertChild(rowNode, writer.rowBuilder.lastChild, true);
         writer.state = 2;
      }

      // State 3 means a cell is still open. It is finished first, so a new cell can follow.
      if (builder.peekTableState().state == 3) {
         builder.peekTableState().finishCell();
      }

      CellWriter writer = builder.peekTableState();
      if (writer.state != 2) {
         throw new IllegalStateException("Cannot start a cell in this state.");
      } else {
         // The cell gets a cloned default text style and one StyledBox block, and the builder is
         // moved to offset 0 of that block.
         CellRef cell = new CellRef(writer.table.document, (DocumentSettings)writer.table.getDefaultTextStyle().cloneAttributes());
         writer.currentRow.insertChild(cell, writer.currentRow.lastChild, true);
         StyledBox block = new StyledBox(writer.table.document, writer.table.getSectionAttributes(), writer.table.getAttributes());
         cell.insertChild(block, cell.lastChild, true);
         writer.table.moveToParagraph(block, 0);
         writer.state = 3;
         // Records the cell on the node, so later nodes linked through next or previous can copy
         // this cell's borders.
         pageTreeNode.parent = cell;
         if (!cell.getSection().getBody().isInitialized()) {
            cell.getSection().getBody().setInitialized(true);
         }

         this.context.getFontState().source.reset();
         // When pendingFlag is set, spacing after and line spacing are both zeroed.
         if (this.table.pendingFlag) {
            this.context.getFontState().setSpacingAfter(0.0);
            this.context.getFontState().setLineSpacing(0.0);
         }

         this.context.getFontState().setValue(3040, pageTreeNode.start);
         this.context.getFontState().setValue(3030, pageTreeNode.end);
         this.context.getFontState().setColumnCount(1);
         // Borders, padding, width and background are worked out only for nodes with an element.
         // Empty merged nodes rely on the border copy further below.
         if (pageTreeNode.element != null) {
            int horSpan = pageTreeNode.depth;
            int verSpan = pageTreeNode.weight;
            // With collapseBorders, spanStart < 0 applies the style box borders as they are.
            // Otherwise six border layers are built and merged side by side.
            if (this.table.collapseBorders) {
               CellBorders2 borders3 = CellBorders2.fromBuffer(this.renderer.currentBox());
               if (spanStart < 0) {
                  borders3.apply(cell.getSectionCache().getCache());
               } else {
                  // cellCount is the cell's index in its row. Row borders keep top and bottom,
                  // keep right only on the last cell and keep left only on the first.
                  int cellCount = cell.getParentIndex();
                  CellBorders2 rowBorders;
                  if (this.row != null) {
                     CellBorders2 rowStyle = this.row.styleInfo;
                     rowBorders = new CellBorders2(
                        rowStyle.top,
                        cellCount == this.row.size() - 1 ? rowStyle.right : new BorderStyle(),
                        rowStyle.bottom,
                        cellCount == 0 ? rowStyle.left : new BorderStyle()
                     );
                  } else {
                     rowBorders = CellBorders2.createEmpty();
                  }

                  cellCount = cell.getParentIndex();
                  CellBorders2 rowGroup;
                  if (this.row != null && this.row.group != null) {
                     CellBorders2 groupStyle = this.row.group.styleInfo;
                     // Group borders drop the top when the previous row is in the same group, and
                     // keep the bottom only on the table's last row or when the next row is in
                     // another group. For example, rows 1 and 2 in group G give row 2 no top.
                     rowGroup = new CellBorders2(
                        spanStart != 0 && this.table.getRow(spanStart - 1).group == this.row.group ? new BorderStyle() : groupStyle.top,
                        cellCount == this.row.size() - 1 ? groupStyle.right : new BorderStyle(),
                        spanStart == this.table.getRowCount() - 1 || this.table.getRow(spanStart + 1).group != this.row.group ? groupStyle.bottom : new BorderStyle(),
                        cellCount == 0 ? groupStyle.left : new BorderStyle()
                     );
                  } else {
                     rowGroup = CellBorders2.createEmpty();
                  }

                  cellCount = cell.getParentIndex();
                  CellBorders2 columnBorders;
                  // Column borders exist only when the cell's index has a column entry. They keep
                  // left and right, keep top only on row 0 and keep bottom only on the last row.
                  if (this.table.getColumnCount() > cellCount) {
                     CellBorders2 columnStyle = this.table.getColumn(cellCount).state;
                     columnBorders = new CellBorders2(
                        spanStart == 0 ? columnStyle.top : new BorderStyle(),
                        columnStyle.right,
                        spanStart == this.table.getRowCount() - 1 ? columnStyle.bottom : new BorderStyle(),
                        columnStyle.left
                     );
                  } else {
                     columnBorders = CellBorders2.createEmpty();
                  }

                  cellCount = cell.getParentIndex();
                  CellBorders2 columnGroup;
                  if (this.table.getColumnCount() > cellCount) {
                     ElementState2 columnState = this.table.getColumn(cellCount);
                     ElementState2 leftColumn = cellCount != 0 ? this.table.getColumn(cellCount - 1) : null;
                     // There is no right neighbour when the cell is last in the row or has no next
                     // column. A side between two columns with the same context gets no group
                     // border.
                     ElementState2 rightColumn = (this.row == null || cellCount != this.row.size() - 1) && this.table.getColumnCount() > cellCount + 1
                        ? this.table.getColumn(cellCount + 1)
                        : null;
                     CellBorders2 groupFmt = columnState.context.format;
                     columnGroup = new CellBorders2(
                        spanStart == 0 ? groupFmt.top : new BorderStyle(),
                        rightColumn != null && columnState.context == rightColumn.context ? new BorderStyle() : groupFmt.right,
                        spanStart == this.table.getRowCount() - 1 ? groupFmt.bottom : new BorderStyle(),
                        leftColumn != null && columnState.context == leftColumn.context ? new BorderStyle() : groupFmt.left
                     );
                  } else {
                     columnGroup = CellBorders2.createEmpty();
                  }

                  cellCount = cell.getParentIndex();
                  CellBorders2 tableBorders;
                  if (this.table != null) {
                     CellBorders2 tableStyle = this.table.styleInfo;
                     // The table border applies right when cellCount + horSpan reaches the row
                     // size, and bottom when spanStart + verSpan reaches the row count. For
                     // example, in a 4-cell row, cell 2 with horSpan 2 gets the right edge.
                     tableBorders = new CellBorders2(
                        spanStart == 0 ? tableStyle.top : new BorderStyle(),
                        this.row != null && cellCount + horSpan == this.row.size() ? tableStyle.right : new BorderStyle(),
                        spanStart + verSpan == this.table.getRowCount() ? tableStyle.bottom : new BorderStyle(),
                        cellCount == 0 ? tableStyle.left : new BorderStyle()
                     );
                  } else {
                     tableBorders = CellBorders2.createEmpty();
                  }

                  // Resolve each side's border conflict: hidden wins, then a styled border, then the wider one, then the higher style priority.
                  for (int k = 0; k < 4; k++) {
                     // Candidates go from most specific (the cell) to least (the table).
                     // bestBorder changes only when ordering < 0, so a tie keeps the earlier
                     // candidate.
                     BorderStyle[] candidates = new BorderStyle[]{
                        borders3.getSide(k),
                        rowBorders.getSide(k),
                        rowGroup.getSide(k),
                        columnBorders.getSide(k),
                        columnGroup.getSide(k),
                        tableBorders.getSide(k)
                     };
                     BorderStyle bestBorder = candidates[0];

                     for (int i = 1; i < 6; i++) {
                        BorderStyle currentBest = candidates[i];
                        int ordering;
                        // For example, if the cell side has no style and the row side is 1pt
                        // solid, ordering is -1 and the row side wins. A 2pt table side would then
                        // beat it on width.
                        if (bestBorder.hidden && !currentBest.hidden) {
                           ordering = 1;
                        } else if (bestBorder.hidden && currentBest.hidden) {
                           ordering = 0;
                        } else if (!bestBorder.hidden && currentBest.hidden) {
                           ordering = -1;
                        } else if (bestBorder.isNoStyle() && !currentBest.isNoStyle()) {
                           ordering = -1;
                        } else if (bestBorder.isNoStyle() && currentBest.isNoStyle()) {
                           ordering = 0;
                        } else if (!bestBorder.isNoStyle() && currentBest.isNoStyle()) {
                           ordering = 1;
                        } else if (bestBorder.rawWidth > currentBest.rawWidth) {
                           ordering = 1;
                        } else if (bestBorder.rawWidth < currentBest.rawWidth) {
                           ordering = -1;
                        } else if (bestBorder.styleCode == currentBest.styleCode) {
                           ordering = 0;
                        } else {
                           int bestPriority = BorderStyle.styleToCode(bestBorder.colorName);
                           int currentPriority = BorderStyle.styleToCode(currentBest.colorName);
                           if (bestPriority == currentPriority) {
                              ordering = 0;
                           } else {
                              ordering = Strings.compare(bestPriority, currentPriority);
                           }
                        }

                        if (ordering < 0) {
                           bestBorder = candidates[i];
                        }
                     }

                     BorderFormat target;
                     // Side 0 (top) goes to the fourth border and side 2 (bottom) to the first.
                     // Sides 1 (right) and 3 (left) swap between the second and third borders with
                     // collapsed, as in the non-collapsed branch below.
                     switch (k) {
                        case 0:
                           target = cell.getSectionCache().getCache().getFourthBorder();
                           break;
                        case 1:
                           if (this.collapsed) {
                              target = cell.getSectionCache().getCache().getSecondBorder();
                           } else {
                              target = cell.getSectionCache().getCache().getThirdBorder();
                           }
                           break;
                        case 2:
                           target = cell.getSectionCache().getCache().getFirstBorder();
                           break;
                        case 3:
                           if (this.collapsed) {
                              target = cell.getSectionCache().getCache().getThirdBorder();
                           } else {
                              target = cell.getSectionCache().getCache().getSecondBorder();
                           }
                           break;
                        default:
                           target = null;
                     }

                     // A side whose winner is not visible leaves the cell's cached border
                     // unchanged.
                     if (bestBorder.isVisible()) {
                        bestBorder.applyTo(target);
                     }
                  }
               }
            } else {
               // Without collapsing, each visible side of the style box is copied to the matching
               // cache border, with no layering.
               BorderSet2 cellBorders = cell.getSectionCache().getCache();
               CellBorders2 styleCellBorders = CellBorders2.fromBuffer(this.renderer.currentBox());
               if (styleCellBorders.top.isVisible()) {
                  styleCellBorders.top.applyTo(cellBorders.getFourthBorder());
               }

               if (styleCellBorders.bottom.isVisible()) {
                  styleCellBorders.bottom.applyTo(cellBorders.getFirstBorder());
               }

               if (styleCellBorders.left.isVisible()) {
                  styleCellBorders.left.applyTo(this.collapsed ? cellBorders.getThirdBorder() : cellBorders.getSecondBorder());
               }

               if (styleCellBorders.right.isVisible()) {
                  styleCellBorders.right.applyTo(this.collapsed ? cellBorders.getSecondBorder() : cellBorders.getThirdBorder());
               }
            }

            // Every binding in the current style box is applied to the cell's property cache.
            for (NamedArgumentBinding current : (Iterable<NamedArgumentBinding>)(Iterable)this.renderer.currentBox()) {
               current.apply(cell.getSectionCache());
            }

            // Stays EMPTY when the cell's index is past the table's columns, so the column width
            // lookup finds nothing.
            PropertyBag columnStyle = PropertyBag.EMPTY;
            if (this.table.getColumnCount() > cell.getParentIndex()) {
               columnStyle = this.table.getColumn(cell.getParentIndex()).element;
            }

            PropertyBag cellAttrs = this.renderer.currentBox();
            PropertyAccessor4 tree = cell.getSectionCache();
            // Add half of each side's border width to the cell's spacing.
            BorderStyle style = BorderStyle.forSide(cellAttrs, 3);
            // Keys 3070 and 3080 hold twips, so the value is divided by 20 to get points and
            // converted back. For example, width 2 and 100 twips give 1 + 5 = 6 points. Line
            // spacing and spacing after are already in points and get the half width added
            // directly.
            double value = style.rawWidth / 2.0 + (double)((Integer)tree.getProperty(3070)).intValue() / 20.0;
            tree.setValue(3070, DateParseHelper.pointsToTwips(value));
            style = BorderStyle.forSide(cellAttrs, 2);
            value = tree.getLineSpacing();
            tree.setLineSpacing(value + style.rawWidth / 2.0);
            style = BorderStyle.forSide(cellAttrs, 0);
            value = style.rawWidth / 2.0 + (double)((Integer)tree.getProperty(3080)).intValue() / 20.0;
            tree.setValue(3080, DateParseHelper.pointsToTwips(value));
            style = BorderStyle.forSide(cellAttrs, 1);
            value = tree.getSpacingAfter();
            tree.setSpacingAfter(value + style.rawWidth / 2.0);
            // -Double.MAX_VALUE marks "no width yet" and is tested with isNegLargest. A positive
            // min-width is taken, a positive width replaces it only if larger, and the column
            // width is used only when neither was found. For example, min-width 50 and width 40
            // give 50.
            double pixelWidth = -Double.MAX_VALUE;
            StyleRule pixelValue = cellAttrs.entries.get("min-width");
            if (pixelValue != null && (value = ChartWriter.toDoubleOrZero(pixelValue)) > 0.0) {
               pixelWidth = value;
            }

            pixelValue = cellAttrs.entries.get("width");
            if (pixelValue != null && (value = ChartWriter.toDoubleOrZero(pixelValue)) > 0.0 && value > pixelWidth) {
               pixelWidth = value;
            }

            pixelValue = columnStyle.entries.get("width");
            if (pixelValue != null && (value = ChartWriter.toDoubleOrZero(pixelValue)) > 0.0 && MathUtil.isNegLargest(pixelWidth)) {
               pixelWidth = value;
            }

            CssWidth twipValue = null;
            if (MathUtil.isNegLargest(pixelWidth)) {
               // No pixel width found: fall back to the declared width values.
               pixelValue = cellAttrs.entries.get("min-width");
               if (pixelValue != null) {
                  twipValue = ChartWriter.readNumericValue(pixelValue.rule);
               }

               pixelValue = cellAttrs.entries.get("width");
               if (pixelValue != null) {
                  CssWidth widthValue = ChartWriter.readNumericValue(pixelValue.rule);
                  // width replaces min-width when the units differ or when its value is larger.
                  // The column width is used only if the cell declared neither.
                  if (twipValue == null || widthValue.unitType != twipValue.unitType || widthValue.getValue() > twipValue.getValue()) {
                     twipValue = widthValue;
                  }
               }

               pixelValue = columnStyle.entries.get("width");
               if (pixelValue != null) {
                  CssWidth columnWidth = ChartWriter.readNumericValue(pixelValue.rule);
                  if (twipValue == null) {
                     twipValue = columnWidth;
                  }
               }

               if (twipValue != null) {
                  tree.setValue(3020, twipValue);
               }
            } else {
               // Adds both paddings and half of each side border, counting a border only when it
               // has a style and its width equals BorderStyleHelper.getBorderWidth. For example,
               // 100 + 5 + 5 + 1 + 1 = 112. A positive total is capped at 1080 and stored under
               // 3020.
               double extraWidth = pixelWidth + ChartWriter.toDoubleOrZero(cellAttrs.entries.get("padding-left"));
               BorderFormat formatx = tree.getCache().getSecondBorder();
               if (formatx.hasStyle() && MathUtil.isEqualDouble(formatx.getWidth(), BorderStyleHelper.getBorderWidth(formatx))) {
                  extraWidth += formatx.getWidth() / 2.0;
               }

               extraWidth += ChartWriter.toDoubleOrZero(cellAttrs.entries.get("padding-right"));
               formatx = tree.getCache().getThirdBorder();
               if (formatx.hasStyle() && MathUtil.isEqualDouble(formatx.getWidth(), BorderStyleHelper.getBorderWidth(formatx))) {
                  extraWidth += formatx.getWidth() / 2.0;
               }

               if (extraWidth > 0.0) {
                  pixelWidth = Math.min(extraWidth, 1080.0);
                  twipValue = CssWidth.fromPoints(pixelWidth);
                  tree.setValue(3020, twipValue);
               }
            }

            // Inherit the background from the row, its group, the column or the column group, in that order.
            if (this.renderer.currentBox().entries.get("background-color") == null) {
               NamedArgumentBinding rowFmt = null;
               if (this.row != null) {
                  rowFmt = (NamedArgumentBinding)this.row.style.entries.get("background-color");
                  if (rowFmt == null && this.row.group != null) {
                     rowFmt = (NamedArgumentBinding)this.row.group.properties.entries.get("background-color");
                  }
               }

               if (rowFmt != null) {
                  rowFmt.apply(cell.getSectionCache());
               } else if (this.table.getColumnCount() > cell.getParentIndex()) {
                  ElementState2 colState = this.table.getColumn(cell.getParentIndex());
                  NamedArgumentBinding columnFmt = (NamedArgumentBinding)colState.element.entries.get("background-color");
                  if (columnFmt == null && colState.context != null) {
                     columnFmt = (NamedArgumentBinding)colState.context.style.entries.get("background-color");
                  }

                  if (columnFmt != null) {
                     columnFmt.apply(cell.getSectionCache());
                  }
               }
            }
         }

         // The neighbour is the next node, or failing that the previous one. For an empty merged
         // node from layoutTable, this is the first cell's node.
         TreeNode cellNode = pageTreeNode.next;
         if (cellNode == null) {
            cellNode = pageTreeNode.previous;
         }

         if (cellNode != null) {
            CellRef para = cellNode.parent;

            // Every registered key is removed from the cell, even when nothing is copied back.
            // Only BorderFormat values without a parent are copied, as fresh copies.
            for (int key : DocumentSettings.registry.valueIterable()) {
               cell.propertyStore.remove(key);
               Object value = para.propertyStore.get(key);
               if (!BorderFormat.class.isInstance(value)) {
                  value = null;
               }

               BorderFormat fmt = (BorderFormat)value;
               if (fmt != null && !fmt.hasParent()) {
                  cell.propertyStore.setOwn(key, fmt.copyBorder());
               }
            }
         }

         Element4 cellElement = pageTreeNode.element;
         if (cellElement != null) {
            HtmlConverter renderer = (HtmlConverter)this.pageSink;
            renderer.convertChildren(cellElement);
            // After conversion, an empty trailing box that is not a section end and is followed by
            // another StyledBox is removed, and the builder moves to that sibling.
            StyledBox paraBox = renderer.docBuilder.getDocument().getLastSection().getTable().lastBox();
            if (!paraBox.isEndOfSection() && paraBox.newFilteredIterator().getCount() == 0 && paraBox.getNextSibling() instanceof StyledBox) {
               renderer.docBuilder.moveTo(paraBox.getNextSibling());
               paraBox.removeFromParent();
            }

            this.renderer.closeElement();
         } else {
            // A node with no element leaves no section properties behind for the next cell.
            this.context.getSectionProperties().properties.clear();
         }

         // Runs only for spanStart 0 and rowIndex 0 when the body's last block is a StyledBox.
         if (spanStart == 0 && rowIndex == 0 && cell.getSection().getBody().getLastBlock() instanceof StyledBox) {
            StyledBox sectionEnd = (StyledBox)cell.getSection().getBody().getLastBlock();

            // Move trailing marker nodes whose names are listed into the cell.
            while(true) {
               Node2 lastSection = sectionEnd.lastChild;
               // The loop ends the method as soon as the last child is missing or is not of node
               // type 9 or 10.
               if (lastSection == null || lastSection.getNodeType() != 9 && sectionEnd.lastChild.getNodeType() != 10) {
                  return;
               }

               int nodeType = sectionEnd.lastChild.getNodeType();
               // Type 9 reads a NamedNode name and type 10 a NamedElement name. A name not in
               // bookmarkStack stops the loop, and a listed name is moved into the cell's style
               // sheet.
               String bookmarkName = nodeType != 9
                  ? (nodeType != 10 ? "" : ((NamedElement)sectionEnd.lastChild).name)
                  : ((NamedNode)sectionEnd.lastChild).name;
               if (!bookmarkStack.contains(bookmarkName)) {
                  break;
               }

               Node2 lastChild = sectionEnd.lastChild;
               lastChild.removeFromParent();
               cell.getStyleSheet().insertChild(lastChild, null, true);
            }
         }
      }
   }

   /**
    * table, row, rowGroup and the flags are not set here. table must be assigned before
    * layoutTable, which reads maxColumns from it.
    */
   public TableLayout4(DocumentBuilder3 context, BlockBoxBuilder renderer, HandlerStack styleResolver, Renderable pageSink) {
      this.context = context;
      this.renderer = renderer;
      this.styleResolver = styleResolver;
      this.pageSink = pageSink;
   }
}
