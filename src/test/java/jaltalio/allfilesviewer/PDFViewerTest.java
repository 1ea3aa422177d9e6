package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFViewerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File threePages(String name) throws Exception {
        File pdf = folder.newFile(name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.addRect(100, 100, 400, 600);
                    content.fill();
                }
            }
            document.save(pdf);
        }
        return pdf;
    }

    private PDFViewer open(File pdf) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PDFViewer.class);
        intent.putExtra("msg", pdf.getPath());
        PDFViewer viewer = Robolectric.buildActivity(PDFViewer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private String openLabel(File pdf) {
        return open(pdf).pageLabel.getText().toString();
    }

    @Test
    public void opensAtFirstPageOrSavedPage() throws Exception {
        assertEquals("1/3", openLabel(threePages("first.pdf")));

        File resumed = threePages("resumed.pdf");
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPage", Context.MODE_PRIVATE)
                .edit().putString(resumed.getPath(), "2/3").commit();
        assertEquals("2/3", openLabel(resumed));
    }

    @Test
    public void drawsPageOneAndDragMovesToPageTwo() throws Exception {
        PDFViewer viewer = open(threePages("drag.pdf"));
        View view = viewer.findViewById(R.id.pdf_view);
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        assertEquals(Color.BLACK, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2));

        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? view.getHeight() : 0, 0));
        assertEquals("2/3", viewer.pageLabel.getText().toString());
    }
}
