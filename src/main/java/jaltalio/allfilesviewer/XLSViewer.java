package jaltalio.allfilesviewer;

import a.b.i.a.h;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;
import android.widget.TabHost;

import app.render.g82;

import ui.grid.SheetGestureListener;
import ui.grid.SheetScaleListener;
import ui.grid.SpreadsheetView;

import g.a_2;
import g.d_2;
import g.j;
import g.l;
import g.n.f0;
import g.p.a.c_2;
import g.p.a.f2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Activity that shows one tab per sheet of the workbook file whose path arrives in the "msg"
 * intent extra.
 */
public class XLSViewer extends h {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xls_viewer);

        l wb = null;
        FileInputStream file = null;
        Intent intent = getIntent();
        // The extra must be present, because new File throws NullPointerException on a null path.
        String filePath = intent.getStringExtra("msg");
        File myFile = new File(filePath);

        try {
            file = new FileInputStream(myFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            wb = l.a(file);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (c_2 e) {
            e.printStackTrace();
        }

        TabHost tabHost = findViewById(R.id.sheets);
        tabHost.setup();

        f2 parsedWorkbook = (f2) wb;
        // The array is sized to b() so that toArray fills it in place and the tabs follow the
        // order of h.
        j[] sheets = new j[parsedWorkbook.b()];
        sheets = (j[]) parsedWorkbook.h.toArray(sheets);

        // Each factory captures its own final sheet, so every tab's grid reads only that sheet.
        for (final j sheet : sheets) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(sheet.a());
            tabSpec.setContent(new TabHost.TabContentFactory() {

                @Override
                public View createTabContent(String tag) {


                    // This factory builds the grid view, not onCreate itself.
                    SpreadsheetView view = new SpreadsheetView(XLSViewer.this);

                    view.model = sheet;

                    view.paint = new Paint();
                    view.paint.setAntiAlias(true);

                    view.textPaint = new TextPaint(view.paint);
                    view.textPaint.setTextSize(18.0F * view.gridLineWidth);

                    // Sizes below are in pixels, so each dp value is multiplied by density. At
                    // density 2.0 the row header is 90 px and the column header is 50 px.
                    float scale = view.getContext().getResources().getDisplayMetrics().density;
                    view.gridLineWidth = scale;

                    view.rowHeaderWidth = (int) (45 * scale);
                    view.columnHeaderHeight = (int) (25 * scale);
                    view.cellPadding = (int) (2 * scale);

                    float scalew = scale / 36.4F;
                    float scaleh = scale / 14.75F;

                    // columnOffsets[i] is the left edge of column i. The extra last entry is the
                    // right edge of the last column, so column i spans offsets[i+1] - offsets[i].
                    // Columns start after the row header.
                    int position = view.rowHeaderWidth;
                    view.columnOffsets = new int[view.model.g() + 1];
                    for (int i = 0; i < view.model.g(); i++) {
                        view.columnOffsets[i] = position;
                        d_2 d = view.model.f(i);
                        // When d.b is true the offset does not advance, so that column is zero
                        // pixels wide.
                        if (!d.b)
                            position += (int) (d.a * scalew);
                    }
                    view.columnOffsets[view.model.g()] = position;

                    // Rows follow the same scheme, starting below the column header.
                    position = view.columnHeaderHeight;
                    view.rowOffsets = new int[view.model.h() + 1];
                    for (int i = 0; i < view.model.h(); i++) {
                        view.rowOffsets[i] = position;
                        d_2 d = view.model.b(i);
                        if (!d.b)
                            position += (int) (d.a * scaleh);
                    }
                    view.rowOffsets[view.model.h()] = position;

                    // With no columns the content width is just rowHeaderWidth.
                    view.contentWidth = view.columnOffsets[view.model.g()];
                    view.contentHeight = view.rowOffsets[view.model.h()];


                    view.frozenColumns = view.model.d().c;
                    view.frozenRows = view.model.d().d;

                    // The frozen counts index the offset arrays, so they must not exceed g() and
                    // h().
                    view.frozenColumnsWidth = view.columnOffsets[view.frozenColumns];
                    view.frozenRowsHeight = view.rowOffsets[view.frozenRows];
                    // A gap of three line widths is added only when something is frozen.
                    view.unfrozenOffsetX = view.frozenColumns == 0 ? 0 : (int) (3 * view.gridLineWidth);
                    view.unfrozenOffsetY = view.frozenRows == 0 ? 0 : (int) (3 * view.gridLineWidth);

                    view.mergedRegions = new ArrayList<>();
                    // Collections.addAll copies the entries, so the overflow spans added below
                    // leave the array from i() unchanged.
                    Collections.addAll(view.mergedRegions, view.model.i());

                    view.textOnlyKeys = new HashSet<>();

                    // let single-line text run over into empty cells to its right
                    for(int i = 0; i < view.model.g(); ++i){
                        for(int j = 0; j < view.model.h(); ++j){
                            // Here c() takes the column first and the row second. Cells whose text
                            // passes g82.W, and multi-line text, never overflow.
                            final a_2 cell = view.model.c(i, j);
                            final String value = cell.d();
                            if(g82.W(cell.d()))
                                continue;
                            if(value.contains("\n"))
                                continue;

                            // The style is applied first so the text is measured with this cell's
                            // own paint settings.
                            view.applyStyle(cell.f());
                            final float width = view.textPaint.measureText(value);
                            if(width > view.columnOffsets[i + 1] - view.columnOffsets[i]){
                                int end = i;

                                // The span grows while the text is wider than columns i..end and
                                // the next cell's text passes g82.W, and it stops at the last
                                // column. Example: offsets 45, 100, 150, 200 with g() = 3 and 120
                                // px of text in column 0. Since 120 > 55 the span takes column 1,
                                // and since 120 > 105 it takes column 2, giving the span 0..2.
                                for(end = i; end + 1 < view.model.g() && width > view.columnOffsets[end + 1] - view.columnOffsets[i];++end){
                                    if(!g82.W(view.model.c(end + 1, j).d()))
                                        break;
                                }

                                // A span is recorded only when at least one neighbour was taken,
                                // and textOnlyKeys marks its origin cell.
                                if(end != i){
                                    view.mergedRegions.add(new f0(sheet, i, j, end, j));
                                    view.textOnlyKeys.add(view.cellRef(i, j));
                                }
                            }
                        }
                    }

                    // This is only a request to the runtime.
                    System.gc();


                    view.scaleDetector = new ScaleGestureDetector(view.getContext(), new SheetScaleListener(view));
                    view.gestureDetector = new GestureDetector(view.getContext(), new SheetGestureListener(view));
                    view.scroller = new Scroller(view.getContext());

                    // This flag is set last, after every field above has been filled.
                    view.hasData = true;

                    return view;
                }
            });
            // The spaces widen the tab label around the sheet name.
            tabSpec.setIndicator("    "+sheet.a()+"    ");
            tabHost.addTab(tabSpec);
        }
    }
}
