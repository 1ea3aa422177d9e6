/*
 * Opens a spreadsheet file whose path comes in the "msg" intent extra, parses it with jxl and adds
 * one tab per sheet, labelled with the sheet name. Each tab's content factory builds a
 * SpreadsheetView for its sheet: it sets paints and density-scaled header sizes, turns column
 * widths and row heights into cumulative pixel offsets, reads the freeze panes and copies the
 * merged cells. It then adds one-row spans for single-line text that is wider than its column and
 * has empty cells to its right, and attaches the gesture detectors and scroller before setting
 * hasData.
 */
package jaltalio.allfilesviewer;

import android.support.v7.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;
import android.widget.TabHost;

import app.core.StringUtil;

import ui.grid.SheetGestureListener;
import ui.grid.SheetScaleListener;
import ui.grid.SpreadsheetView;

import jxl.Cell;
import jxl.CellView;
import jxl.Sheet;
import jxl.Workbook;
import jxl.biff.SheetRangeImpl;
import jxl.read.biff.BiffException;
import jxl.read.biff.WorkbookParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class XLSViewer extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xls_viewer);

        Workbook wb = null;
        FileInputStream file = null;
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("msg");
        File myFile = new File(filePath);

        try {
            file = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            wb = Workbook.getWorkbook(file);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (BiffException e) {
            e.printStackTrace();
        }

        TabHost tabHost = findViewById(R.id.sheets);
        tabHost.setup();

        WorkbookParser parsedWorkbook = (WorkbookParser) wb;
        // getSheets sizes the array to getNumberOfSheets() so that toArray fills it in place and
        // the tabs follow the parser's order.
        Sheet[] sheets = parsedWorkbook.getSheets();

        // sheet is final so that the anonymous factory below can capture it, giving each tab its
        // own sheet.
        for (final Sheet sheet : sheets) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(sheet.getName());
            // TabHost calls createTabContent to build this tab's view, so all the layout work for
            // a sheet runs inside this factory and not in the loop itself.
            tabSpec.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {


                    SpreadsheetView view = new SpreadsheetView(XLSViewer.this);

                    view.model = sheet;

                    view.paint = new Paint();
                    view.paint.setAntiAlias(true);

                    view.textPaint = new TextPaint(view.paint);
                    view.textPaint.setTextSize(18.0F * view.gridLineWidth);

                    float scale = view.getContext().getResources().getDisplayMetrics().density;
                    // One grid line is one density-independent pixel, and the same density factor
                    // scales the header and padding sizes below.
                    view.gridLineWidth = scale;

                    view.rowHeaderWidth = (int) (45 * scale);
                    view.columnHeaderHeight = (int) (25 * scale);
                    view.cellPadding = (int) (2 * scale);

                    // Column sizes from getColumnView are divided by 36.4 and row sizes by 14.75,
                    // then multiplied by density; for example a column size of 2912 at density 2
                    // gives 2912 times 2 / 36.4 = 160 px.
                    float scalew = scale / 36.4F;
                    float scaleh = scale / 14.75F;

                    // Offsets are cumulative left edges starting after the row header, with one
                    // extra slot for the right edge of the last column. Example: header 90 and
                    // widths 160 and 100 give 90, 250, 350. Each width is truncated to int
                    // separately.
                    int position = view.rowHeaderWidth;
                    view.columnOffsets = new int[view.model.getColumns() + 1];
                    for (int i = 0; i < view.model.getColumns(); i++) {
                        view.columnOffsets[i] = position;
                        CellView d = view.model.getColumnView(i);
                        // When d.isHidden() is true the offset does not advance, so that column is
                        // zero pixels wide.
                        if (!d.isHidden())
                            position += (int) (d.getSize() * scalew);
                    }
                    view.columnOffsets[view.model.getColumns()] = position;

                    // Rows follow the same scheme starting below the column header, so
                    // rowOffsets[getRows()] is the bottom edge of the last row.
                    position = view.columnHeaderHeight;
                    view.rowOffsets = new int[view.model.getRows() + 1];
                    for (int i = 0; i < view.model.getRows(); i++) {
                        view.rowOffsets[i] = position;
                        CellView d = view.model.getRowView(i);
                        if (!d.isHidden())
                            position += (int) (d.getSize() * scaleh);
                    }
                    view.rowOffsets[view.model.getRows()] = position;

                    // Content size is the last offset, so it includes the header width or height.
                    view.contentWidth = view.columnOffsets[view.model.getColumns()];
                    view.contentHeight = view.rowOffsets[view.model.getRows()];


                    view.frozenColumns = view.model.getSettings().getHorizontalFreeze();
                    view.frozenRows = view.model.getSettings().getVerticalFreeze();

                    // The frozen counts index the offset arrays, so they must not exceed
                    // getColumns() and getRows().
                    view.frozenColumnsWidth = view.columnOffsets[view.frozenColumns];
                    view.frozenRowsHeight = view.rowOffsets[view.frozenRows];
                    // With any columns or rows frozen, the unfrozen part starts three grid-line
                    // widths further on, e.g. 6 px at density 2; with none frozen the shift is 0.
                    view.unfrozenOffsetX = view.frozenColumns == 0 ? 0 : (int) (3 * view.gridLineWidth);
                    view.unfrozenOffsetY = view.frozenRows == 0 ? 0 : (int) (3 * view.gridLineWidth);

                    view.mergedRegions = new ArrayList<>();
                    // Collections.addAll copies the entries, so the overflow spans added below
                    // leave the array from getMergedCells() unchanged.
                    Collections.addAll(view.mergedRegions, view.model.getMergedCells());

                    // Collects the cellRef key of each cell that starts an overflow span added
                    // below.
                    view.textOnlyKeys = new HashSet<>();

                    // let single-line text run over into empty cells to its right
                    for(int i = 0; i < view.model.getColumns(); ++i){
                        for(int j = 0; j < view.model.getRows(); ++j){
                            // Here getCell() takes the column first and the row second. Empty
                            // cells, and multi-line text, never overflow.
                            final Cell cell = view.model.getCell(i, j);
                            final String value = cell.getContents();
                            if(StringUtil.isNullOrEmpty(cell.getContents()))
                                continue;
                            if(value.contains("\n"))
                                continue;

                            // The cell's format is applied to the view before measuring, and the
                            // measured width is compared with the width of the cell's own column.
                            view.applyStyle(cell.getCellFormat());
                            final float width = view.textPaint.measureText(value);
                            if(width > view.columnOffsets[i + 1] - view.columnOffsets[i]){
                                int end = i;

                                // The span grows while the text is wider than columns i..end and
                                // the next cell is empty, and it stops at the last column.
                                // Example: offsets 45, 100, 150, 200 with getColumns() = 3 and 120
                                // px of text in column 0. Since 120 > 55 the span takes column 1,
                                // and since 120 > 105 it takes column 2, giving the span 0..2.
                                for(end = i; end + 1 < view.model.getColumns() && width > view.columnOffsets[end + 1] - view.columnOffsets[i];++end){
                                    // A non-empty neighbour ends the span, so text never runs over
                                    // another cell's contents.
                                    if(!StringUtil.isNullOrEmpty(view.model.getCell(end + 1, j).getContents()))
                                        break;
                                }

                                // end != i means at least one neighbour was taken; the span is
                                // recorded as a one-row range from column i to end in row j.
                                if(end != i){
                                    view.mergedRegions.add(new SheetRangeImpl(sheet, i, j, end, j));
                                    view.textOnlyKeys.add(view.cellRef(i, j));
                                }
                            }
                        }
                    }

                    System.gc();


                    // Both listeners hold this view and change its zoom and scroll position; the
                    // scroller drives fling motion.
                    view.scaleDetector = new ScaleGestureDetector(view.getContext(), new SheetScaleListener(view));
                    view.gestureDetector = new GestureDetector(view.getContext(), new SheetGestureListener(view));
                    view.scroller = new Scroller(view.getContext());

                    // hasData is set only after every field above has been filled.
                    view.hasData = true;

                    return view;
                }
            });
            // Four spaces on each side of the sheet name widen the tab label.
            tabSpec.setIndicator("    "+sheet.getName()+"    ");
            tabHost.addTab(tabSpec);
        }
    }
}
