/*
 * Opens viewer activities on a missing file or on files that cannot be parsed, and checks what the
 * user is shown: a toast, an empty page label or an error label, with the activity left open. Each
 * viewer gets the file's path in the "msg" extra. For viewers that read in the background, the
 * test alternates a 50 ms sleep with idling the main looper, for at most 200 rounds (about ten
 * seconds), so that posted results run before the asserts.
 */
package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.document.util.ResourceStrings;

import java.io.File;
import java.nio.file.Files;

/** What a viewer shows for a file it cannot open, started with the intent the lists send. */
@RunWith(RobolectricTestRunner.class)
public class ViewerErrorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start and resume, so any error reported during
     * those steps has already happened when this returns.
     */
    private <T extends Activity> T open(Class<T> viewer, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer);
        intent.putExtra("msg", file.getPath());
        return Robolectric.buildActivity(viewer, intent).setup().get();
    }

    @Test
    public void pdfThatIsGoneShowsToast() {
        // Only the temporary folder exists; nothing is ever written at this path.
        PDFViewer viewer = open(PDFViewer.class, new File(folder.getRoot(), "gone.pdf"));
        assertEquals("File Does Not Found!", ShadowToast.getTextOfLatestToast());
        // The page label stays empty because no document was loaded.
        assertEquals("", viewer.pageLabel.getText().toString());
    }

    @Test
    public void damagedWordFileShowsToast() throws Exception {
        File docx = folder.newFile("letter.docx");
        // Eight arbitrary bytes under a .docx name, so the conversion fails rather than the file
        // being missing.
        Files.write(docx.toPath(), new byte[] { 7, 1, 9, 3, 0, 5, 2, 8 });
        DocumentReader viewer = open(DocumentReader.class, docx);
        // The reader converts on a background task; its toast is posted to the main looper.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("File Does Not Found!", ShadowToast.getTextOfLatestToast());
        // A failed read must not finish the activity.
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void damagedDeckShowsReadFailure() throws Exception {
        File deck = folder.newFile("deck.pptx");
        Files.write(deck.toPath(), new byte[] { 7, 1, 9, 3, 0, 5, 2, 8 });
        PPTViewer viewer = open(PPTViewer.class, deck);
        com.itsrts.pptviewer.PPTViewer widget = viewer.findViewById(R.id.pptV);
        // The loader reads on a thread of its own and posts its result to the main looper.
        for (int i = 0; i < 200 && widget.label.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The label must equal the library's resource string for that error code, built against
        // this activity.
        assertEquals(new ResourceStrings(viewer).getErrorMessage(102), widget.label.getText().toString());
        assertFalse(viewer.isFinishing());
    }
}
