package jaltalio.allfilesviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.hslf.usermodel.HSLFTextBox;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.draw.shape.ScrollableTileView;
import app.draw.shape.ShapeView;
import app.text.style.DiagramShape;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PPTViewerPptTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void widgetReceivesTwoSlidesOfPpt() throws Exception {
        File deck = folder.newFile("deck.ppt");
        HSLFSlideShow show = new HSLFSlideShow();
        for (String text : new String[] { "Hello", "World" }) {
            HSLFTextBox box = show.createSlide().createTextBox();
            box.setText(text);
            box.setAnchor(new Rectangle(72, 72, 240, 80));
        }
        try (FileOutputStream out = new FileOutputStream(deck)) {
            show.write(out);
        }

        // The intent the file lists send.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PPTViewer.class);
        intent.putExtra("msg", deck.getPath());
        PPTViewer viewer = Robolectric.buildActivity(PPTViewer.class, intent).setup().get();
        com.itsrts.pptviewer.PPTViewer widget = viewer.findViewById(R.id.pptV);

        // The loader reads on a thread of its own and posts the slides to the main looper.
        for (int i = 0; i < 300 && widget.label.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1/2", widget.label.getText().toString());
        assertEquals(2, widget.slides.size());
        // Each slide's view draws its text box, with the box's text.
        for (int i = 0; i < 2; i++) {
            List shapes = ((ScrollableTileView) widget.slides.get(i)).content.topLayer.children;
            assertEquals(1, shapes.size());
            DiagramShape box = (DiagramShape) ((ShapeView) shapes.get(0)).model;
            assertEquals(i == 0 ? "Hello\n" : "World\n", box.getText(0, box.textSource.length()).toString());
        }
    }
}
