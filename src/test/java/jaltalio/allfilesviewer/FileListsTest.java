/*
 * Robolectric tests that write five zero-filled files of known sizes into external storage, open
 * the home activity and click its buttons to reach the documents list and the category files list.
 * They then check which rows those lists show, what intent a row tap starts, and what the row
 * menu's properties dialog shows. Each test builds fresh activities through openFromHome. The row
 * helpers idle the main looper first, so the lists have laid out their rows before they are read.
 */
package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The two lists, opened from the home screen's buttons, over files put in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileListsTest {

    /**
     * Root of external storage, set before each test; every path given to put is relative to it.
     */
    private File storage;

    /**
     * Writes size zero bytes at the path, creating parent folders first so nested paths like
     * Work/sheet.xls can be written.
     */
    private void put(String path, int size) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Before
    public void putFiles() throws IOException {
        // Both storage permissions are granted before any activity is built in a test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        put("report.pdf", 3000);
        put("Work/sheet.xls", 5000);
        put("Work/letter.docx", 7000);
        put("slides.pptx", 9000);
        // notes.md is not among the four names the documents list test expects, so that list
        // leaves it out.
        put("notes.md", 100);
    }

    /** Taps the home screen's button at index (Documents 0, Files 1) and starts the list it opens. */
    private <T extends android.app.Activity> T openFromHome(int index, Class<T> list) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the content view's first child is a ViewGroup whose children are the home
        // buttons in order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(index).performClick();
        // The shadow records the intent the click started; if the click started none, this is null
        // and the next line throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(list.getName(), intent.getComponent().getClassName());
        // The list is built with that same intent, so it receives whatever extras the home screen
        // put in.
        return Robolectric.buildActivity(list, intent).setup().get();
    }

    private static List<View> rows(RecyclerView view) {
        // Runs pending main-looper work so the RecyclerView has attached its rows; only attached
        // children are collected, so rows not laid out are missed.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++)
            rows.add(view.getChildAt(i));
        return rows;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtvw)).getText().toString();
    }

    private static List<String> sortedTexts(RecyclerView view) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(view))
            texts.add(text(row));
        // Sorting makes the comparison independent of the order in which the list found the files.
        Collections.sort(texts);
        return texts;
    }

    /** Taps the row showing name and returns the screen it opens with the path it is given. */
    private static String tap(android.app.Activity activity, RecyclerView view, String name) {
        // Clicks every row whose text matches; if none match, no intent is recorded and the
        // dereference below throws.
        for (View row : rows(view))
            if (text(row).equals(name))
                row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives a string such as ".DocumentReader /storage/…/Work/letter.docx"; the short class
        // name keeps its leading dot.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("msg");
    }

    @Test
    public void documentsListShowsEverySupportedFileAndOpensItsViewer() {
        DocumentsList list = openFromHome(0, DocumentsList.class);
        assertEquals(Arrays.asList("letter.docx", "report.pdf", "sheet.xls", "slides.pptx"), sortedTexts(list.recyclerView));
        // letter.docx lives under Work, so a pass here shows the list reaches files in subfolders.
        assertEquals(".DocumentReader " + new File(storage, "Work/letter.docx").getPath(), tap(list, list.recyclerView, "letter.docx"));
    }

    /** A text file is handed to another app as text, by its own path; it keeps its name on disk. */
    @Test
    public void documentsListHandsTextFileToAnotherAppUnrenamed() throws IOException {
        put("notes.txt", 20);
        DocumentsList list = openFromHome(0, DocumentsList.class);
        for (View row : rows(list.recyclerView))
            if (text(row).equals("notes.txt"))
                row.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        File notes = new File(storage, "notes.txt");
        // The three parts are joined into one string so a mismatch reports action, data and type
        // together.
        assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(notes) + " text/plain", intent.getAction() + " " + intent.getData() + " " + intent.getType());
        assertTrue(notes.exists());
    }

    @Test
    public void filesListShowsTheCategoriesAndScansStorageForOne() {
        FilesList list = openFromHome(1, FilesList.class);
        assertEquals(Arrays.asList("All Files", "Doc Files", "Excel Files", "HTML/CSS Files", "PDF Files", "PPT Files", "Text Files"),
                sortedTexts(list.filesView));
        // Category rows hide their menu, since they name no file.
        assertEquals(View.GONE, rows(list.filesView).get(0).findViewById(R.id.menu).getVisibility());
        for (View row : rows(list.filesView))
            if (text(row).equals("PPT Files"))
                row.performClick();
        // Tapping a category reuses the same RecyclerView for that category's files; only
        // slides.pptx matches here.
        assertEquals(Collections.singletonList("slides.pptx"), sortedTexts(list.filesView));
        assertEquals(".PPTViewer " + new File(storage, "slides.pptx").getPath(), tap(list, list.filesView, "slides.pptx"));
    }

    /** A long press on a category row, which names no file, selects the row. */
    @Test
    public void filesListSelectsACategoryRowOnLongPress() {
        FilesList list = openFromHome(1, FilesList.class);
        rows(list.filesView).get(0).performLongClick();
        assertTrue(list.items.get(0).selected);
    }

    @Test
    public void rowMenuPropertiesShowsItsRowsFileNamePathAndSizeInKb() {
        DocumentsList list = openFromHome(0, DocumentsList.class);
        // Assumes row 1 is bound to the file at index 1 of list.files.
        File second = list.files.get(1);
        Spinner menu = rows(list.recyclerView).get(1).findViewById(R.id.menu);
        // Picking entry 1 fires the menu's listener; the next assertion expects the menu reset to
        // entry 0 afterwards.
        menu.setSelection(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, menu.getSelectedItemPosition());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(second.getName(), ((TextView) dialog.findViewById(R.id.filename)).getText().toString());
        assertEquals(second.getPath(), ((TextView) dialog.findViewById(R.id.filePath)).getText().toString());
        // Size is shown in whole KB by integer division, for example 5000 / 1024 = 4.
        assertEquals(String.valueOf(second.length() / 1024), ((TextView) dialog.findViewById(R.id.fileSize)).getText().toString());
    }
}
