package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File threePages(String name) throws Exception {
        File pdf = folder.newFile(name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) document.addPage(new PDPage());
            document.save(pdf);
        }
        return pdf;
    }

    private String openLabel(File pdf) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PDFViewer.class);
        intent.putExtra("msg", pdf.getPath());
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer.pageLabel.getText().toString();
    }

    @Test
    public void opensAtFirstPageOrSavedPage() throws Exception {
        assertEquals("1/3", openLabel(threePages("first.pdf")));

        File resumed = threePages("resumed.pdf");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPage", Context.MODE_PRIVATE)
                .edit().putString(resumed.getPath(), "2/3").commit();
        assertEquals("2/3", openLabel(resumed));
    }
}
