/*
 * Writes a two-sheet .xls with JExcelApi and opens XLSViewer on it with the same intent the file
 * lists send. It then checks that each sheet becomes a tab named after the sheet, holding a
 * SpreadsheetView over that sheet. The first sheet has one frozen header row, a numeric cell and a
 * merged total row, which checks that cell contents, frozen rows and merged regions reach the
 * grid. The second sheet has no freeze, which checks that these settings are kept per sheet.
 */
package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import jxl.Range;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ui.grid.SpreadsheetView;

@RunWith(RobolectricTestRunner.class)
public class XLSViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsOneGridTabPerSheet() throws Exception {
        File xls = folder.newFile("book.xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        // Index 0 makes this the first sheet, so it is the tab that is current when the viewer
        // opens.
        WritableSheet prices = book.createSheet("Prices", 0);
        prices.addCell(new Label(0, 0, "Item"));
        prices.addCell(new Label(1, 0, "Cost"));
        prices.addCell(new Label(0, 1, "Apple"));
        // Column 1, row 1; JExcelApi renders the number's contents as "1.5".
        prices.addCell(new Number(1, 1, 1.5));
        prices.addCell(new Label(0, 2, "Total"));
        // Arguments are column and row of two corners: (0,2) to (1,2) spans both columns of row 2,
        // giving top-left row 2 and bottom-right column 1.
        prices.mergeCells(0, 2, 1, 2);
        // Freezes the pane below row 0, so the grid should report one frozen row.
        prices.getSettings().setVerticalFreeze(1);
        book.createSheet("Notes", 1).addCell(new Label(0, 0, "see Prices"));
        // Both write() and close() must run before the viewer reads the file; until then the
        // workbook is not fully on disk.
        book.write();
        book.close();

        // The intent the file lists send.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, XLSViewer.class);
        intent.putExtra("msg", xls.getPath());
        XLSViewer viewer = Robolectric.buildActivity(XLSViewer.class, intent).setup().get();
        // Runs whatever work the viewer posted to the main looper while it was being set up.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric's TabHost keeps the tabs in its shadow.
        TabHost tabs = viewer.findViewById(R.id.sheets);
        // Tab tags are the sheet names; trim() allows for padding around the indicator label.
        assertEquals("Prices", shadowOf(shadowOf(tabs).getSpecByTag("Prices")).getIndicatorLabel().trim());
        assertEquals("Notes", shadowOf(shadowOf(tabs).getSpecByTag("Notes")).getIndicatorLabel().trim());
        assertEquals("Prices", tabs.getCurrentTabTag());

        SpreadsheetView grid = (SpreadsheetView) tabs.getCurrentView();
        assertEquals("Prices", grid.model.getName());
        // getCell takes the column first, then the row, so this is the numeric cell.
        assertEquals("1.5", grid.model.getCell(1, 1).getContents());
        assertEquals(1, grid.frozenRows);
        // The sheet has a single merge, so it is the first region.
        Range merged = grid.mergedRegions.get(0);
        assertEquals(2, merged.getTopLeft().getRow());
        assertEquals(1, merged.getBottomRight().getColumn());
        assertTrue(grid.hasData);

        // Moves to the second sheet; it set no freeze, so zero frozen rows shows the setting is
        // per sheet.
        tabs.setCurrentTab(1);
        grid = (SpreadsheetView) tabs.getCurrentView();
        assertEquals("see Prices", grid.model.getCell(0, 0).getContents());
        assertEquals(0, grid.frozenRows);
    }
}
