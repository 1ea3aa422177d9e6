/*
 * Collects an HTML or CSS table into lists of rows, cells, columns and captions. processNode walks
 * the element tree recursively and decides, by display code or tag name, whether an element is a
 * table, row group, row, cell, caption, colgroup or col, and whether to descend into its children.
 * Cells are TreeNodes appended to the last row, with continuation cells for column spans and a cap
 * of 63 cells per row. col elements add columns only while fewer than 63 exist. The rowGroup and
 * colGroup fields carry the enclosing group while its children are processed.
 */
package app.render;

import doc.util.Strings;
import app.core.MathUtil;
import app.core.MessageFormatter;
import app.core.RegexPattern;
import app.util.Helpers;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class TableConverter {
   public boolean collapseBorders;
   public ArrayList columns;
   public BlockBoxBuilder context;
   public StyleContext2 colGroup;
   public CellFormat rowGroup;
   public boolean hasRowSpan;
   public boolean tableSeen;
   public ArrayList rows;
   public int maxColumns;
   public boolean pendingFlag;
   public ArrayList captions;
   public CellBorders2 styleInfo;

   public TableConverter(BlockBoxBuilder context) {
      this.context = context;
      this.rows = new ArrayList();
      this.captions = new ArrayList();
      this.columns = new ArrayList();
      PropertyBag box = context.currentBox();
      this.styleInfo = CellBorders2.fromBuffer(box);
      StyleRule borderCollapse = box.entries.get("border-collapse");
      // Borders collapse only when border-collapse is the single value collapse.
      this.collapseBorders = borderCollapse != null && borderCollapse.rule.isSingleValue(CssValue.collapse);
   }

   public final void processNode(Element4 elem) {
      // Pairs with finishElement at the end, which runs for invisible elements as well.
      this.context.callbackForBindObjInterface(elem, false);
      // Elements with a nonzero visibility code are neither recorded nor descended.
      if (this.context.currentVisibility() == 0) {
         boolean descend;
         if (this.context.currentDisplay() != 5 && this.context.currentDisplay() != 6
            && !"table".equals(elem.tagName)) {
            if (this.context.currentDisplay() != 12 && !"tr".equals(elem.tagName)) {
               if (this.context.currentDisplay() != 13 && !"td".equals(elem.tagName) && !"th".equals(elem.tagName)) {
                  if (this.context.currentDisplay() == 7 || "caption".equals(elem.tagName)) {
                     // Captions are stored with their box and are not descended.
                     Strings.add(this.captions, new CaptionPlacement(elem, this.context.currentBox()));
                     descend = false;
                  } else if (this.context.currentDisplay() != 8
                     && this.context.currentDisplay() != 14
                     && this.context.currentDisplay() != 11
                     && !"thead".equals(elem.tagName)
                     && !"tbody".equals(elem.tagName)
                     && !"tfoot".equals(elem.tagName)) {
                     if (this.context.currentDisplay() != 9 && !"colgroup".equals(elem.tagName)) {
                        if (this.context.currentDisplay() != 10 && !"col".equals(elem.tagName)) {
                           descend = false;
                        } else {
                           if (this.colGroup == null) {
                              this.colGroup = new StyleContext2();
                           }

                           // A col with span n adds n columns that share the current colgroup,
                           // stopping at 63 columns; a col outside any colgroup gets a fresh
                           // shared group.
                           int span = elem.attributes3.getIntValue("span", 1);

                           for (int index = 0; index < span && this.columns.size() < 63; index++) {
                              Strings.add(this.columns, new ElementState2(this.context.currentBox(), this.colGroup));
                           }

                           descend = false;
                        }
                     } else {
                        this.colGroup = new StyleContext2(this.context.currentBox());
                        descend = true;
                     }
                  } else {
                     // A row group starts a fresh group for the rows inside it.
                     this.rowGroup = new CellFormat(elem, this.context.currentBox());
                     descend = true;
                  }
               } else {
                  // A cell that arrives before any row gets an implicit row built from the cell's
                  // own element.
                  if (this.rows.size() == 0 && (!"td".equals(elem.tagName) || !"th".equals(elem.tagName))) {
                     if (this.rowGroup == null) {
                        this.rowGroup = new CellFormat(elem, this.context.currentBox());
                     }

                     Strings.add(this.rows, new CellRow(elem, this.context.currentBox(), this.rowGroup));
                  }

                  String style = elem.attributes3.getValue("style", "");
                  // Rewrites \w into a Unicode-aware word class before the pattern is compiled.
                  int capacity = 44;
                  // Reserves 100 extra characters for each backslash in the source pattern to make
                  // room for the longer replacements.
                  for (int index = 0; index < 44; index++) {
                     if ("width:0pt; height:\\d+(\\.\\d+)?pt; border:none".charAt(index) == '\\') {
                        capacity += 100;
                     }
                  }

                  StringBuffer buffer = new StringBuffer(capacity);
                  boolean escaped = false;
                  for (int index = 0; index < 44; index++) {
                     int codePoint = "width:0pt; height:\\d+(\\.\\d+)?pt; border:none".codePointAt(index);
                     // Skips the low surrogate of characters outside the Basic Multilingual Plane.
                     if ("width:0pt; height:\\d+(\\.\\d+)?pt; border:none".codePointAt(index) > 65535) {
                        index++;
                     }

                     if (!escaped) {
                        if (codePoint == 92) {
                           escaped = true;
                        } else {
                           buffer.append(Character.toChars(codePoint));
                        }
                     } else {
                        // An escaped backslash stays escaped, w becomes the Unicode word class,
                        // and other escapes go through Helpers.appendEscaped.
                        if (codePoint == 92) {
                           buffer.append("\\\\");
                        } else if (codePoint != 119) {
                           Helpers.appendEscaped(buffer, '\\', codePoint);
                        } else {
                           buffer.append("[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]");
                        }

                        escaped = false;
                     }
                  }

                  // A trailing lone backslash is kept as it is.
                  if (escaped) {
                     buffer.append('\\');
                  }

                  Pattern spacerPattern = RegexPattern.compile(buffer.toString(), Pattern.DOTALL);
                  // Empty spacer cells with this inline style are not added to the row.
                  if ((!MessageFormatter.equalsSafe(elem.getStyleName(), "") || !spacerPattern.matcher(style).find())
                     && this.rows.size() != 0) {
                     int colSpan = elem.attributes3.getIntValue("colspan", 1);
                     int rowSpan = elem.attributes3.getIntValue("rowspan", 1);
                     TreeNode cell = new TreeNode();
                     cell.element = elem;
                     // depth holds the column span and weight holds the row span.
                     cell.depth = colSpan;
                     cell.weight = rowSpan;
                     if (this.tryAddCell(cell)) {
                        if (rowSpan > 1) {
                           this.hasRowSpan = true;
                        }

                        // The origin cell gets start 1. Each continuation gets start 2, points to
                        // the origin through next and keeps the remaining span. Example: colspan 3
                        // adds continuations with depth 2 and 1.
                        if (colSpan > 1) {
                           cell.start = 1;

                           while (--colSpan > 0) {
                              TreeNode spanned = new TreeNode();
                              spanned.start = 2;
                              spanned.next = cell;
                              spanned.depth = colSpan;
                              spanned.weight = rowSpan;
                              // A full row stops adding continuations.
                              if (!this.tryAddCell(spanned)) {
                                 break;
                              }
                           }
                        }

                        // Row height is taken only from cells that span one row, and is kept as
                        // the maximum in the row's width field; a height that isNegLargest reports
                        // is ignored.
                        if (rowSpan == 1) {
                           StyleRule heightValue = this.context.currentBox().entries.get("height");
                           if (heightValue != null) {
                              double height = CssValues.getLengthValue(heightValue.rule);
                              if (!MathUtil.isNegLargest(height) && height > this.getCurrentRow().width) {
                                 this.getCurrentRow().width = height;
                              }
                           }
                        }
                     }
                  }

                  descend = true;
               }
            } else {
               // A row-displayed element that is not a tr tag becomes the row group when none is
               // open.
               if (!"tr".equals(elem.tagName) && this.rowGroup == null) {
                  this.rowGroup = new CellFormat(elem, this.context.currentBox());
               }

               Strings.add(this.rows, new CellRow(elem, this.context.currentBox(), this.rowGroup));
               descend = true;
            }
         } else if (this.tableSeen) {
            // Only the first table element is descended; any later one is skipped.
            descend = false;
         } else {
            this.tableSeen = true;
            descend = true;
         }

         if (descend) {
            for (MathNode child : elem.childNodes) {
               if (child instanceof Element4) {
                  this.processNode((Element4)child);
               }
            }

            // After a row or table is processed, maxColumns takes the larger of its own value and
            // the last row's cell count.
            if (this.rows.size() > 0
               && (this.context.currentDisplay() == 12 || this.context.currentDisplay() == 5 || "tr".equals(elem.tagName))
               )
             {
               this.maxColumns = Math.max(this.maxColumns, this.getCurrentRow().size());
            } else if (this.context.currentDisplay() == 8
               || this.context.currentDisplay() == 14
               || this.context.currentDisplay() == 11
               || "thead".equals(elem.tagName)
               || "tbody".equals(elem.tagName)
               || "tfoot".equals(elem.tagName)) {
               // Leaving a row group clears it, so later rows are not attached to it.
               this.rowGroup = null;
            } else if (this.context.currentDisplay() == 9 || "colgroup".equals(elem.tagName)) {
               // When the last column does not belong to the closing colgroup, such as a colgroup
               // without col children, one column is added for the colgroup itself.
               if (this.columns.size() > 0
                  && ((ElementState2)Helpers.getFromEnd(this.columns, 1)).context != this.colGroup) {
                  Strings.add(
                     this.columns,
                     new ElementState2(this.colGroup.style, this.colGroup)
                  );
               }

               this.colGroup = null;
            }
         }
      }

      this.context.finishElement();
   }

   public final int getRowCount() {
      return this.rows.size();
   }

   public final CellRow getRow(int index) {
      return (CellRow)this.rows.get(index);
   }

   public final ElementState2 getColumn(int index) {
      return (ElementState2)this.columns.get(index);
   }

   public final boolean tryAddCell(TreeNode cell) {
      // Each row holds at most 63 cells; a full row rejects the cell and reports false.
      if (this.getCurrentRow().size() >= 63) {
         return false;
      } else {
         Strings.add(this.getCurrentRow(), cell);
         return true;
      }
   }

   public final CellRow getCurrentRow() {
      return (CellRow)Helpers.getFromStart(this.rows, -1);
   }

   public final int getColumnCount() {
      return this.columns.size();
   }
}
