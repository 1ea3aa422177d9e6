/*
 * Table shape whose text lives in a TextTree named after its id. Its formatting sits in four
 * sparse maps (table rows, cells, columns, rows), which selectIndex chooses by PropertiesKind
 * ordinal. TableProperties is handled apart: its properties are the borders registry, its count is
 * 0 and its span is the whole text. computeBorders finds a cell's 1-based column and a row's
 * 1-based position by identity search, then turns the flag bits of its second argument into a
 * border mask.
 */
package app.text.style;

import app.slides.io.Document2;
import app.keygen.SequenceId;
import d.f.b.e.sparse.SparseIntMap;
import d.f.b.e.sparse.SparseIntMapIterator;
import app.style.AngleValue;
import app.style.ContainerValue;
import app.style.FlagRegistry;
import app.style.ListValueRegistry;
import app.style.TextRegistry;
import document.enums.PropertiesKind;
import app.text.tree.TextTree;
import app.text.tree.TreeCursor;

import java.io.IOException;

public class TableShape extends SimpleShape implements CellBorderSource {
    public TextTree textSource;
    public TextRegistry borders = new TextRegistry();
    public SparseIntMap rowIndex;
    public SparseIntMap tableRowIndex;
    public SparseIntMap columnIndex;
    public SparseIntMap cellIndex;

    @Override
    public final int getCount(int position, PropertiesKind kind) {
        // For other kinds the result is the lower key plus one in the selected map, e.g. a lower
        // key of 6 gives 7.
        return (kind == PropertiesKind.TableProperties) ? 0 : this.selectIndex(kind).lowerKey(position) + 1;
    }

    @Override
    public final CharSequence getText(int fromIndex, int toIndex) {
        TextTree source = this.textSource;
        return new TreeCursor(source, fromIndex, toIndex);
    }

    @Override
    public final ContainerValue getProperties(int position, PropertiesKind kind) {
        return (kind == PropertiesKind.TableProperties) ? this.borders : (ContainerValue) this.selectIndex(kind).valueAt(position);
    }

    @Override
    public final int getOffset(int position, PropertiesKind kind) {
        if (kind == PropertiesKind.TableProperties) {
            return this.textSource.length();
        }

        // The span ends at the key plus one, or at the text length when the key is negative; e.g.
        // key 7 at position 3 gives 8 - 3 = 5.
        int end = this.selectIndex(kind).keyAt(position);
        if (end < 0) {
            end = this.textSource.length();
        } else {
            ++end;
        }

        return end - position;
    }

    public TableShape(Document2 document, SequenceId id, String name) {
        super(document, id, name);

        try {
            this.textSource = new TextTree(id.toString(), true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        this.rowIndex = new SparseIntMap();
        this.columnIndex = new SparseIntMap();
        this.cellIndex = new SparseIntMap();
        this.tableRowIndex = new SparseIntMap();
    }

    public final SparseIntMap selectIndex(PropertiesKind kind) {
        // The mapping depends on enum order: ordinals 0 to 3 pick tableRowIndex, cellIndex,
        // columnIndex and rowIndex; any other ordinal throws IllegalArgumentException.
        switch (kind.ordinal()) {
            case 0:
                return this.tableRowIndex;
            case 1:
                return this.cellIndex;
            case 2:
                return this.columnIndex;
            case 3:
                return this.rowIndex;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public final int computeBorders(int rowId, int cellId) {
        PropertiesKind rowType = PropertiesKind.TableRowProperties;
        // The row covers [rowStart, rowEnd): rowStart comes from getCount, and rowEnd is rowStart
        // plus the span length getOffset reports from there.
        int rowStart = getCount(rowId, rowType);
        int rowEnd = getOffset(rowStart, rowType) + rowStart;
        // Both lookups use rowId; the casts throw ClassCastException if the maps hold other
        // registry types.
        FlagRegistry targetRow = (FlagRegistry) getProperties(rowId, PropertiesKind.TableRowProperties);
        ListValueRegistry startCell = (ListValueRegistry) getProperties(rowId, PropertiesKind.TableCellProperties);
        boolean cellFound = false;
        int colPos = 1;
        int cellCount = 0;
        SparseIntMapIterator cellIter = this.columnIndex.listIterator(rowStart);
        SparseIntMapIterator endCellIter = this.columnIndex.listIterator(rowEnd);
        ListValueRegistry endCell = null;

        // endCell is the first cell from rowEnd on; reaching it ends the column scan without
        // counting it.
        if (endCellIter.hasNext()) {
            endCell = (ListValueRegistry) endCellIter.next();
        }
        // column position of the cell and the column count of its row, counting spanned columns
        while (cellIter.hasNext()) {
            ListValueRegistry currentCell = (ListValueRegistry) cellIter.next();
            if (startCell == currentCell) {
                cellFound = true;
            }
            // The AngleValue's angle under property 504 is the column span; a cell without it
            // spans one column.
            AngleValue span = (AngleValue) currentCell.get(504);
            int totalCols = span != null ? span.angle : 1;
            // The match is tested before the increment, so colPos is the cell's 1-based first
            // column: with spans 1, 2, 1 and the third cell targeted, colPos is 4 and cellCount is
            // 4.
            if (!cellFound) {
                colPos += totalCols;
            }
            if (endCell != null && currentCell == endCell) {
                break;
            }

            cellCount += totalCols;
        }

        // position of the row and the row count of the table
        SparseIntMapIterator rowIter = this.rowIndex.listIterator(0);
        boolean rowFound = false;
        int rowPos = 1;
        int rowCount = 0;
        while (rowIter.hasNext()) {
            if (targetRow == (FlagRegistry) rowIter.next()) {
                rowFound = true;
            }
            if (!rowFound) {
                ++rowPos;
            }
            ++rowCount;
        }
        // Request bits: 1 isSharedRow, 2 isTopRow, 4 isLeftCol, 8 isRightCol, 16 isEvenCol, 32
        // isShared/isOddCol; the result uses the same bit values.
        int flags = cellId & 2;
        int mask = cellId & 4;
        int maskRight = cellId & 8;
        int maskTopRight = cellId & 0x10;
        boolean isShared = (cellId & 0x20) == 32;
        boolean isSharedRow = (cellId & 1) == 1;
        boolean isTopRow = flags == 2;
        boolean isLeftCol = mask == 4;
        boolean isRightCol = maskRight == 8;
        boolean isEvenCol = maskTopRight == 16;
        boolean isOddCol = isShared == true;
        int cellMask;
        // First row: start from bit 1, else 16, else 32, then add 4 in the first column or 8 in
        // the last, falling back to 32. A single-row table always takes this branch; e.g. cellId 5
        // at colPos 1 returns 5.
        if (rowPos == 1) {
            if (isSharedRow) {
                cellMask = 1;
            } else if (isEvenCol) {
                cellMask = 16;
            } else if (isOddCol) {
                cellMask = 32;
            } else {
                cellMask = 0;
            }
            if (colPos != 1 ) {
                if (colPos == cellCount) {
                    if (isRightCol) {
                        cellMask |= 8;
                    } else if (isOddCol) {
                        cellMask |= 32;
                    }
                } else if (isOddCol) {
                    cellMask |= 32;
                }
            } else if (isLeftCol) {
                cellMask |= 4;
            } else if (isOddCol) {
                cellMask |= 32;
            }
        } else if (rowPos == rowCount) {
            if (isTopRow) {
                cellMask = 2;
            } else if (isEvenCol) {
                cellMask = 16;
            } else {
                cellMask = 0;
            }
            if  (colPos != 1) {
                if (colPos == cellCount) {
                    if (isRightCol) {
                        cellMask |= 8;
                    } else if (isOddCol) {
                        cellMask |= 32;
                    }
                } else if (isOddCol) {
                    cellMask |= 32;
                }
            } else if (isLeftCol) {
                cellMask |= 4;
            } else if (isOddCol) {
                cellMask |= 32;
            }
        } else {
            // Middle rows: the first and last columns take bit 4 or 8 alone; otherwise 16, then
            // 32, then 0.
            if (colPos == 1) {
                if  (isLeftCol) {
                    cellMask = 4;
                } else {
                    cellMask = (isEvenCol ? 16 : (isOddCol ? 32 : 0));
                }
            } else if (colPos == cellCount) {
                if (isRightCol) {
                    cellMask = 8;
                } else if (isEvenCol) {
                    cellMask = 16;
                } else {
                    cellMask = isOddCol ? 32 : 0;
                }
            } else if (isEvenCol) {
                cellMask = 16;
            } else {
                cellMask = isOddCol ? 32 : 0;
            }
        }
        // Banding: bit 16 is cleared on odd rows when bit 1 was requested and on even rows
        // otherwise; e.g. cellId 0x30 in middle row 2, middle column, goes from 16 to 0, while row
        // 3 keeps 16.
        boolean topHasBorder = (cellMask & 16) == 16;
        if (topHasBorder) {
            if (isSharedRow) {
                if (rowPos % 2 == 1) {
                    cellMask &= 47;
                }
            } else if (rowPos % 2 == 0) {
                cellMask &= 47;
            }
        }
        // Bit 32 is cleared on odd columns when bit 4 was requested and on even columns otherwise.
        boolean leftHasBorder = (cellMask & 32) == 32;
        if (leftHasBorder) {
            if (isLeftCol) {
                if (colPos % 2 == 1) {
                    cellMask &= 31;
                }
            } else if (colPos % 2 == 0) {
                cellMask &= 31;
            }
        }
        return cellMask;
    }
}
